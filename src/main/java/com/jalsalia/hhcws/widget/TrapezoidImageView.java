/*
 * Draws the view's drawable clipped to a four-sided shape whose left edge is at x = 0 and right
 * edge at the view width, with each corner moved inward vertically by a pixel gap read from XML
 * attributes. onMeasure and onSizeChanged record the view size. onDraw uses that size to scale the
 * source image to the view width, lay it over a dark background with slight transparency, and keep
 * only the pixels inside the polygon that setClipPath builds. Every draw creates new bitmaps, and
 * super.onDraw is never called, so this replaces the ImageView's own drawing.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

public class TrapezoidImageView extends AppCompatImageView {
    /**
     * Vertical inset in pixels of the top-left corner from the top edge; this and the three gaps
     * below come from the tiv_* attributes and default to 0, which gives a plain rectangle.
     */
    private int mLeftTopGap;

    private int mLeftBottomGap;

    private int mRightTopGap;

    private int mRightBottomGap;

    /**
     * Last known view size, set by both onMeasure and onSizeChanged; onDraw draws nothing while
     * either value is 0.
     */
    private int mWidth;

    private int mHeight;

    /**
     * Paint shared by onDraw and mergeBitmaps; onDraw resets it on every pass, so the path is not
     * drawn with the white fill set in init.
     */
    private Paint mPaint;

    /**
     * Refreshed from getDrawable at the start of every onDraw, so getSrcBitmap works on the
     * current image.
     */
    private Drawable mDrawable = null;

    /**
     * This constructor runs init without attributes, so the gaps stay 0.
     */
    public TrapezoidImageView(Context context) {
        super(context);
        init(context, null);
    }

    public TrapezoidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TrapezoidImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TrapezoidImageView);
        mLeftTopGap = array.getDimensionPixelSize(R.styleable.TrapezoidImageView_tiv_left_top_gap, 0);
        mLeftBottomGap = array.getDimensionPixelSize(R.styleable.TrapezoidImageView_tiv_left_bottom_gap, 0);
        mRightTopGap = array.getDimensionPixelSize(R.styleable.TrapezoidImageView_tiv_right_top_gap, 0);
        mRightBottomGap = array.getDimensionPixelSize(R.styleable.TrapezoidImageView_tiv_right_bottom_gap, 0);
        // recycle must come after all four reads, because the array can't be read once it is
        // recycled.
        array.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(0.1f);
        mPaint.setAntiAlias(true);


        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable = getDrawable();

        if (mDrawable == null) {
            return;
        }

        if (mWidth == 0 || mHeight == 0) {
            return;
        }

        Bitmap srcBitmap = getSrcBitmap();
        if (srcBitmap == null) {
            return;
        }

        // Produces the view-width, background-merged image that is clipped below.
        Bitmap noDitherBitmap = signBitmap(srcBitmap, mWidth);

        Rect rect = new Rect(0, 0, mWidth, mHeight);
        RectF rectF = new RectF(0, 0, mWidth, mHeight);

        // reset drops the init settings and any xfermode left from an earlier pass, so the path is
        // filled with a default opaque paint whose only job is to mark which pixels to keep.
        mPaint.reset();
        Path path = setClipPath();

        Bitmap trapezoidBitmap = Bitmap.createBitmap(mWidth, mHeight, AndroidUtils.getBitmapConfig());
        Canvas canvas1 = new Canvas(trapezoidBitmap);

        // Because mPaint was just reset, this filter is what smooths the polygon's slanted edges
        // and the bitmap drawn on canvas1.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 开启抗锯齿和位图过滤
        canvas1.setDrawFilter(pfd);

        canvas1.drawPath(path, mPaint);

        // 这里裁剪的时候，是把原有的，按照裁剪的多边形截取，而不是，把裁剪的bitmap再截取另一部分。
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // With SRC_IN, the bitmap lands only where the path already drew, so pixels outside the
        // trapezoid stay transparent; the path must be drawn first, or nothing would be kept.
        canvas1.drawBitmap(noDitherBitmap, rect, rectF, mPaint);

        // clear mPaint
        mPaint.setXfermode(null);

        // 把裁好的梯形图画到画布上
        canvas.drawBitmap(trapezoidBitmap, 0, 0, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    private Bitmap getSrcBitmap() {
        // A BitmapDrawable's bitmap is returned as is; any other drawable is rendered into a new
        // bitmap.
        if (mDrawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) mDrawable).getBitmap();
        } else {
            int width = mDrawable.getIntrinsicWidth();
            int height = mDrawable.getIntrinsicHeight();
            // Drawables with no intrinsic size, such as a plain colour, report -1, so the view
            // size is used instead.
            if (width <= 0) width = mWidth;
            if (height <= 0) height = mHeight;

            Bitmap bitmap = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
            Canvas canvas = new Canvas(bitmap);
            mDrawable.setBounds(0, 0, width, height);
            mDrawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Corners are top-left, bottom-left, bottom-right, top-right; for a 300x200 view with a left
     * top gap of 40 and other gaps of 0 this gives (0,40), (0,200), (300,200), (300,0), so the top
     * edge drops toward the left.
     */
    private Path setClipPath() {
        Path path = new Path();

        path.moveTo(0, mLeftTopGap);
        path.lineTo(0, mHeight - mLeftBottomGap);
        path.lineTo(mWidth, mHeight - mRightBottomGap);
        path.lineTo(mWidth, mRightTopGap);
        path.close();
        return path;
    }

    /**
     * Scales the bitmap to exactly width pixels across. The height keeps the aspect ratio only
     * when that gives more than width pixels; otherwise it becomes mHeight. Example: a 200x100
     * bitmap in a 400-wide view gives 400*100/200 = 200, which is not above 400, so the height
     * becomes mHeight. A 100x300 bitmap gives 1200 and keeps its ratio.
     */
    private Bitmap signBitmap(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }

        int height = bitmap.getHeight();
        int thisWidth = bitmap.getWidth();

        int thisHeight = (width * height) / thisWidth;
        if (thisHeight <= width) {
            thisHeight = mHeight;
        }

        float scaleWidth = ((float) width) / thisWidth;
        float scaleHeight = ((float) thisHeight) / height;
        // 创建操作图片用的Matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        // Passing false for filter makes the scaling sample the nearest pixel, with no smoothing.
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, thisWidth, height, matrix, false);
        return mergeBitmaps(scaleBitmap);
    }

    /**
     * 给图片加色度、设为半透明
     */
    private Bitmap mergeBitmaps(Bitmap bitmap) {
        Bitmap exchangeBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                AndroidUtils.getBitmapConfig()
        );
        Canvas canvas = new Canvas(exchangeBitmap);

        Rect src = new Rect(
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight()
        );
        Rect dst = new Rect(
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight()
        );

        Bitmap rectExchangeBitmap = Bitmap.createBitmap(
                mWidth,
                mHeight,
                AndroidUtils.getBitmapConfig()
        );
        Canvas rectCanvas = new Canvas(rectExchangeBitmap);
        // Fills a view-sized bitmap with colour resource c_333333, which serves as the backdrop
        // behind the image.
        rectCanvas.drawColor(getResources().getColor(R.color.c_333333));
        rectCanvas.drawBitmap(rectExchangeBitmap, src, dst, mPaint);

        Rect rectSrc = new Rect(
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight()
        );
        Rect rectDst = new Rect(
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight()
        );

        // Copies the top-left region of the backdrop, sized to the scaled image, onto
        // exchangeBitmap before the image goes on top.
        canvas.drawBitmap(rectExchangeBitmap, rectSrc, rectDst, null);

        Paint alphaPaint = new Paint();
        // Alpha 244 out of 255 lets a little of the backdrop show through the image.
        alphaPaint.setAlpha(244);
        canvas.drawBitmap(bitmap, rectSrc, rectDst, alphaPaint);

        return exchangeBitmap;
    }
}
