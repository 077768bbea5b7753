/*
 * Edits a store's name, description, avatar and WeChat QR code. initData fills the fields and both
 * image URLs from the StoreDetail in the intent. Image picking is started through GalleryHelper,
 * which also receives onActivityResult. Chosen files arrive as EventBus events; each file is
 * uploaded in the background, and on success its returned URL is kept and the local file is shown.
 * submit validates the input, sends an UpdateStoreParam in the background, and on success posts
 * UpdatedStoreInfoEvent and closes the screen. Registering in onCreate and unregistering in
 * onDestroy bounds event delivery to the activity's lifetime.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.utils.UrlUtils;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.result.StoreDetail;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.event.SelectedPictureEvent;
import com.jalsalia.hhcws.usercenter.event.SelectedWechatEvent;
import com.jalsalia.hhcws.usercenter.event.UpdatedStoreInfoEvent;
import com.jalsalia.hhcws.usercenter.helper.GalleryHelper;
import com.jalsalia.hhcws.usercenter.model.UpdateStoreParam;
import com.jalsalia.hhcws.usercenter.model.UploadImageResult;

import java.io.File;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreSettingActivity extends BaseActivity{

    /**
     * Carries a Serializable StoreDetail, read back with getSerializableExtra in initData.
     */
    private static final String INTENT_EXTRA_KEY = "intent_extra_key1";

    private ImageView mAvatorImage;
    private EditText mStoreNameEt;
    private StoreDetail mStoreDetail;
    private ImageView mQrCodeImage;
    private GalleryHelper mGalleryHelper;
    private EditText mStoreDesEt;
    /**
     * Both URLs start from StoreDetail and are replaced by upload results; submit sends whatever
     * they hold at that moment.
     */
    private String mAvatorImageUrl;
    private String mWechatQrCodeImageUrl;

    public static void startMe(Context context, StoreDetail storeDetail) {
        Intent intent = new Intent(context, StoreSettingActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY, storeDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed register or unregister is printed rather than crashing the screen.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mGalleryHelper = new GalleryHelper(this);

        mQrCodeImage = findViewById(R.id.store_qrcode_image);
        mAvatorImage = findViewById(R.id.avator_iv);

        mStoreNameEt = findViewById(R.id.store_name_et);
        mStoreDesEt = findViewById(R.id.store_des_et);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.store_qrcode_layout).setOnClickListener(v -> {
            mGalleryHelper.selectQRCodeImageForWeChat();
        });

        findViewById(R.id.avator_layout).setOnClickListener(v -> {
            mGalleryHelper.showDialog();
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            submit();
        });

        mStoreNameEt.addTextChangedListener(new TextWatcher() {
            // Typing a 13th character gives a length of 13, which is over 12. The text is cut to
            // its first 12 characters and the cursor moves to the end. That setText re-enters this
            // watcher with length 12, which passes, so there is no loop.
            private final int limit = 12;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() > limit){
                    ToastUtils.showToast("店铺名称最多" +limit+ "个字");
                    mStoreNameEt.setText(s.toString().substring(0, limit));
                    mStoreNameEt.setSelection(limit);
                }
            }
        });

        mStoreDesEt.addTextChangedListener(new TextWatcher() {
            // The same truncation as the name field, with a 26-character cap for the description.
            private final int limit = 26;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() > limit){
                    ToastUtils.showToast("店铺描述最多" +limit+ "个字");
                    mStoreDesEt.setText(s.toString().substring(0, limit));
                    mStoreDesEt.setSelection(limit);
                }
            }
        });
    }

    private void submit() {
        // The name is trimmed, so an all-space name counts as empty and is rejected.
        String storeName = mStoreNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(storeName)) {
            ToastUtils.showToast("店铺名称不能为空");
            return;
        }

        // A QR code URL is required, while the avatar is optional; this URL comes from initData or
        // a finished upload.
        if (TextUtils.isEmpty(mWechatQrCodeImageUrl)) {
            ToastUtils.showToast("请上传店铺微信二维码");
            return;
        }

        // Both text values are read on the UI thread before work moves to the background task.
        String storeDesc = mStoreDesEt.getText().toString().trim();
        Task.callInBackground(() -> {
            UpdateStoreParam updateStoreParam = new UpdateStoreParam();
            updateStoreParam.storeName = storeName;
            updateStoreParam.storeDesc = storeDesc;

            // An empty avatar URL leaves storeIconUrl unset in the request.
            if (!TextUtils.isEmpty(mAvatorImageUrl)) {
                updateStoreParam.storeIconUrl = mAvatorImageUrl;
            }

            if (!TextUtils.isEmpty(mWechatQrCodeImageUrl)) {
                updateStoreParam.wechatCodeUrl = mWechatQrCodeImageUrl;
            }

            ApiResponseObj<Object> apiResponseObj = StoreService.openOrUpdateStore(this, updateStoreParam);
            if (!apiResponseObj.isSuccess()) {
                ToastUtils.showToast(apiResponseObj.msg);
            }

            // This boolean becomes the continuation's result; only true leads to the success path.
            return apiResponseObj.isSuccess();
        }).continueWith((Continuation<Boolean, Void>) task -> {
            // Runs on the UI thread. On success it toasts, broadcasts UpdatedStoreInfoEvent and
            // finishes; on failure the screen stays open for another try.
            if (task.getResult()) {
                ToastUtils.showToast("编辑资料成功");

                EventBus.getDefault().post(new UpdatedStoreInfoEvent());
                finish();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so GalleryHelper can handle results from the picker or camera screens it
        // started.
        mGalleryHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no StoreDetail the fields stay blank, so submit refuses until a name is typed and a
        // QR code is uploaded.
        mStoreDetail = (StoreDetail) getIntent().getSerializableExtra(INTENT_EXTRA_KEY);
        if (mStoreDetail == null) {
            return;
        }

        mStoreNameEt.setText(mStoreDetail.storeName);
        mStoreDesEt.setText(mStoreDetail.storeDesc);

        mAvatorImageUrl = mStoreDetail.storeIconUrl;
        mWechatQrCodeImageUrl = mStoreDetail.wechatCodeUrl;

        // Remote images load only when a URL exists; otherwise the layout's own images remain.
        if (!TextUtils.isEmpty(mStoreDetail.storeIconUrl)) {
            mAvatorImage.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadAvatorImage(this, getUrl(mStoreDetail.storeIconUrl), R.mipmap.dianpu_moren, mAvatorImage, 4f);
        }

        if (!TextUtils.isEmpty(mStoreDetail.wechatCodeUrl)) {
            mQrCodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadAvatorImage(this, getUrl(mStoreDetail.wechatCodeUrl), R.mipmap.tianjia, mQrCodeImage, 0f);
        }
    }

    /**
     * Passes the stored URL through UrlUtils.suffixUrl before loading.
     */
    private String getUrl(String url) {
        return UrlUtils.suffixUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedWechatQrCodeImage(SelectedWechatEvent event) {
        // A missing file yields null, which the continuation reports with the generic QR upload
        // error toast.
        Task.callInBackground(() -> {
            File file = new File(event.filePath);
            if (file.exists()) {
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("image", file);

                return StoreService.uploadImage(StoreSettingActivity.this, params);
            }
            return null;
        }).continueWith(task -> {
            ApiResponseObj<UploadImageResult> apiResponseObj = task.getResult();
            if (apiResponseObj != null && apiResponseObj.isSuccess()) {
                mQrCodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Stores the server's URL for submit, but displays the local file decoded from the
                // same path.
                mWechatQrCodeImageUrl = apiResponseObj.data.imgUrl;
                mQrCodeImage.setImageBitmap(BitmapFactory.decodeFile(event.filePath));
            } else {
                if (apiResponseObj != null) {
                    ToastUtils.showToast(apiResponseObj.msg);
                } else {
                    ToastUtils.showToast("上传二维码异常");
                }
            }

            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedPicture(SelectedPictureEvent event) {
        // The same upload flow as the QR code, applied to the avatar image and mAvatorImageUrl.
        Task.callInBackground(() -> {
            File file = new File(event.filePath);
            if (file.exists()) {
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("image", file);

                return StoreService.uploadImage(StoreSettingActivity.this, params);
            }
            return null;
        }).continueWith(task -> {
            ApiResponseObj<UploadImageResult> apiResponseObj = task.getResult();
            if (apiResponseObj != null && apiResponseObj.isSuccess()) {
                mAvatorImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // The avatar shown is the local file, while submit sends the server URL stored
                // here.
                mAvatorImageUrl = apiResponseObj.data.imgUrl;
                mAvatorImage.setImageBitmap(BitmapFactory.decodeFile(event.filePath));
            } else {
                if (apiResponseObj != null) {
                    ToastUtils.showToast(apiResponseObj.msg);
                } else {
                    ToastUtils.showToast("上传店铺头像异常");
                }
            }

            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }
}
