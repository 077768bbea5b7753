/*
 * Shows the product-list share tip bubble, inflated from layout_productlist_share_popupwindow,
 * beside an anchor view, holding it only through a static weak reference. Calling show while that
 * bubble is visible closes it; otherwise a new 167 by 56 bubble is created. The bubble goes under
 * the anchor when the remaining screen height exceeds the bubble height, and over it when it does
 * not. The overridden InternalPopupWindow.dismiss calls finalizer, which empties the static
 * reference and requests garbage collection, so any lookup after a dismissal finds nothing. Each
 * public method prints and swallows any Throwable it meets.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

import java.lang.ref.WeakReference;

/**
 * 商品列表分享提示气泡
 */
public class SimpleProductListShareTipsPopupWindow
{
    /**
     * Weak, so this static field alone does not keep the bubble or its Context reachable; it is
     * null until show runs and again after each dismissal.
     */
    private static WeakReference<InternalPopupWindow> mWeakReference;

    /**
     * Yields null when show was never called, after finalizer ran, or once the referent was
     * collected.
     */
    private static InternalPopupWindow getInternalPopupWindow()
    {
        if(mWeakReference != null)
        {
            return mWeakReference.get();
        }

        return null;
    }

    public static void show(Context context, View anchor)
    {

        try
        {

            InternalPopupWindow popupWindow = getInternalPopupWindow();
            // Acts as a toggle: a visible bubble is closed instead of opening a second one.
            if(popupWindow != null && popupWindow.isShowing())
            {
                dismissQuietly();
            }
            else
            {

                // The 56 height given to the tips image equals popheight below, so the
                // above-or-below decision matches the drawn bubble.
                popupWindow = new InternalPopupWindow(context, AndroidUtils.dip2px(context, 167), AndroidUtils.dip2px(context,56));

                // Assigned before positioning so dismiss can reach the new bubble; the catch block
                // clears it if a later step throws.
                mWeakReference = new WeakReference<>(popupWindow);

                // 获取选项在屏幕中的绝对位置
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int anchorX = location[0];
                int anchorY = location[1];

                // 放在指定的锚点下面,下方空间不足时放在上面
                View rootView;
                // An Activity's decor view is the parent passed to showAtLocation; other Context
                // types fall back to the anchor view.
                if(context instanceof Activity)
                {
                    rootView = ((Activity) context).getWindow().getDecorView();
                }
                else
                {
                    rootView = anchor;
                }

                /**
                 * 屏幕高度
                 */
                int screenHeight = AndroidUtils.getDisplayHeight();

                // Height remaining under the anchor. For example, screen 2000, anchorY 1500 and
                // anchor height 200 give 300. With popheight 168, 300 > 168 holds, so the bubble
                // sits at y = 1500 + 200 = 1700, just under the anchor.
                int dis = screenHeight - anchorY - anchor.getHeight();
                int popheight = AndroidUtils.dip2px(BaseApplication.getAppContext(), 56);
                if(dis > popheight)
                {
                    popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, anchorX, anchorY + anchor.getHeight());

                }else{
                    popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, anchorX, anchorY - popheight);
                }

            }

        }

        catch(Throwable e)
        {
            // Any failure drops the stored reference, so the next show starts fresh instead of
            // trying to dismiss a bubble that may not have appeared.
            e.printStackTrace();
            try
            {
                releaseWeakReference();
            }

            catch(Exception e1)
            {
                e1.printStackTrace();
            }

            finally
            {
                System.gc();
            }

        }

    }

    /**
     * 卸载窗口
     */
    public static void dismiss()
    {

        try
        {
            InternalPopupWindow popupWindow = getInternalPopupWindow();

            if(popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }

    }

    private static void dismissQuietly()
    {
        try
        {
            // Only called from show once the reference is known to hold a showing bubble; the
            // dismissal it causes then runs finalizer.
            getInternalPopupWindow().dismiss();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Empties the weak reference and then nulls the field, so later lookups return null either
     * way.
     */
    private static void releaseWeakReference()
    {
        if(mWeakReference != null)
        {
            mWeakReference.clear();
        }
        mWeakReference = null;
    }

    /**
     * Invoked from each InternalPopupWindow dismissal; the gc request in finally still runs if
     * releasing throws.
     */
    private static void finalizer()
    {
        try
        {
            releaseWeakReference();
        }
        finally
        {
            System.gc();
        }
    }

    /**
     * PopupWindow holding the share tip layout; tapping its content closes it, and closing resets
     * the outer class's static reference.
     */
    static class InternalPopupWindow extends PopupWindow
    {


        private Context mContext;


        private ImageView mTipsImage;

        public InternalPopupWindow(Context context, int width, int height)
        {
            super(context);

           initPopupWindow(context, width, height);
        }

        private void initPopupWindow(Context context, int width, int height)
        {

            mContext = context;

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View popupView = mInflater.inflate(R.layout.layout_productlist_share_popupwindow, null);

            mTipsImage = (ImageView) popupView.findViewById(R.id.tips_image);

            // Routes through this window's overridden dismiss, so closing by tap also runs
            // finalizer.
            popupView.setOnClickListener(v -> SimpleProductListShareTipsPopupWindow.InternalPopupWindow.this.dismiss());

            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mTipsImage.getLayoutParams();

            // If the inflated image carries no params, wrap-content ones are created; the given
            // width and height are then applied in both cases.
            if(null == layout)
            {
                layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            layout.width = width;
            layout.height = height;
            mTipsImage.setLayoutParams(layout);

            setContentView(popupView);

            // The empty background drawable, with focusable and outside-touchable, lets a touch
            // outside the bubble close it.
            setBackgroundDrawable(new BitmapDrawable());

            setFocusable(true);
            setOutsideTouchable(true);
        }


        @Override
        public void showAsDropDown(View anchor)
        {
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss()
        {
            super.dismiss();
            // Runs after super.dismiss, so the static reference is released only once the window
            // has been taken down.
            finalizer();
        }

        public void setImageResource(int imageResource)
        {
            // Non-positive ids are skipped, leaving the image set by the layout.
            if(imageResource > 0)
            {
                mTipsImage.setImageResource(imageResource);
            }
        }

    }

}
