/*
 * Checks off the main thread that a chat page url answers, then on the main thread either shows
 * the error view or opens the page. onPreExecute puts the screen into its loading state,
 * doInBackground stores the url and tests it, and onPostExecute acts on the result. Before
 * opening, a registered CookieSetter gets to set cookies and is handed the open step to run. The
 * activity is held weakly, so a screen that is gone or finishing is left alone.
 */
package com.jalsalia.vchat2.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.jalsalia.vchat2.callback.CookieSetter;
import com.jalsalia.vchat2.service.VchatService;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.OkHttpUtil;

import java.lang.ref.WeakReference;

/**
 * Starts a chat page: checks that its url answers, has the host app set its cookies for it
 * (VchatService's CookieSetter), then opens it; when the url doesn't answer, the error view with
 * its retry button shows.
 */
public class WebViewStartTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "WebViewStartTask";
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Weak so that a running check does not keep a closed screen alive; each callback reads it and
     * stops on null.
     */
    private final WeakReference<IBaseWebViewActivity> activityRef;
    private String url;

    public WebViewStartTask(IBaseWebViewActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        IBaseWebViewActivity activity = activityRef.get();
        if (activity != null) {
            if (activity.getErrorView() != null) {
                activity.getErrorView().setVisibility(View.GONE);
            }
            if (activity.getProgressBar() != null) {
                activity.getProgressBar().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // Only the first argument is used, and running the task with no arguments throws. The url
        // is kept in a field because onPostExecute needs it, and AsyncTask runs that only after
        // this method returns.
        url = urls[0];
        return OkHttpUtil.testConnection(url, TIMEOUT);
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        final IBaseWebViewActivity activity = activityRef.get();
        // The interface is cast to Activity here and below, so whatever is passed to the
        // constructor must be an Activity.
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        if (!connected) {
            LogUtils.e(TAG, "page not reachable: " + url);
            if (activity.getProgressBar() != null) {
                activity.getProgressBar().setVisibility(View.GONE);
            }
            if (activity.getErrorView() != null) {
                activity.getErrorView().setVisibility(View.VISIBLE);
            }
            activity.setLoadError(true);
            return;
        }
        activity.setLoadError(false);
        // On success the progress bar keeps the visibility onPreExecute gave it; this path never
        // hides it.
        Runnable open = new Runnable() {
            @Override
            public void run() {
                // The cookie setter is handed this runnable and may run it later, so the finishing
                // check is repeated when the page is about to open.
                if (!((Activity) activity).isFinishing()) {
                    activity.openUrl(url);
                }
            }
        };
        CookieSetter cookieSetter = VchatService.getCookieSetter();
        if (cookieSetter != null) {
            cookieSetter.setCookies((Activity) activity, url, open);
        } else {
            open.run();
        }
    }
}
