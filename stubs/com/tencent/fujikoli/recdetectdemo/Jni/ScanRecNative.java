// Stand-in for the native card detector used by the WeBank OCR SDK
// (com.tencent.fujikoli.recdetectdemo.Jni.ScanRecNative, a JNI library that can't be had). It does
// plain versions of the same jobs on the camera frame's luma (Y plane of NV21): keep the capture
// area, rate its sharpness, and find a card-shaped bright region in it.
package com.tencent.fujikoli.recdetectdemo.Jni;

public class ScanRecNative {
    private static int[] luma = new int[0];
    private static int cropLeft, cropTop, cropWidth, cropHeight;

    /** Keeps the luma of the capture area (left, top, right, bottom in frame pixels). */
    public static synchronized void nativeYUV2RGB(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        int l = Math.max(0, Math.min(left, width)), r = Math.max(l, Math.min(right, width));
        int t = Math.max(0, Math.min(top, height)), b = Math.max(t, Math.min(bottom, height));
        cropLeft = l;
        cropTop = t;
        cropWidth = r - l;
        cropHeight = b - t;
        luma = new int[cropWidth * cropHeight];
        for (int y = 0; y < cropHeight; y++) {
            for (int x = 0; x < cropWidth; x++) {
                luma[y * cropWidth + x] = data[(t + y) * width + l + x] & 0xff;
            }
        }
    }

    /** Sharpness in [0, 1): the variance of the Laplacian v of the kept area, as v / (v + 100). */
    public static synchronized double nativeBlurDetect() {
        if (cropWidth < 3 || cropHeight < 3) {
            return 0;
        }
        double sum = 0, sumSq = 0;
        int n = 0;
        for (int y = 1; y < cropHeight - 1; y++) {
            for (int x = 1; x < cropWidth - 1; x++) {
                int i = y * cropWidth + x;
                int lap = luma[i - 1] + luma[i + 1] + luma[i - cropWidth] + luma[i + cropWidth] - 4 * luma[i];
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        double variance = sumSq / n - mean * mean;
        return variance / (variance + 100);
    }

    public static void nativeBankCardDetect(int[] coordinates, double minRatio, double maxRatio) {
        detect(coordinates, minRatio, maxRatio);
    }

    public static void nativeIDCardDetect(int[] coordinates, double minRatio, double maxRatio) {
        detect(coordinates, minRatio, maxRatio);
    }

    /**
     * The bounding box of the pixels brighter than the middle of the area's luma range, when there
     * is enough contrast, it covers at least a tenth of the area and its long/short side ratio is
     * within [minRatio, maxRatio]. Corners (frame pixels) clockwise from top-left go into
     * coordinates; otherwise it is left untouched (all 0: no border).
     */
    private static synchronized void detect(int[] coordinates, double minRatio, double maxRatio) {
        if (luma.length == 0) {
            return;
        }
        int min = 255, max = 0;
        for (int v : luma) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max - min < 40) {
            return;
        }
        int threshold = (min + max) / 2;
        int x0 = cropWidth, y0 = cropHeight, x1 = -1, y1 = -1, count = 0;
        for (int y = 0; y < cropHeight; y++) {
            for (int x = 0; x < cropWidth; x++) {
                if (luma[y * cropWidth + x] > threshold) {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                    count++;
                }
            }
        }
        if (count * 10 < luma.length) {
            return;
        }
        int w = x1 - x0 + 1, h = y1 - y0 + 1;
        double ratio = (double) Math.max(w, h) / Math.min(w, h);
        if (ratio < minRatio || ratio > maxRatio) {
            return;
        }
        int[] corners = {x0, y0, x1, y0, x1, y1, x0, y1};
        for (int i = 0; i < 8; i++) {
            coordinates[i] = corners[i] + (i % 2 == 0 ? cropLeft : cropTop);
        }
    }
}
