/*
 * Static entry points that start a guide Builder from an Activity or from a Fragment's current
 * host activity.
 */
package com.jalsalia.hhcws.widget.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jalsalia.hhcws.widget.guide.core.Builder;

/**
 * 新手引导的入口：在页面上盖一层半透明遮罩，挖空高亮的控件并在旁边显示说明。
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        // getActivity() is null while the fragment is not attached, and show() on the resulting
        // controller then returns without doing anything.
        return new Builder(fragment.getActivity());
    }
}
