/*
 * Holds two brand views stacked in one frame, shows only the one chosen by mShowBack, and swaps
 * them by turning the whole frame about its vertical axis. setData fills both faces and picks the
 * face on top. flipCard plays two stages in a row: when the first ends, it toggles mShowBack,
 * swaps visibility and starts the second. The listener hears only when the second stage ends
 * without a cancel. mAnimator always holds whichever stage is running, so stop can cancel it and
 * lay the card flat.
 */
package com.jalsalia.hhcws.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalsalia.hhcws.home.model.HomeAdvertInfo;

/**
 * A card with two brand faces that turns over (rotation around the vertical axis) from one face to
 * the other on {@link #flipCard()}; the listener hears when a turn has finished.
 */
public class FlipAnimationView extends FrameLayout {
    /**
     * Length of each half of a turn, so a full turn takes 600 ms.
     */
    private static final long HALF_FLIP_MILLIS = 300;

    public interface AnimationPlayListener {
        void onPlayEnd();
    }

    private final HomeSuperBrandInfoView mFrontView;
    private final HomeSuperBrandInfoView mBackView;
    private AnimationPlayListener mAnimationPlayListener;
    /**
     * True while the back face is visible; flipCard toggles it halfway through a turn.
     */
    private boolean mShowBack;
    /**
     * The stage of the turn now playing, or null; stop cancels it.
     */
    private ObjectAnimator mAnimator;

    public FlipAnimationView(Context context) {
        this(context, null);
    }

    public FlipAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrontView = new HomeSuperBrandInfoView(context);
        mBackView = new HomeSuperBrandInfoView(context);
        addView(mFrontView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mBackView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param front    the brand shown first
     * @param back     the brand on the other face, or null for a card that never turns
     * @param showBack whether the back face is the one on top
     */
    public void setData(HomeAdvertInfo.Brand front, HomeAdvertInfo.Brand back, boolean showBack) {
        // Only a positive explicit width is passed on. Missing layout params, MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) give 0, while a width of 300 px gives both faces an image size of 300.
        int imageSize = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : 0;
        mFrontView.setImageSize(imageSize);
        mBackView.setImageSize(imageSize);
        mFrontView.setData(front);
        mBackView.setData(back);
        // A null back forces the front on top, whatever showBack says.
        mShowBack = back != null && showBack;
        showFace();
    }

    public void setAnimationPlayListener(AnimationPlayListener listener) {
        this.mAnimationPlayListener = listener;
    }

    /**
     * Turns the card over: the first half hides the face on top edge-on, the second brings the
     * other face in.
     */
    public void flipCard() {
        // Cancelling first stops two turns from running at once, and each turn starts from a flat
        // card.
        stop();
        final ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f).setDuration(HALF_FLIP_MILLIS);
        out.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android reports a cancel and then an end, so this flag stops a cancelled first
                // half from swapping faces and starting the second half.
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                // At 90 degrees the card is edge-on, so the swap of faces is not seen.
                mShowBack = !mShowBack;
                showFace();
                // Starting at -90 rather than 90 brings the new face in from the far side, so the
                // card keeps turning the same way.
                ObjectAnimator in = ObjectAnimator.ofFloat(FlipAnimationView.this, "rotationY", -90f, 0f).setDuration(HALF_FLIP_MILLIS);
                in.addListener(new AnimatorListenerAdapter() {
                    private boolean mInCanceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mInCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mInCanceled && mAnimationPlayListener != null) {
                            mAnimationPlayListener.onPlayEnd();
                        }
                    }
                });
                // Stored so that stop can also cancel the second half.
                mAnimator = in;
                in.start();
            }
        });
        mAnimator = out;
        out.start();
    }

    /**
     * Stops a turn in progress and shows the face on top flat; the listener is not told.
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Also lays flat a card left part-way through a turn.
        setRotationY(0f);
    }

    private void showFace() {
        mFrontView.setVisibility(mShowBack ? GONE : VISIBLE);
        mBackView.setVisibility(mShowBack ? VISIBLE : GONE);
    }
}
