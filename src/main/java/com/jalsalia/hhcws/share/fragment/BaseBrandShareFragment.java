/*
 * Loads the brand's share info from the server, then turns the images passed in the arguments into
 * a horizontal picker, four template preview pages and a template grid. The user picks images, a
 * background colour and a template, and each preview is redrawn from the result. Picked images
 * live in a slot map held by the BrandShareSupport singleton. That map is mirrored into
 * mSelectedGoods, which every preview page reads. Subclasses supply the request parameters, the
 * two share actions, the type labels used in tracking and the share-view refresh; the call order
 * is initView, initListener, initData, then the request callback, which builds the pages.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.MyRecyclerView;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.share.adapter.BrandImageItemAdapter;
import com.jalsalia.hhcws.share.adapter.TemplateAdapter;
import com.jalsalia.hhcws.share.event.BrandPreviewImageEvent;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.TemplateModel;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.widget.ChooseColorView;
import com.jalsalia.hhcws.share.widget.EditShareTitleView;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.activity.StoreOpenActivity;
import com.jalsalia.hhcws.store.activity.StoreUnableActivity;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.presenter.StoreSwitcherPresenter;
import com.jalsalia.hhcws.store.view.IStoreSwitcherView;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;
import com.jalsalia.hhcws.usercenter.model.CommonConf;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.presenter.CommonConfPresenter;
import com.jalsalia.hhcws.usercenter.view.ICommonConfView;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.widget.CirclePageIndicator;
import com.jalsalia.statistics.CpEvent;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Brand share page.
 */
public abstract class BaseBrandShareFragment extends BaseFragment {

    /**
     * These hex strings are parsed once into COLORS, and sendClickCp parses them again to choose a
     * tracking label. Changing one value changes both the swatch shown and the label reported.
     */
    public static final String RED_COLOR = "#C73C4B";
    public static final String PINK_COLOR = "#FFABC4";
    public static final String GREEN_COLOR = "#6DAC81";
    public static final String BLUE_COLOR = "#4A90E2";
    /**
     * Index 0 (red) is the default background whenever nothing has been picked yet. The white
     * entry matches none of the four named colours, so sendClickCp reports it under its default
     * colour label.
     */
    private static final int[] COLORS = new int[]{
            Color.parseColor(RED_COLOR),
            Color.parseColor(PINK_COLOR),
            Color.parseColor(GREEN_COLOR),
            Color.parseColor(BLUE_COLOR),
            Color.WHITE
    };

    private Button mImageResetBtn;

    protected Disposable mDisposable;

    protected String mTitle;
    protected String mCpName;
    /**
     * The adapter is given this same list instance, so initBrandImage refills it in place rather
     * than replacing it. The isSelected flag on each element drives the checked state in the
     * strip.
     */
    protected ArrayList<BrandShareImage> mDataSources = new ArrayList<>();
    /**
     * Every preview page gets this same list instance through newInstance and initImage.
     * setImageSelected rebuilds it from the shared slot map, while updateBrandImage only appends
     * to it.
     */
    private ArrayList<BrandShareImage> mSelectedGoods = new ArrayList<>();

    protected TextView mTitleTv;
    protected TextView mNameTv;
    protected ImageView mEditImage;
    private MyRecyclerView mRecyclerView;
    protected Button mNormalShareBtn;
    protected Button mLinkShareBtn;
    protected View mAddPriceView;
    protected TextView mPriceTV;
    private BrandImageItemAdapter mAdapter;

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private FrameLayout mTempleteContentView;

    protected BrandInfo mBrandInfo;
    // the share info the server gave for the brand
    protected ShareBrandResult mShareBrandInfo;

    protected TextView mShareTipsTV;

    private RecyclerView mTemplateRecyclerView;

    private TemplateAdapter mTemplateAdapter;

    private List<BaseAdapterModel> mTemplateDataSources = new ArrayList<>();

    protected View mShareTipsView;

    protected TextView mShareJumpTV;

    protected ShareConfigModel mShareConfig;

    //选色
    protected LinearLayout mChooseColorLayout;
    /**
     * Zero means no colour has been chosen yet; initChooseColor uses that to apply the first
     * swatch. The value is kept across template switches.
     */
    private int mBackgroundColor;

    /**
     * Stays null until initViewPager runs after a successful request, which is why the click
     * handlers check it first.
     */
    protected BrandPreviewFragment mCurrentFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_brand_share_template_layout;
    }

    @Override
    protected void initView(View rootView) {
        // With no arguments or no attached activity, no views are bound and the fragment is not
        // registered on the event bus.
        if (getArguments() == null || getActivity() == null) {
            return;
        }
        mNormalShareBtn = (Button) findViewById(R.id.share_normal_button);
        mLinkShareBtn = (Button) findViewById(R.id.share_link_button);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.brand_image_recyclerview);
        // Horizontal strip of candidate images, with 12dp spacing between items and no top space.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, AndroidUtils.dip2px(getActivity(), 12));
        itemDecoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new BrandImageItemAdapter(getActivity(), mDataSources);
        mRecyclerView.setAdapter(mAdapter);

        mTempleteContentView = (FrameLayout) findViewById(R.id.brand_share_templete);
        mViewPager = (ViewPager) findViewById(R.id.brand_image_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.brand_share_indicator);
        mTitleTv = (TextView) findViewById(R.id.brand_share_title);
        mNameTv = (TextView) findViewById(R.id.brand_share_name);
        mEditImage = (ImageView) findViewById(R.id.brand_share_title_edit);
        mAddPriceView = findViewById(R.id.brand_share_add_price_layout);
        mPriceTV = (TextView) findViewById(R.id.brand_share_add_price);
        mChooseColorLayout = (LinearLayout) findViewById(R.id.brand_choose_color_layout);
        mImageResetBtn = (Button) findViewById(R.id.brand_choose_reset_button);
        mTemplateRecyclerView = (RecyclerView) findViewById(R.id.brand_share_template_recyclerview);
        mShareTipsView = findViewById(R.id.brand_share_tips_layout);
        mShareTipsTV = (TextView) findViewById(R.id.brand_share_tips_text);
        mShareJumpTV = (TextView) findViewById(R.id.brand_share_jump_text);
        // EventBus throws if the same subscriber registers twice, hence the check. Because the
        // subscription is sticky, the last posted BrandPreviewImageEvent is delivered right after
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract
    void shareNormal();

    protected abstract
    void shareLink();

    @Override
    protected void initListener() {

        // Only the poster share logs a click here, using the poster label, which sendClickCp also
        // uses to add template and colour details.
        mNormalShareBtn.setOnClickListener(v -> {
            shareNormal();
            sendClickCp("转发海报", getGoodsType());
        });

        mLinkShareBtn.setOnClickListener(v -> shareLink());

        mAdapter.setOnItemClickListener((parent, view, position, id) -> {

            // Taps before the preview pages exist, or at a position outside the list, are ignored.
            if (mCurrentFragment == null) {
                return;
            }

            if (position >= mDataSources.size()) {
                return;
            }

            BrandShareImage image = mDataSources.get(position);

            onGoodSelectedListener(image);

        });

        // The edit icon starts hidden, but its listener is still attached so that a subclass can
        // show it.
        mEditImage.setVisibility(View.GONE);
        mEditImage.setOnClickListener(v -> {
            // Common config is fetched on every tap. An allowModify of 0 shows a toast and stops,
            // while a null config or a null ugc block lets editing go ahead.
            CommonConfPresenter presenter = new CommonConfPresenter(getActivity());
            presenter.getCommonConf(new ICommonConfView() {
                @Override
                public void getCommonConf(CommonConf commonConf) {
                    if (commonConf != null && commonConf.ugc != null) {
                        // allowModify 为 0 时禁止修改
                        if (commonConf.ugc.allowModify == 0) {
                            ToastUtils.showToast(getString(R.string.ugc_tips));
                            return;
                        }
                    }

                    EditShareTitleView editShareTitleView = new EditShareTitleView(getActivity(), mTitle);
                    editShareTitleView.show(title -> {
                        // Only a changed title triggers a new share-info request, which runs
                        // initShareInfo and showShareView again; the images and pages are left as
                        // they are.
                        if (!mTitle.equals(title)) {
                            mTitle = title;
                            mTitleTv.setText(mTitle);
                            requestShareInfoAgain();
                        }
                    });
                }
            });
        });

        // Clears every flag, then reselects the first N images, where N is the current template's
        // share count. For example, a count of 3 with 10 images flags indices 0–2 and adds them to
        // mSelectedGoods. It then scrolls to the start and redraws the preview with that list.
        mImageResetBtn.setOnClickListener(v -> {
            resetBrandImageSelected();
            mSelectedGoods.clear();
            if (mCurrentFragment != null) {
                updateBrandImage(mCurrentFragment.getShareImageCount());
                mRecyclerView.smoothScrollToPosition(0);
                mCurrentFragment.initImage(mSelectedGoods);
                mCurrentFragment.refreshPoster();
            }
        });
    }

    /**
     * Toggles one image in the shared slot map, keyed by slot index, where an empty slot holds
     * null or an image without goodBigImage. Multi-image templates fill the first empty slot,
     * while single-image templates replace whatever is there. Afterwards mSelectedGoods is
     * rebuilt, the strip refreshed, the background reapplied and the poster redrawn.
     */
    private void onGoodSelectedListener(BrandShareImage image) {
        try {
            // The map is shared singleton state and is cleared in onDestroy.
            final Map<Integer, BrandShareImage> hashMap = BrandShareSupport.getInstance().getSelectedImage();
            if (hashMap == null) {
                return;
            }
            if (image != null) {
                if (image.isSelected) {
                    image.isSelected = false;
                    // The labelled break stops at the first slot with the same goodId, so only one
                    // slot is cleared. An empty goodId on either side never matches, so the image
                    // is unflagged but its slot keeps it.
                    ite:
                    for (Map.Entry<Integer, BrandShareImage> entry : hashMap.entrySet()) {
                        BrandShareImage selectImage = entry.getValue();
                        if (selectImage != null) {
                            if (!TextUtils.isEmpty(selectImage.goodId) && !TextUtils.isEmpty(image.goodId)) {
                                if (selectImage.goodId.equals(image.goodId)) {
                                    // The slot gets a blank image instead of being removed, so the
                                    // other slots keep their keys and positions.
                                    hashMap.put(entry.getKey(), new BrandShareImage());
                                    break ite;
                                }
                            }
                        }
                    }
                } else {
                    // The limit is enforced only for templates that take more than one image; a
                    // single-image template swaps its one image instead.
                    if (!checkCanSelected(hashMap) && mCurrentFragment.getShareImageCount() > 1) {
                        ToastUtils.showToast("最多只能选择" + mCurrentFragment.getShareImageCount() + "张图片！");
                        return;
                    }
                    if (mCurrentFragment.getShareImageCount() > 1) {
                        ite:
                        for (Map.Entry<Integer, BrandShareImage> entry : hashMap.entrySet()) {
                            BrandShareImage selectImage = entry.getValue();
                            // The first slot holding null or an image without a big image URL
                            // counts as empty and receives the new image.
                            if (selectImage == null || TextUtils.isEmpty(selectImage.goodBigImage)) {
                                hashMap.put(entry.getKey(), image);
                                break ite;
                            }
                        }
                    } else {
                        // Single-image path: clear every flag, blank every slot, then put the
                        // image in whichever entry the map iterates first.
                        resetBrandImageSelected();
                        for (Map.Entry<Integer, BrandShareImage> entry : hashMap.entrySet()) {
                            hashMap.put(entry.getKey(), new BrandShareImage());
                        }
                        Iterator<Map.Entry<Integer, BrandShareImage>> iterator = hashMap.entrySet().iterator();
                        if (iterator.hasNext()) {
                            Map.Entry<Integer, BrandShareImage> entry = iterator.next();
                            hashMap.put(entry.getKey(), image);
                        }
                    }
                    // The flag is set after placement so that notifyDataSetChanged shows the image
                    // as checked.
                    image.isSelected = true;
                }
                setImageSelected(hashMap);
                mAdapter.notifyDataSetChanged();
                // The chosen background is reapplied before redrawing so the new poster keeps it.
                if (mCurrentFragment.supportChooseColor()) {
                    mCurrentFragment.updateBackgroundColor(mBackgroundColor);
                }
                mCurrentFragment.refreshPoster();
            }
        } catch (Exception e) {
            // Any exception thrown during the toggle is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Blank placeholder images are non-null, so they are copied too. The list therefore has one
     * entry per slot, in the map's iteration order.
     */
    private void setImageSelected(Map<Integer, BrandShareImage> hashMap) {
        mSelectedGoods.clear();
        for (Map.Entry<Integer, BrandShareImage> entry : hashMap.entrySet()) {
            BrandShareImage selectImage = entry.getValue();
            if (selectImage != null) {
                mSelectedGoods.add(selectImage);
            }
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Only starts the request; the images and preview pages are built in its success callback.
        requestShareInfo();
    }

    /**
     * A null or empty list keeps whatever images are already shown.
     */
    private void initBrandImage(List<BrandShareImage> images) {
        if (images == null || images.isEmpty()) {
            return;
        }
        mDataSources.clear();
        mDataSources.addAll(images);
        mAdapter.notifyDataSetChanged();
    }

    private void resetBrandImageSelected() {
        if (mDataSources.isEmpty()) {
            return;
        }
        for (BrandShareImage image : mDataSources) {
            image.isSelected = false;
        }
    }

    /**
     * Flags indices below count and unflags the rest, appending flagged ones to mSelectedGoods
     * without clearing it first. The reset handler clears the list beforehand, and in
     * initViewPager it is still empty.
     */
    private void updateBrandImage(int count) {
        for (int i = 0; i < mDataSources.size(); i++) {
            BrandShareImage image = mDataSources.get(i);
            if (i < count) {
                image.isSelected = true;
            } else {
                image.isSelected = false;
            }
            if (image.isSelected) {
                mSelectedGoods.add(image);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Counts flagged images in the strip, which checkCanSelected uses as a second test besides the
     * map.
     */
    private int getSelectedSize() {
        int size = 0;
        for (BrandShareImage image : mDataSources) {
            if (image.isSelected) {
                size++;
            }
        }
        return size;
    }

    /**
     * True when an empty slot is found while the filled slots seen so far are below the template's
     * limit, or when fewer images are flagged than the limit. For example, with a limit of 3 and
     * slots {A, blank, B}, the blank is reached with 1 filled slot, so it returns true. Three
     * filled slots with three flagged images gives false, and so does a null current fragment.
     */
    private boolean checkCanSelected(Map<Integer, BrandShareImage> hashMap) {
        if (mCurrentFragment == null) {
            return false;
        }
        int imgSize = 0;
        for (Map.Entry<Integer, BrandShareImage> entry : hashMap.entrySet()) {
            BrandShareImage image = entry.getValue();
            // The null test on entry.getValue() comes first, so image.goodBigImage is never read
            // from a null value.
            if (entry.getValue() == null || TextUtils.isEmpty(image.goodBigImage)) {
                if (imgSize < mCurrentFragment.getShareImageCount()) {
                    return true;
                }
            } else {
                imgSize++;
            }
        }
        if (getSelectedSize() < mCurrentFragment.getShareImageCount()) {
            return true;
        }
        return false;
    }

    /**
     * Swatches are rebuilt each time a template is shown, and the row is hidden for templates
     * without colour support. On the first call, with no colour chosen, red is selected and
     * applied. Later calls keep the earlier choice, and show highlights it through setChooseColor.
     */
    protected void initChooseColor() {
        if (getActivity() == null) {
            return;
        }
        mChooseColorLayout.removeAllViews();
        if (mCurrentFragment == null || !mCurrentFragment.supportChooseColor()) {
            mChooseColorLayout.setVisibility(View.GONE);
            return;
        }

        for (int index = 0; index < COLORS.length; index++) {
            final int color = COLORS[index];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(getActivity(), 12);
            ChooseColorView colorView = new ChooseColorView(getActivity());
            // The white entry shows an image resource instead of a solid swatch; picking it still
            // sets the background to white.
            if (color == Color.WHITE) {
                colorView.setImage(R.mipmap.zidong);
            } else {
                colorView.setColor(color);
            }
            colorView.setColorSelected(false);
            // Only the very first build applies a default; after that mBackgroundColor is non-zero
            // and no swatch is marked here.
            if (mBackgroundColor == 0 && index == 0) {
                mBackgroundColor = color;
                colorView.setColorSelected(true);
                mCurrentFragment.updateBackgroundColor(mBackgroundColor);
            }
            mChooseColorLayout.addView(colorView, layoutParams);
            // Each listener keeps the colour from its own loop pass. It stores that colour, moves
            // the highlight and redraws the poster if the template supports colours.
            colorView.setOnClickListener(v -> {
                mBackgroundColor = color;
                setChooseColor();
                if (mCurrentFragment.supportChooseColor()) {
                    mCurrentFragment.updateBackgroundColor(mBackgroundColor);
                    mCurrentFragment.refreshPoster();
                }
            });
        }
    }

    /**
     * Highlights every swatch whose getColor equals mBackgroundColor and clears the rest.
     */
    private void setChooseColor() {
        if (!mCurrentFragment.supportChooseColor()) {
            return;
        }
        for (int index = 0; index < mChooseColorLayout.getChildCount(); index++) {
            View child = mChooseColorLayout.getChildAt(index);
            if (child instanceof ChooseColorView) {
                ChooseColorView colorView = (ChooseColorView) child;
                colorView.setColorSelected(false);
                if (colorView.getColor() == mBackgroundColor) {
                    colorView.setColorSelected(true);
                }
            }
        }
    }

    /**
     * Positions the colour column in the left gap beside the scaled preview. For example, a pager
     * height of 1000, a display width of 1080 and an imageHeight of 1600 give width 675. The side
     * gap is then (1080−675)/2 = 202. With an 80px column the margin becomes (202−80)/2 = 61, plus
     * 8dp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void brandImagePreview(BrandPreviewImageEvent event) {
        if (mCurrentFragment == null || !mCurrentFragment.supportChooseColor()) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mChooseColorLayout.getLayoutParams();
        int height = mViewPager.getMeasuredHeight();
        int width = height * AndroidUtils.getDisplayWidth() / event.imageHeight;
        int margin = (AndroidUtils.getDisplayWidth() - width) / 2;
        margin = (margin - mChooseColorLayout.getMeasuredWidth()) / 2;
        layoutParams.leftMargin = margin + AndroidUtils.dip2px(getActivity(), 8);
        mChooseColorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the shared map lets the next share page start with no picked slots; the subscriber
     * is also removed from the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BrandShareSupport.getInstance().getSelectedImage().clear();
        EventBus.getDefault().unregister(this);
    }

    //request share info

    protected abstract
    void showShareView();

    /**
     * Runs on every successful request, before images and pages are built on the first load and
     * before showShareView on later loads.
     */
    protected abstract
    void initShareInfo(ShareBrandResult result);

    protected abstract
    ShareBrandParam getShareParam();

    /**
     * Shows progress, asks the presenter for share info and, on success, builds the picker from
     * Utils.deepCopy of the "share_images" argument list rather than the list itself. If the copy
     * throws, the error is printed and no preview pages are built.
     */
    private void requestShareInfo() {
        SimpleProgressDialog.show(getActivity());
        SharePresenter presenter = new SharePresenter();
        presenter.setShortUrlListener(new SharePresenter.ShortUrlListener() {

            @Override
            public void onGetSuccess(ShareBrandResult result) {
                if (result != null) {
                    initShareInfo(result);
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        ArrayList<BrandShareImage> brandShareImages = bundle.getParcelableArrayList("share_images");
                        try {
                            List<BrandShareImage> copy = Utils.deepCopy(brandShareImages);
                            initBrandImage(copy);
                            initViewPager();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onGetFail() {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("获取分享信息失败，请稍后再试");
            }
        });
        // The listener and parameters are set before loadGetShortUrlTask starts the request.
        presenter.setShareBrandParam(getShareParam());
        presenter.loadGetShortUrlTask(getActivity());
    }

    /**
     * Reloads share info after a title edit. On success it refreshes only the share info and share
     * view, leaving images, pages and selections as they are.
     */
    private void requestShareInfoAgain() {
        SimpleProgressDialog.show(getActivity());
        SharePresenter presenter = new SharePresenter();
        presenter.setShortUrlListener(new SharePresenter.ShortUrlListener() {

            @Override
            public void onGetSuccess(ShareBrandResult result) {
                if (result != null) {
                    initShareInfo(result);
                    showShareView();
                }
            }

            @Override
            public void onGetFail() {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("获取分享信息失败，请稍后再试");
            }
        });
        presenter.setShareBrandParam(getShareParam());
        presenter.loadGetShortUrlTask(getActivity());
    }

    /**
     * Builds four template pages that all share the same mSelectedGoods list, and keeps all four
     * alive through the offscreen limit. Page 0 becomes current, its share count preselects the
     * first images, and show(0) attaches it. A three-column template grid is then filled with ids
     * equal to page indices.
     */
    private void initViewPager() {
        int counts = 4;
        FragmentAdapter mAdapter = new FragmentAdapter(getChildFragmentManager());
        for (int i = 0; i < counts; i++) {
            BrandPreviewFragment fragment = BrandPreviewFragment.newInstance(mBrandInfo, mSelectedGoods, i);
            mAdapter.addFragment(fragment, "");
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(counts);
        mIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages runs the same show path as tapping a template.
                show(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (mViewPager.getAdapter() != null) {
            // getItem returns the instances added above, so page 0 becomes the current fragment
            // before any swipe.
            mCurrentFragment = (BrandPreviewFragment) ((FragmentAdapter) mViewPager.getAdapter()).getItem(0);
            updateBrandImage(mCurrentFragment.getShareImageCount());
            show(0);
        }
        // Template ids equal page indices, which both the grid click and setTemplateViewSelected
        // depend on; only the first starts selected.
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            BrandPreviewFragment fragment = (BrandPreviewFragment) ((FragmentAdapter) mViewPager.getAdapter()).getItem(i);
            TemplateModel templateModel = new TemplateModel();
            templateModel.id = i;
            templateModel.name = fragment.getTemplateTitle();
            templateModel.isSelect = i == 0;
            BaseAdapterModel<TemplateModel> baseAdapterModel = new BaseAdapterModel<>();
            baseAdapterModel.setData(templateModel);
            mTemplateDataSources.add(baseAdapterModel);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mTemplateRecyclerView.setLayoutManager(gridLayoutManager);
        mTemplateAdapter = new TemplateAdapter(getContext(), mTemplateDataSources);
        mTemplateRecyclerView.setAdapter(mTemplateAdapter);

        // setCurrentItem fires onPageSelected only when the page changes, so show is also called
        // directly. It therefore runs even when the tapped template is already current.
        mTemplateAdapter.setOnItemClickListener((view, parent, position, id) -> {
            BaseAdapterModel<TemplateModel> baseAdapterModel =
                    (BaseAdapterModel<TemplateModel>) mTemplateAdapter.getDataSource().get(position);
            if (baseAdapterModel != null) {
                int targetIndex = baseAdapterModel.getData().id;
                mViewPager.setCurrentItem(targetIndex);
                show(targetIndex);
            }
        });
    }

    /**
     * Marks only the entry whose id equals index, then refreshes the grid if it exists.
     */
    private void setTemplateViewSelected(int index) {
        if (mTemplateDataSources.isEmpty()) {
            return;
        }
        for (BaseAdapterModel<TemplateModel> baseAdapterModel : mTemplateDataSources) {
            TemplateModel model = baseAdapterModel.getData();
            model.isSelect = index == model.id;
        }
        if (mTemplateAdapter != null) {
            mTemplateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the template, makes that page current, hands it the selected images and moves its
     * share root view into the content frame. Swatches are rebuilt before setChooseColor runs,
     * because the highlight pass reads the freshly created swatch views.
     */
    private void show(int index) {
        if (mViewPager.getAdapter() == null) {
            return;
        }
        setTemplateViewSelected(index);
        mCurrentFragment = (BrandPreviewFragment) ((FragmentAdapter) mViewPager.getAdapter()).getItem(index);
        mCurrentFragment.initImage(mSelectedGoods);
        mTempleteContentView.removeAllViews();
        mTempleteContentView.addView(mCurrentFragment.getShareRootView());
        initChooseColor();
        showShareView();
        setChooseColor();
    }

    //cp

    protected abstract
    String getShareType();

    protected abstract
    String getGoodsType();

    /**
     * Builds the tracking map from the share config, title, subclass types and brand. Template and
     * colour details are added only for the poster label, and the colour is mapped to a label by
     * comparing it with the four named colours. A second event is sent when a
     * "share_burypointname" argument exists; its goodIds are joined from selected images with
     * non-empty ids, so blank placeholders are skipped.
     */
    protected void sendClickCp(String shareMode, String goodType) {
        Map<String, String> map = new HashMap<>();
        if (mShareConfig != null) {
            map.put("title", mShareConfig.isCustom ? "自定义金额：" + mShareConfig.title : String.valueOf(mShareConfig.title));
            map.put("type", String.valueOf(mShareConfig.type));
            map.put("value", String.valueOf(mShareConfig.value));
        }
        map.put("custom_title", mTitle);
        map.put("share_type", getShareType());
        map.put("share_mode", shareMode);
        map.put("goods_type", goodType);
        if (mCurrentFragment != null && shareMode.equals("转发海报")) {
            map.put("template_type", mCurrentFragment.getTemplateType());
            if (mCurrentFragment.supportChooseColor()) {
                String color = "自动5";
                if (mBackgroundColor == Color.parseColor(GREEN_COLOR)) {
                    color = "绿色1";
                }
                if (mBackgroundColor == Color.parseColor(PINK_COLOR)) {
                    color = "粉色2";
                }
                if (mBackgroundColor == Color.parseColor(RED_COLOR)) {
                    color = "红色3";
                }
                if (mBackgroundColor == Color.parseColor(BLUE_COLOR)) {
                    color = "蓝色4";
                }
                map.put("template_colour", color);
            }
        }
        map.put("ad_id", mBrandInfo == null ? null : mBrandInfo.adId);
        map.put("brand_name", mBrandInfo == null ? null : mBrandInfo.brandName);
        if (!TextUtils.isEmpty(mCpName)) {
            // The click event is sent only when a subclass has set mCpName.
            CpEvent.trig(mCpName, map);
        }
        if (getArguments() != null) {
            String burypointname = getArguments().getString("share_burypointname");
            if (!TextUtils.isEmpty(burypointname)) {
                Map<String, String> bmap = new HashMap<>();
                bmap.put("adId", mBrandInfo == null ? null : mBrandInfo.adId);
                bmap.put("shareType", getShareType());
                bmap.put("shareMode", shareMode);
                if (!ListUtils.emptyList(mSelectedGoods)) {
                    List<BrandShareImage> images = new ArrayList<>();
                    for (BrandShareImage sharedImage : mSelectedGoods) {
                        if (!TextUtils.isEmpty(sharedImage.goodId)) {
                            images.add(sharedImage);
                        }
                    }
                    bmap.put("goodIds", Utils.appendExtraCommaInListItem(images, sharedImage -> sharedImage.goodId));
                }
                BuryPointManager.getInstance().submit(burypointname, bmap);
            }
        }
    }

    /**
     * 跳动提示
     */
    protected void jumpTipsAnimator() {
        // Slides the image from x 0 to the full screen width over 2000ms, restarting forever.
        // fillAfter keeps the end position between runs.
        ImageView imageView = (ImageView) findViewById(R.id.brand_share_animator_image);
        imageView.setVisibility(View.VISIBLE);
        int screenWidth = AndroidUtils.getDisplayWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        imageView.setAnimation(translateAnimation);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.startNow();
    }

    /**
     * A cached opened flag goes straight to the store. Otherwise the switcher request routes to
     * the store, the open page or the unavailable page, and a null result only dismisses the
     * dialog.
     */
    protected void openStore() {
        if (StoreManager.getInstance().getOpenedStore()) {
            StoreActivity.startMe(getActivity());
            return;
        }
        SimpleProgressDialog.show(getActivity());
        StoreSwitcherPresenter presenter = new StoreSwitcherPresenter(getActivity());
        presenter.requestStoreSwitcher(new IStoreSwitcherView() {

            @Override
            public void onCallback(StoreSwitchResult storeSwitch) {
                SimpleProgressDialog.dismiss();
                if (storeSwitch != null && storeSwitch.openedStore) {
                    StoreActivity.startMe(getActivity());
                } else if (storeSwitch != null && storeSwitch.showStoreEntrance) {
                    StoreOpenActivity.startMe(getActivity());
                } else if (storeSwitch != null) {
                    StoreUnableActivity.startMe(getActivity());
                }
            }

            @Override
            public void onException(String message) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(message);
            }
        });
    }
}
