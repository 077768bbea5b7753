/*
 * Slides a full-width brand picker in from the right over the host Activity's window and reports
 * the tapped brand through IBrandChosenCallback. The constructor inflates the panel and attaches
 * it to the decor view once. show and dismiss then run paired fade and slide animations on the
 * shared mAnimatorSet, which also blocks overlapping runs. Each finished opening fetches the brand
 * list in the background and hands it to the adapter on the UI thread.
 */
package com.jalsalia.hhcws.material.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.material.adapter.BrandPinnedAdapter;
import com.jalsalia.hhcws.material.model.BrandSummaryList;
import com.jalsalia.hhcws.material.model.BrandSummaryParam;
import com.jalsalia.hhcws.material.model.MaterialBrand;
import com.jalsalia.hhcws.material.service.MaterialService;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

public class BrandChosenPanel {

  private Context mContext;
  private IBrandChosenCallback mBrandChosenCallback;
  private AnimatorSet mAnimatorSet;
  private FrameLayout mDecorView;
  private IndexableLayout mIndexableLayout;
  private BrandPinnedAdapter mAdapter;
  private View mMainView;
  private View mSlidingLayout;
  private View mAlphaBgView;
  /**
   * Full display width, used as the off-screen translationX; e.g. a 1080 px wide display slides
   * the drawer between 1080 and 0.
   */
  private int mPanelWidth;
  /**
   * Backing list reused across loads; it is cleared and refilled only when a request returns a
   * non-null brand list, so a null result keeps the previous brands.
   */
  private final List<MaterialBrand> mDatasources = new ArrayList<>();

  public BrandChosenPanel(Context context, IBrandChosenCallback callback) {
    mContext = context;
    mPanelWidth = AndroidUtils.getDisplayWidth();
    mBrandChosenCallback = callback;
    // init must run first: it inflates mMainView, which every findViewById in initView depends on.
    init();
    initView();
  }

  private void init() {
    // Only an Activity has the window and decor view that the panel attaches to, so any other
    // Context is rejected.
    if (!(mContext instanceof Activity)) {
      throw new IllegalArgumentException("context 必须是 Activity");
    }
    mMainView = LayoutInflater
        .from(mContext)
        .inflate(R.layout.layout_brand_panel, null);
    mIndexableLayout = findViewById(R.id.indexablelayout);
    mIndexableLayout.setLayoutManager(new LinearLayoutManager(mContext));

    mAdapter = new BrandPinnedAdapter(mContext);
    mIndexableLayout.setAdapter(mAdapter);
    //设置title项
    ViewGroup titleViewGroup = (ViewGroup) findViewById(R.id.title);
    // The cast assumes the title sits inside a LinearLayout; new layout params are created when
    // none are set yet.
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) titleViewGroup.getLayoutParams();
    if (params == null) {
      params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int statusHeight = AndroidUtils.getStatusHeight((Activity) mContext);
    // The panel lies on the decor view under the status bar, so the title grows by its height;
    // e.g. 72 px plus 48 dp at density 3 (144 px) gives 216 px.
    params.height = statusHeight + AndroidUtils.dip2px(mContext, 48);
    titleViewGroup.setLayoutParams(params);

    mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
    mDecorView.addView(mMainView);

  }

  private void initView() {
    mAlphaBgView = findViewById(R.id.backgroud);
    mSlidingLayout = findViewById(R.id.left_drawer);
    // An empty listener makes the dimmed background clickable, so it consumes taps instead of
    // passing them to the Activity beneath, without closing the panel.
    mAlphaBgView.setOnClickListener(v -> {
    });
    initListener();
  }

  private void initListener() {
    mAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
      dismiss(entity);
    });
    View closeView = findViewById(R.id.close);
    closeView.setOnClickListener(v -> {
      dismiss();
    });
  }


  public void show() {
    // A running show or dismiss animation makes this call a no-op.
    if (mAnimatorSet != null && mAnimatorSet.isRunning()) return;
    ObjectAnimator slidingAnim = ObjectAnimator.ofFloat(mSlidingLayout, "translationX", mPanelWidth, 0);
    slidingAnim.setDuration(500);
    slidingAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        requestBrandSummary();
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Visibility is set at the start so the slide is seen; isShowing reports true from here
        // on.
        mMainView.setVisibility(View.VISIBLE);
      }
    });
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mAlphaBgView, "alpha", 0, 0.6f);
    mAnimatorSet = new AnimatorSet();
    mAnimatorSet.play(alphaAnim).with(slidingAnim);

    // The set's duration applies to both children, so the slide also runs for 300 ms.
    mAnimatorSet.setDuration(300);
    mAnimatorSet.start();
  }

  private void dismiss(MaterialBrand entity) {
    // Taps during an animation are dropped, including brand taps, and onChosen then never fires
    // for them.
    if (mAnimatorSet != null && mAnimatorSet.isRunning()) return;
    ObjectAnimator slidingAnim = ObjectAnimator.ofFloat(mSlidingLayout, "translationX", 0, mPanelWidth);
    slidingAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The panel becomes GONE only once the slide-out ends, so isShowing stays true while it
        // closes; the callback runs after the panel is hidden.
        mMainView.setVisibility(View.GONE);
        if (entity != null && mBrandChosenCallback != null) {
          mBrandChosenCallback.onChosen(entity);
        }
      }
    });

    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mAlphaBgView, "alpha", 0.6f, 0);
    mAnimatorSet = new AnimatorSet();
    mAnimatorSet.play(alphaAnim).with(slidingAnim);

    mAnimatorSet.setDuration(300);
    mAnimatorSet.start();
  }

  public void dismiss() {
    dismiss(null);
  }

  public boolean isShowing() {
    return mMainView.getVisibility() == View.VISIBLE;
  }

  public void detachFromSystemUi() {
    if (isShowing()) {
      dismiss();
    }
    mDecorView.removeView(mMainView);
  }


  private void requestBrandSummary() {
    Task.callInBackground(() -> {
      BrandSummaryParam params = new BrandSummaryParam();
      // The service call runs off the UI thread; continueWith then switches to the UI thread, so
      // the adapter is only touched there.
      return MaterialService.getBrandSummaryList(mContext, params);
    })
        .continueWith(task -> {
          BrandSummaryList result = task.getResult();
          if (result != null && result.brandInfoList != null) {
            mDatasources.clear();
            mDatasources.addAll(result.brandInfoList);
            mAdapter.setDatas(mDatasources);
          }
          return null;
        }, Task.UI_THREAD_EXECUTOR);
  }

  public <T extends View> T findViewById(int id) {
    return mMainView.findViewById(id);
  }

  public interface IBrandChosenCallback {
    void onChosen(MaterialBrand brandInfo);
  }
}
