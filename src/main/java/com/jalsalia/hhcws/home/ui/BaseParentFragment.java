/*
 * Base for the channel fragments. It turns onResume into first-visible and visible-again callbacks
 * for subclasses, and it reports channel visits with the stored advert id. That id comes from
 * setAdId, not from the fragment arguments.
 */
package com.jalsalia.hhcws.home.ui;

import android.text.TextUtils;

import com.synerel.sdk.ui.helper.VaryViewFragment;
import com.jalsalia.hhcws.bury.BuryPointConstants;
import com.jalsalia.hhcws.bury.BuryPointManager;

import java.util.HashMap;

/**
 * A channel page of the home tab's top pager (recommend, brand flow, category), made for the
 * channel's advert (tab) id. The pager resumes only the page on screen, so onResume marks the page
 * visible: the first time {@link #onFirstUserVisible()}, later {@link #onUserVisible()}.
 */
public abstract class BaseParentFragment extends VaryViewFragment {

    private String mAdId;
    /**
     * Cleared on the first visible resume, so onFirstUserVisible runs at most once per instance.
     */
    private boolean mFirstVisible = true;

    public void setAdId(String adId) {
        this.mAdId = adId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction still resumes with its host, so it returns here and
        // neither callback runs while it is off screen.
        if (isHidden()) {
            return;
        }
        if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * The page is shown to the user for the first time.
     */
    protected void onFirstUserVisible() {
    }

    /**
     * The page is shown to the user again.
     */
    public void onUserVisible() {
    }

    /**
     * The home tab was tapped again while this page is on screen.
     */
    protected void onReselectedTab() {
    }

    /**
     * Reports a visit of the channel (brand feed) with its advert id.
     */
    protected void sendBuryPoint() {
        // Nothing is reported without an id. With id 12, the event carries the map {adId=12} under
        // FLOW_BRAND_NEW.
        if (TextUtils.isEmpty(mAdId)) {
            return;
        }
        HashMap<String, String> ext = new HashMap<>();
        ext.put("adId", mAdId);
        BuryPointManager.getInstance().submit(BuryPointConstants.FLOW_BRAND_NEW, ext);
    }
}
