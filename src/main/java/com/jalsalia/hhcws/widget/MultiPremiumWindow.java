/*
 * Shows a bottom-anchored dialog with one editable row for each size of a GoodsBean whose stock
 * state is not 2, and hands that same bean to an optional listener when the next button is tapped.
 * The constructor marks the bean as multi-price, inflates the layout and configures the dialog,
 * then calls initView to build the rows and size the window. Each row reports its edits through a
 * callback that writes the changed size back into mSizes at its original index. Callers create the
 * window, may set the listener, then call show(); the next, close, cancel and dismiss paths all
 * end in dismiss().
 */
package com.jalsalia.hhcws.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.Iterator;
import java.util.List;

public class MultiPremiumWindow implements View.OnClickListener {

    private Context mContext;
    private Dialog mWindowDialog;
    private View mRootView;

    private GoodsBean mGoodsBean;

    /**
     * The list returned by getSizes(); row callbacks replace its entries in place, so its indices
     * must match the positions handed to the rows.
     */
    private List<GoodsBean.SizesBean> mSizes;
    private LinearLayout size_body_container;
    private OnClikNextListener onClikNextListener;

    public void setOnClikNextListener(OnClikNextListener l) {
        onClikNextListener = l;
    }

    public interface OnClikNextListener {
        void clikNext(GoodsBean goodsBean);
    }

    public MultiPremiumWindow(Context context, GoodsBean goodsBean) {
        mContext = context;
        mGoodsBean = goodsBean;
        // Sets the flag on the caller's bean during construction, so the bean is changed even if
        // the window is never shown.
        mGoodsBean.setHasMultiPrice(true);
        mSizes = goodsBean.getSizes();
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_share_forword_step_1, null);
        mWindowDialog = new Dialog(mContext, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        // Cancel and dismiss events both call this class's dismiss().
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

        initView();
    }

    private void initView() {
        size_body_container = mRootView.findViewById(R.id.size_body_container);
        size_body_container.removeAllViews();
        // Counts only the rows actually added; the window height below depends on it.
        int realSizeNum = 0;
        if (mSizes != null && mSizes.size() > 0) {
            Iterator<GoodsBean.SizesBean> iterator = mSizes.iterator();
            // Advances for every size, including skipped ones, so curPos is an index into mSizes
            // rather than a row number. For stock states [0, 2, 1], rows get positions 0 and 2 and
            // realSizeNum ends at 2.
            int i = 0;
            while (iterator.hasNext()) {
                GoodsBean.SizesBean singleSize = iterator.next();
                // Sizes with stock state 2 get no row, but i still moves past them.
                if (singleSize.getStockState() != 2) {
                    final SizesInfoItemView info = new SizesInfoItemView(mContext);
                    info.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(mContext, 45f)));
                    final int curPos = i;
                    info.setData2View(singleSize, curPos);
                    size_body_container.addView(info);
                    info.setOnDataChangeListener(new SizesInfoItemView.OnDataChangeListener() {
                        @Override
                        public void dataChangeCallBack(GoodsBean.SizesBean sizesBean, int pos) {
                            // Writes the edited size back at its original index, keeping mSizes
                            // the same length.
                            mSizes.set(pos, sizesBean);
                        }
                    });
                    realSizeNum++;
                }
                i++;
            }
        }


        mRootView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if (onClikNextListener != null) {
                    onClikNextListener.clikNext(mGoodsBean);
                }
                dismiss();
            }
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Window dialogWindow = mWindowDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The window spans the full display width.
            lp.width = AndroidUtils.getDisplayWidth();
            // 200dp of fixed space plus 45dp per visible row, matching the row height set above.
            // Three rows give 200 + 3 * 45 = 335dp, which is then converted to pixels.
            lp.height = AndroidUtils.dip2px(mContext, 200f + realSizeNum * 45);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void show() {
        // Skips show() when the dialog is already on screen, so repeated calls have no effect.
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }


    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }

}
