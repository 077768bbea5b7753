/*
 * Shows a chat header with a back button, a title, an optional agent presence badge and a right
 * menu holding an evaluate item, a more item or both. The view starts with the badge and right
 * menu hidden. update fills them from flags, where 1 means show. Clicks on back or on the menu go
 * to a single ChatTitleBarListener, and a menu click reports which item is visible at that moment.
 */
package com.jalsalia.vchat2.app.v3.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vchat2.R;

/**
 * 头部标题条bar
 */
public class ChatTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Codes passed to onRightMenuClick; -1 is passed when neither item is visible.
     */
    public static final int RIGHT_MENU_MORE = 100;
    public static final int RIGHT_MENU_EVALUATE = 101;

    private ChatTitleBarListener listener;

    public void setListener(ChatTitleBarListener listener) {
        this.listener = listener;
    }

    private TextView onLineText;
    private TextView title;
    private View backIcon;
    private View rightMenu;
    private View evaluateView;
    private View showMoreView;

    /**
     * Set through setListener; while no listener is set, clicks are ignored.
     */
    public interface ChatTitleBarListener {
        void onBackClick();

        void onRightMenuClick(int menuButton);
    }

    public ChatTitleBar(Context context) {
        super(context);
        initView();
    }

    public ChatTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from both constructors. The badge and right menu stay hidden until update asks for
     * them, and the null checks mean each view is looked up once.
     */
    private void initView() {
        inflate(getContext(), R.layout.chat2_title_bar, this);
        if (onLineText == null) {
            onLineText = (TextView) findViewById(R.id.on_line_text);
            onLineText.setVisibility(View.GONE);
        }
        if (title == null) {
            title = (TextView) findViewById(R.id.titlebar_title);
        }
        if (rightMenu == null) {
            rightMenu = findViewById(R.id.titlebar_menu_container);
            rightMenu.setOnClickListener(this);
            rightMenu.setVisibility(View.GONE);
        }
        if (backIcon == null) {
            backIcon = findViewById(R.id.titlebar_back);
            backIcon.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.titlebar_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (viewId == R.id.titlebar_menu_container) {
            if (listener != null) {
                // Evaluate wins when both items are visible, so evaluationFlag 1 with moreFlag 1
                // reports RIGHT_MENU_EVALUATE. If update has never shown the menu, evaluateView
                // and showMoreView are still null and -1 is sent.
                int menuId = -1;
                if (evaluateView != null && evaluateView.getVisibility() == View.VISIBLE) {
                    menuId = RIGHT_MENU_EVALUATE;
                } else if (showMoreView != null && showMoreView.getVisibility() == View.VISIBLE) {
                    menuId = RIGHT_MENU_MORE;
                }
                listener.onRightMenuClick(menuId);
            }
        }
    }

    /**
     * A flag shows its part only when it equals 1. A null or empty titleStr keeps the current
     * title. An onlineStateFlag other than 1 leaves the badge as it is, so a badge shown earlier
     * stays visible.
     */
    public void update(String titleStr, int onlineStateFlag, int onlineState, int evaluationFlag, int moreFlag) {
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }

        if (onlineStateFlag == 1) {
            onLineText.setVisibility(View.VISIBLE);
            // onlineState 0, or any value other than 1 and 2, falls through to offline.
            if (onlineState == 2) {
                //"0：坐席不在线，1: 坐席不在线离开，2：坐席在线
                onLineText.setText("在线");
                onLineText.setBackgroundResource(R.drawable.title_bar_online_bg);
            } else if (onlineState == 1) {
                onLineText.setText("离开");
                onLineText.setBackgroundResource(R.drawable.title_bar_leave_bg);
            } else {
                onLineText.setText("离线");
                onLineText.setBackgroundResource(R.drawable.title_bar_offline_bg);
            }
        }

        // Both items share one container. The container is shown if either flag is 1, and each
        // item is shown or hidden by its own flag. These lookups are the only place evaluateView
        // and showMoreView are assigned, and onClick depends on them.
        if (evaluationFlag == 1 || moreFlag == 1) {
            rightMenu.setVisibility(View.VISIBLE);
            evaluateView = findViewById(R.id.evaluate_container);
            evaluateView.setVisibility(evaluationFlag == 1 ? View.VISIBLE : View.GONE);
            showMoreView = findViewById(R.id.titel_bar_show_more);
            showMoreView.setVisibility(moreFlag == 1 ? View.VISIBLE : View.GONE);
        } else {
            rightMenu.setVisibility(View.GONE);
        }

    }

}
