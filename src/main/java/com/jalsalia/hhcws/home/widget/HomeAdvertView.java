/*
 * Builds the home page advertising header. requestData fetches a header background ad, the
 * internal-purchase ads (only when logged in) and the main ad list, and renders each result into
 * views inflated from widget_home_advert. setData stores the main list in mAdDataSources. Each
 * section (carousel, announcement, sort grid, super brand, two puzzle rows, countdown goods, topic
 * grid) is then picked out by its numeric type code and sized from the display width and the ad's
 * own image dimensions. The header background depends on two independently arriving inputs, so
 * refreshAdvertBackground runs after each one, and every ad click goes to
 * AdDispatchManager.dispatchAd.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.DateUtil;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.RatioImageView;
import com.synerel.sdk.ui.view.WhiteBgTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.adapter.HomeBannerAdapter;
import com.jalsalia.hhcws.home.event.SlidingTopEvent;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;
import com.jalsalia.hhcws.home.model.HomeSortAdvertInfo;
import com.jalsalia.hhcws.home.presenter.HomePresenter;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdvertView extends GrayRelativeLayout {
    Banner<AdvertModel,HomeBannerAdapter> mCarouselBanner;
    HomeFamousBrandLayout mFamousBrandLayout;
    View mAutoScrollView;
    LinearLayout mSortAdView;
    View mCountdownAdView;
    ImageView mHeaderBackground;
    ImageView mCountdownImage;
    ImageView mAnnouncementImage;
    ResizeLinearLayout mResizeLinearLayout;
    HomeTodaySaleAdvertView mTodaySaleView;
    HomeSuperBrandAdvertView mSuperBrandView;
    HomeBaoPinZhuaQuAdvertView mBaoPinZhuanQu;
    LinearLayout mInternalAdContentLayout;

    /**
     * Set by requestData before any callback runs, so that setAutoScrollAdapter can tell a
     * pull-to-refresh load from a normal one.
     */
    private boolean mIsRefresh;

    /**
     * Type codes compared with HomeAdvertInfo.type by the getAdvertByType, getCountdownAd,
     * getFieldGridAd and getSuperBrandAd lookups; a server type not listed here is never rendered.
     */
    public final int autoscroll = 100;//多品牌活动
    public final int sort = 113;//首页排序金刚区
    public final int countdown = 114;//倒计时商品
    public final int announcement  = 112;//公告
    public final int fieldgrid = 115;//话题九宫格
    public final int puzzle1 = 116;//左右拼图广告位1
    public final int puzzle2 = 117;//左右拼图广告位2
    public final int superBrand = 118;//爆款火拼
    /**
     * Sent as ADParam.zoneId in the separate background request, not matched against
     * HomeAdvertInfo.type.
     */
    public final String HEADER_BACKGOURND_ZONEID = "2027";
    /**
     * Holds the latest main ad list; setData clears and refills it, so every lookup reads only the
     * most recent response.
     */
    private final List<HomeAdvertInfo> mAdDataSources = new ArrayList<>();

    /**
     * Background ad and the measured header height arrive on separate paths (request callback and
     * size listener); both are kept so whichever arrives last can complete the sizing.
     */
    private AdvertModel mAdvertBackground;
    private int mAdvertBackgroundHeight;

    public HomeAdvertView(Context context) {
        this(context,null);
    }

    public HomeAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and view lookup must finish here, before requestData, because every later
        // method dereferences the fields that findView fills.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.widget_home_advert, this);
        findView(HomeAdvertView.this);
        // The resize layout's height caps the background image height, so each size change stores
        // it and re-runs the background sizing.
        mResizeLinearLayout.setOnSizeChangedListener((w,h,oldw,oldh)->{
            mAdvertBackgroundHeight = h;
            refreshAdvertBackground();
        });
    }

    /**
     * Binds all view fields from the inflated layout; any of them is null if the layout lacks the
     * id, and later methods do not check for that.
     */
    void findView(View view) {
        mCarouselBanner = view.findViewById(R.id.vp_advert);
        mAutoScrollView = view.findViewById(R.id.vp_advert_layout);
        mAnnouncementImage = view.findViewById(R.id.advert_announcement);
        mResizeLinearLayout = view.findViewById(R.id.resize_layout);
        mTodaySaleView = view.findViewById(R.id.advert_todaysale);
        mSortAdView = view.findViewById(R.id.advert_sort_layout);
        mCountdownAdView = view.findViewById(R.id.advert_countdown_layout);
        mCountdownImage = view.findViewById(R.id.advert_countdown_image);
        mHeaderBackground = view.findViewById(R.id.advert_header_background);
        mFamousBrandLayout = view.findViewById(R.id.big_brand_layout);
        mSuperBrandView = view.findViewById(R.id.super_barnd_view);
        mBaoPinZhuanQu = view.findViewById(R.id.advert_baopinzhuanqu);
        mInternalAdContentLayout = view.findViewById(R.id.internal_ad_content);
    }

    /**
     * Scales the carousel to full display width while keeping the image's aspect ratio, e.g. 1080
     * px wide screen and a 750x300 image gives 1080*300/750 = 432 px; a zero dimension falls back
     * to 150 dp.
     */
    private void measureAdvertImageSize(int imageWidth, int imageHeight) {
        ViewGroup.LayoutParams layoutParams = mCarouselBanner.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int maxWidth = AndroidUtils.getDisplayWidth();
        if (imageHeight == 0 || imageWidth == 0) {
            layoutParams.height = AndroidUtils.dip2px(getContext(), 150);
        } else {
            layoutParams.height = maxWidth * imageHeight / imageWidth;
        }
        mCarouselBanner.setLayoutParams(layoutParams);
    }

    /**
     * Chooses the carousel start page so the home screen rotates through banners. On a normal load
     * it starts at 1 plus the stored last position, wrapping to 1 past the list end, unless no
     * stored time exists or DateUtil.isAfterDay reports true for it. With 4 ads and a stored
     * position 3 it starts at 4; stored 4 gives 5 > 4, so 1. The new time and position are saved.
     * A refresh always starts at 1 and saves nothing.
     */
    public void setAutoScrollAdapter(List<AdvertModel> dataSource) {
        int position = 1;
        if (!mIsRefresh) {//非刷新时，录一次时间戳
            long date = WholesalePreferenceUtils.getCarouselAdvertLastTime(getContext());
            if (date >= 0 && !DateUtil.isAfterDay(date)) {
                position += WholesalePreferenceUtils.getCarouselAdvertLastPosition(getContext());
                if (position > dataSource.size()) {
                    position = 1;
                }
            }
            WholesalePreferenceUtils.saveCarouseAdvertLastTime(getContext(), DateUtil.getExactlyCurrentTime());
            WholesalePreferenceUtils.saveCarouseAdvertLastPosition(getContext(), position);
        }

        // Start position must be set before setAdapter so the banner opens on the chosen page.
        mCarouselBanner.setStartPosition(position);
        mCarouselBanner.setAdapter(new HomeBannerAdapter(getContext(),dataSource));
        mCarouselBanner.setIndicator(new CircleIndicator(getContext())).setIndicatorNormalColor(getResources().getColor(R.color.white)).setIndicatorSelectedColor(getResources().getColor(R.color.red));
    }

    /**
     * Fires four independent loads: header background (zone 2027), internal ads, the main list,
     * and the brand and today-sale child views. Each updates only its own section when it returns.
     */
    public void requestData(boolean isRefresh) {
        mIsRefresh = isRefresh;

        ADParam param = new ADParam();
        param.warehouse = BaseConfig.WAREHOUSE;
        param.zoneId = HEADER_BACKGOURND_ZONEID;
        new AdvertPresenter(getContext()).getAdverts(param, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> dataSource) {
                // An empty or null background response keeps any previously loaded background;
                // only the first ad is used.
                if (dataSource != null && !dataSource.isEmpty()) {
                    mAdvertBackground = dataSource.get(0);
                    refreshAdvertBackground();
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });

        HomePresenter presenter = new HomePresenter(getContext());
        // A logged-out user gets updateInternalAdData(null), which clears any internal ads shown
        // from an earlier logged-in load.
        if(Session.isLogin()){
            presenter.getHomeInternalAd((dataSource)->{
                updateInternalAdData(dataSource);
            });
        } else{
            updateInternalAdData(null);
        }

        presenter.getAdverts((dataSource)->{
            setData(dataSource);
            // The event is posted only after setData has rebuilt the sections, so listeners see
            // the new layout.
            EventBus.getDefault().post(new SlidingTopEvent());
        });

        mFamousBrandLayout.request();
        mTodaySaleView.requestData();
    }

    public void requestData() {
        requestData(false);
    }

    /**
     * Rebuilds every main-list section from the response; a null or empty response leaves
     * mAdDataSources empty, so every lookup below comes back empty or null.
     */
    private void setData(List<HomeAdvertInfo> dataSource) {
        mAdDataSources.clear();
        if (dataSource != null && !dataSource.isEmpty()) {
            mAdDataSources.addAll(dataSource);
        }
        //多品牌活动
        List<AdvertModel> list = getAdvertByType(autoscroll);
        // The carousel height is taken from the first ad only; the other banners are stretched
        // into that size.
        if (list != null && !list.isEmpty()) {
            mAutoScrollView.setVisibility(VISIBLE);
            setAutoScrollAdapter(list);
            AdvertModel autoScrollAd = list.get(0);
            if (autoScrollAd != null) {
                measureAdvertImageSize(autoScrollAd.adImageWidth, autoScrollAd.adImageHeight);
            }
        } else {
            mAutoScrollView.setVisibility(GONE);
        }
        //公告
        list = getAdvertByType(announcement);
        if (list!=null&&!list.isEmpty()) {
            mAnnouncementImage.setVisibility(VISIBLE);
            AdvertModel advertModel = list.get(0);
            ViewGroup.LayoutParams layoutParams = mAnnouncementImage.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The announcement takes full display width; height defaults to 180 pixels (raw, not
            // dp) and is scaled by aspect ratio only when both image dimensions are positive.
            int maxWidth = AndroidUtils.getDisplayWidth();
            layoutParams.height = 180;
            layoutParams.width = maxWidth;
            if(advertModel.adImageWidth>0&&advertModel.adImageHeight>0) {
                layoutParams.height = maxWidth*advertModel.adImageHeight/advertModel.adImageWidth;
            }
            GlideUtils.loadImageNoneScaleType(getContext(),advertModel.adImageUrl,0,mAnnouncementImage,null);

            mAnnouncementImage.setOnClickListener((v)->{
                AdDispatchManager.dispatchAd(getContext(),advertModel);
            });
        } else {
            mAnnouncementImage.setVisibility(GONE);
        }
        //排序
        list = getAdvertByType(sort);
        // Fewer than five sort ads hide the grid entirely, because every layout built by
        // measureSortImageSize needs at least one full row of five.
        if (list!=null&&list.size() >= 5) {
            mSortAdView.setVisibility(VISIBLE);

            AdvertModel advertModel = list.get(0);
            try {
                // All items are sized from the first ad's dimensions; exceptions from building the
                // grid are printed and otherwise ignored, leaving the section visible.
                measureSortImageSize(list, advertModel.adImageWidth, advertModel.adImageHeight);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            mSortAdView.setVisibility(GONE);
        }

        // Only the first super-brand entry is used, and the view is only updated when one exists.
        HomeAdvertInfo ad = getSuperBrandAd();
        if(ad!=null){
            mSuperBrandView.setData(ad);
        }

        // Each puzzle row is rebuilt from its own type code into a fixed container from the
        // layout.
        puzzleAdvertise(puzzle1, findViewById(R.id.puzzle_ad_content1));
        puzzleAdvertise(puzzle2, findViewById(R.id.puzzle_ad_content2));

        //倒计时商品
        HomeAdvertInfo countDownInfo = getCountdownAd();
        if(countDownInfo!=null){
            countDownAdvert(countDownInfo);
        } else{
            mCountdownAdView.setVisibility(GONE);
        }

        //话题九宫格
        List<HomeAdvertInfo> fieldgridAds = getFieldGridAd();
        // The topic grid is shown only when at least three entries exist and the first three all
        // have a non-empty image URL.
        if(fieldgridAds.size()>=3){
            boolean isVisibility = !TextUtils.isEmpty(fieldgridAds.get(0).info.adImageUrl);
            isVisibility = TextUtils.isEmpty(fieldgridAds.get(1).info.adImageUrl) ? false : isVisibility;
            isVisibility = TextUtils.isEmpty(fieldgridAds.get(2).info.adImageUrl) ? false : isVisibility;
            if(isVisibility){
                mBaoPinZhuanQu.setVisibility(VISIBLE);
                mBaoPinZhuanQu.setData(fieldgridAds);
            }

        } else{
            mBaoPinZhuanQu.setVisibility(GONE);
        }

    }

    /**
     * Fills the countdown section: full-width background image, a timer and up to three square
     * product slots sized from the section height.
     */
    private void countDownAdvert(HomeAdvertInfo info){
        mCountdownAdView.setVisibility(VISIBLE);
        AdvertModel advertModel = info.info;
        mCountdownAdView.setOnClickListener((v)->{
            AdDispatchManager.dispatchAd(getContext(),advertModel);
        });
        ViewGroup.LayoutParams layoutParams = mCountdownImage.getLayoutParams();
        layoutParams.width = AndroidUtils.getDisplayWidth();
        // Without positive image dimensions the container height stays 270 pixels and the image
        // keeps its existing height.
        int layoutHeight = 270;
        if(advertModel.adImageWidth>0&&advertModel.adImageHeight>0) {
            layoutParams.height = layoutHeight = AndroidUtils.getDisplayWidth()*advertModel.adImageHeight/advertModel.adImageWidth;
        }
        mCountdownAdView.getLayoutParams().height = layoutHeight;
        GlideUtils.loadImage(getContext(), advertModel.adImageUrl, 0, R.mipmap.home_bangdan_bg, mCountdownImage,null);

        WhiteBgTimerView countdownText = findViewById(R.id.advert_countdown_text);
        // leftTime is read as seconds and converted to milliseconds for the timer.
        countdownText.start(advertModel.leftTime*1000L);

        ImageView goodImage1 = findViewById(R.id.advert_good_image1);
        ImageView goodImage2 = findViewById(R.id.advert_good_image2);
        ImageView goodImage3 = findViewById(R.id.advert_good_image3);
        View goodLayout1 = findViewById(R.id.advert_good_layout1);
        View goodLayout2 = findViewById(R.id.advert_good_layout2);
        View goodLayout3 = findViewById(R.id.advert_good_layout3);
        ImageView goodTop1 = findViewById(R.id.advert_good_top1);
        ImageView goodTop2 = findViewById(R.id.advert_good_top2);
        ImageView goodTop3 = findViewById(R.id.advert_good_top3);

        // Each product slot is a square 20 dp shorter than the section, e.g. a 432 px section on a
        // 3x density screen gives 432 - 60 = 372 px.
        int outerPadding = AndroidUtils.dip2px(getContext(),20);
        int size1 = layoutHeight - outerPadding;
        ViewGroup.LayoutParams layoutParams1 = goodLayout1.getLayoutParams();
        layoutParams1.height =  size1;
        layoutParams1.width =  size1;
        ViewGroup.LayoutParams layoutParams2 = goodLayout2.getLayoutParams();
        layoutParams2.height =  size1;
        layoutParams2.width =  size1;
        ViewGroup.LayoutParams layoutParams3 = goodLayout3.getLayoutParams();
        layoutParams3.height =  size1;
        layoutParams3.width =  size1;

        ViewGroup.LayoutParams goodImageLayoutParam1 = goodImage1.getLayoutParams();
        goodImageLayoutParam1.height = size1;
        goodImageLayoutParam1.width = size1;

        ViewGroup.LayoutParams goodImageLayoutParam2 = goodImage2.getLayoutParams();
        goodImageLayoutParam2.height = size1;
        goodImageLayoutParam2.width = size1;

        ViewGroup.LayoutParams goodImageLayoutParam3 = goodImage3.getLayoutParams();
        goodImageLayoutParam3.height = size1;
        goodImageLayoutParam3.width = size1;

        // The badge above each product keeps a 213:45 ratio of the slot width, e.g. 372*45/213 =
        // 78 px.
        ViewGroup.LayoutParams goodTopLayoutParam1 = goodTop1.getLayoutParams();
        goodTopLayoutParam1.width = size1;
        goodTopLayoutParam1.height = size1*45/213;

        ViewGroup.LayoutParams goodTopLayoutParam2 = goodTop2.getLayoutParams();
        goodTopLayoutParam2.width = size1;
        goodTopLayoutParam2.height = size1*45/213;

        ViewGroup.LayoutParams goodTopLayoutParam3 = goodTop3.getLayoutParams();
        goodTopLayoutParam3.width = size1;
        goodTopLayoutParam3.height = size1*45/213;

        List<HomeAdvertInfo.Good> goods = info.goods;
        // Products fill the slots from the right: two products use slots 2 and 3, one product uses
        // slot 3, and with none the whole countdown section is hidden.
        if(goods!=null&&!goods.isEmpty()) {
            if(goods.size()>=3) {
                goodLayout1.setVisibility(VISIBLE);
                goodLayout2.setVisibility(VISIBLE);
                goodLayout3.setVisibility(VISIBLE);
                GlideUtils.loadRoundedCornersImage(getContext(), goods.get(0).goodImage, R.drawable.white_radius_6, goodImage1, 6);
                GlideUtils.loadRoundedCornersImage(getContext(), goods.get(1).goodImage, R.drawable.white_radius_6, goodImage2, 6);
                GlideUtils.loadRoundedCornersImage(getContext(), goods.get(2).goodImage, R.drawable.white_radius_6, goodImage3, 6);
            } else if(goods.size()>=2) {
                goodLayout1.setVisibility(GONE);
                goodLayout2.setVisibility(VISIBLE);
                goodLayout3.setVisibility(VISIBLE);
                GlideUtils.loadRoundedCornersImage(getContext(), goods.get(0).goodImage, R.drawable.white_radius_6, goodImage2, 6);
                GlideUtils.loadRoundedCornersImage(getContext(), goods.get(1).goodImage, R.drawable.white_radius_6, goodImage3, 6);
            } else {
                goodLayout1.setVisibility(GONE);
                goodLayout2.setVisibility(GONE);
                goodLayout3.setVisibility(VISIBLE);
                GlideUtils.loadRoundedCornersImage(getContext(), goods.get(0).goodImage, R.drawable.white_radius_6, goodImage3, 6);
            }
        } else{
            goodLayout1.setVisibility(GONE);
            goodLayout2.setVisibility(GONE);
            goodLayout3.setVisibility(GONE);
            mCountdownAdView.setVisibility(GONE);
        }

        TextView countdownTitle = findViewById(R.id.advert_countdown_text_title);
        // An empty description leaves the title text as it already was.
        if(!TextUtils.isEmpty(advertModel.adDesc)) {
            countdownTitle.setText(advertModel.adDesc);
        }
    }

    /**
     * Sizes the header background to display width and to the smaller of the resize layout height
     * and the image's scaled height, e.g. header 600 px and a 1080 px wide 750x500 image gives
     * min(600, 720) = 600. It does nothing until the background ad has arrived, and the height is
     * left unchanged when the image dimensions are not positive. The cast requires the view's
     * parent to be a FrameLayout.
     */
    private void refreshAdvertBackground() {
        if(mAdvertBackground!=null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mHeaderBackground.getLayoutParams();
            layoutParams.width = AndroidUtils.getDisplayWidth();
            int headerHeight = mAdvertBackgroundHeight;
            if(mAdvertBackground.adImageWidth>0&&mAdvertBackground.adImageHeight>0) {
                int imageHeight = AndroidUtils.getDisplayWidth()*mAdvertBackground.adImageHeight/mAdvertBackground.adImageWidth;
                layoutParams.height = Math.min(headerHeight,imageHeight);
            }
            GlideUtils.loadImageNoneScaleType(getContext(), mAdvertBackground.adImageUrl, 0, mHeaderBackground,null);
        }
    }

    /**
     * Returns a new list, in server order, of every ad of the given type; it is empty, not null,
     * when none match.
     */
    public List<AdvertModel> getAdvertByType(int type){
        List<AdvertModel> result = new ArrayList<>();
        for (HomeAdvertInfo info:mAdDataSources){
            if(info.type == type){
                result.add(info.info);
            }
        }
        return result;
    }

    /**
     * First countdown entry in server order, or null; later ones are ignored.
     */
    public HomeAdvertInfo getCountdownAd(){
        for (HomeAdvertInfo info:mAdDataSources){
            if(info.type == countdown){
                return info;
            }
        }
        return null;
    }

    /**
     * Unlike getAdvertByType this keeps the whole HomeAdvertInfo, because the topic grid view
     * needs more than the ad model.
     */
    public List<HomeAdvertInfo> getFieldGridAd(){
        List<HomeAdvertInfo> result = new ArrayList<>();
        for (HomeAdvertInfo info:mAdDataSources){
            if(info.type == fieldgrid){
                result.add(info);
            }
        }
        return result;
    }

    /**
     * First super-brand entry in server order, or null.
     */
    public HomeAdvertInfo getSuperBrandAd(){
        for (HomeAdvertInfo info:mAdDataSources){
            if(info.type == superBrand){
                return info;
            }
        }
        return null;
    }

    /**
     * 内购专区广告
     */
    public void updateInternalAdData(List<AdvertModel> list){
        // Clearing first makes repeated loads replace the images instead of appending to them.
        mInternalAdContentLayout.removeAllViews();

        if(list != null && !list.isEmpty()){
            for(AdvertModel model:list){
                RatioImageView imageView = new RatioImageView(getContext());
                GlideUtils.loadImageNoneScaleType(getContext(),model.adImageUrl,0,imageView,null);
                int layoutWidth = AndroidUtils.getDisplayWidth();
                int layoutHeight;
                // Each image is full display width; height follows the image's aspect ratio, or
                // 120 dp when either dimension is zero.
                if(model.adImageWidth == 0 || model.adImageHeight == 0){
                    layoutHeight = AndroidUtils.dip2px(getContext(),120);
                }else {
                    layoutHeight = layoutWidth * model.adImageHeight/model.adImageWidth;
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth,layoutHeight);
                mInternalAdContentLayout.addView(imageView,layoutParams);
                imageView.setOnClickListener((v)->{
                    AdDispatchManager.dispatchAd(getContext(), model);
                });
            }

        }
    }

    /**
     * Builds the sort grid of five columns across the display minus 12 dp padding on each side. On
     * a 1080 px, 3x screen the width is 1080 - 72 = 1008, so items are 201 px wide, and a 120x180
     * image gives 201*180/120 = 301 px tall. Zero dimensions default to 120 and 180. More than 10
     * ads become a scrolling two-row list with an indicator bar; exactly 10 become two fixed rows;
     * 5 to 9 show only the first five.
     */
    private void measureSortImageSize(List<AdvertModel> list, int imageWidth, int imageHeight) {
        mSortAdView.removeAllViews();
        if (imageWidth == 0) {
            imageWidth = 120;
        }
        if(imageHeight == 0){
            imageHeight = 180;
        }
        int containerWidth = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(),12*2);
        int itemWidth = containerWidth/5;
        int itemHeight = imageHeight;
        if(imageWidth > 0 && imageHeight > 0) {
            itemHeight = itemWidth * imageHeight/imageWidth;
        }

        if (list.size() > 10) {//末尾需要加滑动条
            InterceptTouchRecyclerView recyclerView = new InterceptTouchRecyclerView(getContext());
            recyclerView.setShouldHoldTouchEvent(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSortAdView.addView(recyclerView, params);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            List<HomeSortAdvertInfo> dataSource = new ArrayList<>();
            // The first five columns pair ad i on top with ad i+5 below, matching the two fixed
            // rows of the 10-ad case.
            for (int i = 0; i < 5; i++) {
                HomeSortAdvertInfo action = new HomeSortAdvertInfo();
                action.advertModel1 = list.get(i);
                if (i + 5 < list.size()) {
                    action.advertModel2 = list.get(i + 5);
                }
                dataSource.add(action);
            }

            // The ads after the tenth fill further columns two at a time, top then bottom. With 13
            // ads: (13-10)/2 = 1, plus 1 because 13 is odd, so columns [10,11] and [12, empty].
            // With 12 ads this gives the single column [10,11].
            int nextDataSize = (list.size() - 10) / 2;
            if ((list.size() % 2) > 0) {
                nextDataSize = nextDataSize + 1;
            }
            for (int i = 0; i < nextDataSize; i++) {
                HomeSortAdvertInfo action = new HomeSortAdvertInfo();
                if (10 + i * 2 < list.size()) {
                    action.advertModel1 = list.get(10 + 2 * i);
                }
                if (10 + 1 + 2 * i < list.size()) {
                    action.advertModel2 = list.get(10 + 1 + 2 * i);
                }
                dataSource.add(action);
            }

            recyclerView.setAdapter(new SortAdvertAdapter(getContext(), dataSource,itemWidth,itemHeight));

            // A 40x3 dp seek bar under the list works as a scroll position indicator rather than
            // as an input.
            SeekBar seekBar = new SeekBar(getContext());
            seekBar.setThumb(getContext().getResources().getDrawable(R.drawable.seekbar_indicator_on));
            seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.seekbar_indicator_normal));
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setThumbOffset(0);
            int seekbarWidth = AndroidUtils.dip2px(getContext(),40);
            int seekbarHeight = AndroidUtils.dip2px(getContext(),3);
            LinearLayout.LayoutParams seekbarParams = new LinearLayout.LayoutParams(seekbarWidth, seekbarHeight);
            seekbarParams.gravity = Gravity.CENTER_HORIZONTAL;
            seekbarParams.bottomMargin = AndroidUtils.dip2px(getContext(),10);
            mSortAdView.addView(seekBar, seekbarParams);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int extent = recyclerView.computeHorizontalScrollExtent();
                    int range = recyclerView.computeHorizontalScrollRange();
                    int offset = recyclerView.computeHorizontalScrollOffset();

                    // The thumb is cast to GradientDrawable, so the seekbar_indicator_on drawable
                    // must be a shape drawable; its width is a twentieth of the visible extent.
                    GradientDrawable drawable = (GradientDrawable) seekBar.getThumb();
                    drawable.setSize(extent/20,seekbarHeight);

                    // Progress runs from 0 to the scrollable distance, e.g. extent 1008 and range
                    // 1411 give a maximum of 403, and offset is the current scroll position within
                    // it. A callback with dx 0 puts the indicator back to 0.
                    seekBar.setMax(range - extent);
                    if(dx == 0){
                        seekBar.setProgress(0);
                    } else if(dx>0){
                        seekBar.setProgress(offset);
                    } else{
                        seekBar.setProgress(offset);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

        } else if (list.size() == 10) {
            LinearLayout linearLayout1 = new LinearLayout(getContext());
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            add5ImageToView(0, list,itemWidth,itemHeight,linearLayout1);
            mSortAdView.addView(linearLayout1);
            LinearLayout linearLayout2 = new LinearLayout(getContext());
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            add5ImageToView(5, list,itemWidth,itemHeight, linearLayout2);

            mSortAdView.addView(linearLayout2);
        } else {
            LinearLayout linearLayout1 = new LinearLayout(getContext());
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            add5ImageToView(0, list,itemWidth,itemHeight,linearLayout1);
            mSortAdView.addView(linearLayout1);
        }
    }

    /**
     * Adds ads startIndex through startIndex+4 as fixed-size images stretched with FIT_XY; the
     * list must hold at least startIndex+5 items or get throws.
     */
    private void add5ImageToView(int startIndex, List<AdvertModel> list,int itemWidth,int itemHeight, LinearLayout view) {
        for (int i = startIndex; i < startIndex + 5; i++) {
            final AdvertModel info = list.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
            view.addView(imageView, layoutParams);

            imageView.setOnClickListener(view1 -> AdDispatchManager.dispatchAd(getContext(),info));
            GlideUtils.loadImageNoneScaleType(getContext(), info.adImageUrl, 0, imageView,null);
        }
    }

    /**
     * 排序金刚区横向列表，每列上下两个广告
     */
    private class SortAdvertAdapter extends CommonRecyclerViewAdapter<HomeSortAdvertInfo> {
        private final int mImageWidth;
        private final int mImageHeight;
        public SortAdvertAdapter(Context context, List<HomeSortAdvertInfo> adrSource
                , int itemWidth, int itemHeight) {
            super(context, adrSource);
            mImageWidth = itemWidth;
            mImageHeight = itemHeight;
        }

        @Override
        public RecyclerViewAdapterItem<HomeSortAdvertInfo> initAdapterItem(ViewGroup parent, int viewType) {
            // One item layout is used for every column; it must contain image1 and image2 inside a
            // LinearLayout, as the holder casts their params.
            return new SortAdvertViewHolder(mContext,parent,R.layout.item_home_sort_advert_layout);
        }

        private class SortAdvertViewHolder extends RecyclerViewAdapterItem<HomeSortAdvertInfo> {
            /**
             * Looked up in field initialisers, which run after the super constructor has inflated
             * the item view.
             */
            ImageView imageView1 = (ImageView) getView(R.id.image1);
            ImageView imageView2 = (ImageView) getView(R.id.image2);
            public SortAdvertViewHolder(Context context, ViewGroup container, int resources) {
                super(context, container, resources);
            }

            @Override
            public void setData(HomeSortAdvertInfo value, int position) {
                // Sizes are reapplied on every bind because recycled holders may come from a list
                // built with different item sizes.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)imageView1.getLayoutParams();
                layoutParams1.width = mImageWidth;
                layoutParams1.height = mImageHeight;
                imageView1.setLayoutParams(layoutParams1);
                // advertModel1 is filled for every column built by measureSortImageSize, so only
                // the bottom slot is checked for null.
                imageView1.setOnClickListener(v-> AdDispatchManager.dispatchAd(HomeAdvertView.this.getContext(), value.advertModel1));
                GlideUtils.loadImageNoneScaleType(HomeAdvertView.this.getContext(), value.advertModel1.adImageUrl, 0, imageView1,null);

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)imageView2.getLayoutParams();
                layoutParams2.width = mImageWidth;
                layoutParams2.height = mImageHeight;
                imageView2.setLayoutParams(layoutParams2);
                if (value.advertModel2 != null) {
                    imageView2.setVisibility(VISIBLE);
                    imageView2.setOnClickListener(v->AdDispatchManager.dispatchAd(HomeAdvertView.this.getContext(),value.advertModel2));
                    GlideUtils.loadImageNoneScaleType(HomeAdvertView.this.getContext(), value.advertModel2.adImageUrl, 0, imageView2,null);
                } else {
                    // INVISIBLE rather than GONE keeps the column two items tall, so the last
                    // column lines up with the others.
                    imageView2.setVisibility(INVISIBLE);
                }
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 会场拼图广告
     */
    private void puzzleAdvertise(int homeAdvertType, LinearLayout linearLayout) {
        // Clearing first lets each setData replace the row; an empty type leaves it empty.
        linearLayout.removeAllViews();
        List<AdvertModel> list = getAdvertByType(homeAdvertType);
        if (list != null && !list.isEmpty()) {

            // One ad spans the full width; with two or more only the first two are shown, side by
            // side at half width each.
            if (list.size() == 1) {//一个广告
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                setPuzzleImage(list.get(0),imageView,false);
                linearLayout.addView(imageView);
            } else {//两个广告
                AdvertModel bean1 = list.get(0);
                ImageView imageView1 = new ImageView(getContext());
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                setPuzzleImage(bean1,imageView1,true);
                linearLayout.addView(imageView1);

                AdvertModel bean2 = list.get(1);
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                setPuzzleImage(bean2,imageView2,true);
                linearLayout.addView(imageView2);

            }

        }
    }

    /**
     * Sizes a puzzle image to full or half display width and scales the height by the image's
     * aspect ratio, e.g. a 540 px half width and a 375x250 image give 540*250/375 = 360 px; a zero
     * dimension falls back to 120 dp.
     */
    private void setPuzzleImage(AdvertModel bean,ImageView imageView,boolean isTwoImage) {
        GlideUtils.loadImageNoneScaleType(getContext(),bean.adImageUrl,0,imageView,null);
        int layoutWidth = AndroidUtils.getDisplayWidth();
        if(isTwoImage){
            layoutWidth = AndroidUtils.getDisplayWidth()/2;
        }
        int layoutHeight;
        if(bean.adImageWidth == 0 || bean.adImageHeight == 0){
            layoutHeight = AndroidUtils.dip2px(getContext(),120);
        }else {
            layoutHeight = layoutWidth * bean.adImageHeight/bean.adImageWidth;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth,layoutHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener((v)->{
            AdDispatchManager.dispatchAd(getContext(), bean);
        });
    }

}
