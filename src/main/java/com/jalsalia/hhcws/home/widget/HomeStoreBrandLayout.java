/*
 * Rotates hot stores three at a time through three stacked pairs of single-store views,
 * cross-fading every pair together every few seconds. One member of each pair is visible while the
 * other is preloaded with the next page, so a fade only swaps alpha and the data is already in
 * place. request() stops the loop and fetches the list. initPage then fills the visible members
 * with page 0. With two or more pages, readyNextPage fills the hidden members and startAnimator
 * begins a main-thread loop. The loop runs until stopAnimator, which both request and detaching
 * call.
 */
package com.jalsalia.hhcws.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.activity.StoreListActivity;
import com.jalsalia.hhcws.store.model.StoreListInfo;
import com.jalsalia.hhcws.store.presenter.StoreListPresenter;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeStoreBrandLayout extends LinearLayout {

    /**
     * Three pairs; pair i shows store i of a page. The two members of a pair overlap and trade
     * visibility through alpha.
     */
    private final List<Pair<HomeStoreSingleLayout, HomeStoreSingleLayout>> mProxy = new ArrayList<>();

    private HomeStoreSingleLayout mStoreLayout1;
    private HomeStoreSingleLayout mStoreLayout2;
    private HomeStoreSingleLayout mStoreLayout3;
    private HomeStoreSingleLayout mStoreLayout4;
    private HomeStoreSingleLayout mStoreLayout5;
    private HomeStoreSingleLayout mStoreLayout6;

    /**
     * Number of whole pages of three; stores past the last multiple of three are never shown.
     */
    private int mPageCount;
    /**
     * Index of the most recently loaded page, which is the page sitting in the hidden members once
     * readyNextPage has run.
     */
    private int mIndex = -1;
    /**
     * True when the first member of every pair is the visible one; the three pairs always switch
     * together.
     */
    private boolean mShowFirstInPair;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private List<StoreListInfo> mStoreListInfos;

    private AnimatorSet mAnimatorSet;

    /**
     * A runnable that was already dequeued still checks this flag before playing.
     */
    private boolean mIsPlaying;

    /**
     * Plays one fade and reschedules itself 3000 ms later; each fade lasts 1000 ms, so a page
     * rests about 2 s fully shown.
     */
    private Runnable mLooperRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsPlaying) return;
            playAnimator();
            mHandler.postDelayed(mLooperRunnable, 3000);
        }
    };

    public HomeStoreBrandLayout(Context context) {
        super(context);
        init();
    }

    public HomeStoreBrandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeStoreBrandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_store_brand, this);
        mStoreLayout1 = findViewById(R.id.store_single1_layout);
        mStoreLayout2 = findViewById(R.id.store_single2_layout);
        mStoreLayout3 = findViewById(R.id.store_single3_layout);
        mStoreLayout4 = findViewById(R.id.store_single4_layout);
        mStoreLayout5 = findViewById(R.id.store_single5_layout);
        mStoreLayout6 = findViewById(R.id.store_single6_layout);
        Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair1 = new Pair<>(mStoreLayout1, mStoreLayout2);
        mProxy.add(pair1);
        Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair2 = new Pair<>(mStoreLayout3, mStoreLayout4);
        mProxy.add(pair2);
        Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair3 = new Pair<>(mStoreLayout5, mStoreLayout6);
        mProxy.add(pair3);
        // A tap anywhere opens the full store list screen.
        setOnClickListener(view -> StoreListActivity.startMe(getContext(), 3));
    }

    public void request() {
        // Stops the loop before reloading, so no fade is scheduled against the old list while the
        // request is pending.
        stopAnimator();
        StoreListPresenter storeListPresenter = new StoreListPresenter(getContext());
        storeListPresenter.getHotStoreList((response, caller) -> {
            if (response != null && response.isSuccess()) {
                PageResponse pageResponse = (PageResponse) response.data;
                mStoreListInfos = pageResponse.list;
                if (mStoreListInfos != null && mStoreListInfos.size() >= 3) {
                    setVisibility(VISIBLE);
                    // Integer division: 7 stores give 2 pages (indices 0 to 5), while 3 to 5
                    // stores give 1 page, which is shown statically with no rotation.
                    mPageCount = mStoreListInfos.size() / 3;
                    if (mPageCount > 1) {
                        initPage();
                        readyNextPage();
                        startAnimator();
                    } else {
                        initPage();
                    }
                    return;
                }
            }
            // Reached on a failed response, a missing list or fewer than three stores.
            setVisibility(GONE);
        });
    }

    public void startAnimator() {
        mIsPlaying = true;
        // The first fade happens 3000 ms after this call, not immediately.
        mHandler.postDelayed(mLooperRunnable, 3000);
    }

    public void stopAnimator() {
        mIsPlaying = false;
        mHandler.removeCallbacks(mLooperRunnable);
    }

    private void playAnimator() {
        List<Animator> animatorList = new ArrayList<>();
        // The flag is flipped first, so the animators fade toward the new state: when it becomes
        // true, first members go 0 to 1 and second members 1 to 0, and the reverse when it becomes
        // false.
        mShowFirstInPair = !mShowFirstInPair;
        for (Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair : mProxy) {
            HomeStoreSingleLayout firstLayout = pair.first;
            HomeStoreSingleLayout secondLayout = pair.second;
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(firstLayout, "alpha", mShowFirstInPair ? 0f : 1f, mShowFirstInPair ? 1f : 0f);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(secondLayout, "alpha", mShowFirstInPair ? 1f : 0f, mShowFirstInPair ? 0f : 1f);
            animatorList.add(firstAnimator);
            animatorList.add(secondAnimator);
        }
        // Snapshot of the list this fade belongs to, compared by reference when it ends.
        final List<StoreListInfo> storeListInfos = mStoreListInfos;
        AnimatorSet animatorSet = new AnimatorSet();
        mAnimatorSet = animatorSet;
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If a new request replaced the list during the fade, initPage has already loaded
                // it, so preparing the next page here is skipped. The cancel() in initPage also
                // ends up here.
                if (storeListInfos != mStoreListInfos) return;
                readyNextPage();
            }
        });
        animatorSet.start();
    }

    private boolean isEvenPage() {
        return mIndex % 2 == 0;
    }

    /**
     * Resets to page 0, with every first member opaque and every second member transparent, and
     * writes stores 0, 1 and 2 into the first members. Cancelling a running fade first keeps it
     * from overwriting the alphas set here.
     */
    private void initPage() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mIndex = 0;
        mShowFirstInPair = true;
        for (Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair : mProxy) {
            pair.first.setAlpha(1f);
            pair.second.setAlpha(0f);
        }
        if (mPageCount <= 0) {
            mIndex = 0;
        }
        for (int i = 0; i < mProxy.size(); i++) {
            Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair = mProxy.get(i);
            HomeStoreSingleLayout layout = mShowFirstInPair ? pair.first : pair.second;
            StoreListInfo storeListInfo = mStoreListInfos.get(mIndex * 3 + i);
            layout.setData(storeListInfo);
        }
    }

    /**
     * Advances mIndex with wrap-around and writes that page into whichever member of each pair is
     * hidden. With 3 pages: page 0 is shown and 1 preloaded; after a fade, 1 is shown and 2
     * preloaded; after the next, 2 is shown and 0 preloaded again.
     */
    private void readyNextPage() {
        mIndex++;
        if (mIndex >= mPageCount) {
            mIndex = 0;
        }
        for (int i = 0; i < mProxy.size(); i++) {
            Pair<HomeStoreSingleLayout, HomeStoreSingleLayout> pair = mProxy.get(i);
            HomeStoreSingleLayout layout = mShowFirstInPair ? pair.second : pair.first;
            StoreListInfo storeListInfo = mStoreListInfos.get(mIndex * 3 + i);
            layout.setData(storeListInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the loop; a later request or startAnimator call starts it again.
        stopAnimator();
    }
}
