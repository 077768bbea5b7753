/*
 * Shows a size table in a bubble popup above an anchor view, with the arrow pointing down at the
 * anchor's centre. The content view is inflated and measured once in the constructor. setSizeData
 * fills it and measures it again, so it must be called before show. Each show dismisses the
 * previous window, creates a new one and places it from the measured sizes.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.widget.SizeBubbleTableView;

import java.util.ArrayList;

public class GoodsSizeBubbleView {
    PopupWindow popupWindow;
    Context context;
    View popView;
    TextView titleTextTv;
    SizeBubbleTableView sizeTableView;
    BubbleLayout bubbleLayout;
    View btnClose;

    public GoodsSizeBubbleView(Context context) {
        this.context = context;
        popView = LayoutInflater.from(context).inflate(R.layout.dialog_bubble_good_size_layout, null, true);
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        titleTextTv = (TextView) popView.findViewById(R.id.dialog_bubble_title_text);
        sizeTableView = (SizeBubbleTableView) popView.findViewById(R.id.dialog_bubble_sizetable);
        bubbleLayout = (BubbleLayout) popView.findViewById(R.id.dialog_bubble_layout_root);
        btnClose = popView.findViewById(R.id.dialog_bubble_layout_close);
        btnClose.setOnClickListener(v -> dismiss());
    }

    /**
     * An empty title hides the title row. The table is only replaced when there are exactly two
     * rows and the first has at least two cells; otherwise the previous table stays. Measuring
     * again gives show the new size.
     */
    public GoodsSizeBubbleView setSizeData(String title, ArrayList<ArrayList<String>> sizeList) {
        titleTextTv.setVisibility(TextUtils.isEmpty(title)? View.GONE: View.VISIBLE);
        titleTextTv.setText(title);
        if (sizeList != null && sizeList.size() == 2 && sizeList.get(0).size() >= 2) {
            sizeTableView.setSizeArray(sizeList);
        }
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow show(View anchorView) {
        dismiss();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popupWindow = createPopupWindow(context, popView);
        // Centres the bubble over the anchor. For example, an anchor at x = 100 with width 200 and
        // a bubble 300 wide gives 100 + 100 - 150 = 50.
        int destX = location[0] + anchorView.getMeasuredWidth() / 2 - popView.getMeasuredWidth() / 2;
        int marginPadding = AndroidUtils.dip2px(anchorView.getContext(), 8);
        int arrowWidth = AndroidUtils.dip2px(anchorView.getContext(), 9.5f);
        int availableWidth = AndroidUtils.getDisplayWidth();

        // 为了保障箭头在AnchorView的上边正中心，特殊处理
        int bubbleWidth = popView.getMeasuredWidth();
        // If the bubble would start left of the screen, the arrow is placed at the anchor's centre
        // in screen coordinates, less half the margin and the arrow width.
        if (destX < 0) {
            int arrowPosition = location[0] + anchorView.getMeasuredWidth() / 2 - marginPadding / 2 - arrowWidth;
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
            bubbleLayout.setArrowPosition(arrowPosition);
        } else if (destX > (availableWidth - bubbleWidth)) {
            int arrowPosition = location[0] + anchorView.getMeasuredWidth() / 2 - marginPadding / 2 - arrowWidth;
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
            // If the bubble would run past the right edge, the screen position is turned into an
            // offset from the bubble's left edge, taking the bubble's right edge to be at the
            // display edge.
            bubbleLayout.setArrowPosition(bubbleWidth - (availableWidth - arrowPosition));
        } else {
            // When the bubble fits, the arrow sits at the bubble's middle.
            int arrowPosition = bubbleWidth / 2 - marginPadding / 2 - arrowWidth;
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
            bubbleLayout.setArrowPosition(arrowPosition);
        }

        // Places the bubble's bottom at the anchor's top edge.
        int palcementY = location[1] - popView.getMeasuredHeight();
        // Activity contexts use absolute screen coordinates and skip the popup if the activity is
        // finishing or destroyed. Other contexts use offsets from the anchor's bottom-left corner,
        // moving up by the bubble height plus the anchor height.
        if (anchorView.getContext() instanceof Activity) {
            Activity activity = (Activity) anchorView.getContext();
            if (!activity.isFinishing() && !activity.isDestroyed())
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, destX, palcementY);
        } else {
            popupWindow.showAsDropDown(anchorView, -location[0] + destX, -(popView.getMeasuredHeight() + anchorView.getMeasuredHeight()));
        }
        return popupWindow;
    }

    /**
     * Builds a wrap-content, outside-touchable popup with the dialog animation.
     */
    public static PopupWindow createPopupWindow(Context context, View popView) {
        PopupWindow bubbleWindow = new PopupWindow(context);
        bubbleWindow.setContentView(popView);
        bubbleWindow.setOutsideTouchable(true);
        bubbleWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        bubbleWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        bubbleWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // 为PopupWindow设置一个透明的背景
        bubbleWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_window_transparent));
        return bubbleWindow;
    }
}
