/*
 * Store tab that asks the server which store page applies and shows one of four child fragments in
 * child_content. Each resume, tab change or RefreshStoreSwitchEvent calls requestStoreSwitch. For
 * a logged-in user, its callbacks cache the switcher in the StoreTabManager singleton and call
 * updateFragment, which picks the child from the cached state. A logout event removes whichever
 * child was committed last.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.event.MineTabTipsEvent;
import com.jalsalia.hhcws.home.event.RefreshStoreSwitchEvent;
import com.jalsalia.hhcws.home.manager.StoreTabManager;
import com.jalsalia.hhcws.home.model.StoreTabSwitcher;
import com.jalsalia.hhcws.home.presenter.StoreTabSwitcherPresenter;
import com.jalsalia.hhcws.home.view.IStoreTabSwitcherView;
import com.jalsalia.hhcws.mini.fragment.MyMiniCenterFragment;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.store.fragment.StoreOpenFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreTabFragment extends MainTabFragment {


    private boolean mHasAddedStoreFragment;
    private TextView mTitleTxt;
    private MyMiniCenterFragment mStoreFragment;
    private StoreUnableFragment mStoreUnableFragment;
    private StoreOpenFragment mStoreOpenFragment;
    private StoreNetErrorFragment mStoreNetErrorFragment;
    private View mBackIcon;
    /**
     * The child most recently committed by updateFragment; the logout handler removes it.
     */
    private BaseFragment mCurrentFragment;

    /**
     * The back icon flag travels in the arguments, so initView expects the fragment to be built
     * through this method; StoreTabHolderActivity passes true.
     */
    public static StoreTabFragment newInstance(boolean hasBackIcon) {
        Bundle args = new Bundle();
        StoreTabFragment fragment = new StoreTabFragment();
        args.putBoolean("intent_extra_key1", hasBackIcon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_store;
    }

    @Override
    protected void initView(View rootView) {
        boolean hasBackIcon = getArguments().getBoolean("intent_extra_key1");
        mBackIcon = findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.my_title);
        mBackIcon.setVisibility(hasBackIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle saved) {
        //标记用户已经使用过小店
        SharePreferencesUtil.saveBoolean("pref_show_store_guild", true);
        //清理提示标记
        EventBus.getDefault().post(new MineTabTipsEvent());
    }


    @Override
    public void onResume() {
        // Each resume asks for the switch state again, and a store page that is already shown is
        // refreshed directly.
        super.onResume();
        requestStoreSwitch();
        if (mStoreFragment != null && mStoreFragment.isAdded()) {
            mStoreFragment.refresh();
        }
    }


    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        requestStoreSwitch();
        if (mStoreFragment != null && mStoreFragment.isAdded()) {
            mStoreFragment.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures during registration are only printed, so onCreate still reaches put2Stack.
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        put2Stack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateFragment() {
        // Skips the update when the fragment is detached or its state is saved, since commit()
        // after state saving throws IllegalStateException.
        if (!isAdded() || getChildFragmentManager().isStateSaved())
            return;
        StoreTabSwitcher storeTabSwitcher = StoreTabManager.getInstance().getStoreTabSwitcher();
        // No cached switcher means none has been fetched yet, so the error page is shown. The
        // checks run in order: toStorePage wins over toOpenStorePage, and if neither holds the
        // unable page is shown.
        if (storeTabSwitcher == null) {
            mTitleTxt.setText("小店");
            // Each branch replaces the child only when that kind is not already added, so repeated
            // requests with the same state do not rebuild it.
            if (mStoreNetErrorFragment == null || !mStoreNetErrorFragment.isAdded()) {
                mStoreNetErrorFragment = new StoreNetErrorFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.child_content, mStoreNetErrorFragment).commit();
                mCurrentFragment = mStoreNetErrorFragment;
            }
        } else if (storeTabSwitcher.toStorePage()) {
            mTitleTxt.setText("店铺首页");
            if (mStoreFragment == null || !mStoreFragment.isAdded()) {
                mStoreFragment = MyMiniCenterFragment.newInstance();
                getChildFragmentManager().beginTransaction().replace(R.id.child_content, mStoreFragment).commit();
                mCurrentFragment = mStoreFragment;
            }
            mHasAddedStoreFragment = true;
        } else if (storeTabSwitcher.toOpenStorePage()) {
            mTitleTxt.setText("开店");
            if (mStoreOpenFragment == null || !mStoreOpenFragment.isAdded()) {
                mStoreOpenFragment = new StoreOpenFragment();
                mStoreOpenFragment.setOpenedMiniStore(true);
                getChildFragmentManager().beginTransaction().replace(R.id.child_content, mStoreOpenFragment).commit();
                mCurrentFragment = mStoreOpenFragment;
            }
        } else {
            mTitleTxt.setText("小店");
            if (mStoreUnableFragment == null || !mStoreUnableFragment.isAdded()) {
                mStoreUnableFragment = new StoreUnableFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.child_content, mStoreUnableFragment).commit();
                mCurrentFragment = mStoreUnableFragment;
            }
        }
    }

    private void requestStoreSwitch() {
        // Logged-out users send no request and the current child stays as it is.
        if (!Session.isLogin())
            return;
        StoreTabSwitcherPresenter presenter = new StoreTabSwitcherPresenter(getActivity());
        presenter.requestStoreSwitcher(new IStoreTabSwitcherView() {

            @Override
            public void onCallback(StoreTabSwitcher switcher) {
                // A null switcher keeps the previously cached value. Failures also call
                // updateFragment, so the last known page stays and the error page appears only
                // when nothing was ever cached.
                if (switcher != null)
                    StoreTabManager.getInstance().setStoreTabSwitcher(switcher);
                updateFragment();
            }

            @Override
            public void onException(String msg) {
                updateFragment();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshStoreSwitch(RefreshStoreSwitchEvent event) {
        requestStoreSwitch();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenChanage(SessionEvent event) {
        // On logout the current child is removed without a replacement; the next switch request
        // after login fills the container again. Any failure from the commit is ignored.
        if (event != null && event.isLogout()) {
            if (mCurrentFragment == null || !mCurrentFragment.isAdded())
                return;
            try {
                getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
            } catch (Exception e) {
            }
        }
    }

}
