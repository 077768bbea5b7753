/*
 * Downloads videos and images from URLs, then either shares them or copies them into the device's
 * photo album, once album permission is granted. Videos go through a static OkHttp client whose
 * network interceptor reports progress to a main-looper handler that updates the progress dialog.
 * The body is written to the share directory under a name hashed from the URL, so a later call can
 * find and reuse it. Images are fetched one by one through the Glide helper and collected until
 * every URL has reported success or failure, then shared together or decoded and saved. UI work
 * after a network callback is posted back to the application's main handler.
 */
package com.jalsalia.hhcws.find.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import bolts.Task;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.refector.ApiStepProcessor;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.FileUtils;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.UriUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.base.utils.glide.ImageDownloadCallBack;
import com.synerel.sdk.base.utils.glide.MyGlideModule;
import com.synerel.sdk.base.utils.glide.ProgressListener;
import com.synerel.sdk.base.utils.glide.ProgressResponseBody;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.permission.PermissionModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lazy singleton: the instance holds the current progress handler, while the OkHttp client and its
 * builder are static and shared.
 */
public class FindDownloadUtils {
    /**
     * Message code that the progress listener sends and MyHandler matches on; it serves only to
     * identify the message.
     */
    private static final int UPDATE = 0x00010010;
    private static final String SAVE_DIRECTORY = "DCIM/Camera";

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile FindDownloadUtils mInstance;

    public static FindDownloadUtils getInstance() {
        if (mInstance == null) {
            synchronized (FindDownloadUtils.class) {
                if (mInstance == null) {
                    mInstance = new FindDownloadUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Public entry for saving a video: the private overload runs only after permission is granted,
     * and it skips the download when the hashed file is already in the save directory.
     */
    public void downloadVideo(Context context, String videoUrl) {
        PermissionModel.ALBUM.requestPermission(context, granted -> {
            if (granted) {
                //保存本地
                downloadVideo(context, videoUrl, true);
            } else {
                ToastUtils.showLongToast("请在设置中开启存储空间权限，否则将会影响使用~");
            }
        });
    }

    /**
     * Reuses the file from an earlier download when checkFileExist finds it under the same hashed
     * name; otherwise it downloads first, and saveFile opens the share sheet once the bytes are
     * written.
     */
    public void shareVideo(Context context, String videoUrl) {
        PermissionModel.ALBUM.requestPermission(context, granted -> {
            if (granted) {
                File f = checkFileExist(context, videoUrl);
                if (f != null) {
                    ShareViewUtils.shareFile(context, f);
                } else {
                    //下载视频,不保存本地
                    downloadVideo(context, videoUrl, false);
                }
            } else {
                ToastUtils.showLongToast("请在设置中开启存储空间权限，否则将会影响使用~");
            }
        });
    }

    /**
     * Images are always fetched again for sharing; no check for earlier files is made here.
     */
    public void shareImages(Context context, List<String> imageList) {
        PermissionModel.ALBUM.requestPermission(context, granted -> {
            if (granted) {
                //下载图片，不保存本地
                downloadImages(context, imageList, false);
            } else {
                ToastUtils.showLongToast("请在设置中开启存储空间权限，否则将会影响使用~");
            }
        });
    }

    public void saveImages(Context context, List<String> imageList) {
        PermissionModel.ALBUM.requestPermission(context, granted -> {
            if (granted) {
                //下载图片，保存本地
                downloadImages(context, imageList, true);
            } else {
                ToastUtils.showLongToast("请在设置中开启存储空间权限，否则将会影响使用~");
            }
        });
    }

    /**
     * When saving, an existing file means the video was already downloaded, so the method returns
     * before the dialog is shown. A fresh MyHandler is stored before the task starts because the
     * progress listener sends to whatever mHandler holds at that moment.
     */
    private void downloadVideo(Context context, String videoUrl, boolean isSaveToLocal) {
        //从外部选中要进行分享或者保存本地操作
        //需要根据是否存在来进行判断去下载视频
        if(isSaveToLocal){
            File f = checkFileExist(context, videoUrl);
            if (f != null) {
                ToastUtils.showToast("视频已存在");
                return;
            }
        }

        SimpleProgressDialog.show(context);
        mHandler = new MyHandler();
        // The background task only builds and enqueues the request; OkHttp runs the transfer on
        // its own threads and calls back asynchronously.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                downloadFileByOkhttp(context, videoUrl, isSaveToLocal);
                return null;
            }
        });
    }

    private MyHandler mHandler;
    /**
     * Derived from the Glide module's client so it starts with that client's settings;
     * interceptors added here go only to this copy.
     */
    private static OkHttpClient.Builder builder = MyGlideModule.okHttpClient.newBuilder();
    /**
     * Null until the first download, which is what triggers the one-time setup in
     * downloadFileByOkhttp; after that it is reused.
     */
    private static OkHttpClient client;

    /**
     * Wraps each network response body in a ProgressResponseBody keyed by the request URL, so the
     * listener is called as bytes are read; the status and headers of the original response are
     * kept.
     */
    private Interceptor createInterceptor(final ProgressListener listener) {
        return chain -> {
            Response orginalResponse = chain.proceed(chain.request());
            return orginalResponse.newBuilder()
                    .body(new ProgressResponseBody(chain.request().url().toString(), orginalResponse.body(), listener))
                    .build();
        };
    }

    //使用OKHTTP下载文件到本地
    public void downloadFileByOkhttp(Context context, final String url, boolean isSaveToLocal) {
        // Setup runs once, because a second pass would add another interceptor to the shared
        // builder and every read would be reported twice.
        if (client == null) {
            builder.addNetworkInterceptor(createInterceptor(new ProgressListener() {
                @Override
                public void update(String url, long bytesRead, long contentLength, boolean done) {
                    Message msg = Message.obtain();
                    msg.what = UPDATE;
                    // Percent of the body read. For example, 512 of 2048 bytes gives 0.25 * 100 =
                    // 25, and the cast truncates, so 2047 of 2048 still shows 99.
                    msg.obj = (int) ((float) bytesRead / contentLength * 100);
                    // Progress arrives on the network thread, so it goes through mHandler, which
                    // runs on the main looper.
                    mHandler.sendMessage(msg);
                }
            }));
            if (ApiConfig.getInstance().isDebug()) {
                try {
                    final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
                        }

                        @Override
                        public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }};
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, trustAllCerts, new SecureRandom());
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);

                } catch (Exception e) {
                    MyLog.error(ApiStepProcessor.class, e);
                }
            }
            client = builder.build();
        }

        final Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; failures and bad responses dismiss the dialog and show a toast
        // on the main thread, while a good body is streamed to disk in saveFile on the callback
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseApplication.getHandler().post(() -> {
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast("下载失败");
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) {
                    BaseApplication.getHandler().post(() -> {
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast("下载失败");
                    });
                    return;
                }
                // An error status such as 404 still reaches onResponse rather than onFailure, so
                // it has to be treated as a failure here.
                if (!response.isSuccessful()) {
                    BaseApplication.getHandler().post(() -> {
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast("下载失败");
                    });
                    return;
                }
                saveFile(context, url, response.body().byteStream(), isSaveToLocal);
            }
        });
    }

    /**
     * Writes the stream to a file in the share directory, creating the directory if needed and
     * overwriting any earlier content, then closes both streams before the album copy or share.
     */
    private void saveFile(Context context, String url, InputStream is, boolean isSaveToLocal) throws IOException {
        //创建文件目录
        File dir = new File(ShareViewUtils.getSaveDir(context));
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Uses the same name checkFileExist looks for, so a later share or save finds this
        // download.
        String fName = getFileName(url);
        File file = new File(dir, fName);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[2048];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
        output.flush();
        output.close();
        is.close();

        // Only a save copies the file into the album; a share leaves it in the share directory and
        // hands it to the share sheet.
        if (isSaveToLocal) {
            refreshMedia(BaseApplication.getAppContext(), file.getAbsolutePath());
        }
        //下载成功隐藏
        BaseApplication.getHandler().post(() -> {
            SimpleProgressDialog.dismiss();
            if (!isSaveToLocal) {
                ShareViewUtils.shareFile(BaseApplication.getAppContext(), file);
            }
        });
    }

    // 将已下载的视频复制到系统相册
    private void refreshMedia(final Context context, String videoPath) {
        // The success toast is shown whenever the file exists, whatever saveVideoToAlbum returns.
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return;
        } else {
            saveVideoToAlbum(context, videoPath);
            BaseApplication.getHandler().post(() -> ToastUtils.showToast("视频已保存到相册"));
        }
    }

    /**
     * Chooses the copy path by OS level: before Android Q it writes a file under the public DCIM
     * folder, and from Q on it inserts through MediaStore. Returns false if the copy throws.
     */
    public static boolean saveVideoToAlbum(Context context, String videoPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(context, videoPath);
        }
        return saveVideoToAlbumAfterQ(context, videoPath);
    }

    /**
     * Inserts a media row, writes the bytes into the returned URI, then sets IS_PENDING to 0 on
     * that row and sends a scan broadcast for it. Any exception makes it return false.
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoPath) {
        try {
            ContentValues contentValues;
            ContentResolver contentResolver = context.getContentResolver();
            File file = new File(videoPath);
            contentValues = getVideoContentValues(context, file, System.currentTimeMillis());
            Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            copyFileAfterQ(context, contentResolver, file, insertUri);
            // Cleared so the update changes only IS_PENDING and does not rewrite the other
            // columns.
            contentValues.clear();
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, contentValues, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertUri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoPath) {
        File appDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        String fileName = context.getPackageName();
        File file = new File(videoPath);
        // The target is DCIM/<package name>/<downloaded file name>; mkdirs creates the package
        // folder on first use.
        File outFile = new File(appDir, fileName + File.separator + file.getName());
        outFile.getParentFile().mkdirs();

        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            byte buffer[] = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // Scanning makes the copied file show up in the gallery; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(context, new String[]{outFile.getAbsolutePath()}, new String[]{"video/*"},
                    (path, uri) -> {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    // Android Q ：CopyFile -> Origin file
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File srcFile,
                                       Uri dstUri) throws IOException {
        // Bytes are copied only when both the device and the app's target SDK are at Q or above;
        // otherwise nothing is written to dstUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            OutputStream os = resolver.openOutputStream(dstUri);
            Files.copy(srcFile.toPath(), os);
            os.close();
        }
    }

    /**
     * RELATIVE_PATH is set only on Q and above, placing the item in DCIM/<package name>, the same
     * folder the pre-Q path uses. The MIME type is always video/mp4 whatever the suffix, and the
     * three date columns all get the same timeMillis.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativePath = Environment.DIRECTORY_DCIM + File.separator + context.getPackageName();
            values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        }
        String title = file.getName();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    //判断文件是否存在
    public File checkFileExist(Context context, String url) {
        File dir = new File(ShareViewUtils.getSaveDir(context));
        if (!dir.isDirectory()) {
            return null;
        }
        String fName = getFileName(url);
        File file = new File(dir, fName);
        if (file.exists()) {
            //存在
            return file;
        }
        return null;
    }

    /**
     * Bound to the main looper so dialog updates run on the UI thread even though messages come
     * from OkHttp threads. At 100 percent it shows a saving tip in place of a number, since the
     * file write and album copy still follow.
     */
    private static class MyHandler extends Handler {
        private MyHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    if (msg.obj != null) {
                        int per = (int) msg.obj;
                        if (per == 100) {
                            SimpleProgressDialog.showTips("正在保存");
                        } else {
                            SimpleProgressDialog.showTips(per + "%...");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Starts one Glide download per URL at once. Each callback adds one entry, an ImageEntity on
     * success or null on error, so the list length counts finished downloads whatever the outcome.
     * Entries are in completion order, not the order of imageList.
     */
    private void downloadImages(final Context context, final List<String> imageList, boolean isSaveLocal) {
        SimpleProgressDialog.show(context);
        List<ImageEntity> successNumList = new ArrayList<>();
        for (final String url : imageList) {
            GlideUtils.getInstance().downloadImageInProgress(context, url, new ImageDownloadCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFinish(String path) {

                }

                @Override
                public void showImage(File resource) {
                    ImageEntity entity = new ImageEntity();
                    entity.uri = Uri.fromFile(resource);
                    entity.url = url;
                    successNumList.add(entity);
                    nextProcess(context, successNumList, imageList, isSaveLocal);
                }

                @Override
                public void error() {
                    successNumList.add(null);
                    nextProcess(context, successNumList, imageList, isSaveLocal);
                }
            });
        }

    }

    /**
     * Shows how many have finished and acts only when that count equals the number of URLs; with 3
     * URLs, for example, the third callback triggers it. Nulls from failures are dropped, and if
     * every download failed it shows a failure toast.
     */
    private void nextProcess(Context context, List<ImageEntity> successNumList, List<String> imageList, boolean isSaveLocal) {
        SimpleProgressDialog.showTips("已下载第" + successNumList.size() + "张");
        if (successNumList.size() == imageList.size()) {
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<ImageEntity> entityArrayList = new ArrayList<>();
            for (ImageEntity e : successNumList) {
                if (e != null) {
                    uris.add(e.uri);
                    entityArrayList.add(e);
                }
            }
            if (entityArrayList.isEmpty()) {
                BaseApplication.getHandler().post(() -> {
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast("图片下载失败");
                });
                return;
            }
            if (!isSaveLocal) {
                gotoShareImage(context, uris);
            } else {
                saveImages(context, entityArrayList);
            }
            SimpleProgressDialog.dismiss();
        }
    }

    /**
     * Each image is turned into a local file, copied into the share directory under a
     * millisecond-timestamp name with a .jpg suffix, and exposed through a provider URI. All URIs
     * go out in one multi-share intent.
     */
    private void gotoShareImage(Context context, ArrayList<Uri> uris) {
        ArrayList<Uri> dstUriList = new ArrayList<>();
        String dirPath = ShareViewUtils.getSaveDir(context);
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            //转换网络图片分享 start
            String fName = System.currentTimeMillis() + ".jpg";
            //先转成本地文件，再复制到分享目录
            File file = UriUtils.uri2File(context, uri, fName);
            File save = new File(dirPath, fName);
            FileUtils.copyFile(file, save);
            dstUriList.add(ShareViewUtils.getProviderUri(context, save));
            //转换网络图片分享 end
        }
        ShareViewUtils.multiShareIntent(context, dstUriList, null);
    }

    /**
     * Decodes each image to a Bitmap and saves it through BitmapUtils. An image whose stream
     * cannot be opened is logged and skipped, and the success toast is shown regardless.
     */
    private void saveImages(Context context, ArrayList<ImageEntity> successNumList) {
        for (ImageEntity e : successNumList) {
            if (e == null) {
                continue;
            }
            Uri uri = e.uri;
            ContentResolver contentResolver = context.getContentResolver();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(uri));

                BitmapUtils.saveBitmapToAlbum(context, bitmap);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        ToastUtils.showToast("图片已保存到相册");
    }

    /**
     * Pairs the local file URI of a downloaded image with the URL it came from.
     */
    public class ImageEntity {
        Uri uri;
        String url;
    }

    /**
     * Builds a stable name from the URL: characters 8 to 23 of its MD5 string, falling back to the
     * full MD5 if that throws, plus the extension of the last path segment. For a path /a/clip.mp4
     * the suffix is .mp4, a query string is excluded by getPath, and a segment with no dot adds no
     * suffix.
     */
    private String getFileName(String url) {
        String fName;
        try {
            String md5 = Md5Util.makeMD5(url);
            fName = md5.substring(8, 24);
        } catch (Exception e) {
            fName = Md5Util.makeMD5(url);
        }
        String path = Uri.parse(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String suffix = dot >= 0 ? name.substring(dot) : "";
        return fName + suffix;
    }
}
