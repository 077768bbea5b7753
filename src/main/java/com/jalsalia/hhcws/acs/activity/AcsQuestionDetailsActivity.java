/*
 * Shows one help-center question's title and answer, both taken from the launching Intent, and
 * offers buttons for online chat and telephone support. The base activity calls initView before
 * initData, so the extras are read and the views bound before any text is written. The online-chat
 * path gathers session and config values into a map, serializes it to JSON and passes that single
 * string to the chat activity. The telephone path hands off to a call-confirmation helper.
 */
package com.jalsalia.hhcws.acs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.vchat2.app.ChatSwitcher2Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线客服问题的详情页
 *
 */
public class AcsQuestionDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_question_details;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run first: initData later copies mQuestionTitle and mQuestionAnswer into the views,
        // and a missing extra leaves the matching field null.
        getIntentData();
        mTvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        mTvQuestionAnswer = (TextView) findViewById(R.id.tv_question_answer);

        findViewById(R.id.tv_online_service).setOnClickListener(this);
        findViewById(R.id.tv_telephone_service).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null or empty value is replaced by an empty string, so the view is blanked rather than
        // given null.
        mTvQuestionTitle.setText(TextUtils.isEmpty(mQuestionTitle) ? "" : mQuestionTitle);
        mTvQuestionAnswer.setText(TextUtils.isEmpty(mQuestionAnswer) ? "" : mQuestionAnswer);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mQuestionTitle = intent.getStringExtra("extra_question_title");
            mQuestionAnswer = intent.getStringExtra("extra_question_answer");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in initView are routed here; any other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.tv_online_service:
                onlineService();
                break;
            case R.id.tv_telephone_service:
                telephoneCustomerService();
                break;
            case R.id.tv_feedback:
                feedBack();
                break;
        }
    }

    private void onlineService() {
        String source = CpBaseDefine.EVENT_CONTACT_SERVICE;
        // The contact-service event is logged before the chat screen is opened.
        CpEvent.trig(source);

        // 检查进入来源
        int servicePage = SharePreferencesUtil.getInt("cih_source_page", 0);
        Intent intent = new Intent(this, ChatSwitcher2Activity.class);
        Map<String, String> map = new HashMap<>();
        map.put("cih_client_name", Session.userName());
        map.put("cih_client_b2cuserid", Session.userId());
        // A stored value of 1 maps to source "3"; any other value maps to "10", including the
        // default 0 used when nothing is stored. For example, stored 2 gives "10".
        map.put("cih_source_page", servicePage == 1 ? "3" : "10");
        map.put("cih_acs_qs_flag", "25");
        map.put("mid", BaseConfig.getMARSCID());
        // 版本号
        map.put("cih_app_version", ApiConfig.getInstance().getAppVersion());
        // The whole map travels as one JSON string under "vchat_params", so the receiving activity
        // must parse it rather than read separate extras.
        intent.putExtra("vchat_params", JsonUtils.parseObj2Json(map));
        startActivity(intent);
    }

    private void telephoneCustomerService() {
        // AndroidUtils.callPhone is given a fixed confirmation prompt and a string resource, and
        // it decides how the call is made.
        AndroidUtils.callPhone(this, "是否呼叫电话客服？", getString(R.string.kefu_phone_tips_2));
    }

    private void feedBack() {

    }

    /**
     * Bound in initView and null until it runs.
     */
    private TextView mTvQuestionTitle;
    private TextView mTvQuestionAnswer;

    /**
     * Stay null when there is no Intent or the extras are absent; initData turns null into empty
     * text.
     */
    private String mQuestionTitle;
    private String mQuestionAnswer;
}
