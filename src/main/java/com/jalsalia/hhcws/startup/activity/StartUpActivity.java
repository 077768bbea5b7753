/*
 * Launch screen that checks stored privacy consent to choose between starting the full app and the
 * simplified home page. On the full path it fires startup statistics, prepares a 4-second
 * countdown and posts a 2-second fallback. If a warehouse is saved, it also fetches an advert and
 * starts the countdown once the advert's image file has downloaded. The fallback opens
 * MainActivity only when no advert item has arrived; otherwise the countdown, the skip view or a
 * tap on the image leads on. Only a tap on an advert that jumps passes the advert along. The
 * screen also closes on an EventBus ExitEvent and cancels its timers in onDestroy.
 */
package com.jalsalia.hhcws.startup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.SalesAdType;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.SimpleMainActivity;
import com.jalsalia.hhcws.permission.ExitEvent;
import com.jalsalia.hhcws.permission.PermissionNotifierDialogFragment;
import com.jalsalia.hhcws.startup.service.StartupConstants;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.statistics.CpAppStart;
import com.jalsalia.statistics.CpEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartUpActivity extends BaseActivity {

    /**
     * Delay before the no-advert fallback, and before this screen finishes on the simplified path.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 2000;
    /**
     * Length of the countdown that runs once an advert image has been handled; the label updates
     * every second.
     */
    private static final int ADVERT_SHOW_TIMEMILLIS = 4000;
    private CountDownTimer mCountDownTimer;
    private View mJumbView;
    private TextView mJumbViewTimeTV;
    private ImageView mAdvertImageView;
    private List<AdvertModel> mAdvertItems;
    private AdvertModel mCurrentAdvertItem;
    /**
     * Kept as one instance so onDestroy can remove the same Runnable that countTimeBegin posted.
     */
    private final Runnable mGotoNextPageRunnable = this::gotoNextPage;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_startup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.red));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdvertImageView = (ImageView) findViewById(R.id.startup_advert_image);
        mJumbView = findViewById(R.id.startup_jump_view);
        mJumbViewTimeTV = (TextView) findViewById(R.id.startup_jump_text_time);
        // Registers only once; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {
        mJumbView.setOnClickListener(v -> gotoMain(null));
        mAdvertImageView.setOnClickListener(v -> {
            CpEvent.trig(CpBaseDefine.EVENT_STARTUP_ADVERT_CLICK);
            // With no advert yet, a tap still opens MainActivity without one; with an advert of
            // type NO_JUMP the tap is ignored and the countdown keeps running.
            if (mCurrentAdvertItem != null) {
                int type = SalesAdType.NO_JUMP.type;
                try {
                    type = mCurrentAdvertItem.adType;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type == SalesAdType.NO_JUMP.type) {
                    return;
                }
            }
            gotoMain(mCurrentAdvertItem);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 标记是否同意过隐私权限. true:同意过 false:未同意过
        boolean hasAgreePrivacy = BaseConfig.hasAgreePrivacy();
        // 标记是否拒绝隐私权限. true:拒绝过 false:未拒绝过
        boolean hasRejectPrivacy = BaseConfig.hasRejectPrivacy();
        // Agreement is checked first, so if both flags are set the full app is entered.
        if (hasAgreePrivacy) {
            enterApp();
        } else if (hasRejectPrivacy) {
            enterSimple();
        } else {
            // With neither flag set, the user's answer is saved before the chosen path runs, so
            // the next launch skips the dialog.
            PermissionNotifierDialogFragment.startMe(this, new PermissionNotifierDialogFragment.Callback() {
                @Override
                public void onAgree() {
                    BaseConfig.setPrivacyAgree();
                    enterApp();
                }

                @Override
                public void onReject() {
                    BaseConfig.setRejectPrivacy(true);
                    enterSimple();
                }
            });
        }
    }


    /**
     * 拒绝隐私政策后，进入首页（简化模式）
     */
    private void enterSimple() {
        WholesaleApplication.getApplication().initAppConfig();
        // The simplified home page opens after 1 s and this screen finishes after 2 s.
        new Handler().postDelayed(() -> {
            SimpleMainActivity.startMe(StartUpActivity.this);
        }, 1000);
        new Handler().postDelayed(() -> {
            finish();
        }, AUTO_HIDE_DELAY_MILLIS);
    }

    /**
     * 正常进入首页
     */
    private void enterApp() {
        WholesaleApplication.getApplication().initSDK();
        CpEvent.trig(CpBaseDefine.EVENT_STARTUP);
        //买手模式打开app
        BuryPointManager.getInstance().submit("wdg_open_app");
        CpAppStart.enter(StartUpActivity.this);
        // Created here but started only in showImage after the advert download; with no advert it
        // never runs. millisUntilFinished / 1000 truncates, so 2500 ms left shows 2.
        mCountDownTimer = new CountDownTimer(ADVERT_SHOW_TIMEMILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mJumbViewTimeTV.setText(String.format(getString(R.string.starup_jumb_seconds), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mJumbViewTimeTV.setText(String.format(getString(R.string.starup_jumb_seconds), 0));
                gotoMain(null);
            }
        };
        countTimeBegin();
    }

    private void requestAdvertData() {
        // Without a saved warehouse no request is made, and only the 2-second fallback leaves this
        // screen.
        if (!WareHouse.hasSavedWarehouse(this)) { //判断是否有选仓信息
            return;
        }
        getAdvert();
    }

    /**
     * 跳到下一个页面
     */
    private void gotoNextPage() {
        //没请求到广告
        if (mCurrentAdvertItem == null) {
            // Falls back to the first fetched item when none was chosen yet.
            if (mAdvertItems != null && !mAdvertItems.isEmpty()) {
                mCurrentAdvertItem = mAdvertItems.get(0);
            }
        }
        // When any advert item exists, the image download and the countdown decide when to leave,
        // so the fallback does nothing.
        if (mCurrentAdvertItem != null) {
            //do nothing
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 跳到首页
     */
    private void gotoMain(AdvertModel advertModel) {
        Intent intent = new Intent(this, MainActivity.class);
        // The advert is passed under the "starup_advert" extra only when the user taps an advert
        // that jumps.
        if (advertModel != null) {
            intent.putExtra("starup_advert", advertModel);
        }
        startActivity(intent);
        finish();
    }

    private void countTimeBegin() {
        requestAdvertData();
        // The advert request is sent before the fallback is posted; its callback may arrive before
        // or after the 2-second mark.
        BaseApplication.getHandler().postDelayed(mGotoNextPageRunnable, AUTO_HIDE_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending fallback so it cannot start MainActivity after this screen has gone.
        BaseApplication.getHandler().removeCallbacks(mGotoNextPageRunnable);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(ExitEvent exitEvent) {
        finish();
    }

    /**
     * 获取启动广告
     */
    private void getAdvert() {
        AdvertPresenter presenter = new AdvertPresenter(this);
        ADParam param = new ADParam();
        // Resolution is width x height in pixels, for example "1080x2340"; localTime is in whole
        // seconds, so 12345 ms becomes "12".
        param.resolution = AndroidUtils.getDisplayWidth() + "x" + AndroidUtils.getDisplayHeight();
        param.warehouse = BaseConfig.WAREHOUSE;
        param.zoneId = StartupConstants.STARTUP_ZONE_ID;
        param.localTime = "" + System.currentTimeMillis() / 1000;
        presenter.getAdverts(param, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModelArrayList) {
                // A null or empty result changes nothing; only the first item is shown.
                if (advertModelArrayList != null && advertModelArrayList.size() > 0) {
                    mAdvertItems = advertModelArrayList;
                    // The list is stored even if the screen has been destroyed, but no image load
                    // starts then.
                    if (!GlideUtils.isActivityDestoryed(StartUpActivity.this)) {
                        mCurrentAdvertItem = mAdvertItems.get(0);
                        if (mCurrentAdvertItem != null) {
                            showImage(mCurrentAdvertItem);
                        }
                    }
                }
            }

            @Override
            public void getAdvertFails() {
                //do nothing
            }
        });
    }

    private void downloadAdvertImage(AdvertModel advertModel) {
        GlideUtils.getInstance().downloadImageInProgress(this, advertModel.adImageUrl ,null);
    }

    private void showImage(AdvertModel advertModel) {
        // Downloads in the background and continues on the UI thread, so view changes here are on
        // the main thread; nothing is done if the screen was closed (back, exit) meanwhile.
        Task.callInBackground(() -> GlideUtils.syncDownloadFile(StartUpActivity.this, advertModel.adImageUrl)).continueWith((Continuation<File, Void>) task -> {
            // If the screen closed during the download, all view and timer work is skipped.
            if (GlideUtils.isActivityDestoryed(StartUpActivity.this)) {
                return null;
            }
            // A file that fails to decode leaves the skip view hidden but still starts the
            // countdown, so MainActivity opens after 4 s.
            if (task.getResult() != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(task.getResult().getPath());
                if (bitmap != null) {
                    mJumbView.setVisibility(View.VISIBLE);
                    mAdvertImageView.setImageBitmap(bitmap);
                }
                mCountDownTimer.start();
            } else {
                // When the download fails, the app moves on at once without the advert, and the
                // image is requested again through downloadImageInProgress with a null listener.
                gotoMain(null);
                downloadAdvertImage(advertModel);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

}
