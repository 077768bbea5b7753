/*
 * Shows the business-license images of one store, whose id arrives as an intent extra. startMe
 * puts the id under the key that initData reads back. initData closes the screen at once if the id
 * is empty; otherwise it shows a progress dialog and calls async with ACTION_GET_BUSINESSLICENSE.
 * onConnection turns that action id into a license request, and onProcessData or onException
 * dismisses the dialog. On success, each qualification flagged as a business license gets its own
 * ImageView, and each view is resized to the container width once its bitmap arrives.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.productlist.model.GetBusinessLicenseParam;
import com.jalsalia.hhcws.productlist.model.GetBusinessLicenseResult;
import com.jalsalia.hhcws.productlist.service.MPBusinessLicenseService;

public class MPBusinessLicenseActivity extends ConnectionActivity {

    /**
     * Action id passed to async and checked again in onConnection and onProcessData to route the
     * license request.
     */
    private static final int ACTION_GET_BUSINESSLICENSE = 1;

    private LinearLayout mLicenseLL;
    private ImageView mLicenseLableIv;
    private TextView mLicenseTipTv;

    private String mMPStoreId;

    public static void startMe(Context context, String mPStoreId) {
        Intent intent = new Intent(context, MPBusinessLicenseActivity.class);
        // The key must match the one read in initData, or the id arrives as null and the screen
        // closes itself.
        intent.putExtra("intent_extra_key1", mPStoreId);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mLicenseLL = findViewById(R.id.business_license_ll);
        mLicenseLableIv = findViewById(R.id.business_license_label);
        mLicenseTipTv = findViewById(R.id.business_license_tip);

    }



    @Override
    protected void initData(Bundle savedInstanceState) {

        mMPStoreId = getIntent().getStringExtra("intent_extra_key1");

        // A missing or empty store id ends the screen before any dialog or request is started.
        if (TextUtils.isEmpty(mMPStoreId)){
            finish();
            return;
        }

        // The dialog shown here is dismissed in onProcessData on a result and in onException on a
        // failure.
        SimpleProgressDialog.show(this);
        async(ACTION_GET_BUSINESSLICENSE);

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_mp_business_license;
    }

    @Override
    public Object onConnection(int actionId, Object... params) throws Exception {
        if(actionId == ACTION_GET_BUSINESSLICENSE){
            GetBusinessLicenseParam param = new GetBusinessLicenseParam();
            param.mpStoreId =  mMPStoreId;

            return MPBusinessLicenseService.getMPBusinessLicense(this,param);
        }

        // Any other action id yields null, so onProcessData receives no data for it.
        return null;
    }

    @Override
    public void onProcessData(int actionId, Object data, Object... params) throws Exception {
        SimpleProgressDialog.dismiss();
        if(actionId == ACTION_GET_BUSINESSLICENSE){
            ApiResponseObj<GetBusinessLicenseResult>  responseObj = (ApiResponseObj<GetBusinessLicenseResult>)data;

            // A null response is dropped silently, while an unsuccessful one shows its message as
            // a toast.
            if (responseObj != null && responseObj.isSuccess()){
                GetBusinessLicenseResult result = responseObj.data;
                if (result.mpStoreQualificationList != null && !result.mpStoreQualificationList.isEmpty()){
                    for(GetBusinessLicenseResult.MpStoreQualification item : result.mpStoreQualificationList){
                        // Only qualifications flagged as business licenses get an image; other
                        // entries are skipped.
                        if (item.isMpBusinessLicense()){

                            final ImageView itemView = new ImageView(this);
                            LinearLayout.LayoutParams params1 = new  LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The view is added before its download starts, so images keep the
                            // list's order whatever order their downloads finish in.
                            mLicenseLL.addView(itemView,params1);
                            GlideUtils.downloadImage(this,item.imgUrl,bitmap -> {
                                if (bitmap != null){
                                    // The view already holds params1 from addView, so the fallback
                                    // only applies if its parameters were cleared.
                                    ViewGroup.LayoutParams itemViewParams = itemView.getLayoutParams();
                                    if (itemViewParams == null){
                                        itemViewParams = new  LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                    // scale the image to the container width, keeping its aspect ratio
                                    int imageHeight = (mLicenseLL.getMeasuredWidth() * bitmap.getHeight()) / bitmap.getWidth();
                                    // For a 1080-pixel-wide container and an 800x600 bitmap, the
                                    // height above is 1080*600/800 = 810. Integer division drops
                                    // any fraction.
                                    itemViewParams.width =  mLicenseLL.getMeasuredWidth();
                                    itemViewParams.height = imageHeight;
                                    itemView.setLayoutParams(itemViewParams);
                                    itemView.setImageBitmap(bitmap);
                                }
                            });

                            // These run only when at least one matching license is found, so with
                            // none the container and its label keep their layout visibility.
                            mLicenseLL.setVisibility(View.VISIBLE);
                            mLicenseLableIv.setVisibility(View.VISIBLE);
                            mLicenseTipTv.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }else if (responseObj != null){
                ToastUtils.showToast(responseObj.msg);
            }
        }
    }

    @Override
    public void onException(int actionId, Exception exception, Object... params) {

        SimpleProgressDialog.dismiss();

        ToastUtils.showToast(exception.getMessage());
    }

    @Override
    public void onCancel(int actionId, Object... params) {

    }
}
