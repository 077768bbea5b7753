/*
 * Wraps MotionEventCompat's pointer reads so that any exception, such as one from a bad pointer
 * index, yields 0 instead of propagating.
 */
package com.jalsalia.hhcws.widget;

import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

public class VSMotionEventCompat {
    public static float getX(MotionEvent event, int pointerIndex) {
        float x = 0.0f;

        // A failed read leaves 0.0, which callers can't tell apart from a real coordinate of 0.
        try {
            x = MotionEventCompat.getX(event, pointerIndex);
        } catch (Exception e) {
        }

        return x;
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        float y = 0;

        try {
            y = MotionEventCompat.getY(event, pointerIndex);
        } catch (Exception e) {
        }

        return y;
    }
}
