/*
 * Runs the regular poster-sharing screen. It picks a template chooser that fits the goods, shows a
 * swipeable preview of each template, and renders the selected template into a view that is then
 * shared or saved; in batch mode it hands the work on through an event. The goods and price config
 * arrive as a sticky ShareIntentEvent, which EventBus delivers during registration, so registering
 * in initView must come before addShareTemplateView reads goodsBean. The pager and the template
 * chooser stay in step through curShareTemplateId: a choice in either one moves the pager, and
 * onPageSelected re-renders. Price changes come back as MultProPremiumEvent and trigger a new
 * render.
 */
package com.jalsalia.hhcws.share.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.activity.ShareAddPriceActivity;
import com.jalsalia.hhcws.share.adapter.PrivewImgAdapter;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.share.interfaces.OnTemplateChooseListener;
import com.jalsalia.hhcws.share.model.TemplateModel;
import com.jalsalia.hhcws.share.view.MultiSizesTemplateChooseView;
import com.jalsalia.hhcws.share.view.ShareViewRenderManager;
import com.jalsalia.hhcws.share.view.SinglePicTemplateChooseView;
import com.jalsalia.hhcws.share.view.SingleSizesTemplateChooseView;
import com.jalsalia.hhcws.share.view.TemplateChooseView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.service.ShareConfigSupport;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.CirclePageIndicator;
import com.jalsalia.permission.PermissionModel;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常规海报分享界面
 */
public class GoodsShareNormalFragment extends BaseFragment implements OnTemplateChooseListener {

    /**
     * Set only by receiveShareParam; while it is null, addShareTemplateView builds no chooser or
     * adapter, so the screen has no templates.
     */
    private GoodsBean goodsBean;
    private FrameLayout share_view;
    private ViewPager preview_img_vp;
    private LinearLayout template_concainer;
    private TemplateChooseView templateChooseView;
    private Button mConfigBtn;
    private Button mSaveBtn;
    private CirclePageIndicator mIndicator;
    /**
     * Flags copied from ShareIntentEvent; either one can force the matching chooser even when
     * AppUtils reports otherwise for goodsBean.
     */
    public boolean hasBeauty;
    public boolean hasMultiPrice;

    /**
     * Created lazily on the first previewShareView call and reused for every later render and for
     * the final share.
     */
    private ShareViewRenderManager shareViewRenderManager;

    /**
     * Holds one preview page per template and receives each rendered bitmap through the render
     * listener.
     */
    private PrivewImgAdapter privewImgAdapter;
    /**
     * Template currently shown; it is kept in step with the pager position through
     * privewImgAdapter.getSelectTempId and getPos.
     */
    private int curShareTemplateId = 0;
    /**
     * isMultShare decides whether sharing goes through the batch event path; isMultSave only
     * decides whether the save button is shown.
     */
    private boolean isMultShare;
    private boolean isMultSave;

    //价格加价
    private View mAddPriceView;//加价入口
    private TextView mPriceTV;//加价文字
    private ShareConfigModel mCurrentConfig;//当前配置
    private int mPriceScale;//加价比例


    /**
     * @param isMultShare 是否为批量分享
     */
    public static GoodsShareNormalFragment newInstance(boolean isMultSave, boolean isMultShare, String cpBrandName, String buryPointName) {
        // Both fragments' factories use the same argument keys; initView reads the two flags and
        // senndClickCp reads the two names.
        Bundle args = new Bundle();
        GoodsShareNormalFragment fragment = new GoodsShareNormalFragment();
        args.putBoolean("is_mult_save", isMultSave);
        args.putBoolean("is_mult_share", isMultShare);
        args.putString("brand_cp_name", cpBrandName);
        args.putString("share_burypointname", buryPointName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns only isMultShare; isMultSave plays no part in which mode the template choosers get.
     */
    private boolean isMultAction() {
        return isMultShare;
    }


    @Override
    protected void initView(View view) {
        // With no arguments, both flags keep their default of false, so the fragment behaves as a
        // single, non-saving share.
        if (getArguments() != null) {
            this.isMultSave = getArguments().getBoolean("is_mult_save", false);
            this.isMultShare = getArguments().getBoolean("is_mult_share", false);
        }
        // Registering delivers the sticky ShareIntentEvent at once, which fills goodsBean before
        // addShareTemplateView below needs it.
        EventBus.getDefault().register(this);

        share_view = findViewById(R.id.goods_share_view);
        template_concainer = findViewById(R.id.template_concainer);
        mConfigBtn = findViewById(R.id.shareconfig_confirm_button);
        mSaveBtn = findViewById(R.id.shareconfig_save_button);
        preview_img_vp = findViewById(R.id.preview_img_vp);
        mIndicator = findViewById(R.id.goods_share_indicator);
        mAddPriceView = findViewById(R.id.goods_share_add_price_layout);
        mPriceTV = findViewById(R.id.goods_share_add_price);

        // The save button is visible only for batch-save entry; otherwise it keeps its layout
        // default.
        if (isMultSave) {
            mSaveBtn.setVisibility(View.VISIBLE);
        }
        // The price scale is read from preferences whether or not a saved config exists, so it can
        // seed the fallback config below.
        mCurrentConfig = ShareConfigSupport.getInstance().getCurrentConfig();
        mPriceScale = SharePreferencesUtil.getInt("pref_shareconfig_price", 0);
        // With no stored config, a fallback is built with value 1.0, type 0 and the saved scale,
        // so later reads of mCurrentConfig do not hit null.
        if (ShareConfigSupport.getInstance().getCurrentConfig() == null) {
            mCurrentConfig = new ShareConfigModel();
            mCurrentConfig.value = 1.0;
            mCurrentConfig.type = 0;
            mCurrentConfig.scale = mPriceScale;
        }
        mPriceTV.setText(mCurrentConfig.title);
        addShareTemplateView();
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_goods_share_normal_layout;
    }



    private void addShareTemplateView() {
        if (goodsBean != null && getActivity() != null) {
            // Order sets priority: beauty goods get the single-picture chooser even if they also
            // have several prices; only otherwise does multi-price pick the multi-size chooser.
            if (AppUtils.isBeautyGoods(goodsBean) || hasBeauty) {
                templateChooseView = new SinglePicTemplateChooseView(getActivity(), isMultAction());
            } else if (AppUtils.hasMultiPrice(goodsBean) || hasMultiPrice) {
                templateChooseView = new MultiSizesTemplateChooseView(getActivity(), isMultAction());
            } else {
                templateChooseView = new SingleSizesTemplateChooseView(getActivity(), isMultAction());
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            templateChooseView.setLayoutParams(lp);
            templateChooseView.setOnTemplateChooseListener(this);
            // Clears any earlier chooser so that repeated calls leave exactly one in the
            // container.
            template_concainer.removeAllViews();
            template_concainer.addView(templateChooseView);
            privewImgAdapter = new PrivewImgAdapter(getActivity(), templateChooseView.getPreviewList());
            // Keeping every page alive means bitmaps pushed by updateData stay attached to their
            // pages instead of being lost when a page is recycled.
            preview_img_vp.setOffscreenPageLimit(templateChooseView.getPreviewList().size());
        }
        // The adapter is set only if one was built; the indicator is bound below either way.
        if (privewImgAdapter != null) {
            preview_img_vp.setAdapter(privewImgAdapter);
        }
        mIndicator.setViewPager(preview_img_vp);
        preview_img_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guard needed because the listener is attached even when goodsBean was null and
                // neither object exists.
                if (templateChooseView != null && privewImgAdapter != null) {
                    /**
                     * 当页面被选中时候，重新生成分享图
                     */
                    curShareTemplateId = privewImgAdapter.getSelectTempId(position);
                    templateChooseView.setTemplateSelected(curShareTemplateId);
                    previewShareView(curShareTemplateId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the chooser's default template; for example, if getPos returns 2,
        // setCurrentItem(2) fires onPageSelected, which renders, so only position 0 needs the
        // direct call.
        if (templateChooseView != null && privewImgAdapter != null) {
            curShareTemplateId = templateChooseView.getSelectTempId();
            //设置初始选中项
            int pos = privewImgAdapter.getPos(curShareTemplateId);
            preview_img_vp.setCurrentItem(pos);
            if (pos == 0) {//如果不变,不会进 onPageSelected() 方法;只能在此处调用
                previewShareView(curShareTemplateId);
            }
            templateChooseView.setTemplateSelected(curShareTemplateId);
        }
    }


    @Override
    protected void initListener() {
        // Both paths save the chooser state before anything else; see sharePoster and savePoster.
        mConfigBtn.setOnClickListener(v -> sharePoster());
        // The storage permission is asked before saving; a refusal only shows a toast and keeps
        // the screen open.
        mSaveBtn.setOnClickListener(v -> PermissionModel.ALBUM
                .requestPermission(getActivity(), isGranted -> {
                    if (isGranted) {
                        savePoster();
                    } else {
                        ToastUtils.showLongToast("请在设置中开启存储空间权限，否则将会影响使用~");
                    }
                }));
        // Passes the current config id (null without a config) and scale, so the price screen can
        // preselect them; its result returns through handlePremium.
        mAddPriceView.setOnClickListener(v -> ShareAddPriceActivity.startMe(getActivity(),
                mCurrentConfig == null ? null : mCurrentConfig.id, mPriceScale));
    }


    /**
     * 保存到本地
     */
    private void savePoster() {
        // Without a chooser, for example when goodsBean never arrived, saving does nothing and the
        // screen stays open.
        if (templateChooseView != null && getActivity() != null) {
            templateChooseView.save();
            SharePreferencesUtil.saveInt("extra_share_type", 2);
            getActivity().finish();
            // The event is posted through the application handler after finish() has been called,
            // so the batch flow gets it once the close is under way; the lambda still reads
            // templateChooseView from this fragment.
            WholesaleApplication.getHandler().post(() -> {
                MultProPremiumEvent event = new MultProPremiumEvent();
                event.shareConfigModel = mCurrentConfig;
                event.isMultSave = true;
                event.isMultShare = false;
                event.shareTemplateId = curShareTemplateId;
                event.shareTemplateName = templateChooseView.getSelectTempName();
                event.shareTemplateGoodsType = templateChooseView.getTemplateGoodsType();
                EventBus.getDefault().post(event);
            });

        }
    }

    /**
     * 一键分享
     */
    private void sharePoster() {
        if (templateChooseView != null && getActivity() != null) {
            templateChooseView.save();
            SharePreferencesUtil.saveInt("extra_share_type", 2);
            // Batch sharing needs the storage permission before closing; if it is refused, nothing
            // happens and the screen stays open.
            if (isMultShare) {
                /**
                 * 批量分享:获得权限后关闭界面,通过事件交给批量分享流程处理
                 */
                PermissionModel.ALBUM.requestPermission(getActivity(), isGranted -> {
                    if (isGranted) {
                        getActivity().finish();
                        WholesaleApplication.getHandler().post(() -> {
                            MultProPremiumEvent event = new MultProPremiumEvent();
                            event.shareConfigModel = mCurrentConfig;
                            event.isMultShare = isMultShare;
                            event.shareTemplateId = curShareTemplateId;
                            event.shareTemplateName = templateChooseView.getSelectTempName();
                            event.shareTemplateGoodsType = templateChooseView.getTemplateGoodsType();
                            EventBus.getDefault().post(event);
                        });
                    }
                });
            } else {
                // Click statistics are sent only on the single-share path, before any permission
                // prompt, so they are recorded even if permission is then refused.
                senndClickCp();
                //非批量分享的海报,直接分享已渲染的分享图
                if (shareViewRenderManager != null) {
                    try {
                        // The render manager decides whether album access is needed; the screen
                        // closes only after share() has been called.
                        if (shareViewRenderManager.needPermission()) {
                            PermissionModel.ALBUM.requestPermission(getActivity(), isGranted -> {
                                if (isGranted) {
                                    shareViewRenderManager.share();
                                    getActivity().finish();
                                }
                            });
                        } else {
                            shareViewRenderManager.share();
                            getActivity().finish();
                        }
                    } catch (RuntimeException e) {
                        // A runtime failure while sharing is only printed, and the screen stays
                        // open because finish() is skipped.
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    private void previewShareView(int templateId) {
        // goodsBean is captured once when the manager is built, so a later sticky event with new
        // goods does not reach an existing manager.
        if (shareViewRenderManager == null) {
            shareViewRenderManager = new ShareViewRenderManager(getActivity(), share_view, goodsBean);
        }

        // The listener is set again on every render; a null bitmap is ignored and the preview page
        // keeps its old image.
        shareViewRenderManager.setOnRenderListener((bitmap, viewType) -> {
            if (bitmap != null) {
                privewImgAdapter.updateData(viewType, bitmap);
            }
        });
        shareViewRenderManager.rend(mCurrentConfig, templateId, !isMultShare);//是否为预览,如果是批量则无需生成图片
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveShareParam(ShareIntentEvent event) {
        // Null fields in the event leave the existing goods and config unchanged, but the two
        // flags are always overwritten.
        if (event != null) {
            if (event.goodsBean != null) {
                this.goodsBean = event.goodsBean;
            }
            if (event.shareConfigModel != null) {
                this.mCurrentConfig = event.shareConfigModel;
            }

            hasBeauty = event.hasBeauty;
            hasMultiPrice = event.hasMultiPrice;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePremium(MultProPremiumEvent event) {
        // Every such event replaces the config, but the label and preview refresh only when
        // isAddPrice is set.
        if (event != null && event.shareConfigModel != null) {
            mCurrentConfig = event.shareConfigModel;
            if (event.isAddPrice) {
                mPriceScale = mCurrentConfig.scale;
                mPriceTV.setText(mCurrentConfig.title);
                //刷新试图
                previewShareView(curShareTemplateId);
            }
        }
    }

    private void senndClickCp() {
        HashMap<String, String> cpMap = new HashMap<>();
        // Without a config, the title, type and value keys are simply left out of the statistics
        // map.
        if (mCurrentConfig != null) {
            cpMap.put("title",
                    mCurrentConfig.isCustom ? "自定义金额：" + mCurrentConfig.title
                            : String.valueOf(mCurrentConfig.title));
            cpMap.put("type", String.valueOf(mCurrentConfig.type));
            cpMap.put("value", String.valueOf(mCurrentConfig.value));
        }
        cpMap.put("uid", Session.userId());
        cpMap.put("brand_id", goodsBean != null ? goodsBean.getBrandId() : null);
        cpMap.put("brand_name", goodsBean != null ? goodsBean.getBrandName() : null);
        cpMap.put("goods_id", goodsBean != null ? goodsBean.getGoodId() : null);
        cpMap.put("goods_name", goodsBean != null ? goodsBean.getGoodName() : null);
        if (templateChooseView != null) {
            cpMap.put("template_goods_type", templateChooseView.getTemplateGoodsType());
            cpMap.put("template_name", templateChooseView.getSelectTempName());
        }
        cpMap.put("share_type", "普通模式");
        cpMap.put("goods_type", goodsBean != null ? goodsBean.getGoodsType() : null);
        cpMap.put("ad_id", goodsBean != null ? goodsBean.getAdId() : null);
        String cpBrandName = null;
        String buryPointName = null;
        // The names come from newInstance arguments; when the arguments are missing, both stay
        // null.
        if (getArguments() != null) {
            cpBrandName = getArguments().getString("brand_cp_name");
            buryPointName = getArguments().getString("share_burypointname");
        }
        // A missing brand statistics name falls back to the shared default event.
        CpEvent.trig(TextUtils.isEmpty(cpBrandName) ? CpBaseDefine.EVENT_GOODLIST_SHARE_PRICE_MAKEUP_MODE : cpBrandName, cpMap);
        // A bury point is submitted only when the caller supplied a name.
        if (!TextUtils.isEmpty(buryPointName)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("adId", goodsBean != null ? goodsBean.getAdId() : null);
            map.put("goodsId", goodsBean.getGoodId());
            map.put("shareType", "普通模式");
            map.put("shareMode", "转发海报");
            BuryPointManager.getInstance().submit(buryPointName, map);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the bus, not only this fragment's ShareIntentEvent, so a
        // later fragment starts without stale goods.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (privewImgAdapter != null) {
            privewImgAdapter.onDestroy();
        }
    }

    @Override
    public void choose(TemplateModel model) {
        // Moving the pager triggers onPageSelected and a re-render; if the chosen template is
        // already on the current page, no callback fires and nothing is rendered again.
        if (model != null) {
            curShareTemplateId = model.id;
            if (preview_img_vp != null && privewImgAdapter != null) {
                int pos = privewImgAdapter.getPos(curShareTemplateId);
                preview_img_vp.setCurrentItem(pos);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rendering again when the fragment is shown picks up any config change made while it was
        // hidden.
        if (!hidden) {
            previewShareView(curShareTemplateId);
        }
    }
}
