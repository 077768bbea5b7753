/*
 * Reports a page entry to CpPage with getPageName() each time the activity starts, unless a
 * subclass returns false from cpEnabled(); the page name defaults to empty.
 */
package com.jalsalia.hhcws.base.activity;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.statistics.CpPage;

public abstract class AbstractStatisticsActivity extends BaseActivity {
    
    @Override
    protected void onStart() {
        super.onStart();
        if (cpEnabled()) {
            CpPage.enter(getPageName());
        }
    }
    
    /**
     * Indicates if cp is enabled
     * <p>默认开启cp 
     */
    protected boolean cpEnabled() {
        return true;
    }
    
    /**
     * CP页面名称
     */
    protected String getPageName() {
        return "";
    }
}
