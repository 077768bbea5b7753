/*
 * Inflates the row layout into itself and wires its switch both ways to RecommendSettingManager.
 */
package com.jalsalia.hhcws.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;

/**
 * 个性化推荐开关行：开关状态来自 RecommendSettingManager，切换时保存并通知。
 */
public class RecommendSettingItemView extends FrameLayout {

    private SwitchCompat mSwitch;

    public RecommendSettingItemView(Context context) {
        // Construction from code goes through the XML constructor with no attributes.
        this(context, null);
    }

    public RecommendSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_setting_item, this, true);
        mSwitch = findViewById(R.id.recommend_setting_switch);
        // The stored state is applied before the listener is attached, so showing it does not call
        // toggle.
        mSwitch.setChecked(RecommendSettingManager.isOpen());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every user flip is passed on with the new state.
                RecommendSettingManager.toggle(isChecked);
            }
        });
    }
}
