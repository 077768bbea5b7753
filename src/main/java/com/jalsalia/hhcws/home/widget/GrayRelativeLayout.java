/*
 * Greys the whole layout, children included, by giving it a hardware layer whose paint drops all
 * colour saturation. The check runs each time the view is attached and whenever a GrayChangeEvent
 * arrives on the main thread. The view registers with the default EventBus on attach and
 * unregisters on detach, so only attached instances react. refreshGray reads the flag from
 * StartupConfiguration, not from the event, so the event only triggers a new check.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.startup.event.GrayChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A RelativeLayout drawn in grey while the startup configuration asks for the gray mode; it follows
 * GrayChangeEvent while attached.
 */
public class GrayRelativeLayout extends RelativeLayout {

    public GrayRelativeLayout(Context context) {
        super(context);
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same object registers twice, so a repeated attach is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshGray();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrayChanged(GrayChangeEvent event) {
        refreshGray();
    }

    private void refreshGray() {
        if (StartupConfiguration.isGrayMode()) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every colour to its grey. The paint's filter applies when the
            // layer is composited, so all children are greyed together.
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            setLayerType(LAYER_TYPE_HARDWARE, paint);
        } else {
            // Dropping the layer removes the filter and restores normal drawing.
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }
}
