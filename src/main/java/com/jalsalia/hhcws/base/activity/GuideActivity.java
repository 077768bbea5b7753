/*
 * Shows a full-screen, four-page onboarding pager and then hands over to MainActivity. initData
 * inflates one view per background/foreground image pair and feeds the views to ViewPageAdapter,
 * and CirclePageIndicator tracks the current page. initListener swaps the indicator for a go
 * button on the last page. It also treats a swipe past the last page as a request to continue.
 * Both exits go through gotoNextPage, which stores the app version before starting MainActivity.
 * initListener and initData use the views found in initView, so initView must run first.
 */
package com.jalsalia.hhcws.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.adapter.GuideItemImage;
import com.jalsalia.hhcws.base.activity.adapter.ViewPageAdapter;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    public static void startMe(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ImageButton mGoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is already full-screen when the base class
        // builds the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setExtraOffset(5F);
        mGoButton = (ImageButton) findViewById(R.id.gotoHome_btn);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // A drag clears this flag, and settling or going idle sets it; if it is still false at
            // IDLE, a drag ended without the pager moving to another page.
            private boolean misScrolled;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the four pages built in initData; that page shows the go
                // button instead of the indicator, and every other page does the reverse.
                if (position == 3) {
                    mGoButton.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);
                } else {
                    mGoButton.setVisibility(View.GONE);
                    mIndicator.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Example: on page index 3 of 4 the user drags left; there is no next
                        // page, so the state goes DRAGGING then IDLE with no SETTLING, misScrolled
                        // is still false and gotoNextPage runs. Swiping into the last page passes
                        // through SETTLING, so arriving there does not leave the guide.
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
                            gotoNextPage();
                        }
                        // Set after the check so that a later IDLE without a new drag cannot
                        // trigger gotoNextPage again.
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                }
            }
        });
        mGoButton.setOnClickListener(v -> gotoNextPage());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<GuideItemImage> imgList = new ArrayList<GuideItemImage>();
        imgList.add(new GuideItemImage(R.mipmap.guide_bg_01, R.mipmap.guide_fg_01));
        imgList.add(new GuideItemImage(R.mipmap.guide_bg_02, R.mipmap.guide_fg_02));
        imgList.add(new GuideItemImage(R.mipmap.guide_bg_03, R.mipmap.guide_fg_03));
        imgList.add(new GuideItemImage(R.mipmap.guide_bg_04, R.mipmap.guide_fg_04));
        List<View> views = new ArrayList<View>();
        for (GuideItemImage ii : imgList) {
            // Inflated with a null parent because ViewPageAdapter.instantiateItem attaches each
            // page to the pager later.
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
            ImageView backgroundImageView = (ImageView) convertView
                    .findViewById(R.id.guide_img_background);
            ImageView frontgroundImageView = (ImageView) convertView
                    .findViewById(R.id.guide_img_frontground);
            backgroundImageView.setImageResource(ii.backgroundImg);
            frontgroundImageView.setImageResource(ii.frontgruondImg);
            views.add(convertView);
        }
        ViewPageAdapter adapter = new ViewPageAdapter(views);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
    }

    private void gotoNextPage() {
        // Saves the version under the guide key; finish then removes the guide, so Back from
        // MainActivity does not return to it.
        SharePreferencesUtil.saveString("pref_needshow_guide", ApiConfig.getInstance().getAppVersion());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
