/*
 * Shows a tips screen in one of two modes chosen by an int extra: type 0 makes the image view
 * visible, and any other value makes the text view visible. The confirm button closes the screen.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;

public class SettingAtmosphereTipsActivity extends BaseActivity {

    public static void startMe(Context context,int type) {
        Intent intent = new Intent(context, SettingAtmosphereTipsActivity.class);
        intent.putExtra("intent_extra_key1",type);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView imageView = findViewById(R.id.dialog_image);
        TextView textView = findViewById(R.id.dialog_text);

        // A missing extra defaults to 0, which is the image mode. Only the chosen view is made
        // visible, and the other keeps whatever the layout gives it.
        int type = getIntent().getIntExtra("intent_extra_key1",0);
        if(type == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.dialog_confirm_button).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_setting_dialog;
    }
}
