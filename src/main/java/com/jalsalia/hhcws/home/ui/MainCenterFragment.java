/*
 * Chooses its content from one advert: createContent turns the advert into a child fragment, and
 * showContent swaps that fragment into the content container and sets the title, or shows the
 * empty view. The advert arrives through the arguments and can be replaced later by
 * updateConfiguration. mViewReady keeps updates that come before initData from touching views that
 * do not exist yet, and initData then shows whatever advert is current. The retry button only
 * forwards to the listener set by setOnRetryClickListener.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.synerel.sdk.base.utils.StringUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.RouterJumpType;
import com.jalsalia.hhcws.home.SalesAdType;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.utils.RouterUtils;
import com.jalsalia.hhcws.webview.NovaCordovaWebViewFragment;

/**
 * 中间tab：内容由广告位 2150 的广告配置。Nova 会场广告打开 H5 页面，跳原生的新品流广告
 * (pageId 24, f_flow_ad_id) 打开品流页；没有可用的配置时显示空页面，重试回到首页。
 */
public class MainCenterFragment extends MainTabFragment {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private AdvertModel mAdvert;
    private OnRetryClickListener mOnRetryClickListener;
    private TextView mTitleView;
    private View mEmptyView;
    /**
     * Set once in initData; before then updateConfiguration only stores the advert.
     */
    private boolean mViewReady;

    public static MainCenterFragment newInstance(AdvertModel advertModel) {
        MainCenterFragment fragment = new MainCenterFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreate.
        args.putSerializable("intent_extra_key1", advertModel);
        fragment.setArguments(args);
        return fragment;
    }

    public MainCenterFragment setOnRetryClickListener(OnRetryClickListener listener) {
        this.mOnRetryClickListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAdvert = (AdvertModel) getArguments().getSerializable("intent_extra_key1");
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_main_center;
    }

    @Override
    protected void initView(View rootView) {
        mTitleView = findViewById(R.id.main_center_title);
        mEmptyView = findViewById(R.id.main_center_empty);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.main_center_retry).setOnClickListener(v -> {
            if (mOnRetryClickListener != null) {
                mOnRetryClickListener.onRetryClick();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mViewReady = true;
        showContent();
    }

    /**
     * A new advert for the centre page (after a warehouse or login change): the page is rebuilt
     * when it differs from the one shown.
     */
    public void updateConfiguration(AdvertModel advertModel) {
        String oldId = mAdvert == null ? null : mAdvert.id;
        String newId = advertModel == null ? null : advertModel.id;
        mAdvert = advertModel;
        // Only the id is compared, so an advert with the same id but other changed fields does not
        // rebuild the page; a change from null to null also does nothing.
        if (mViewReady && !TextUtils.equals(oldId, newId)) {
            showContent();
        }
    }

    public void onReceiveTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    private void showContent() {
        // A transaction while detached or after the state is saved is skipped, and this update is
        // not retried: the page keeps its old content until showContent runs again.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        Fragment content = createContent(mAdvert);
        Fragment old = getChildFragmentManager().findFragmentById(R.id.main_center_content);
        // No usable advert: any old child is removed, the title is cleared and the empty view
        // covers the container.
        if (content == null) {
            if (old != null) {
                getChildFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
            }
            onReceiveTitle("");
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        // mAdvert is non-null here, because createContent returns null for a null advert.
        onReceiveTitle(mAdvert.adDesc);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.main_center_content, content)
                .commitAllowingStateLoss();
    }

    private Fragment createContent(AdvertModel advertModel) {
        if (advertModel == null) {
            return null;
        }
        // A Nova page needs non-empty adInfo; the common parameters are appended before
        // AdDispatchManager packages the URL.
        if (advertModel.adType == SalesAdType.NOVA_NEW.type && !TextUtils.isEmpty(advertModel.adInfo)) {
            String url = AdDispatchManager.packageUrl(StringUtils.appendCommonParam(advertModel.adInfo));
            return NovaCordovaWebViewFragment.newInstance(url, advertModel);
        }
        // All three tests must pass, with the flow ad id present in props; otherwise the advert
        // falls through to the empty page.
        if (advertModel.adType == SalesAdType.JUMP_NATIVE.type
                && RouterUtils.getJumpExtra(advertModel).action == RouterJumpType.ROUTER_ACTION_NEW_FLOW_BRAND.type
                && advertModel.props != null && !TextUtils.isEmpty(advertModel.props.get("f_flow_ad_id"))) {
            String flowAdId = advertModel.props.get("f_flow_ad_id");
            NewFlowBrandFragment fragment = NewFlowBrandFragment.newInstance(flowAdId, false);
            fragment.setAdId(flowAdId);
            return fragment;
        }
        return null;
    }
}
