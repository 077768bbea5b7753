/*
 * A single level medal: a frame that inflates its own layout with level, value and "current"
 * texts. Its background and texts can be set from XML attributes. The strip toggles the "current"
 * label and sets the value. expand and close animate the inner root's height between 100 and 200
 * through a shared update listener.
 */
package com.jalsalia.hhcws.usercenter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;

public class UserMedalItemView extends FrameLayout {
    private TextView mLevelText;
    private TextView mValueText;
    private TextView mCurrentText;
    private View mRootView;

    public UserMedalItemView(Context context) {
        super(context);
        init(context, null);
    }

    public UserMedalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserMedalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read only when inflated from XML. Unset attributes keep the layout's
     * defaults.
     */
    private void init(Context context, AttributeSet attrs) {
       LayoutInflater.from(context).inflate(R.layout.layout_user_medal_item, this);

       mRootView = findViewById(R.id.root);
       mLevelText = (TextView)findViewById(R.id.level);
       mValueText = (TextView)findViewById(R.id.value);
       mCurrentText = (TextView)findViewById(R.id.current);

       if (attrs != null) {
           TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.UserMedalItemView, 0, 0);
           int count = typedArray.getIndexCount();
           Drawable drawable = null;
           for (int i=0; i<count; i++) {
               int attr = typedArray.getIndex(i);
                switch (attr) {
                    case R.styleable.UserMedalItemView_umi_background:
                        drawable = typedArray.getDrawable(attr);
                        break;
                    case R.styleable.UserMedalItemView_umi_level:
                        String level = typedArray.getString(attr);
                        mLevelText.setText(level);
                        break;
                    case R.styleable.UserMedalItemView_umi_value:
                        String value = typedArray.getString(attr);
                        mValueText.setText(value);
                        break;
                }
           }

           // The background is applied after the loop, so the last umi_background value read wins.
           if (drawable != null) {
               setBackground(drawable);
           }

           // The TypedArray is released only after every value has been read from it.
           typedArray.recycle();
       }
    }

    /**
     * Feeds each animated value through AndroidUtils.dip2px into the root view's height. The cast
     * assumes the root's params are FrameLayout params.
     */
    private ValueAnimator.AnimatorUpdateListener mListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MyLog.info("UserMedalItemView", "onAnimationUpdate  " + animation.getAnimatedValue());
            LayoutParams params = (LayoutParams) mRootView.getLayoutParams();
            params.height = AndroidUtils.dip2px(getContext(), (Float) animation.getAnimatedValue());
            mRootView.setLayoutParams(params);
        }
    };

    /**
     * Each call starts a new one-second linear animator from 100 to 200. Nothing cancels an
     * earlier one, so a close started during an expand runs alongside it.
     */
    public void expand() {
        ValueAnimator animator = ValueAnimator.ofFloat(100,200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(mListener);
        animator.start();
    }

    public void close() {
        ValueAnimator animator = ValueAnimator.ofFloat(200,100);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(mListener);
        animator.start();
    }

    /**
     * GONE, not INVISIBLE, so the label takes no space when hidden.
     */
    public void setCurrentLevel(boolean current) {
        mCurrentText.setVisibility(current ? VISIBLE: GONE);
    }

    public void setLevelValue(int levelValue) {
        mValueText.setText(String.valueOf(levelValue));
    }
}
