/*
 * Drawable that paints a vertical gradient bar along the bottom of a given child view. On every
 * draw it reads the bar's height and its left and right edges from that view's private int fields
 * through reflection.
 */
package com.synerel.sdk.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

public class ProxyDrawable extends Drawable {
    private Paint mPaint;

    private View mChildView;
    private int mStartColor;
    private int mEndColor;

    public ProxyDrawable(View childView) {
        mChildView = childView;
        mPaint = new Paint();
        mPaint.setColor(0xff6da9ff);
        mStartColor = Color.parseColor("#f7b658");
        mEndColor = Color.parseColor("#fc854b");
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, child height 100 and indicator height 6 give a bar from y 94 to 100, shaded
        // start color, transparent, end color from top to bottom.
        int height = getIntValue("mSelectedIndicatorHeight");
        LinearGradient linearGradient = new LinearGradient(0, mChildView.getHeight() - height, 0, mChildView.getHeight(), new int[]{mStartColor, 0, mEndColor}, null, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        int l = getIntValue("mIndicatorLeft");
        int r = getIntValue("mIndicatorRight");
        // A failed lookup returns 0, so missing edge fields give l = r = 0 and nothing is drawn.
        if (l >= 0 && r > l) {
            canvas.drawRect(l, mChildView.getHeight() - height, r, mChildView.getHeight(), mPaint);
        }
    }

    private int getIntValue(String fieldName) {
        try {
            // getDeclaredField searches only the child's exact runtime class, not its
            // superclasses.
            Field field = mChildView.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (Integer) field.get(mChildView);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
