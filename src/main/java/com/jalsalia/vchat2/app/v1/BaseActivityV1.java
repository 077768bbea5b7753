package com.jalsalia.vchat2.app.v1;

import com.jalsalia.vchat2.app.BaseActivity;

public abstract class BaseActivityV1 extends BaseActivity {
    private static final String TAG = "BaseActivityV1";
    @Override
    public String getTAG() {
        return TAG;
    }
}
