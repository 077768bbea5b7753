/*
 * Shows the screen where a user agrees to the deduction agreement and becomes a channel supplier,
 * or, once signed, only the result guide page. The launch flag picks which guide page the web view
 * loads and whether the bottom signing panel is shown. Both network requests go through
 * ConnectionActivity's action codes: async() queues an action, onConnection makes the service call
 * for it, and onProcessData applies the response to the views. When the authorization succeeds,
 * the screen switches to its signed state without restarting.
 */
package com.jalsalia.hhcws.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceParam;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceResult;
import com.jalsalia.hhcws.usercenter.model.ThirdChannelAuthorizeParam;
import com.jalsalia.hhcws.usercenter.service.SupplierService;
import com.jalsalia.hhcws.usercenter.service.UserGrowthService;

public class SupplierProtocolActivity extends ConnectionActivity {

    /**
     * These action codes are passed to async() and switched on in onConnection and onProcessData
     * to tell the two requests apart.
     */
    private static final int ACTION_SUPPLIER_AUTHORIZE = 1;
    private static final int ACTION_GET_THIRD_INTRODUCTING = 2;

    private CordovaWebView mCordovaWebView;
    private ProgressBar mProgressBar;
    private TextView mActButton;
    private ImageView mProtocolIv;
    private View mBottomLayout;
    private EditText mRecommendIdEdt;
    private TextView mTvTime;

    /**
     * Set from the launch extra in initData, and set to true again when the authorization
     * succeeds.
     */
    public boolean mSigned;
    /**
     * Makes the empty-referrer reminder appear at most once per activity instance; a second press
     * with the field still empty submits anyway.
     */
    private boolean mHasNotifyRecommend;

    /**
     * The signed flag is read back in initData under the same extra key, so both places must use
     * the same key.
     */
    public static void startMe(Context context, boolean signed){
        Intent intent = new Intent(context, SupplierProtocolActivity.class);
        intent.putExtra("intent_extra_key1", signed);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mCordovaWebView = (CordovaWebView) this.findViewById(R.id.webview);
        mProgressBar = (ProgressBar) this.findViewById(R.id.web_progress);
        mActButton = this.findViewById(R.id.button);
        mProtocolIv = this.findViewById(R.id.protocol_greenment);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mRecommendIdEdt = (EditText) findViewById(R.id.recommend_id_edt);
        mTvTime = (TextView) findViewById(R.id.recommend_time);

        TextView view = findViewById(R.id.protocol_tip);
        String text = getResources().getString(R.string.supplier_protocol_tip);
        SpannableString ss = new SpannableString(text);
        // Only the bracketed agreement title inside the tip text is clickable; the end offset is
        // start plus 10, which is the title's length including its brackets. A tap opens the
        // protocol page in a generic web screen titled with the app name.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebActivity.startCommonWebActivity(SupplierProtocolActivity.this,
                        "https://protocol.example/h5/static/charge_protocol.html",
                        SupplierProtocolActivity.this.getString(R.string.app_name));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue));
            }
        },  text.indexOf("《委托扣款确认协议》"), text.indexOf("《委托扣款确认协议》")+10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());


        // The referrer lookup starts as soon as the views are bound, so the referrer field can be
        // filled in before the user presses sign. No progress dialog is shown for this request.
        getThirdIntroducting();
    }


    private void getThirdIntroducting() {
        async(ACTION_GET_THIRD_INTRODUCTING);
    }


    /**
     * The progress dialog opened here is closed in onProcessData, onCancel or onException. An
     * empty referrer field leaves introduceUserNumber unset rather than setting it to an empty
     * string.
     */
    private void postSupplierSign() {
        SimpleProgressDialog.show(this);
        String recommendId = mRecommendIdEdt.getText().toString();
        ThirdChannelAuthorizeParam param = new ThirdChannelAuthorizeParam();
        if(!TextUtils.isEmpty(recommendId)) param.introduceUserNumber = recommendId;
        async(ACTION_SUPPLIER_AUTHORIZE, param);
    }


    @Override
    protected void initListener() {

        mActButton.setOnClickListener(v -> {
            // Example: with the agreement unchecked, a press only shows a toast. With it checked
            // and the referrer empty, the first press shows the reminder and returns, and the
            // second press submits.
            if(mProtocolIv.isSelected()) {

                if(TextUtils.isEmpty(mRecommendIdEdt.getText().toString())
                        && !mHasNotifyRecommend) {

                    mHasNotifyRecommend = true;
                    ToastUtils.showToast("请确认是否拥有引荐人");
                    return;
                }
                postSupplierSign();
            } else {
                ToastUtils.showToast("请同意《委托扣款确认协议》");
            }
        });

        mProtocolIv.setOnClickListener(v -> {
            // The image's selected state serves as the agreement checkbox; the icon is swapped to
            // match it after each toggle.
            boolean select = mProtocolIv.isSelected();
            mProtocolIv.setSelected(!select);
            if(mProtocolIv.isSelected()) {
                mProtocolIv.setImageResource(R.mipmap.icon_circle_checked);
            } else {
                mProtocolIv.setImageResource(R.mipmap.icon_unpick);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSigned = getIntent().getBooleanExtra("intent_extra_key1", false);
        if(mSigned) {
            mCordovaWebView.loadUrl("https://promo.example/result_guide.php?mst_page_type=guide");
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mCordovaWebView.loadUrl("https://promo.example/authorize_guide.php?mst_page_type=guide");
            mBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public Object onConnection(int action, Object... obj) throws Exception {
        switch (action){
            case ACTION_SUPPLIER_AUTHORIZE:
                // obj[0] is the parameter that postSupplierSign passed to async().
                return SupplierService.postThirdChannelAuthorize(this, (ThirdChannelAuthorizeParam) obj[0]);

            case ACTION_GET_THIRD_INTRODUCTING:
                return UserGrowthService.getThirdChannelIntroduce(this, new GetThirdChannelIntroduceParam());

            default:
                return null;
        }
    }

    @Override
    public void onCancel(int action, Object... obj) {
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onProcessData(int action, Object resp, Object... obj) throws Exception {
        switch (action){

            case ACTION_SUPPLIER_AUTHORIZE:
                SimpleProgressDialog.dismiss();
                ApiResponseObj mApiResponseObj = (ApiResponseObj) resp;
                // On failure the server message is shown and the bottom panel stays visible, so
                // the user can try again.
                if(mApiResponseObj.isSuccess()) {

                    ToastUtils.showToast("恭喜您，成为唯代购渠道商!");
                    // Success puts the screen in the same state as a launch with signed set to
                    // true.
                    mSigned = true;
                    mCordovaWebView.loadUrl("https://promo.example/result_guide.php?mst_page_type=guide");
                    mBottomLayout.setVisibility(View.GONE);

                } else {
                    ToastUtils.showToast(mApiResponseObj.msg);
                    return;
                }
                break;

            case ACTION_GET_THIRD_INTRODUCTING:

                SimpleProgressDialog.dismiss();
                ApiResponseObj result = (ApiResponseObj) resp;
                // Null data leaves both fields unchanged. An empty operation time shows
                // placeholder text instead of a blank.
                if(result.data != null) {
                    mRecommendIdEdt.setText(((GetThirdChannelIntroduceResult)result.data).introduceUserNumber);

                    if (TextUtils.isEmpty(((GetThirdChannelIntroduceResult) result.data).operationTime)) {
                        mTvTime.setText("暂未设置");
                    } else {
                        mTvTime.setText(((GetThirdChannelIntroduceResult) result.data).operationTime);
                    }

                }
                break;

            default:
                break;
        }


    }

    @Override
    public void onException(int action, Exception exp, Object... obj) {
        SimpleProgressDialog.dismiss();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers a request still pending when the activity is destroyed.
        SimpleProgressDialog.dismiss();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_supplier_protocol;
    }

}
