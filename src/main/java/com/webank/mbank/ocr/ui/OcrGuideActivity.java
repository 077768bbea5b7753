/*
 * Consent screen shown before OCR capture, in which the agree button stays disabled until the
 * protocol checkbox is ticked. Agreeing fires the auth upload request, opens the capture screen
 * that matches the SDK mode type, and closes the guide. Every exit by the user (home key, top-left
 * back, system back, or leaving the screen another way) reports code "200100" to the SDK's ID card
 * result listener when one is set. The finishedByUser flag is shared between the click handlers
 * and onStop, so that exits the screen starts itself are not reported again as a cancellation when
 * onStop runs.
 */
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.mbank.ocr.R;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.AuthUploadRequest;
import com.webank.mbank.ocr.ui.component.HomeKeyWatcher;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

/**
 * 获取授权Activity，视图分为三部分：
 * 1.标题栏
 * 2.内容区域
 * 3.协议阅读区
 */
public class OcrGuideActivity extends Activity {
    private static final String TAG = OcrGuideActivity.class.getSimpleName();

    private LinearLayout protocolLeftButton;
    private TextView protocolButton;
    private CheckBox protocolCheckBox;
    private TextView protocolDetails;
    /**
     * 是否已由用户操作离开当前页面的标志
     */
    private volatile boolean finishedByUser = false;

    /**
     * The watcher is started in onResume and stopped in onDestroy.
     */
    private HomeKeyWatcher guideHelper;
    private WbCloudOcrSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up the views with
        // findViewById.
        setContentView(R.layout.wb_cloud_ocr_guide_layout);
        initViews();
        initListeners();
    }

    /**
     * 初始化用到的UI组件
     */
    private void initViews() {
        // sdk is assigned here, before any listener that reads it can fire.
        sdk = WbCloudOcrSDK.getInstance();
        guideHelper = new HomeKeyWatcher(this);
        guideHelper.setOnHomePressedListener(new HomeKeyWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                WLogger.e(TAG, "onHomePressed");
                // The flag is set before finish so that onStop does not send a second cancellation
                // callback.
                finishedByUser = true;
                if (sdk.getIDCardScanResultListener() != null) {
                    sdk.getIDCardScanResultListener().onFinish("200100", "手机home键：用户授权中取消");
                }
                OcrGuideActivity.this.finish();
            }

            @Override
            public void onHomeLongPressed() {

            }
        });


        protocolLeftButton = (LinearLayout) findViewById(R.id.wbcf_ocr_protocol_left_button);
        protocolButton = (TextView) findViewById(R.id.wbcf_ocr_protocal_btn);
        protocolCheckBox = (CheckBox) findViewById(R.id.wbcf_ocr_protocal_cb);
        protocolDetails = (TextView) findViewById(R.id.wbcf_ocr_protocol_details);

        // 默认未勾选协议
        protocolCheckBox.setChecked(false);
        protocolButton.setBackgroundResource(R.drawable.wbcf_ocr_protocol_btn_unchecked);
        protocolButton.setEnabled(false);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        /**
         * 设置左上角返回按钮，退出sdk
         */
        protocolLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishedByUser = true;
                WLogger.d(TAG, "左上角返回键，无上一页，退出授权sdk");
                if (sdk.getIDCardScanResultListener() != null) {
                    WLogger.d(TAG, "回调，退出授权sdk");
                    sdk.getIDCardScanResultListener().onFinish("200100", "左上角返回键：用户授权中取消");
                }
                OcrGuideActivity.this.finish();
            }
        });

        /**
         * 设置协议详情跳转按钮点击事件监听器。
         * 点击按钮跳转至协议详情页面
         */
        protocolDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WLogger.d(TAG, "点击跳转协议详情页面");
                // Opening the details page stops this screen, so the flag stops onStop from
                // reporting a cancellation and finishing; the guide stays in the back stack to
                // return to.
                finishedByUser = true;
                Intent intent = new Intent();
                intent.setClass(OcrGuideActivity.this, OcrProtocalActivity.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation.
                overridePendingTransition(0, 0);
            }
        });

        /**
         * 设置协议同意按钮点击事件监听器
         * 点击之后按识别模式判断需要跳转的页面
         */
        protocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WLogger.d(TAG, "user agreed protocal!");
                proceedToCapture();
            }
        });


        /**
         * 设置协议阅读区checkbox选择事件监听器
         * 若阅读了协议，则点亮protocolButton
         */
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's enabled state always follows the checkbox, so proceedToCapture can
                // only be reached after a tick.
                if (isChecked) {
                    protocolButton.setBackgroundResource(R.drawable.wbcf_ocr_protocol_btn_checked);
                    protocolButton.setEnabled(true);
                } else {
                    protocolButton.setBackgroundResource(R.drawable.wbcf_ocr_protocol_btn_unchecked);
                    protocolButton.setEnabled(false);
                }
            }
        });

        protocolCheckBox.setOnClickListener(new View.OnClickListener() {
            // Only logs; the checked state itself is handled by the change listener above.
            @Override
            public void onClick(View v) {
                WLogger.d(TAG, "protocalCb onclick");
            }
        });
    }

    /**
     * 上传授权信息，并按识别模式跳转到对应页面
     */
    private void proceedToCapture() {
        Intent intent = null;
        WLogger.d(TAG, "uploadAuthInfo");
        // The upload's outcome is only logged, so navigation goes ahead whether the request
        // succeeds or fails.
        uploadAuthInfo();
        WbCloudOcrSDK.WBOCRTYPEMODE modeType = WbCloudOcrSDK.getInstance().getModeType();
        // The mode type decides the target screen: the normal modes open an edit screen, and the
        // side modes open CaptureActivity with ShouldFront true for front sides and false for back
        // sides. The bank and driver licence modes pass no ShouldFront extra.
        if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal.equals(modeType)) {
            intent = new Intent(getApplicationContext(), IDCardEditActivity.class);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide.equals(modeType)) {
            intent = new Intent(getApplicationContext(), CaptureActivity.class);
            intent.putExtra("ShouldFront", true);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide.equals(modeType)) {
            intent = new Intent(getApplicationContext(), CaptureActivity.class);
            intent.putExtra("ShouldFront", false);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide.equals(modeType)) {
            intent = new Intent(getApplicationContext(), CaptureActivity.class);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide.equals(modeType)) {
            intent = new Intent(getApplicationContext(), CaptureActivity.class);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseNormal.equals(modeType)) {
            intent = new Intent(getApplicationContext(), VehicleLicenseActivity.class);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseFrontSide.equals(modeType)) {
            intent = new Intent(getApplicationContext(), CaptureActivity.class);
            intent.putExtra("ShouldFront", true);
        } else if (WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseBackSide.equals(modeType)) {
            intent = new Intent(getApplicationContext(), CaptureActivity.class);
            intent.putExtra("ShouldFront", false);
        }

        // The flag is set before the new screen starts, so the onStop that follows skips the
        // cancellation callback.
        finishedByUser = true;
        startActivity(intent);
        overridePendingTransition(0, 0);
        // The guide is finished, so back from the capture screen does not return here.
        finish();
    }


    /**
     * 上传用户的授权信息至后台
     * 告知后台用户已同意用户协议
     */
    private void uploadAuthInfo() {
        // The relative path carries the API version as a query parameter and is sent through the
        // SDK's shared HTTP client.
        AuthUploadRequest.requestExec(WbCloudOcrSDK.getInstance().getWeOkHttp(),
                "api/auth/upload?version=1.0.0", new WeReq.Callback<AuthUploadRequest.AuthUploadResponse>() {
                    @Override
                    public void onStart(WeReq weReq) {

                    }

                    @Override
                    public void onSuccess(WeReq weReq, AuthUploadRequest.AuthUploadResponse authUploadResponse) {
                        WLogger.d(TAG, "upload auth success!");
                    }

                    @Override
                    public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String s, IOException e) {
                        WLogger.e(TAG, "upload auth failed!" + s);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the flag and callback that follow still
        // run in the same call.
        super.onBackPressed();
        WLogger.d(TAG, "左上角返回键，无上一页，退出授权sdk");
        finishedByUser = true;
        if (sdk.getIDCardScanResultListener() != null) {
            WLogger.d(TAG, "回调，退出授权sdk");
            sdk.getIDCardScanResultListener().onFinish("200100", "左上角返回键：用户授权中取消");
        }
        OcrGuideActivity.this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exits this screen started itself return here, so each of them reports at most once.
        if (finishedByUser) {
            return;
        }
        // Reaching this point means the screen was left without a handled action, such as another
        // app coming to the front, so it is treated as a cancellation and closed.
        if (sdk.getIDCardScanResultListener() != null) {
            WLogger.d(TAG, "回调，退出授权sdk");
            sdk.getIDCardScanResultListener().onFinish("200100", "用户授权中取消");
        }
        // isFinishing guards against calling finish again when the activity is already closing.
        if (!isFinishing()) {
            WLogger.w(TAG, "onStop");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideHelper != null) {
            // Stops home-key watching when the screen is destroyed, matching the start in
            // onResume.
            guideHelper.stopWatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guideHelper != null) {
            // Watching is restarted on every resume, so home presses are caught only while the
            // screen is in the foreground.
            guideHelper.startWatch();
        }
    }
}
