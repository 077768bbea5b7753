/*
 * Abstract base for the chat screens. onCreate forces portrait except on API 26, starts and binds
 * VchatService through a DefaultServiceConnection, creates a cached thread pool and a Handler,
 * broadcasts an H5 add intent and colours the status bar for the current light or dark mode.
 * Subclasses call init with a layout, which runs initViews, initActionBar, initData and
 * initListener in that order. The service binder arrives later through setVchatAidl; finish
 * reports the exit and unbinds, onDestroy stops the pool and handler and sends the matching delete
 * broadcast, and the permission helpers look up PermissionData by request code and end in
 * doAfterPermission.
 */
package com.jalsalia.vchat2.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.aidl.VChatAidl;
import com.jalsalia.vchat2.bean.PermissionData;
import com.jalsalia.vchat2.service.VchatService;
import com.jalsalia.vchat2.utils.ActivityUtils;
import com.jalsalia.vchat2.utils.LightDarkHelper;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.PermissionUtil;
import com.jalsalia.vchat2.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";

    protected ImageView backImg;

    protected TextView titleTv;

    /**
     * Binder to VchatService, null until DefaultServiceConnection delivers it, so every use checks
     * for null first.
     */
    protected VChatAidl vchatAidl;

    /**
     * Set by DefaultServiceConnection on its first connection with a non-null binder, so
     * isConnectVChatService(true) fires only once unless setInit(false) is called.
     */
    protected boolean isInit;

    protected Handler handler;

    /**
     * True by default from onCreate; while true, finish calls serviceIsExit on the binder before
     * unbinding.
     */
    protected boolean vchatExit;

    /**
     * Backs executeTask; after onDestroy shuts it down, executeTask skips new tasks.
     */
    private ExecutorService executorService;

    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i(getName(), "onCreate");
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26 (Build.VERSION_CODES.O).
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏显示
        }
        vchatExit = true;
        isInit = false;
        executorService = Executors.newCachedThreadPool();
        handler = new Handler();
        // startService runs the service on its own, while bindService with BIND_AUTO_CREATE
        // delivers the binder to the connection; any failure is only printed, leaving vchatAidl
        // null.
        try {
            Intent serviceIntent = new Intent(this, VchatService.class);
            this.startService(serviceIntent);
            vchatServiceConn = new DefaultServiceConnection(this);
            bindService(serviceIntent, vchatServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 发送H5广播
        LogUtils.i(getName(), "发送H5广播ADD");
        // Paired with the DEL broadcast sent from onDestroy.
        sendBroadcast(new Intent("com.ralvevo.jalsalia.BROARDCAST_H5_REF_ADD"));
        onImmersive(LightDarkHelper.isDarkMode(this));
    }

    /**
     * On API 23 and up, dark mode uses a dark opaque bar with flags cleared to 0 (light icons),
     * and light mode uses white with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons. That flag
     * needs API 23, so older versions get a translucent black bar instead. Errors are logged and
     * the window keeps its defaults.
     */
    protected void onImmersive(boolean isDark) {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加 Flag 把状态栏设为可绘制模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= 23) {
                if (isDark) {
                    getWindow().setStatusBarColor(0xFF25222A);
                    getWindow().getDecorView().setSystemUiVisibility(0);
                } else {
                    getWindow().setStatusBarColor(0xFFFFFFFF);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                getWindow().setStatusBarColor(0x33000000);
            }
        } catch (Exception e) {
            Log.e("onImmersive error", "", e);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context goes through LightDarkHelper before the activity uses it, so
        // resources resolve with the configuration that helper returns.
        Context baseContext = LightDarkHelper.onAttachContext(newBase);
        super.attachBaseContext(baseContext);
    }

    @Override
    protected void onStart() {
        LogUtils.i(getName(), "onStart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        LogUtils.i(getName(), "onRestart");
        super.onRestart();
    }

    @Override
    protected void onStop() {
        LogUtils.i(getName(), "onStop");
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.i(getName(), "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("NewApi")
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        LogUtils.i(getName(), "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * The order matters: views are found first, initActionBar then attaches to backImg, initData
     * receives the launch Intent, and listeners come last. The layout must therefore contain
     * chat_back.
     */
    protected void init(int actionBarLayoutResID) {
        setContentView(actionBarLayoutResID);
        initViews();
        initActionBar();
        initData(getIntent());
        initListener();
    }

    protected void onDestroy() {
        LogUtils.i(getName(), "onDestroy");
        super.onDestroy();

        // shutdownNow interrupts running tasks, and removeCallbacksAndMessages(null) drops
        // everything posted to the handler so nothing runs after destruction.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
        LogUtils.i(getName(), "发送H5广播DEL");
        sendBroadcast(new Intent("com.ralvevo.jalsalia.BROARDCAST_H5_REF_DEL"));
    }

    protected void initActionBar() {
        backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    protected void onBackClick() {
        onBackPressed();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // The exit transition plays after the platform back handling.
        ActivityUtils.exitAnim(this);
    }

    @SuppressLint("NewApi")
    public void finish() {
        // vchatServiceConn is nulled after unbinding, so later calls skip the unbind but still
        // call serviceIsExit while vchatAidl is set. If serviceIsExit throws, the unbind in the
        // same try is skipped and only logged, and the exit animation still runs.
        super.finish();
        try {
            if (vchatExit && vchatAidl != null) {
                vchatAidl.serviceIsExit();
            }
            if (vchatServiceConn != null) {
                unbindService(vchatServiceConn);
                vchatServiceConn = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "unbindService error", e);
        }
        ActivityUtils.exitAnim(this);
    }

    /**
     * Plain finish: no exit animation, no serviceIsExit call and no unbind.
     */
    public void finishWithoutAnim() {
        super.finish();
    }

    @SuppressLint("NewApi")
    public void startActivityForResult(final Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityUtils.enterAnim(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityUtils.enterAnim(this);
    }

    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.chat_title);
        backImg = (ImageView) findViewById(R.id.chat_back);
    }

    protected void initListener() {
    }

    protected void initData(Intent intent) {
    }

    /**
     * Request-code table from PermissionUtil; subclasses can override it to supply their own
     * entries.
     */
    protected Map<Integer, PermissionData> getPermissionData() {
        return PermissionUtil.getPermissionData();
    }

    /**
     * Returns true when a system request was issued, so doAfterPermission comes later through
     * onRequestPermissionsResult. Returns false after calling doAfterPermission(requestCode, true)
     * directly, either because nothing is missing or because the table is null or empty. A
     * non-empty table is expected to contain requestCode.
     */
    public boolean doPermissionAction(int requestCode) {
        if (getPermissionData() != null && getPermissionData().size() > 0) {
            PermissionData permissionData = getPermissionData().get(requestCode);
            String[] needPermissions = permissionData.getNeedPermissions();
            String[] notGrantedPermissions = PermissionUtil.getNeedPermission(needPermissions, this);
            if (notGrantedPermissions.length > 0) {
                ActivityCompat.requestPermissions(this, notGrantedPermissions, requestCode);
                return true;
            } else {
                doAfterPermission(requestCode, true);
            }
        } else {
            doAfterPermission(requestCode, true);
        }
        return false;
    }

    /**
     * Same lookup as doPermissionAction, but it never calls doAfterPermission; false just means no
     * request was made.
     */
    public boolean doPermissionActionEx(int requestCode) {
        if (getPermissionData() != null && getPermissionData().size() > 0) {
            PermissionData permissionData = getPermissionData().get(requestCode);
            String[] needPermissions = permissionData.getNeedPermissions();
            String[] notGrantedPermissions = PermissionUtil.getNeedPermission(needPermissions, this);
            if (notGrantedPermissions.length > 0) {
                ActivityCompat.requestPermissions(this, notGrantedPermissions, requestCode);
                return true;
            }
        }
        return false;
    }

    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the entry exists and every permission returned by getNeedPermission passes
     * checkSelfPermission, or when that returned list is empty. A null table, a missing entry or a
     * null permission array gives false.
     */
    public boolean hasPermission(int requestCode) {
        boolean ret = false;
        if (getPermissionData() != null) {
            PermissionData permissionData = getPermissionData().get(requestCode);
            if (permissionData != null && permissionData.getNeedPermissions() != null) {
                String[] needPermissions = PermissionUtil.getNeedPermission(permissionData.getNeedPermissions(), this);
                if (needPermissions.length > 0) {
                    for (String needPermission : needPermissions) {
                        ret = checkPermission(needPermission);
                        if (!ret) {
                            break;
                        }
                    }
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * A denial opens the settings dialog with the entry's to-settings message; a grant does
     * nothing here, so subclasses override this to act on it.
     */
    public void doAfterPermission(int requestCode, boolean granted) {
        if (!granted) {
            goToSetting(getPermissionData().get(requestCode).getToSettingString());
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getPermissionData() != null && getPermissionData().size() > 0) {
            PermissionData permissionData = getPermissionData().get(requestCode);
            if (permissionData == null) {
                return;
            }
            String[] needPermissions = permissionData.getNeedPermissions();
            // Every needed permission starts as granted, and the callback's results then overwrite
            // the ones actually asked. For example, needing CAMERA and RECORD_AUDIO with only
            // RECORD_AUDIO requested and denied gives granted = false.
            Map<String, Integer> results = new HashMap<>();
            //未在请求结果中的权限视为已授权
            for (String permissionOne : needPermissions) {
                results.put(permissionOne, PackageManager.PERMISSION_GRANTED);
            }
            for (int i = 0; i < permissions.length; i++) {
                results.put(permissions[i], grantResults[i]);
            }
            // An empty grantResults, which the platform sends when a request is cancelled, counts
            // as denied even though the prefilled entries say granted.
            boolean granted = grantResults.length > 0;
            //判断是否授权
            for (String permissionOne : needPermissions) {
                if (results.get(permissionOne) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            doAfterPermission(requestCode, granted);
        }
    }


    /**
     * The positive button opens this app's system details settings page and the negative button
     * only dismisses. If show throws, the same message appears as a toast instead.
     */
    protected void goToSetting(int resid) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(resid)
                .setPositiveButton(R.string.chat2_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.chat2_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "goToSetting error ", e);
            showToast(getString(resid));
        }
    }

    /**
     * Runs the AsyncTask on this activity's pool rather than the default serial executor; tasks
     * passed after onDestroy are dropped silently, and submission errors are logged.
     */
    protected <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        try {
            if (executorService != null && !executorService.isShutdown()) {
                task.executeOnExecutor(executorService, params);
            }
        } catch (Exception e) {
            Log.e(TAG, "executeTask error " + task, e);
        }
    }

    /**
     * Posts to the UI thread so background tasks can call it, and uses the application context for
     * the toast.
     */
    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                ToastUtil.showShortToast(getApplicationContext(), msg);
            }
        });
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public VChatAidl getVchatAidl() {
        return vchatAidl;
    }

    public void setVchatAidl(VChatAidl vchatAidl) {
        this.vchatAidl = vchatAidl;
    }

    public TextView getTitleView() {
        return titleTv;
    }

    public abstract String getName();

    public abstract String getTAG();

    /**
     * Assigned in onCreate and cleared by finish once unbound.
     */
    protected ServiceConnection vchatServiceConn = null;

    /**
     * Receives a JS call with its callback name and JSON data; subclasses reply through ctx.
     */
    public abstract void onJSCall(String jsCallback, JSONObject data, CallbackContext ctx);

    /**
     * 是否连接上VChat服务
     */
    public void isConnectVChatService(boolean isConnect) {

    }
}
