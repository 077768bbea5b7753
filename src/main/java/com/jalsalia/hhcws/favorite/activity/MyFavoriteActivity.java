/*
 * Hosts two favorite lists, products and brands, in one container and swaps between them on tab
 * clicks. switchTab adds each fragment once, then hides one, shows the other and invalidates the
 * options menu. onCreateOptionsMenu and onOptionsItemSelected forward to whichever fragment is
 * current. A MenuRefreshEvent on the bus rebuilds the menu when a page's data or edit state
 * changes.
 */
package com.jalsalia.hhcws.favorite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.MenuRefreshEvent;
import com.jalsalia.hhcws.favorite.fragment.FavProductListFragment;
import com.jalsalia.hhcws.favorite.fragment.MyBrandListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏：商品和品牌两页。菜单（管理/完成）由当前页提供，页里数据或编辑状态变化时发 MenuRefreshEvent 重建菜单。
 */
public class MyFavoriteActivity extends BaseActivity {

    private static final int TAB_GOODS = 0;
    private static final int TAB_BRAND = 1;
    private static final String TAG_GOODS = "favorite_goods";
    private static final String TAG_BRAND = "favorite_brand";

    private TextView mGoodsTab;
    private TextView mBrandTab;
    private FavProductListFragment mGoodsFragment;
    private MyBrandListFragment mBrandFragment;
    /**
     * -1 matches neither tab, so the first switchTab(TAB_GOODS) in initData is never skipped.
     */
    private int mCurrentTab = -1;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MyFavoriteActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mGoodsTab = findViewById(R.id.favorite_tab_goods);
        mBrandTab = findViewById(R.id.favorite_tab_brand);
    }

    @Override
    protected void initListener() {
        mGoodsTab.setOnClickListener(v -> switchTab(TAB_GOODS));
        mBrandTab.setOnClickListener(v -> switchTab(TAB_BRAND));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so initData must run once per
        // instance; the unregister in onDestroy is its pair.
        EventBus.getDefault().register(this);
        // After recreation the fragment manager already holds the fragments under their tags, and
        // picking them up here keeps switchTab from adding a second copy.
        if (savedInstanceState != null) {
            mGoodsFragment = (FavProductListFragment) getSupportFragmentManager().findFragmentByTag(TAG_GOODS);
            mBrandFragment = (MyBrandListFragment) getSupportFragmentManager().findFragmentByTag(TAG_BRAND);
        }
        switchTab(TAB_GOODS);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 两页各建一次，之后只切换显示。
     */
    private void switchTab(int tab) {
        // Tapping the tab that is already current does nothing, so submitCp and the menu rebuild
        // run only on a real change.
        if (tab == mCurrentTab) {
            return;
        }
        mCurrentTab = tab;
        mGoodsTab.setSelected(tab == TAB_GOODS);
        mBrandTab.setSelected(tab == TAB_BRAND);
        Fragment show;
        Fragment hide;
        if (tab == TAB_GOODS) {
            if (mGoodsFragment == null) {
                mGoodsFragment = FavProductListFragment.newInstance();
                // Each add is its own transaction and commit runs later, so the fragment may not
                // be added yet when the menu is next built.
                getSupportFragmentManager().beginTransaction().add(R.id.favorite_content, mGoodsFragment, TAG_GOODS).commit();
            }
            show = mGoodsFragment;
            hide = mBrandFragment;
        } else {
            if (mBrandFragment == null) {
                mBrandFragment = MyBrandListFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.favorite_content, mBrandFragment, TAG_BRAND).commit();
            }
            // Called on every switch to the brand tab, not only when the fragment is first
            // created.
            mBrandFragment.submitCp();
            show = mBrandFragment;
            hide = mGoodsFragment;
        }
        // hide is null when the other page was never created, as on the first goods switch, where
        // the newly added fragment is already the only one visible.
        if (hide != null) {
            getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // isAdded skips a fragment whose add transaction has not run yet, which leaves the menu
        // empty on that pass.
        if (mCurrentTab == TAB_BRAND && mBrandFragment != null && mBrandFragment.isAdded()) {
            mBrandFragment.addMenu(menu);
        } else if (mCurrentTab == TAB_GOODS && mGoodsFragment != null && mGoodsFragment.isAdded()) {
            mGoodsFragment.addMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation stays with the base class; every other item goes to the current page,
        // whatever its id.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Any tab other than brand, including the initial -1, falls through to the goods page when
        // it exists.
        if (mCurrentTab == TAB_BRAND && mBrandFragment != null) {
            mBrandFragment.menuSelected();
        } else if (mGoodsFragment != null) {
            mGoodsFragment.menuSelected();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuRefresh(MenuRefreshEvent event) {
        invalidateOptionsMenu();
    }
}
