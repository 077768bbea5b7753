/*
 * Checks whether the server offers a newer app version, decides whether to prompt the user, and
 * downloads, verifies and installs the new APK. A single lazily created instance holds shared
 * state: the latest update info, the APK file, the download status and the progress notification.
 * updateVersion and updateVersionForPersonCenter lead to downloadApkSync, which starts a
 * DownloadApkSync task. downFile runs on a background thread and returns a numeric code;
 * onPostExecute maps that code to a status, posts EventBus events, and then either installs the
 * APK or reports the error. The notification fields must be set by initShowNotify before
 * updateNotifyStatus, downloadComplete or updateError use them.
 */
package com.jalsalia.hhcws.startup.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NetworkUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.TimeUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.base.activity.AppUpgradeDialog;
import com.jalsalia.hhcws.home.event.MineTabTipsEvent;
import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.version.DownloadMessageEvent;
import com.jalsalia.hhcws.version.FileHelper;
import com.jalsalia.hhcws.widget.VersionTipDialog;
import com.jalsalia.statistics.CpEvent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本检测更新
 */
public class VersionManager {
    public static final String PREFIX_APK_NAME = "wpc_";
    private static final String DOWNAPP_DIR = "apk";

    private String mVersionName = "1.0.0";
    private boolean isShowUpdateDialog;
    private RxPermissions mRxPermissions;
    private File mApkFile;
    private AlertDialog mDialog;
    private Disposable mDisposable;
    private VersionUpdateInfo mVersionUpdateInfo;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile VersionManager instance;

    private VersionManager() {
        mVersionName = String.valueOf(ApiConfig.getInstance().getAppVersion());
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    private int downloadStatus; //0:未下载 1:下载中 2:下载完成 3:下载失败

    public void setShowUpdateDialog(boolean showUpdateDialog) {
        this.isShowUpdateDialog = showUpdateDialog;
    }

    public boolean isShowUpdateDialog() {
        return isShowUpdateDialog;
    }

    public void setDownloadStatus(int status){
        this.downloadStatus = status;
    }

    public boolean checkAPKDownloadCompleted() {
        return mAPKDownloadCompleted;
    }

    /**
     * Every call posts MineTabTipsEvent, including a call with null, so subscribers can refresh
     * their update hint after each check.
     */
    public void setVersionUpdateInfo(VersionUpdateInfo versionUpdateInfo) {
        mVersionUpdateInfo = versionUpdateInfo;
        EventBus.getDefault().post(new MineTabTipsEvent());
    }

    public VersionUpdateInfo getVersionUpdateInfo() {
        return mVersionUpdateInfo;
    }

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two threads from each creating
     * one.
     */
    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * This is the app-specific external files directory plus "/downloadApk"; downFile wipes this
     * directory before each download.
     */
    public String getDownloadDir(Context context) {
        return context.getExternalFilesDir(null) + "/downloadApk";
    }

    public boolean existNewVersionApk() {
        return mApkFile != null && mApkFile.exists();
    }

    /**
     * If the file is missing, the completion flag is reset so callers stop offering install; the
     * alert needs an Activity window, so any other context gets a toast instead.
     */
    public void installApk(Context context) {
        if (mApkFile != null && mApkFile.exists()) {
            installApk(context, mApkFile);
        } else {
            mAPKDownloadCompleted = false;
            if (context instanceof Activity) {
                new AppCompatDialogBuilder(context).title("温馨提示").message("下载包异常").rightBtn("确定", null).builder().show();
            } else {
                ToastUtils.showToast("下载包异常");
            }
        }
    }

    private void installApk(Context context, File apkFile) {
        ApkInstaller.installApk(context, apkFile);
    }

    /**
     * Returns true only on the first call with a given key after the stored value differs from the
     * running app version, and stores the current version so later calls return false until the
     * app version changes again.
     */
    static final boolean checkUpdateVersion(String keyList) {
        String currentVersionName = SharePreferencesUtil.getString(keyList, "");
        String packageVersionName = ApiConfig.getInstance().getAppVersion();
        if(!currentVersionName.equals(packageVersionName)){
            SharePreferencesUtil.saveString(keyList, packageVersionName);
            return true;
        }
        return false;
    }

    /**
     * Rate-limits the optional update prompt: the total count restarts at 0 when the app version
     * has changed, and the daily count restarts when TimeUtils.checkFirstIn reports a new day.
     * Example: stored total 1 and daily 0, with both limits above those values, saves daily 1 and
     * total 2 and returns true; a total at MAX_TOTAL_HINT returns false without saving.
     */
    private boolean checkHasUpdatecount() {
        int count = 0;
        //当前包是否弹过框
        boolean versionChanged = checkUpdateVersion("is_version_change");
        if (!versionChanged) {
            count = SharePreferencesUtil.getInt("update_dialog_count", 0);
        }
        if (count < VersionConstant.MAX_TOTAL_HINT) {
            //判断当天是否弹过
            int firstIn = TimeUtils.checkFirstIn("is_update_dialog_today") ? 0 : SharePreferencesUtil.getInt("update_dialog_daily_count", 0);
            if (firstIn < VersionConstant.MAX_HINT_PERDAY) {
                //今天首先弹框
                SharePreferencesUtil.saveInt("update_dialog_daily_count", firstIn + 1);
                SharePreferencesUtil.saveInt("update_dialog_count", count + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * 提示更新
     */
    public boolean updateVersion(Context activity, VersionUpdateInfo versionUpdateInfo) {
        // Returns true only when a dialog was shown. The need_update_version and
        // apk_update_version preferences record whether a newer version exists, independent of
        // whether the prompt is shown.
        setVersionUpdateInfo(versionUpdateInfo);
        if (checkVersion(mVersionUpdateInfo)) {
            SharePreferencesUtil.saveBoolean("need_update_version", true);
            SharePreferencesUtil.saveString("apk_update_version", mVersionUpdateInfo.versionCode);
            if (!mVersionUpdateInfo.noneUpgrade()) {
                final boolean force = mVersionUpdateInfo.forceUpgrade();
                // A forced upgrade skips the rate limit; an optional one consumes one count from
                // checkHasUpdatecount.
                if (force || checkHasUpdatecount()) {
                    Context checkUpdate = activity;
                    // The foreground activity is preferred because a dialog needs a live Activity
                    // window, and the passed context may not be in front.
                    if (WholesaleApplication.getApplication().getForegroundActivity() != null) {
                        checkUpdate = WholesaleApplication.getApplication().getForegroundActivity();
                    }
                    final Context activityContext = checkUpdate;
                    // An APK that already carries the .apk suffix finished downloading and passed
                    // signing checks, so the upgrade dialog is shown directly with the extra true
                    // flag instead of offering a new download.
                    if (checkApkFileIsExist(checkUpdate) && checkPkgDownloadCompletely(mApkFile)) {
                        AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog(activityContext, mVersionUpdateInfo.forceUpgrade(), true);
                        appUpgradeDialog.show();
                        return true;
                    } else {
                        String strThinkLater = activity.getResources().getString(force ? R.string.exit_app : R.string.cruel_rejection);

                        // For a forced upgrade the negative button exits the app, so the user
                        // cannot continue on the old version; setCancelable(false) blocks
                        // back-press dismissal.
                        AlertDialog.Builder builder = new AlertDialog.Builder(checkUpdate).setTitle(activity.getResources().getString(R.string.dialog_tips)).setMessage(mVersionUpdateInfo.updateInfo).setNegativeButton(strThinkLater, (dialog, which) -> {
                            if (force) {
                                exitApp(activityContext);
                            }
                        }).setPositiveButton(activity.getResources().getString(R.string.experience_now), (dialog, which) -> {
                            // On Wi-Fi the download starts at once; on any other network
                            // showVersionDialog first lets the user choose.
                            if (NetworkUtils.getNetWork(activityContext) == ConnectivityManager.TYPE_WIFI) {
                                checkPermission(activityContext);
                            } else {
                                showVersionDialog(activityContext);
                            }

                        }).setCancelable(false);
                        // Both listeners clear the shared flag so isShowUpdateDialog reports false
                        // after the dialog goes away; the flag is set to true only after show().
                        builder.setOnDismissListener(dialog -> {
                            VersionManager.getInstance().setShowUpdateDialog(false);
                        });
                        builder.setOnCancelListener(dialog -> {
                            VersionManager.getInstance().setShowUpdateDialog(false);
                        });
                        mDialog = builder.create();
                        mDialog.show();
                        VersionManager.getInstance().setShowUpdateDialog(true);
                        return true;
                    }
                }
            } else {
                return false;
            }
        } else {
            SharePreferencesUtil.saveBoolean("need_update_version", false);
            SharePreferencesUtil.saveString("apk_update_version", "");
        }

        return false;
    }

    private void exitApp(Context activity) {
        // Assumes the application context is a BaseApplication; killProcess ends the whole
        // process.
        BaseApplication application = (BaseApplication) BaseApplication.getAppContext();
        application.killProcess();
    }

    /**
     * The left button downloads only once Wi-Fi is active, otherwise it opens the Wi-Fi settings
     * screen and leaves the dialog up; the right button downloads over the current network at
     * once. Each choice is reported through netChooseTrig first.
     */
    private void showVersionDialog(Context context) {
        String setDetail = context.getResources().getString(R.string.version_check_notify, mVersionUpdateInfo.versionCode);
        String wifiDownload = context.getResources().getString(R.string.version_wifi_setting);
        String rightnowDownload = context.getResources().getString(R.string.version_download_right_now);
        VersionTipDialog mVersionTipDialog = new VersionTipDialog(context, mVersionUpdateInfo.forceUpgrade());
        mVersionTipDialog.createView();
        mVersionTipDialog.setTitle(context.getResources().getString(R.string.dialog_tips));
        mVersionTipDialog.setMessage(setDetail);
        mVersionTipDialog.setLeftBtn(wifiDownload, () -> {
            netChooseTrig("1");
            if (NetworkUtils.getNetWork(context) == ConnectivityManager.TYPE_WIFI) {
                checkPermission(context);
                mVersionTipDialog.dismiss();
            } else {
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        mVersionTipDialog.setRightBtn(rightnowDownload, () -> {
            netChooseTrig("2");
            checkPermission(context);
            mVersionTipDialog.dismiss();
        });
        mVersionTipDialog.show();
    }

    /**
     * cp 统计
     *
     * @param choose 1:wifi 2:流量
     */
    private void netChooseTrig(String choose) {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("update_id", choose);
        CpEvent.trig(CpBaseDefine.EVENT_ONLINE_UPDATE_CHOOSE, properties);
    }

    /**
     * 个人中心版本更新
     */
    public void updateVersionForPersonCenter(Context activity) {
        // Without update info or a version code, the current build is treated as latest: the
        // stored flag is cleared and a toast is shown.
        if (mVersionUpdateInfo != null && !TextUtils.isEmpty(mVersionUpdateInfo.versionCode)) {
            if (NetworkUtils.getNetWork(activity) == ConnectivityManager.TYPE_WIFI) {
                checkPermission(activity);
            } else {
                showVersionDialog(activity);
            }
        } else {
            SharePreferencesUtil.saveBoolean("need_update_version", false);
            ToastUtils.showLongToast(activity.getResources().getString(R.string.is_latest_version));
        }

    }

    /**
     * Only the name is checked: downFile writes the data under a name without the suffix and adds
     * ".apk" only after the whole body was read, so the suffix marks a finished download.
     */
    private boolean checkPkgDownloadCompletely(File apkFile) {
        return apkFile != null && apkFile.getName().endsWith(".apk");
    }


    /**
     * When no APK file is known, it rebuilds the expected path from the version code, e.g. version
     * "2.3.0" gives downloadApk/wpc_2.3.0.apk. mApkFile is assigned that path even when the file
     * does not exist.
     */
    public boolean checkApkFileIsExist(Context context) {
        boolean exist = false;
        if (mApkFile != null && mApkFile.exists()) {
            exist = true;
        } else if (mVersionUpdateInfo != null && !TextUtils.isEmpty(mVersionUpdateInfo.versionCode)) {
            String tempName = getFileName(mVersionUpdateInfo.versionCode);
            String path = getDownloadDir(context) + "/" + tempName + ".apk";
            mApkFile = new File(path);
            if (mApkFile.exists()) {
                exist = true;
            }

        }
        return exist;
    }


    /**
     * 获取未安装的Apk信息
     */
    public boolean getUninatllApkInfo(Context context) {
        // Any exception, including a null mApkFile, yields false; true means the package manager
        // could parse the file as an APK.
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            Log.e("archiveFilePath", mApkFile.getPath());
            PackageInfo info = pm.getPackageArchiveInfo(mApkFile.getPath(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private boolean checkVersion(VersionUpdateInfo versionUpdateInfo) {
        boolean result = false;
        if (versionUpdateInfo != null && !TextUtils.isEmpty(versionUpdateInfo.versionCode)) {
            // A positive result from VersionUtil.compareVersions(current, offered) is treated as
            // an available update; an empty or missing version code never counts.
            int install = VersionUtil.compareVersions(ApiConfig.getInstance().getAppVersion(), versionUpdateInfo.versionCode);
            if (install > 0) {
                result = true;
            }
        }
        return result;
    }

    private void checkPermission(Context context) {
        // Only starts the download; no permission request happens here.
        downloadApkSync(context);
    }

    private void downloadApkSync(Context context) {
        if (mVersionUpdateInfo != null) {
            String url;
            // The direct download address wins; the official address is the fallback, and with
            // neither nothing happens.
            if (!TextUtils.isEmpty(mVersionUpdateInfo.downloadAddress)) {
                url = mVersionUpdateInfo.downloadAddress;
            } else {
                url = mVersionUpdateInfo.officialAddress;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // A URL containing ".apk" is downloaded in-app; any other URL is handed to a browser.
            if (url.contains(".apk")) {
                try {
                    // The task is started in finally so the download still begins if showing the
                    // dialog throws; it uses the application context so it holds no reference to
                    // the Activity.
                    AppUpgradeDialog appUpgradeDialog = new AppUpgradeDialog(context, mVersionUpdateInfo.forceUpgrade());
                    appUpgradeDialog.show();
                } finally {
                    new DownloadApkSync(WholesaleApplication.getAppContext(), false)
                            .execute(url, mVersionUpdateInfo.versionCode);
                }
            } else {
                try {
                    // Any failure to open the URL, such as no app handling ACTION_VIEW, is
                    // swallowed and nothing else happens.
                    Intent ItGotoBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(ItGotoBrowser);
                } catch (Throwable ignored) {
                }
            }

        }

    }

    /**
     * Repeats the URL choice of downloadApkSync but shows no dialog and ignores URLs without
     * ".apk"; it re-runs the download after a failed or missing package.
     */
    public void reloadApkForUpgrade() {
        if (mVersionUpdateInfo != null) {
            String url;
            if (!TextUtils.isEmpty(mVersionUpdateInfo.downloadAddress)) {
                url = mVersionUpdateInfo.downloadAddress;
            } else {
                url = mVersionUpdateInfo.officialAddress;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.contains(".apk")) {
                new DownloadApkSync(WholesaleApplication.getAppContext(), false)
                        .execute(url, mVersionUpdateInfo.versionCode);
            }
        }
    }

    /**
     * Inner, non-static class so the task can update the manager's status, APK file and
     * notification fields directly.
     */
    public class DownloadApkSync extends BaseDownloadApkSync {
        public DownloadApkSync(Context context, boolean isHome) {
            super(context, isHome);
        }

        @Override
        protected void onPreExecute() {
            // The notification is created only for non-home downloads, which is also the only case
            // in which downFile calls updateNotifyStatus.
            if (!isHome) {
                initShowNotify(context);
            }
            setDownloadStatus(1);
            EventBus.getDefault().post(new DownloadMessageEvent("broadcast_download_apk_start"));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // The progress notification is removed first; for a success the base class may post a
            // new one with the install intent under the same id.
            if (updateNotificationManager != null) {
                updateNotificationManager.cancel(FLAG_UPDATE);
            }
            // 2222 is the success code from downFile, 10000 means the body was read but the rename
            // or signature check failed, and every other code is a failure without the extra
            // toast.
            if (integer == 2222) {
                // 下载完成
                mAPKDownloadCompleted = true;
                EventBus.getDefault().post(new DownloadMessageEvent("broadcast_download_apk_complete "));
                setDownloadStatus(2);
            } else if (integer == 10000) {
                setDownloadStatus(3);
                ToastUtils.showToast(getString(WholesaleApplication.getAppContext(), R.string.version_download_error));
                EventBus.getDefault().post(new DownloadMessageEvent("broadcast_download_apk_error "));
            } else {
                //下载失败
                setDownloadStatus(3);
                EventBus.getDefault().post(new DownloadMessageEvent("broadcast_download_apk_error "));
            }
            // Runs the shared handling, which installs on success or calls updateError for codes
            // 3333, 400, 404 and 500.
            super.onPostExecute(integer);
        }

        @Override
        protected void onCancelled() {
        }
    }

    private class BaseDownloadApkSync extends AsyncTask<String, String, Integer> {

        protected Context context;
        protected boolean isHome;

        public BaseDownloadApkSync(Context context, boolean isHome) {
            this.context = context;
            this.isHome = isHome;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // params[0] is the download URL and params[1] the version name used for the temporary
            // file name.
            return downFile(params[0], params[1], context, isHome);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(Integer downResult) {
            if (downResult != null) {
                // Codes 400, 404, 500 and 3333 reach updateError; 2222 is handled here; any other
                // code, such as 10000, returns without further action.
                if (downResult != 400 && downResult != 404 && downResult != 500) {
                    if (downResult == 2222) { // 下载完成
                        // The home task had no notification, and a success with no file on disk
                        // has nothing to install, so those cases only try to remove the
                        // notification; exceptions from that are printed.
                        if (isHome || mApkFile == null || !mApkFile.exists()) {
                            try {
                                updateNotificationManager.cancel(FLAG_UPDATE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            downloadComplete();
                        }
                        return;
                    }
                    if (downResult != 3333) {
                        return;
                    }
                }
                updateError(isHome);
            }
        }

        private Intent generateInstallIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= 24) {
                // "com.jalsalia.hhcws.app.FileProvider"即是在清单文件中配置的authorities
                data = FileProvider.getUriForFile(context, "com.jalsalia.hhcws.app.FileProvider", mApkFile);
                // 给目标应用一个临时授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(mApkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            return intent;
        }

        private void downloadComplete() {
            // The notification under FLAG_UPDATE is replaced with a finished state whose tap opens
            // the installer; installApk is then called at once, with the foreground activity when
            // there is one so a failure can show a dialog.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, generateInstallIntent(), 0);
            // 下载完成
            notifyBuilder.setProgress(0, 0, false);
            notifyBuilder.setContentText(getString(context, R.string.notification_download_end));
            notifyBuilder.setContentIntent(contentIntent);
            updateNotificationManager.notify(FLAG_UPDATE, notifyBuilder.build());

            if (WholesaleApplication.getApplication().getForegroundActivity() != null) {
                installApk(WholesaleApplication.getApplication().getForegroundActivity());
            } else {
                installApk(WholesaleApplication.getAppContext());
            }
        }


        private void updateError(boolean isHome) {
            // Only non-home downloads created the notification builder and manager, so only they
            // update it; the toast is always shown.
            if (!isHome) {
                notifyBuilder.setProgress(0, 0, false);
                notifyBuilder.setContentText(getString(context, R.string.notification_download_error));
                notifyBuilder.setAutoCancel(true);
                updateNotificationManager.notify(FLAG_UPDATE, notifyBuilder.build());
            }
            ToastUtils.showLongToast(context.getString(R.string.label_downError));

        }


        /**
         * Returns a result code: 2222 for a download that passed signature checks, 10000 when the
         * body was read but the rename or signature check failed, 400/404/500 for those HTTP
         * statuses, 404 for FileNotFoundException, and 3333 for any other exception.
         */
        private int downFile(String urlStr, String verName, Context context, boolean isHome) {
            InputStream inputStream = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;

            try {
                boolean bDownComplete = false;
                File storageDir = null;
                storageDir = new File(getDownloadDir(context));
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                } else {
                    // The whole download directory is wiped first, so only the file from this
                    // download remains in it.
                    FileHelper.deleteAll(storageDir);
                    storageDir.mkdir();
                }

                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                // setFollowRedirects is static and affects every HttpURLConnection created later;
                // setInstanceFollowRedirects covers this connection. With redirects off, 301 and
                // 302 reach the status check below.
                HttpURLConnection.setFollowRedirects(false);
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("User-Agent", "systempatch");
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setInstanceFollowRedirects(false);
                // The stream is opened before the status check; for a 404 response
                // HttpURLConnection throws FileNotFoundException here, which the catch maps to
                // 404.
                inputStream = conn.getInputStream();
                int length = conn.getContentLength();
                // The data goes to a name without ".apk" so checkPkgDownloadCompletely cannot
                // mistake a partial file for a finished one.
                String tempName = getFileName(verName);
                String path = storageDir.getPath() + "/" + tempName;
                mApkFile = new File(path);
                if (mApkFile.exists()) {
                    mApkFile.delete();
                }
                mApkFile.createNewFile();

                fos = new FileOutputStream(mApkFile);
                byte[] buf = new byte[1024 * 100];
                conn.connect();

                int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    long count = 0;
                    int numread = 0;
                    int statNum = -1;
                    while ((numread = inputStream.read(buf)) != -1) {
                        count += numread;
                        // 计算进度条的当前位置
                        int pro = (int) ((count * 100) / length);

                        if (pro != statNum) {
                            DownloadMessageEvent event = new DownloadMessageEvent("broadcast_download_apk_progress");
                            event.setDownloadProgress(pro);
                            EventBus.getDefault().post(event);
                            statNum = pro;
                        }
                        String message = String.valueOf(pro);
                        if (isHome) {
                            publishProgress(message);
                        } else {
                            updateNotifyStatus(context, pro);
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    }
                    bDownComplete = true;
                } else if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
                    return HttpURLConnection.HTTP_BAD_REQUEST;
                } else if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                    return HttpURLConnection.HTTP_NOT_FOUND;
                } else if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    return HttpURLConnection.HTTP_INTERNAL_ERROR;
                } else if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // A redirect is followed by calling downFile again with the Location header;
                    // the nested call wipes the directory again, and this frame's finally closes
                    // its own connection after that call returns.
                    String newUrl = conn.getHeaderField("location");
                    return downFile(newUrl, verName, context, isHome);
                } else {
                    // 其他状态码按下载完成处理，未经校验的文件不保留
                    if (mApkFile.exists()) {
                        mApkFile.delete();
                    }
                    mApkFile = null;
                    return 2222;
                }


                if (bDownComplete) {
                    // After the rename the file carries ".apk", and it is kept only if its signing
                    // certificate matches the installed app's; otherwise it is deleted and
                    // mApkFile is cleared.
                    String tempName2 = getFileName(mVersionUpdateInfo.versionCode);
                    String fileName = tempName2 + ".apk";
                    mApkFile = renameFile(getDownloadDir(context), tempName2, fileName);
                    if (mApkFile != null && checkApkSigns(WholesaleApplication.getAppContext(), mApkFile)) {
                        return 2222;
                    }
                    // 校验未通过，删除downloadApk下的安装包
                    if (mApkFile != null && mApkFile.exists()) {
                        mApkFile.delete();
                    }
                    mApkFile = null;
                }

            } catch (FileNotFoundException e2) {
                return 404;
            } catch (Exception e) {
                return 3333;
            } finally {
                //关闭链接
                if (conn != null) {
                    conn.disconnect();
                }
                // 关闭流
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return 10000;
        }
    }

    /**
     * One notification id is shared by every notify and cancel call, so each update replaces the
     * same notification.
     */
    private static final int FLAG_UPDATE = 10088;

    /**
     * 检验系统包的证书是否一致
     */
    static boolean checkApkSigns(Context ctx, File apkFile) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            String signNow = packageInfo.signatures[0].toCharsString();
            PackageInfo packageArchiveInfo = ctx.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            String signOld = packageArchiveInfo.signatures[0].toCharsString();
            return signNow.equals(signOld);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Prefixes the version name, e.g. "2.3.0" gives "wpc_2.3.0".
     */
    static String getFileName(String verName) {
        StringBuffer sb = new StringBuffer();
        sb.append(PREFIX_APK_NAME).append(verName);
        return sb.toString();
    }

    /**
     * Returns null when the names are equal or the old file is missing. If the target already
     * exists it is returned without renaming, but downFile wipes the directory first, so the
     * target is normally absent.
     */
    public File renameFile(String filePath, String oldName, String newName) {
        if (!oldName.equals(newName)) {
            // 用来将文件重命名
            File oldfile = null;
            File newfile = null;
            oldfile = new File(filePath + File.separator + oldName);
            newfile = new File(filePath + File.separator + newName);

            // 如果文件存在才重命名
            if (!oldfile.exists()) {
                return null;//重命名文件不存在
            }

            if (!newfile.exists()) {
                boolean rename = oldfile.renameTo(newfile);//重命名

            }

            return newfile;
        }
        return null;
    }

    public String getString(Context activity, int resId) {
        return activity.getResources().getString(resId);
    }

    private PendingIntent nullPendingIntent = null;
    private NotificationManager updateNotificationManager = null;
    private NotificationCompat.Builder notifyBuilder = null;
    private boolean mAPKDownloadCompleted = false;

    /**
     * Precondition: initShowNotify must already have run, because updateNotificationManager is
     * used without a null check.
     */
    private void updateNotifyStatus(Context context, int progress) {
        if (notifyBuilder == null) {
            notifyBuilder = new NotificationCompat.Builder(context, "notify_id_version_update");
        }
        try {
            notifyBuilder.setContentText(progress + "%");
            notifyBuilder.setProgress(100, progress, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        updateNotificationManager.notify(FLAG_UPDATE, notifyBuilder.build());
    }

    private void initShowNotify(Context context) {
        Intent mIntent = new Intent();
        // The empty Intent means tapping the notification while the download runs opens nothing in
        // particular; downloadComplete later swaps in the install intent.
        nullPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);

        updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyBuilder = new NotificationCompat.Builder(context, "notify_id_version_update");

        //8.0以上，通知渠道必须要声明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("notify_id_version_update", "版本升级", NotificationManager.IMPORTANCE_HIGH);
            if (updateNotificationManager != null) {
                updateNotificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // setOnlyAlertOnce keeps the frequent progress updates under FLAG_UPDATE from sounding or
        // vibrating again.
        notifyBuilder.setContentTitle(getString(context, R.string.app_name))
                .setContentText(getString(context, R.string.app_name))
                .setProgress(100, 0, false)
                .setTicker(getString(context, R.string.notification_download_start))
                .setContentIntent(nullPendingIntent)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_notification);
        try {
            if (updateNotificationManager != null) {
                updateNotificationManager.notify(FLAG_UPDATE, notifyBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
