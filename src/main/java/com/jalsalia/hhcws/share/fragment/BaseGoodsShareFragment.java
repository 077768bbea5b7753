/*
 * Drives a goods-sharing screen. It takes a goods record from a sticky event, lists the goods'
 * large images for selection and asks the server whether sharing is allowed. It then renders a
 * poster preview for each template into a ViewPager, with an optional background-colour bar.
 * Template picks, page swipes, image taps and colour taps all lead to previewShareView, which
 * renders with the current template id, mSelectedGoods and mBackgroundColor and puts the bitmap
 * back into the preview adapter. Image selection is kept both as isSelected flags on mDataSources
 * and as a slot map held by the GoodsShareSupport singleton, from which mSelectedGoods is rebuilt;
 * subclasses supply the share mode, the poster, link and save actions, and optionally the tip text
 * and jump action.
 */
package com.jalsalia.hhcws.share.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.MyRecyclerView;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.adapter.BrandImageItemAdapter;
import com.jalsalia.hhcws.share.adapter.PrivewImgAdapter;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.share.interfaces.OnTemplateChooseListener;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.TemplateModel;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.view.ShareViewRenderManager;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.share.view.StoreTemplateChooseView;
import com.jalsalia.hhcws.share.view.TemplateChooseView;
import com.jalsalia.hhcws.share.widget.ChooseColorView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.activity.StoreOpenActivity;
import com.jalsalia.hhcws.store.activity.StoreUnableActivity;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.presenter.StoreSwitcherPresenter;
import com.jalsalia.hhcws.store.view.IStoreSwitcherView;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.TurnLinkUtils;
import com.jalsalia.hhcws.widget.CirclePageIndicator;
import com.jalsalia.permission.PermissionModel;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnTemplateChooseListener lets the template chooser report taps through choose,
 * which turns them into page changes on the preview pager.
 */
public abstract class BaseGoodsShareFragment extends BaseFragment implements OnTemplateChooseListener {

    protected FrameLayout mShareView;

    /**
     * Id of the template whose preview is shown; written by choose, onPageSelected and
     * addShareTemplateView, and read by every re-render.
     */
    protected  int mCurShareTemplateId = 0;
    /**
     * Chosen poster background as a colour int; 0 means none chosen, in which case initChooseColor
     * falls back to the template's first colour, and checkColorSelected resets it to 0 when a new
     * template's palette lacks it.
     */
    protected int mBackgroundColor;

    protected ViewPager mViewPager;
    protected CirclePageIndicator mIndicator;

    //照片
    protected BrandImageItemAdapter mAdapter;
    //数据源
    protected ArrayList<BrandShareImage> mDataSources = new ArrayList<>();
    //已选
    protected ArrayList<BrandShareImage> mSelectedGoods = new ArrayList<>();


    /**
     * After a reply with a non-zero share status, all three buttons only show the tip toast
     * instead of their normal action.
     */
    protected Button mNormalShareBtn , mLinkShareBtn , mSaveBtn;
    protected LinearLayout mChooseColorLayout;
    protected PrivewImgAdapter mPrivewImgAdapter;
    protected TemplateChooseView mTemplateChooseView; //模版对象
    /**
     * Receives the template chooser once addShareTemplateView has built it.
     */
    private FrameLayout mTemplateContentView; //模版容器

    /**
     * Created by the first previewShareView call and then reused, so it stays tied to the
     * mShareView and mGoods it was built with.
     */
    protected ShareViewRenderManager shareViewRenderManager;

    /**
     * A deep copy of the goods from the sticky event, so the multi-price flag and share info set
     * here stay off the sender's object.
     */
    protected GoodsBean mGoods;

    //分享提示
    protected View mShareTipsView;
    protected TextView mShareTipsTV;
    protected TextView mShareJumpTV;


    /**
     * Read from the arguments; either flag hides the image picker and makes initData skip loading
     * the goods images.
     */
    protected boolean isMultSave , isMultShare;

    private void initView() {
        // Registering delivers any pending sticky ShareIntentEvent at once on the main thread, so
        // mGoods is filled in here, before initData reads it.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            isMultSave = getArguments().getBoolean("is_mult_save", false);
            isMultShare = getArguments().getBoolean("is_mult_share", false);
        }

        mNormalShareBtn = (Button) findViewById(R.id.share_normal_button);
        mLinkShareBtn = (Button) findViewById(R.id.share_link_button);
        mSaveBtn = (Button) findViewById(R.id.shareconfig_save_button);

        mViewPager = (ViewPager) findViewById(R.id.preview_img_vp);
        mIndicator = (CirclePageIndicator) findViewById(R.id.goods_share_indicator);
        mShareView = (FrameLayout) findViewById(R.id.goods_share_view);

        View chooseImageLayout = findViewById(R.id.goods_share_choose_image_layout);

        MyRecyclerView recyclerView = (MyRecyclerView) findViewById(R.id.brand_image_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Horizontal 12dp gap between thumbnails, with no top space.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, AndroidUtils.dip2px(getActivity(), 12));
        itemDecoration.setNeedSpaceTop(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter is given the mDataSources list itself, so the thumbnails refresh by clearing
        // and refilling that list and then calling notifyDataSetChanged.
        mAdapter = new BrandImageItemAdapter(getActivity(), mDataSources);
        recyclerView.setAdapter(mAdapter);

        mChooseColorLayout = (LinearLayout) findViewById(R.id.goods_choose_color_layout);


        mTemplateContentView = (FrameLayout) findViewById(R.id.goods_share_template_layout);
        mShareTipsView = findViewById(R.id.goods_share_tips_layout);
        mShareTipsTV = (TextView) findViewById(R.id.goods_share_tips_text);
        mShareJumpTV = (TextView) findViewById(R.id.goods_share_jump_text);

        // Multi-save layout: the save button is shown, the poster button gets the filled style,
        // and link sharing is hidden.
        if (isMultSave) {
            mSaveBtn.setVisibility(View.VISIBLE);
            mNormalShareBtn.setBackgroundResource(R.drawable.common_button_selector);
            mNormalShareBtn.setTextColor(getResources().getColor(R.color.white));
            mLinkShareBtn.setVisibility(View.GONE);
        }

        // Both multi modes share images chosen elsewhere, so the per-image picker is hidden.
        if (isMultSave || isMultShare) {
            chooseImageLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_goods_share_shop_layout;
    }

    @Override
    protected void initView(View contentView) {
        initView();
    }

    @Override
    protected void initListener() {
        mNormalShareBtn.setOnClickListener(v -> {
            sharePoster();
        });

        mLinkShareBtn.setOnClickListener(v -> {
            shareLink();
        });

        mSaveBtn.setOnClickListener(v -> {
            // Saving needs album storage access; a denial only shows a toast and nothing is saved.
            PermissionModel.ALBUM.requestPermission(getActivity(), isGranted -> {
                if (isGranted) {
                    savePoster();
                } else {
                    ToastUtils.showLongToast("请在设置中开启存储空间权限，否则将会影响使用~");
                }
            });
        });

        mAdapter.setOnItemClickListener((adapter, view, position, itemId) -> {
            // Ignores a click position beyond the list, for example after the list was cleared.
            if(position >= mDataSources.size()) return;
            onGoodSelectedListener(mDataSources.get(position));

        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both are null until the share-info reply has arrived and addShareTemplateView
                // has run, so swipes before that do nothing.
                if (mTemplateChooseView != null && mPrivewImgAdapter != null) {
                    mCurShareTemplateId = mPrivewImgAdapter.getSelectTempId(position);
                    mTemplateChooseView.setTemplateSelected(mCurShareTemplateId);
                    // The colour bar stays hidden until the new render completes; the render
                    // listener set in previewShareView shows it again through showColorLayout.
                    mChooseColorLayout.setVisibility(View.INVISIBLE);
                    previewShareView(mCurShareTemplateId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        // Without goods from the sticky event there is nothing to load or ask about, so the screen
        // stays empty.
        if(mGoods == null)  return;

        if (!isMultSave && !isMultShare) {
            initGoodsImage();
        }

        //获取提示
        SharePresenter presenter = new SharePresenter();
        // Asynchronous: button styling, tips and the template strip all wait for this reply, and a
        // null info leaves the screen without templates.
        presenter.getShareGoodsInfo(getActivity(), mGoods.getAdId(), mGoods.getGoodId(), getShareMode(), info -> {
            if (info != null) {
                // Status 0 means sharing is allowed, so the tips are hidden and the buttons are
                // enabled and styled as active with their normal listeners.
                if (info.getShareStauts() == 0) {
                    mShareTipsView.setVisibility(View.GONE);

                    mLinkShareBtn.setEnabled(true);
                    mNormalShareBtn.setEnabled(true);

                    mSaveBtn.setBackgroundResource(R.drawable.common_shape_selector);
                    mSaveBtn.setTextColor(getResources().getColor(R.color.red));

                    mNormalShareBtn.setBackgroundResource(R.drawable.common_shape_selector);
                    mNormalShareBtn.setTextColor(getResources().getColor(R.color.red));
                    mLinkShareBtn.setBackgroundResource(R.drawable.common_button_selector);
                } else {
                    // For any non-zero status the buttons are only greyed, not disabled; their
                    // listeners are replaced below so every tap just shows the subclass's tip
                    // text.
                    mSaveBtn.setBackgroundResource(R.drawable.common_shape_disabled);
                    mSaveBtn.setTextColor(getResources().getColor(R.color.c_999999));

                    mNormalShareBtn.setBackgroundResource(R.drawable.common_shape_disabled);
                    mNormalShareBtn.setTextColor(getResources().getColor(R.color.c_999999));
                    mLinkShareBtn.setBackgroundResource(R.drawable.common_button_disabled);

                    mShareTipsView.setVisibility(View.VISIBLE);
                    mShareTipsTV.setText(info.getShareTips());
                    // Status 1 adds the jump link wired to jumpClickListener, a gradient
                    // background and a looping sweep image; other non-zero statuses get a plain
                    // tinted banner with red text and no icons.
                    if (info.getShareStauts() == 1) {
                        mShareJumpTV.setVisibility(View.VISIBLE);
                        mShareJumpTV.setOnClickListener(v -> { jumpClickListener(); });

                        mShareTipsView.setBackgroundResource(R.mipmap.black_bg_gradient);

                        ImageView shareAnimatorImage = (ImageView) findViewById(R.id.goods_share_animator_image);
                        shareAnimatorImage.setVisibility(View.VISIBLE);

                        int width = AndroidUtils.getDisplayWidth();
                        // Moves the image from x 0 to the full display width in pixels, over 2
                        // seconds.
                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, width, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                        translateAnimation.setDuration(2000);
                        translateAnimation.setFillEnabled(true); //使其可以填充效果从而不回到原地
                        translateAnimation.setFillAfter(true); //不回到起始位置
                        // The animation is attached here and started by startNow below; the repeat
                        // count of -1 set in between is Animation.INFINITE, so the sweep keeps
                        // looping.
                        shareAnimatorImage.setAnimation(translateAnimation);
                        //设置循环动画
                        translateAnimation.setRepeatCount(-1);

                        //动画循环模式
                        translateAnimation.setRepeatMode(1);
                        //一直从一端移动到另一端
                        translateAnimation.startNow();
                    } else {
                        mShareJumpTV.setVisibility(View.GONE);

                        mShareTipsView.setBackgroundColor(Color.parseColor("#FDE5EA"));

                        // This variant clears any compound drawables from the tip text.
                        mShareTipsTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        mShareTipsTV.setTextColor(getResources().getColor(R.color.red));
                    }

                    mSaveBtn.setOnClickListener(v -> {
                        ToastUtils.showToast(getJumpTips(info));
                    });

                    mLinkShareBtn.setOnClickListener(v -> {
                        ToastUtils.showToast(getJumpTips(info));
                    });

                    mNormalShareBtn.setOnClickListener(v -> {
                        ToastUtils.showToast(getJumpTips(info));
                    });

                    // Shown once right away, so the user sees why sharing is blocked without
                    // tapping anything.
                    ToastUtils.showToast(getJumpTips(info));

                }

                // Stored on the goods so copyShareContent can append the share URL; the template
                // strip is added whatever the status was.
                mGoods.setStoreShareInfo(info);
                //添加模版
                addShareTemplateView();
            }
        });

    }

    /**
     * Sticky delivery lets an event posted before this fragment registered still arrive; a null
     * event or one without goods is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveShareParam(ShareIntentEvent event) {
        if(event == null || event.goodsBean == null)  return;

        mGoods = Utils.deepCopy(event.goodsBean);
        // Computed once here; it later decides between "元起" and "元" in copyShareContent.
        mGoods.setHasMultiPrice(AppUtils.hasMultiPrice(mGoods));
    }

    /**
     * Sends one click statistics event with goods and share details, plus an optional bury-point
     * record. tipText must be non-null because it is compared with equals; goods fields are sent
     * as null values when mGoods is missing.
     */
    protected void sendClickCp(String channel, String tipText, String type) {
        HashMap<String, String> filed = new HashMap<>();
        filed.put("uid", Session.userId());
        filed.put("brand_id", mGoods != null ? mGoods.getBrandId() : null);
        filed.put("brand_name", mGoods != null ? mGoods.getBrandName() : null);
        filed.put("goods_id", mGoods != null ? mGoods.getGoodId() : null);
        filed.put("goods_name", mGoods != null ? mGoods.getGoodName() : null);

        filed.put("share_type", channel);
        filed.put("share_mode", tipText);
        filed.put("goods_type", type);
        filed.put("ad_id", mGoods != null ?  mGoods.getAdId() : null);

        // Template details are attached only for poster shares, and the colour only when the
        // current template allows changing it.
        if (tipText.equals("转发海报")) {
            if (mTemplateChooseView != null) {
                filed.put("template_goods_type", mTemplateChooseView.getTemplateGoodsType());
                filed.put("template_name", mTemplateChooseView.getSelectTempName());

                if (mTemplateChooseView.isSupportChangeColor()) {
                    // Maps the chosen colour back to one of four named constants by comparing
                    // parsed colour ints; any other value, including 0 for no choice, is logged as
                    // "-1".
                    if (mBackgroundColor == Color.parseColor(StoreTemplateChooseView.GREEN_COLOR)) {
                        filed.put("template_colour", StoreTemplateChooseView.GREEN_COLOR);
                    } else if (mBackgroundColor == Color.parseColor(StoreTemplateChooseView.PINK_COLOR)) {
                        filed.put("template_colour", StoreTemplateChooseView.PINK_COLOR);
                    } else if (mBackgroundColor == Color.parseColor(StoreTemplateChooseView.RED_COLOR)) {
                        filed.put("template_colour", StoreTemplateChooseView.RED_COLOR);
                    } else if (mBackgroundColor == Color.parseColor(StoreTemplateChooseView.BLUE_COLOR)) {
                        filed.put("template_colour", StoreTemplateChooseView.BLUE_COLOR);
                    } else {
                        filed.put("template_colour", "-1");
                    }
                }
            }
        }

        String brandName = null;
        String burypointName = null;
        if (getArguments() != null) {
            brandName = getArguments().getString("brand_cp_name");
            burypointName = getArguments().getString("share_burypointname");
        }
        // The event name falls back to a fixed constant when the arguments give none.
        if (TextUtils.isEmpty(brandName)) {
            brandName = CpBaseDefine.EVENT_GOODLIST_SHARE_PRICE_MAKEUP_MODE;
        }

        CpEvent.trig(brandName, filed);

        // The bury-point record is sent only when the arguments name one.
        if (!TextUtils.isEmpty(burypointName)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("adId", mGoods != null ? mGoods.getAdId() : null);
            params.put("goodsId", mGoods != null ? mGoods.getGoodId() : null);
            params.put("shareType", channel);
            params.put("shareMode", tipText);
            BuryPointManager.getInstance().submit(burypointName, params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes all sticky events from the default bus, so a later screen that registers for
        // ShareIntentEvent gets no leftover goods from this one.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

        // Releases the preview adapter. The shared selection map is then cleared, so the next
        // share screen starts with empty slots.
        if(mPrivewImgAdapter != null)  mPrivewImgAdapter.onDestroy();

        //清除
        GoodsShareSupport.getInstance().getSelectedImage().clear();
    }

    /**
     * 复制分享文案到粘贴板：商品编号+品牌+商品名+价格+抢购入口
     */
    protected void copyShareContent() {
        if(getActivity() == null)  return;
        if(mGoods == null)  return;

        // Example: for brand "X", name "Bag", a minimum buy of 2 and multi-price retail "99", the
        // text is "【精选好货】<id> X Bag <min-buy note>\n【今日价】99元起", followed by the entry block when
        // share info exists.
        StringBuilder builder = new StringBuilder();
        builder.append("【精选好货】");
        builder.append(Utils.getProductId(mGoods.getGoodId())).append(" ");
        String brandName = AppUtils.getBrandName(mGoods.getBrandCnName(), mGoods.getBrandEnName());
        if (!TextUtils.isEmpty(brandName)) { // 存在品牌名称
            builder.append(brandName).append(" ");
        }

        builder.append(mGoods.getGoodName());

        // Only the first size entry is checked for a minimum buy count.
        if (mGoods.getSizes() != null && !mGoods.getSizes().isEmpty()) {
            GoodsBean.SizesBean sizesBean = mGoods.getSizes().get(0);
            // A minimum buy number that is not numeric adds no note. The note is
            // only added when more than one unit must be bought.
            if (NumberUtils.getInt(sizesBean.getBuyMinNum()) > 1) {
                String buyMinText = String.format(getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
                builder.append(" ").append(buyMinText);
            }
        }

        // The price line is left out when the retail price is empty.
        if (!TextUtils.isEmpty(mGoods.getRetailPrice())) {
            builder.append("\n【今日价】");
            if (mGoods.isHasMultiPrice()) {
                builder.append(mGoods.getRetailPrice()).append("元起");		//多规格：元起
            } else {
                builder.append(mGoods.getRetailPrice()).append("元");	//单规格：元
            }
        }

        if (mGoods.getStoreShareInfo() != null) {
            builder.append("\n——————————\n抢购入口：\n").append(mGoods.getStoreShareInfo().getShareUrl());
        }

        // The same text is both saved through TurnLinkUtils and copied to the clipboard.
        TurnLinkUtils.saveContent(builder.toString());
        //拷贝
        ShareViewUtils.copy2Clipboard(getActivity(), builder.toString(), null);
    }

    //加载商品图片
    private void initGoodsImage() {
        // Each large-image URL becomes one unselected BrandShareImage; which ones are selected is
        // decided later by updateImage or by taps.
        if (mGoods == null || mGoods.getGoodBigImage() == null) return;

        mDataSources.clear();
        for (String url : mGoods.getGoodBigImage()) {
            BrandShareImage brandShareImage = new BrandShareImage();
            brandShareImage.goodBigImage = url;
            mDataSources.add(brandShareImage);
        }
        mAdapter.notifyDataSetChanged();
    }

    //添加模版
    private void addShareTemplateView() {
        // The chooser and preview adapter are built only when goods and an activity exist;
        // otherwise the pager keeps no adapter.
        if (mGoods != null && getActivity() != null) {
            mTemplateChooseView = new StoreTemplateChooseView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTemplateChooseView.setLayoutParams(lp);
            mTemplateChooseView.setOnTemplateChooseListener(this);

            mPrivewImgAdapter = new PrivewImgAdapter(getActivity(), mTemplateChooseView.getPreviewList());
            // An offscreen limit equal to the preview count keeps every template page alive, so
            // rendered bitmaps stay in place while swiping.
            mViewPager.setOffscreenPageLimit(mTemplateChooseView.getPreviewList().size());
        }

        if(mPrivewImgAdapter != null)   mViewPager.setAdapter(mPrivewImgAdapter);

        mIndicator.setViewPager(mViewPager);

        //选中当前模版
        if (mTemplateChooseView != null && mPrivewImgAdapter != null) {
            mCurShareTemplateId = mTemplateChooseView.getSelectTempId();
            // getPos maps the template id to its page index.
            int position = mPrivewImgAdapter.getPos(mCurShareTemplateId);

            mViewPager.setCurrentItem(position);
            mTemplateChooseView.setTemplateSelected(mCurShareTemplateId);

            // Example: a template that takes 4 images, for goods that have 2, gives a size of 2,
            // so the first 2 thumbnails start selected.
            int size = mTemplateChooseView.getSelectTempImageCount();
            if (mGoods.getGoodBigImage() != null && mGoods.getGoodBigImage().size() < size) {
                size = mGoods.getGoodBigImage().size();
            }
            // 默认图片
            updateImage(size);

            // Setting page 0 on a new pager does not change the page, so no onPageSelected arrives
            // and the first preview must be rendered here; for other positions the page change
            // triggers the render.
            if (position == 0) {
                previewShareView(mCurShareTemplateId);
            }

            // A single template needs no page dots.
            if (mTemplateChooseView.getTemplateCount() == 1) {
                mIndicator.setVisibility(View.GONE);
            }

            // The chooser view is added only after its selection has been set up.
            mTemplateContentView.addView(mTemplateChooseView);
        }
    }

    /**
     * Subclasses can override this to render with another manager; it is asked for only once per
     * fragment.
     */
    protected ShareViewRenderManager getShareViewRenderManager() {
        return new ShareViewRenderManager(getActivity(), mShareView, mGoods);
    }


    /**
     * 加载分享view效果图
     *
     * @param curShareTemplateId 模版ID
     */
    private void previewShareView(int curShareTemplateId) {

        if (shareViewRenderManager == null) {
            shareViewRenderManager = getShareViewRenderManager();
        }

        // Rebuilds the colour swatches for the current template before rendering, which may reset
        // mBackgroundColor.
        initChooseColor();

        int size = mTemplateChooseView.getSelectTempImageCount();
        if (mGoods.getGoodBigImage() != null && mGoods.getGoodBigImage().size() < size) {
            size = mGoods.getGoodBigImage().size();
        }
        // When fewer images are selected than the template takes (capped by the goods' image
        // count), the selection resets to the first size images; otherwise the user's picks are
        // kept. Example: a template taking 3, with 5 goods images and 1 pick, makes the first 3
        // images the selection.
        if (mSelectedGoods.size() < size) { // 默认图片
            updateImage(size);
        }

        // The listener is replaced on every call. A non-null bitmap is placed on the page for
        // viewId, and the colour bar is positioned from its height; a null bitmap changes nothing.
        shareViewRenderManager.setOnRenderListener((bitmapDraw, viewId) -> {
            if (bitmapDraw != null) {
                mPrivewImgAdapter.updateData(viewId, bitmapDraw);
                showColorLayout(bitmapDraw.getHeight());
            }
        });

        shareViewRenderManager.rend(null, curShareTemplateId, mSelectedGoods, mBackgroundColor);
    }

    //OnTemplateChooseListener 接口实现
    @Override
    public void choose(TemplateModel templateModel) {
        // A null model is ignored. This only moves the pager; onPageSelected then marks the
        // template and renders it, so choosing the page already shown renders nothing new.
        if (templateModel != null) {
            mCurShareTemplateId = templateModel.id;

            if (mViewPager != null && mPrivewImgAdapter != null) {
                mViewPager.setCurrentItem(mPrivewImgAdapter.getPos(mCurShareTemplateId));
            }
        }
    }

    //点击选择商品事件处理
    private void onGoodSelectedListener(BrandShareImage brandImage) {
        // Any exception while editing the selection is printed and swallowed, leaving the
        // selection as far as it had got.
        try {
            // Shared slot map keyed by integer. This method only replaces values and never adds or
            // removes keys, so the number of slots stays the same.
            Map<Integer, BrandShareImage> mData = GoodsShareSupport.getInstance().getSelectedImage();
            if (mData == null) return;
            if (brandImage != null) {
                // Deselect: the first slot whose URL equals this image's URL gets an empty
                // BrandShareImage, which keeps the slot but marks it free.
                if (brandImage.isSelected) {
                    brandImage.isSelected = false;
                    for (Map.Entry<Integer, BrandShareImage> entry : mData.entrySet()) {
                        BrandShareImage tmpImage = entry.getValue();
                        // 从 mData 中找到该图片，替换为空白图片
                        if (tmpImage != null && !TextUtils.isEmpty(tmpImage.goodBigImage)
                                && !TextUtils.isEmpty(brandImage.goodBigImage)
                                && tmpImage.goodBigImage.equals(brandImage.goodBigImage)) {

                            BrandShareImage brandShareImage = new BrandShareImage();
                            mData.put(entry.getKey(), brandShareImage);
                            break;
                        }
                    }
                } else {
                    //未选中
                    if (!checkCanSelected(mData) && mTemplateChooseView.getSelectTempImageCount() > 1) {
                        // Example: a template taking 3 images, with 3 filled slots and 3 flagged
                        // thumbnails, refuses a fourth with this toast. The check is skipped for
                        // single-image templates, where a new tap replaces the old pick.
                        ToastUtils.showToast("最多只能选择" + mTemplateChooseView.getSelectTempImageCount() + "张图片！");
                        return;
                    }
                    // mData中找到空，然后将数据塞入
                    if (mTemplateChooseView.getSelectTempImageCount() > 1) {
                        // Multi-image templates fill the first free slot in map iteration order.
                        // If no slot is free, the image is still flagged as selected but holds no
                        // slot.
                        for (Map.Entry<Integer, BrandShareImage> entry : mData.entrySet()) {
                            BrandShareImage tmpImage = entry.getValue();
                            if (tmpImage == null || TextUtils.isEmpty(tmpImage.goodBigImage)) { //mData中有空位
                                mData.put(entry.getKey(), brandImage);
                                break;
                            }
                        }
                    } else {
                        // Single-image templates clear all flags, blank every slot, then put the
                        // image into the first key in iteration order.
                        resetImageSelected();
                        //只能选一张图片
                        //将所有的mData置为空白
                        for (Map.Entry<Integer, BrandShareImage> entry : mData.entrySet()) {
                            BrandShareImage brandShareImage = new BrandShareImage();
                            mData.put(entry.getKey(), brandShareImage);
                        }
                        //将选中的图片放入第一个位置
                        for (Map.Entry<Integer, BrandShareImage> entry : mData.entrySet()) {
                            mData.put(entry.getKey(), brandImage);
                            break;
                        }
                    }
                    brandImage.isSelected = true;
                }

                // mSelectedGoods is rebuilt from every non-null slot, blank placeholders included,
                // in map iteration order; the thumbnails and the preview are then refreshed.
                setImageSelected(mData);
                mAdapter.notifyDataSetChanged();
                previewShareView(mCurShareTemplateId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetImageSelected() {
        if (mDataSources.isEmpty()) return;
        // Clears only the flags; mSelectedGoods and the slot map are left as they are.
        Iterator<BrandShareImage> iterator = mDataSources.iterator();
        while (iterator.hasNext()) {
            BrandShareImage brandShareImage = iterator.next();
            brandShareImage.isSelected = false;
        }
    }

    /**
     * 默认选中前 size 张商品图片
     *
     * @param size 选中图片数量
     */
    private void updateImage(int size) {
        // Example: with 5 images and a size of 3, indexes 0 to 2 are flagged, 3 and 4 are cleared,
        // and mSelectedGoods holds those 3 in list order. A size of 0 or less clears all flags;
        // the shared slot map is not touched.
        mSelectedGoods.clear();

        for (int i = 0; i < mDataSources.size(); i++) {
            BrandShareImage brandShareImage = mDataSources.get(i);
            brandShareImage.isSelected = i < size;

            if (brandShareImage.isSelected) {
                mSelectedGoods.add(brandShareImage);
            }
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Counts flagged thumbnails, not filled slots.
     */
    private int getSelectedSize() {
        int size = 0;
        for (BrandShareImage brandShareImage : mDataSources) {
            if (brandShareImage.isSelected) {
                size++;
            }
        }

        return size;
    }


    /**
     * True when one of the first N slots (N is the template's image count, in map iteration order)
     * is null or blank, or when fewer than N thumbnails are flagged. False when there is no
     * chooser.
     */
    private boolean checkCanSelected(Map<Integer, BrandShareImage> data) {
        if (mTemplateChooseView == null) return false;
        int index = 0;
        for (Map.Entry<Integer, BrandShareImage> entry : data.entrySet()) {
            BrandShareImage tmpImage = entry.getValue();
            if ((entry.getValue() == null || TextUtils.isEmpty(tmpImage.goodBigImage)) && index < mTemplateChooseView.getSelectTempImageCount()) {
                return true;
            }
            index++;
        }

        if (getSelectedSize() < mTemplateChooseView.getSelectTempImageCount()) {
            return true;
        }

        return false;
    }

    /**
     * Null slots are skipped, but blank placeholders are kept, so they count toward the size
     * checked in previewShareView.
     */
    private void setImageSelected(Map<Integer, BrandShareImage> data) {
        mSelectedGoods.clear();
        for (Map.Entry<Integer, BrandShareImage> entry : data.entrySet()) {
            BrandShareImage tmpImage = entry.getValue();
            if (tmpImage != null) {
                mSelectedGoods.add(tmpImage);
            }
        }
    }

    /**
     * 选择背景颜色
     */
    protected void initChooseColor() {
        if(getActivity() == null)  return;

        int[] colors = mTemplateChooseView.getColors();

        // The swatches are rebuilt from scratch on every preview, one for each colour of the
        // current template.
        mChooseColorLayout.removeAllViews();
        if (mTemplateChooseView != null && mTemplateChooseView.isSupportChangeColor()) {
            for (int color : colors) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = AndroidUtils.dip2px(getActivity(), 12);
                ChooseColorView chooseColorView = new ChooseColorView(getActivity());
                // A palette entry of -1 is shown as an image instead of a colour swatch; picking
                // it stores -1 as the colour.
                if (color == -1) {
                    chooseColorView.setImage(R.mipmap.zidong);
                } else {
                    chooseColorView.setColor(color);
                }
                chooseColorView.setColorSelected(false);

                mChooseColorLayout.addView(chooseColorView, layoutParams);

                // A tap stores that colour, moves the highlight and re-renders the preview.
                chooseColorView.setOnClickListener(view -> {
                    mBackgroundColor = color;
                    setChooseColor();
                    previewShareView(mCurShareTemplateId);
                });
            }
            // Must run before the default below, so a colour missing from the new palette is first
            // reset to 0 and then replaced with colors[0].
            checkColorSelected();

            if (mBackgroundColor == 0) { // 未选颜色时默认第一个
                mBackgroundColor = colors[0];
            }
            setChooseColor();
        } else {
            // For templates without colour change the bar stays invisible, and mBackgroundColor
            // keeps its value.
            mChooseColorLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Highlights each swatch whose colour equals mBackgroundColor and unhighlights the rest.
     */
    private void setChooseColor() {
        if (!mTemplateChooseView.isSupportChangeColor()) return;

        for(int i = 0 ; i < mChooseColorLayout.getChildCount() ; i++) {
            View view = mChooseColorLayout.getChildAt(i);
            if(view instanceof ChooseColorView) {
                ChooseColorView chooseColorView = (ChooseColorView)view;
                chooseColorView.setColorSelected(false);
                if(chooseColorView.getColor() == mBackgroundColor) {
                    chooseColorView.setColorSelected(true);
                }
            }
        }
    }

    /**
     * 校验颜色是否可选，不可选中移除颜色回到默认状态
     */
    private void checkColorSelected() {
        // Keeps mBackgroundColor only if a swatch now shown carries it; otherwise it is reset to 0
        // so initChooseColor falls back to the first colour. Nothing changes without colour
        // support or when no colour is chosen.
        if (!mTemplateChooseView.isSupportChangeColor()) return;
        if (mBackgroundColor == 0) return;

        for(int i =0 ; i < mChooseColorLayout.getChildCount() ; i++) {
            View view = mChooseColorLayout.getChildAt(i);
            if(!(view instanceof ChooseColorView)) {
                continue;
            }
            ChooseColorView ccv = (ChooseColorView)view;
            if(ccv.getColor() == mBackgroundColor) {
                return;
            }
        }

        mBackgroundColor = 0;
    }

    /**
     * Called from the render listener with the rendered bitmap's height; any exception is printed
     * and the bar is left as it was.
     */
    public void showColorLayout(int height) {
        try {
            if (mTemplateChooseView != null && mTemplateChooseView.isSupportChangeColor()) {
                //根据预览图尺寸调整颜色栏位置
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mChooseColorLayout.getLayoutParams();

                int h = mViewPager.getMeasuredHeight();
                int w = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getActivity(), 100));
                // Scales w by the pager height over the bitmap height and halves what is left.
                // Example: w = 780px, pager 1200px, bitmap 1600px gives 1200*780/1600 = 585, so
                // margin = (780-585)/2 = 97 in integer math.
                int margin = (w - (h * w / height)) / 2;

                if (margin > 0) {
                    // Half the margin minus 8dp; with margin 97 and 8dp = 24px this gives 48 - 24
                    // = 24px. A margin of 0 or less pins the bar to the left edge.
                    layoutParams.leftMargin = (margin / 2) - (AndroidUtils.dip2px(getActivity(), 8));
                } else {
                    layoutParams.leftMargin = 0;
                }
                mChooseColorLayout.setLayoutParams(layoutParams);
                mChooseColorLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cached opened-store flag opens the store directly; otherwise a progress dialog covers a
     * request for the store status.
     */
    protected void openStore() {
        if(StoreManager.getInstance().getOpenedStore()) {
            StoreActivity.startMe(getActivity());
        } else {
            SimpleProgressDialog.show(getActivity());
            StoreSwitcherPresenter presenter = new StoreSwitcherPresenter(getActivity());
            presenter.requestStoreSwitcher(new IStoreSwitcherView() {
                @Override
                public void onCallback(StoreSwitchResult result) {
                    SimpleProgressDialog.dismiss();
                    // An opened store leads to the store screen, a shown entrance to the
                    // open-store screen, and any other non-null result to the unavailable screen;
                    // a null result only closes the dialog.
                    if(result != null && result.openedStore) {
                        StoreActivity.startMe(getActivity());
                    } else if(result != null && result.showStoreEntrance) {
                        StoreOpenActivity.startMe(getActivity());
                    } else if(result != null) {
                        StoreUnableActivity.startMe(getActivity());
                    }
                }

                @Override
                public void onException(String msg) {
                    // On failure the dialog is closed and the message is shown as a toast.
                    SimpleProgressDialog.dismiss();
                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    /**
     * 获取分享类型
     */
    protected abstract int getShareMode();

    /**
     * Subclass actions run by the three buttons while sharing is allowed.
     */
    protected abstract void sharePoster(); // 分享海报
    protected abstract void shareLink(); // 分享链接
    protected abstract void savePoster(); // 保存海报

    //具体提示文案需要子类去实现
    public String getJumpTips(GoodsBean.StoreShareInfo storeShareInfo) {
        // The default is empty; subclasses supply the tip shown by the blocked buttons and on the
        // share-info reply.
        return "";
    }
    /**
     * The default does nothing; it runs when the jump text is tapped under share status 1.
     */
    public void jumpClickListener() {}
}
