/*
 * Bottom dialog that offers save and cancel, plus static helpers that capture a view into a bitmap
 * and write bitmaps to the photo album. The constructor builds a cancelable Dialog that spans the
 * full display width, is 130 dp tall and is pinned to the bottom. Both buttons notify the
 * OnChooseListener and then dismiss; the saving itself is left to the listener.
 */
package com.synerel.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.log.MyLog;
import com.synerel.sdk.ui.R;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sdk.ui.widget.CustomLargeImageView;

/**
 * 底部统一弹出框
 */
public class SavePicPopWindow {

    private Context mContext;
    private View mRootView;
    private OnChooseListener chooseListener;

    private android.app.Dialog mWindowDialog;


    public SavePicPopWindow(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.save_pic_popupwindow_layout, null);
        mWindowDialog = new android.app.Dialog(context, R.style.SelectPopTheme);
        // A back press or an outside touch dismisses the dialog without calling either listener
        // method.
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);

        mWindowDialog.setContentView(mRootView);

        Window dialogWindow = mWindowDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = AndroidUtils.getDisplayWidth();
            lp.height = AndroidUtils.dip2px(context, 130);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        initView();
    }



    private void initView() {
        // The listener runs before dismiss, and the dialog closes even when no listener is set.
        mRootView.findViewById(R.id.pic_save_btn).setOnClickListener(view -> {
            if (chooseListener != null) {
                chooseListener.onSave();
            }
            mWindowDialog.dismiss();
        });

        mRootView.findViewById(R.id.pic_cancel_btn).setOnClickListener(view -> {
            if (chooseListener != null) {
                chooseListener.onCancel();
            }
            mWindowDialog.dismiss();
        });

    }

    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void show() {
        // Showing is skipped silently unless the context is a BaseActivity that is not destroyed,
        // so other contexts never display the dialog.
        if(!(mContext instanceof BaseActivity) || ((BaseActivity) mContext).isDestroyed()){
            return;
        }
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    public interface OnChooseListener {
        void onSave();

        void onCancel();
    }

    //保存图片到本地
    public static void saveImageToLocal(Context context, Bitmap bitmap) {
        // Scales to 750 px wide and keeps the aspect ratio: a 1500×1000 bitmap gives 750 / 1.5 =
        // 500 px high. The toast follows the call unconditionally.
        BitmapUtils.saveBitmapToAlbum(context,
                BitmapUtils.zoom(bitmap, 750, (int) (750 / ((float) bitmap.getWidth() / (float) bitmap.getHeight()))));
        ToastUtils.showToast("图片已保存到相册");
    }

    public static Bitmap getViewBitmap(View view) {
        View screenShot = null;
        Bitmap bitmap = null;
        // For a scroll view its first child is measured, so the bitmap covers the whole scrollable
        // content, with the child's margins added. For example, a 1000 px high child with 20 px
        // top and bottom margins gives 1040.
        if (view instanceof HorizontalScrollView) {
            screenShot = ((HorizontalScrollView) view).getChildAt(0);
        } else if (view instanceof ScrollView) {
            screenShot = ((ScrollView) view).getChildAt(0);
        }
        try {
            int height = 0;
            int width = 0;
            if (screenShot != null) {
                width = screenShot.getWidth();
                height = screenShot.getHeight();
                ViewGroup.LayoutParams layoutParams = screenShot.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    width = width + ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin + ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
                    height = height + ((ViewGroup.MarginLayoutParams) layoutParams).topMargin + ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                }
            } else {
                // Other views, and scroll views without a child, use the view's own size.
                width = view.getWidth();
                height = view.getHeight();
            }
            // A zero width or height makes createBitmap throw. The exception is logged and null is
            // returned, so callers must check for null.
            bitmap = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
            Canvas c = new Canvas(bitmap);
            // The canvas is filled white first, so transparent areas come out white.
            c.drawColor(Color.parseColor("#ffffff"));
            view.draw(c);

        } catch (Exception e) {
            MyLog.v("SizeTableView", e.getMessage());
        }
        return bitmap;
    }

    //直接保存
    public static void saveImage(Context context, CustomLargeImageView img_filter) {
        // A null image view is ignored, with no save and no toast.
        if (img_filter == null) {
            return;
        }
        BitmapUtils.saveBitmapToAlbum(context, img_filter.getPhotoBitmap());
        ToastUtils.showToast("图片已保存到相册");
    }

}
