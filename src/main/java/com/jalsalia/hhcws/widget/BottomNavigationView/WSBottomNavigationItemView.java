/*
 * A labelled bottom-bar tab that inflates the shared tab layout into itself and exposes its icon,
 * title, badge and tips views through ITabMenu. The navigation bar creates it, then sets its icon,
 * title, id and click listener. Its menu id is simply the view id assigned there. Selection only
 * toggles the selected state of the icon and title, not of the frame itself.
 */
package com.jalsalia.hhcws.widget.BottomNavigationView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsalia.hhcws.R;

public class WSBottomNavigationItemView extends FrameLayout implements ITabMenu {
    private Context mContext;
    private ImageView mIcon;
    private TextView mTitleText;
    private TextView mPoint;
    private ImageView mTipsView;

    public WSBottomNavigationItemView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WSBottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WSBottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates with this frame as parent and attaches the result, so the lookups below find
        // the child views; every setter depends on them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_main_tab_menu, this);
        mIcon = findViewById(R.id.tab_menu_icon);
        mTitleText = findViewById(R.id.tab_menu_title);
        mPoint = findViewById(R.id.tab_menu_point);
        mTipsView = findViewById(R.id.tab_menu_tips);
    }

    @Override
    public int getMenuId() {
        // The view id doubles as the menu id, so it must be set with setId before the bar compares
        // it with its selected id.
        return getId();
    }

    @Override
    public void selected(boolean selected) {
        mIcon.setSelected(selected);
        mTitleText.setSelected(selected);
    }

    @Override
    public void setIconRes(int res) {
        mIcon.setImageDrawable(mContext.getResources().getDrawable(res));
    }

    @Override
    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void setPoint(String count) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the badge with GONE,
        // freeing its space; any other text, such as "3", is shown as given.
        if (!TextUtils.isEmpty(count)) {
            mPoint.setText(count);
            mPoint.setVisibility(View.VISIBLE);
        } else {
            mPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTips(boolean show) {
        mTipsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
