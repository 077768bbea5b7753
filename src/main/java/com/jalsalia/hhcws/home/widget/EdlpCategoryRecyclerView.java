/*
 * At construction, looks up a no-argument method named ensureLeftGlow declared on the runtime
 * class and invokes it reflectively; any exception, including the method not being found, is
 * ignored.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

public class EdlpCategoryRecyclerView extends RecyclerView {

    public EdlpCategoryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeLeftFadingNone();
    }


    private void makeLeftFadingNone() {
        try {
            Class<?> aClass = getClass();
            Method method = aClass.getDeclaredMethod("ensureLeftGlow");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
        }

    }

}
