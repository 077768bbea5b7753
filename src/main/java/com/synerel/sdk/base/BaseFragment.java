/*
 * Fragment base that attaches an optional statistics client in onCreate and forwards each later
 * lifecycle step to it after the framework call. The client is null when the Application is not a
 * BaseApplication or has no provider. Every forwarding method is then a no-op.
 */
package com.synerel.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Fragment 基类。onCreateView 依次：加载 provideLayoutResId() 的布局、initView、initData、initListener；
 * findViewById 在该布局中查找。
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected StatisticsFragmentClient statisticsClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the provider through the host activity's Application, so a fragment not yet
        // attached gets no client.
        if (getActivity() != null && getActivity().getApplication() instanceof BaseApplication) {
            StatisticsClientProvider provider = ((BaseApplication) getActivity().getApplication()).getStatisticsClientProvider();
            if (provider != null) {
                statisticsClient = provider.makeFragmentClient(this);
            }
        }
        if (statisticsClient != null) {
            statisticsClient.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = provideLayoutResId();
        // A layout id of 0 leaves mRootView null, yet all three hooks still run and receive null.
        mRootView = layoutResId != 0 ? inflater.inflate(layoutResId, container, false) : null;
        initView(mRootView);
        initData(mRootView, savedInstanceState);
        // Listeners are attached last, after views are found and data is loaded.
        initListener();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statisticsClient != null) {
            statisticsClient.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (statisticsClient != null) {
            statisticsClient.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statisticsClient != null) {
            statisticsClient.onDestroy();
        }
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    protected abstract void initListener();

    public View getRootView() {
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // An unchecked cast, so a wrong T surfaces as a ClassCastException at the caller. Before
        // onCreateView, or with no layout, it returns null.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    /** 页面上报的附加参数。 */
    public Map<String, String> makeCpPageParams() {
        // Returning null means no extra parameters; subclasses override to add some.
        return null;
    }

    public void put2Stack() {
        if (statisticsClient != null) {
            statisticsClient.put2Stack();
        }
    }

    public void popPageStack() {
        if (statisticsClient != null) {
            statisticsClient.popPageStack();
        }
    }

    public long getPut2StackTime() {
        // Returns 0 when there is no client.
        return statisticsClient == null ? 0 : statisticsClient.getPut2StackTime();
    }
}
