/*
 * Activity that shows a user-level message and is launched with an Extra carrying a level and a
 * message. During initData it closes itself when the extra is missing or the level is -1.
 * Otherwise it saves the current time to preferences and splits the message at the full-width
 * comma to fill two text lines. The OK button finishes the activity.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.DateUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;

import java.io.Serializable;

public class UserLevelDialog extends BaseActivity implements View.OnClickListener {

    private TextView user_level_tips_1;
    private TextView user_level_tips_2;

    /**
     * Travels in the intent as one Serializable object, so its fields must stay serializable
     * types.
     */
    public static class Extra implements Serializable {
        public int userLevel;
        public String infoMsg;
    }

    private static final String KEY_INTENT_EXTRA = "key_intent_extra";

    public static void startMe(Context context, Extra extra) {
        Intent intent = new Intent(context, UserLevelDialog.class);
        intent.putExtra(KEY_INTENT_EXTRA, extra);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        user_level_tips_1 = (TextView) findViewById(R.id.user_level_tips_1);
        user_level_tips_2 = (TextView) findViewById(R.id.user_level_tips_2);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Precondition: initView has already bound the two text views, because this method writes
        // to them.
        Extra extra = (Extra) getIntent().getSerializableExtra(KEY_INTENT_EXTRA);
        if (extra == null || extra.userLevel == -1) {
            finish();
        } else {
            // The time is saved for every valid level, before the message is parsed, so it is
            // stored even when the message has no comma.
            WholesalePreferenceUtils.saveUserMemberLastTime(this, DateUtil.getExactlyCurrentTime());
            if (!TextUtils.isEmpty(extra.infoMsg) && extra.infoMsg.contains("，")) {
                String split[] = extra.infoMsg.split("，");
                if (split != null && split.length > 1) {
                    if (!TextUtils.isEmpty(split[0])) {
                        user_level_tips_1.setText(split[0]);
                    }
                    if (!TextUtils.isEmpty(split[1])) {
                        user_level_tips_2.setText(split[1]);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            finish();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_level_dialog;
    }
}
