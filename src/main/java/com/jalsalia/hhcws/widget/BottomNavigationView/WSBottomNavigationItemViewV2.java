/*
 * The center tab, whose icon and title can be swapped by advertisement data. It inflates the same
 * tab layout as the labelled item but uses only the icon and title. setCenterTabIconDynamically
 * stores an unselected and a selected AdvertModel. Each call to selected() or
 * setCenterTabIconDynamically runs refresh, which picks the model for the current state, loads its
 * image URL through GlideUtils and shows its description or the default title.
 */
package com.jalsalia.hhcws.widget.BottomNavigationView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.widget.GrayFrameLayout;

public class WSBottomNavigationItemViewV2 extends GrayFrameLayout implements ITabMenu {
    private Context mContext;
    private ImageView mIcon;
    private TextView mTitle;
    /**
     * Fallback title shown when the current state's ad is missing or has an empty description;
     * setTitle replaces it.
     */
    private String mDefaultTitle = "闪购";
    private AdvertModel mUnselectedAd;
    private AdvertModel mSelectedAd;

    public WSBottomNavigationItemViewV2(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WSBottomNavigationItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WSBottomNavigationItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_main_tab_menu, this);
        mIcon = findViewById(R.id.tab_menu_icon);
        mTitle = findViewById(R.id.tab_menu_title);
    }

    public void setCenterTabIconDynamically(AdvertModel unselectedAd, AdvertModel selectedAd) {
        mUnselectedAd = unselectedAd;
        mSelectedAd = selectedAd;
        // Uses the view's own selected flag, which selected() keeps in step through setSelected,
        // so new ads show at once in the current state.
        refresh(isSelected());
    }

    private void refresh(boolean selected) {
        mIcon.setSelected(selected);
        mTitle.setSelected(selected);
        // A missing ad yields a null URL, which is still passed to the loader together with the
        // built-in center icon for the current state.
        String iconUrl = selected ? (mSelectedAd != null ? mSelectedAd.adImageUrl : null)
                : (mUnselectedAd != null ? mUnselectedAd.adImageUrl : null);
        GlideUtils.loadImage(getContext(), iconUrl, R.drawable.transparent,
                selected ? R.mipmap.main_tab_center : R.mipmap.main_tab_center_unselect, mIcon, null);
        AdvertModel advertModel = selected ? mSelectedAd : mUnselectedAd;
        // Example: when selected and mSelectedAd.adDesc is empty, mDefaultTitle is shown; when it
        // is non-empty, that description is shown.
        if (advertModel != null && !TextUtils.isEmpty(advertModel.adDesc)) {
            mTitle.setText(advertModel.adDesc);
        } else {
            mTitle.setText(mDefaultTitle);
        }
    }

    @Override
    public int getMenuId() {
        return getId();
    }

    @Override
    public void selected(boolean selected) {
        // Stores the state on the view first, so a later setCenterTabIconDynamically refreshes
        // with the same state.
        setSelected(selected);
        refresh(selected);
    }

    @Override
    public void setIconRes(int res) {
        // The next selected() call runs refresh, which loads into this same icon view again.
        mIcon.setImageDrawable(mContext.getResources().getDrawable(res));
    }

    @Override
    public void setTitle(String title) {
        // Kept as the fallback, so refresh keeps showing it whenever no ad description is
        // available.
        mDefaultTitle = title;
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void setPoint(String count) {
    }

    @Override
    public void showTips(boolean show) {
    }

}
