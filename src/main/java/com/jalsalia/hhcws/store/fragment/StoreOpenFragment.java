/*
 * Lets the user name a store, accept the service agreement and submit a request to open the store.
 * initView binds the views and starts a looping finger animation. initData, for a logged-in
 * session, loads common config; when its ugc.allowModify is 0, the name is fixed and editing is
 * blocked. submit validates the input and queues an UpdateStoreParam under ACTION_OPEN_STORE.
 * onConnection maps that action to StoreService.openOrUpdateStore, and onProcessData acts on the
 * ApiResponseObj by either posting RefreshStoreSwitchEvent or opening StoreActivity, depending on
 * setOpenedMiniStore.
 */
package com.jalsalia.hhcws.store.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.fragment.ConnectionFragment;
import com.jalsalia.hhcws.home.event.MineTabTipsEvent;
import com.jalsalia.hhcws.home.event.RefreshStoreSwitchEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.model.CommonConf;
import com.jalsalia.hhcws.usercenter.model.UpdateStoreParam;
import com.jalsalia.hhcws.usercenter.presenter.CommonConfPresenter;
import com.jalsalia.hhcws.usercenter.view.ICommonConfView;
import com.jalsalia.statistics.CpEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 开通店铺界面
 */
public class StoreOpenFragment extends ConnectionFragment {

    /**
     * Only action id this fragment uses; passed to async and matched again in onConnection and
     * onProcessData.
     */
    private static final int ACTION_OPEN_STORE = 1;
    private EditText mStoreNameEt;
    private CheckBox mAgreementCb;
    /**
     * Chooses the success path in onProcessData: true posts RefreshStoreSwitchEvent, false starts
     * StoreActivity and finishes the host activity.
     */
    private boolean mOpenedMiniStore;
    private ImageView mFingerIv;
    /**
     * Animator currently moving the finger; rockFinger replaces it and onDestroy cancels it.
     */
    private ValueAnimator mAnimator;
    private boolean mStopAnimator = false;
    private TextView mAgreenmentTv;
    /**
     * Null until the config callback in initData sets it; while null the name field stays
     * editable.
     */
    private CommonConf.Ugc mUgc;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_store_opening;
    }

    @Override
    protected void initView(View contentView) {
        mStoreNameEt = (EditText) findViewById(R.id.store_name_et);
        mFingerIv = (ImageView) findViewById(R.id.finger_iv);
        mAgreenmentTv = (TextView) findViewById(R.id.agreenment);
        // Underlines the agreement text and keeps anti-aliasing.
        mAgreenmentTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mAgreementCb = (CheckBox) findViewById(R.id.agreement_checkbox);
        // Starts unchecked whenever the view is built, so submit needs an explicit tick.
        mAgreementCb.setChecked(false);

        rockFinger();

        // Writes true under pref_show_store_guild each time the view is built, then posts
        // MineTabTipsEvent on the default bus.
        SharePreferencesUtil.saveBoolean("pref_show_store_guild", true);
        EventBus.getDefault().post(new MineTabTipsEvent());
    }

    @Override
    protected void initListener() {
        mAgreenmentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.startCommonWebActivity(getActivity(), "https://store.example/static/agreement.html", getString(R.string.app_name));
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
                // The analytics event fires on every tap, even when submit rejects the input.
                CpEvent.trig(CpBaseDefine.EVENT_APPLY_OPEN_SHOP);
            }
        });
        mStoreNameEt.addTextChangedListener(new TextWatcher() {
            private final int limit = 12;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, pasting text that makes 13 chars keeps the first 12 and puts the
                // cursor at index 12. The setText call runs this method again, but a length of 12
                // passes the check, so it does not loop.
                if (editable.toString().length() > limit) {
                    ToastUtils.showToast("店铺名称最多12个字");
                    mStoreNameEt.setText(editable.toString().substring(0, limit));
                    mStoreNameEt.setSelection(limit);
                }
            }
        });
        mStoreNameEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so a locked field never gets focus and only
                // shows the tip; false lets the EditText behave normally.
                if (mUgc != null && mUgc.allowModify == 0) {
                    ToastUtils.showToast(getString(R.string.ugc_tips));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Must be set before the open-store result arrives to change where success leads.
     */
    public void setOpenedMiniStore(boolean openedMiniStore) {
        mOpenedMiniStore = openedMiniStore;
    }

    @Override
    public void onDestroy() {
        // The flag must be set before cancel, because cancel fires onAnimationEnd, which would
        // otherwise call rockFinger and start a new animation.
        mStopAnimator = true;
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        super.onDestroy();
    }

    private void submit() {
        // The agreement is checked before the name. The name is trimmed, so an all-space entry
        // counts as empty and refocuses the field with the soft keyboard.
        if (!mAgreementCb.isChecked()) {
            ToastUtils.showToast("请勾选同意服务协议再进行下一步操作");
            return;
        }
        String storeName = mStoreNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(storeName)) {
            ToastUtils.showToast("请输入店名");
            mStoreNameEt.requestFocus();
            AndroidUtils.showSoftInput(mStoreNameEt);
            return;
        }

        // Only storeName is filled in on the request parameter.
        UpdateStoreParam updateStoreParam = new UpdateStoreParam();
        updateStoreParam.storeName = storeName;
        async(ACTION_OPEN_STORE, updateStoreParam);
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        // Without a login no config is fetched, so mUgc stays null and the name remains editable.
        if (Session.isLogin()) {
            CommonConfPresenter commonConfPresenter = new CommonConfPresenter(getActivity());
            commonConfPresenter.getCommonConf(new ICommonConfView() {
                @Override
                public void getCommonConf(CommonConf commonConf) {
                    if (commonConf != null) {
                        mUgc = commonConf.ugc;
                        if (mUgc != null && mUgc.allowModify == 0) {
                            // Replaces any typed name with a fixed one and removes focusability,
                            // so the name cannot be changed. The touch listener then shows the ugc
                            // tip.
                            mStoreNameEt.setText("精选好货");
                            mStoreNameEt.setCursorVisible(false);
                            mStoreNameEt.setFocusable(false);
                            mStoreNameEt.setFocusableInTouchMode(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public Object onConnection(int actionId, Object... params) throws Exception {
        switch (actionId) {
            case ACTION_OPEN_STORE:
                // params[0] is the UpdateStoreParam queued by submit; any other action id returns
                // null.
                return StoreService.openOrUpdateStore(getActivity(), (UpdateStoreParam) params[0]);
        }
        return null;
    }

    @Override
    public void onProcessData(int actionId, Object dataObj, Object... params) throws Exception {
        switch (actionId) {
            case ACTION_OPEN_STORE:
                // On failure the server's msg is shown as the toast.
                ApiResponseObj responseObj = (ApiResponseObj) dataObj;
                if (responseObj.isSuccess()) {
                    ToastUtils.showToast("开店成功");
                    if (mOpenedMiniStore) {
                        EventBus.getDefault().post(new RefreshStoreSwitchEvent());
                    } else {
                        StoreActivity.startMe(getActivity());
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showToast(responseObj.msg);
                }
                break;
        }
    }
    /**
     * Restarts the animation after each end unless mStopAnimator is set. A natural end comes only
     * after all repeats, about 1001 × 500 ms.
     */
    AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mStopAnimator) {
                rockFinger();

            }
        }
    };

    /**
     * Maps 0..100 to a diagonal move: at value 100 the finger sits 100 px left and 50 px down.
     */
    private ValueAnimator.AnimatorUpdateListener mListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            mFingerIv.setTranslationX(-1 * value);
            mFingerIv.setTranslationY(value / 2);
        }
    };

    /**
     * Builds a fresh animator on each call, cancelling any earlier one first.
     */
    private void rockFinger() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, 100);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(500);
        // With REVERSE mode the finger sweeps out and back; 1000 repeats plus the first run make
        // 1001 half-second passes.
        mAnimator.setRepeatCount(1000);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(mListener);
        mAnimator.addListener(mAnimatorListenerAdapter);
        mAnimator.start();
    }

    /**
     * Cancellation and exceptions for ACTION_OPEN_STORE cause no toast or UI change here.
     */
    @Override
    public void onCancel(int actionId, Object... params) {

    }

    @Override
    public void onException(int actionId, Exception e, Object... params) {

    }

}
