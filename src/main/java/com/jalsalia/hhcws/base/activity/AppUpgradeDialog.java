/*
 * Dialog that follows an app update download and lets the user install or retry. The constructor
 * sets window behavior, inflates the layout and, when the APK is already downloaded, starts in the
 * ready state. After the dialog is created it registers with EventBus, and downloadStatusEvent
 * moves it through start, progress, completed and error on the main thread, recording the state in
 * mDownloadStatus, which the OK button and the back key consult. show sets VersionManager's
 * show-update-dialog flag to true; dismissing or cancelling sets it back to false, and dismissing
 * also unregisters from EventBus.
 */
package com.jalsalia.hhcws.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.startup.manager.VersionManager;
import com.jalsalia.hhcws.version.DownloadMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpgradeDialog extends AlertDialog {
    private ProgressBar mProgressBar;
    private TextView mTitleTv;
    private TextView mOkTv, mExitTv;
    private Context mContext;
    /**
     * When true, back is ignored, and the exit button is made visible only after a download error.
     */
    private boolean mForceUpgrade;
    private boolean mApkDownLoaded; // 已经下载完成apk记录
    // 当前下载状态
    private static final int DOWNLOAD_NONE = 0;
    /**
     * Status values are distinct bits so downloadCompleted and downloadError can test them with a
     * mask; every assignment sets a single constant, so mDownloadStatus holds one state at a time.
     */
    private static final int DOWNLOAD_START = 1;
    private static final int DOWNLOAD_PROGRESS = 1 << 1;
    private static final int DOWNLOAD_COMLETED = 1 << 2;
    private static final int DOWNLOAD_ERROR = 1 << 3;
    private int mDownloadStatus = DOWNLOAD_NONE;

    /**
     * For the case where no APK has been downloaded yet.
     */
    public AppUpgradeDialog(Context context, boolean forceUpgrade) {
        this(context, forceUpgrade, false);
    }

    public AppUpgradeDialog(Context context, boolean forceUpgrade, boolean apkDownLoaded) {
        super(context);
        mContext = context;
        mForceUpgrade = forceUpgrade;
        mApkDownLoaded = apkDownLoaded;
        // Starting in the completed state lets OK install at once and, when the update is not
        // forced, lets back close the dialog.
        if (apkDownLoaded) {
            mDownloadStatus = DOWNLOAD_COMLETED;
        }
        // initView must run before initData, which writes to the views it finds.
        initDialogConfig(context);
        initView();
        initData();
    }

    private void initDialogConfig(Context context) {
        // Touching outside does not close the dialog; only back (when allowed) or a dismiss does.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dialog -> {
            try {
                // Errors from unregistering are swallowed so the flag below is still reset.
                EventBus.getDefault().unregister(AppUpgradeDialog.this);
            } catch (Exception ignored) {
            }
            VersionManager.getInstance().setShowUpdateDialog(false);
        });
        // Cancelling also dismisses, so both listeners run and the flag is reset twice without
        // harm.
        setOnCancelListener(dialog -> VersionManager.getInstance().setShowUpdateDialog(false));

        int displayWidth = AndroidUtils.getDisplayWidth();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is five sixths of the display width: 1080 gives 1080 - 180 = 900; 1000 gives
        // 1000 - 166 = 834 after integer division.
        params.width = displayWidth - (displayWidth / 6);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_upgrade, null);
        // Zero spacing lets the inflated layout reach the dialog edges.
        setView(root, 0, 0, 0, 0);
        mProgressBar = root.findViewById(R.id.progressbar);
        mTitleTv = root.findViewById(R.id.title);
        mOkTv = root.findViewById(R.id.ok);
        mExitTv = root.findViewById(R.id.exit);
        // OK stays disabled until a completed or error event arrives, or until initData enables it
        // for an APK that is already downloaded.
        mOkTv.setEnabled(false);
        // OK installs after completion and starts the download again after an error; in any other
        // state it does nothing.
        mOkTv.setOnClickListener(v -> {
            if (downloadCompleted()) {
                VersionManager.getInstance().installApk(mContext);
            } else if (downloadError()) {
                VersionManager.getInstance().reloadApkForUpgrade();
            }
        });
        // Exit finishes the host screen, not just the dialog, and does nothing when the context is
        // not an Activity.
        mExitTv.setOnClickListener(v -> {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        if (mApkDownLoaded) {
            mTitleTv.setText("新版本已下载完成,点击可安装更新");
            mProgressBar.setVisibility(View.GONE);
            mOkTv.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.info("AppUpgradeDialog", "onCreate");
        try {
            // Registration happens in onCreate, which runs the first time the dialog is shown, so
            // download events reach it only from then on.
            EventBus.getDefault().register(AppUpgradeDialog.this);
        } catch (Exception ignored) {
        }
    }

    private boolean downloadCompleted() {
        // Example: completed is 4, so 4 & 4 = 4 gives true, while progress 2 & 4 = 0 gives false.
        return (mDownloadStatus & DOWNLOAD_COMLETED) > 0;
    }

    private boolean downloadError() {
        return (mDownloadStatus & DOWNLOAD_ERROR) > 0;
    }

    @Override
    public void onBackPressed() {
        if (mForceUpgrade) {// 强制更新,不允许点击back退出
            return;
        }
        // When not forced, back closes the dialog only after the download finished or failed; in
        // the none, start and progress states it is ignored.
        if (downloadCompleted() || downloadError()) {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread, so the view changes below happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStatusEvent(DownloadMessageEvent event) {
        String messageType = event.getMessagetype();
        // Matches the event's message type string exactly; unknown types change nothing.
        switch (messageType) {
            case "broadcast_download_apk_progress":
                mExitTv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                // The same value feeds the bar and the title, so 45 shows the bar at 45 and the
                // title 下载进度45%.
                mProgressBar.setProgress(event.getDownloadProgress());
                mTitleTv.setText(new StringBuffer("下载进度").append(event.getDownloadProgress()).append("%").toString());
                mOkTv.setEnabled(false);
                mOkTv.setText("下载中");
                mDownloadStatus = DOWNLOAD_PROGRESS;
                break;
            case "broadcast_download_apk_start":
                mTitleTv.setText("下载进度");
                mProgressBar.setVisibility(View.VISIBLE);
                mExitTv.setVisibility(View.GONE);
                mProgressBar.setProgress(0);
                mOkTv.setEnabled(false);
                mOkTv.setText("下载中");
                mDownloadStatus = DOWNLOAD_START;
                break;
            case "broadcast_download_apk_complete ":
                mExitTv.setVisibility(View.GONE);
                mTitleTv.setText("新版本已下载完成,点击可安装更新");
                mProgressBar.setVisibility(View.GONE);
                mOkTv.setEnabled(true);
                mOkTv.setText("确定");
                mDownloadStatus = DOWNLOAD_COMLETED;
                break;
            case "broadcast_download_apk_error ":
                mTitleTv.setText("下载有误");
                mProgressBar.setVisibility(View.GONE);
                mOkTv.setText("重新下载");
                // Exit is shown on error only in forced mode, where back is blocked, so the user
                // can still leave the screen.
                if (mForceUpgrade) {
                    mExitTv.setVisibility(View.VISIBLE);
                }
                mOkTv.setEnabled(true);
                mDownloadStatus = DOWNLOAD_ERROR;
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The flag is set only after super.show returns.
        VersionManager.getInstance().setShowUpdateDialog(true);
    }
}
