/*
 * Launch trampoline: on creation it asks the subclass for a target class, starts it with a copy of
 * its own intent extras, and finishes itself. If the subclass returns null, this activity stays
 * open with no content.
 */
package com.jalsalia.vchat2.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseControlActivity extends Activity {


    protected abstract Class<? extends FragmentActivity> switchTargetActivity();

    /**
     * This overload runs only for persistable activities; both onCreate paths perform the same
     * jump.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        jumpTargetActivity(switchTargetActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpTargetActivity(switchTargetActivity());
    }

    private void jumpTargetActivity(Class<? extends FragmentActivity> clazz) {
        if (clazz != null) {
            Intent target = new Intent(this, clazz);
            target.putExtras(getIntent());
            startActivity(target);
            finish();
        }
    }

    /**
     * Returns true unless a subclass overrides it, and the subclasses use it to choose between
     * their V3 and V2 targets.
     */
    protected boolean checkNewVersion() {
        return true;
    }
}
