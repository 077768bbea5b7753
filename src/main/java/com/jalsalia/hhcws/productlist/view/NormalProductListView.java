/*
 * Shows the goods list for one brand session or one member store, on top of
 * SortBaseProductListView. initPresenter copies brandId, adId and saleTimeType from the launching
 * intent into a BrandGoodsParam and hands it to the presenter. When brand info arrives,
 * onGetBrandListSucess fills one of two headers: the store header, or the brand header with its
 * countdown, material, shelf and purchase-limit views. The brandInfo it stores is shared by the
 * follow, share and license actions, which return without acting while it is null. A sort change
 * rewrites the same param and reloads the list, and onDestroy stops the countdown.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.view.LimitBrandTimerView;
import com.synerel.sharesdk.WebObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.FollowCancelParam;
import com.jalsalia.hhcws.home.model.FollowParam;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.material.activity.MaterialListActivity;
import com.jalsalia.hhcws.productlist.activity.MPBusinessLicenseActivity;
import com.jalsalia.hhcws.productlist.event.BrandLoadFailEvent;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.interfaces.IBrandFollowListener;
import com.jalsalia.hhcws.productlist.interfaces.IBrandMPListener;
import com.jalsalia.hhcws.productlist.interfaces.IMPShareListener;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.share.model.NewShareChannel;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.model.param.StoreManageBrandParam;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.widget.NormalAdvertView;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.util.CpUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//普通品牌列表处理类
public class NormalProductListView extends SortBaseProductListView {
    private TextView mMetiralTv;//素材TextView
    private TextView mShelfTV;//上架TextView
    private TextView mLimitedAreaTv;//是否支持限购
    private String brandId;
    private String adId;
    private BrandInfo brandInfo;
    private IBrandFollowListener brandFollowListener;
    private IBrandMPListener mIBrandMPListener;
    /**
     * True for a preview session that has not started yet. It decides whether the countdown aims
     * at startTime or endTime, and which suffix the time tip shows.
     */
    private boolean isPreheat;
    private String keyword;
    /**
     * Request object for the presenter. It is created in initPresenter; later loads update its
     * adId and sort changes update its sortModel, in place.
     */
    private BrandGoodsParam brandGoodsParam;
    private TextView brandInfoTxt;
    private TextView brandTimeTips;
    private LimitBrandTimerView leftTimeTv;
    private int mBrandCount;
    /**
     * Written only inside the background task of onFollowClick, so it stays null until a follow
     * click has run.
     */
    private String curBrandSn;
    private List<String> realBrandIds;
    private static final String ZONEID="2034";
    private View mStoreInfoContainer;
    private View mBrandInfoContainer;
    private ImageView mStoreThemeIv;
    private ImageView mStoreLogoIv;
    private TextView mStoreNameTv;
    private TextView mStoreNumTv;
    /**
     * Makes the member-store share-channel request go out at most once per view, however many
     * times brand info reloads.
     */
    private boolean mHasRequestMpShare;
    private IMPShareListener mMpShareListener;
    /**
     * Set to true when a loaded brand reports isAllSupportPurchase 0. Once set, it stays true for
     * every later load of this view.
     */
    private boolean mIsLimitedArea;

    public NormalProductListView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Both header containers are looked up here; onGetBrandListSucess later shows one and
        // hides the other.
        mMetiralTv = getRootView().findViewById(R.id
                .material_tv);
        mShelfTV = getRootView().findViewById(R.id.shelf_manager_tv);
        mLimitedAreaTv = getRootView().findViewById(R.id.limited_area_text);
        brandInfoTxt = getRootView().findViewById(R.id
                .brand_info);
        leftTimeTv = getRootView().findViewById(R.id.brand_timeticker);
        brandTimeTips = getRootView().findViewById(R.id
                .brand_timeout_tips);
        // 品牌
        mBrandInfoContainer = getRootView().findViewById(R.id.brand_info_container);
        // 会员店
        mStoreInfoContainer = getRootView().findViewById(R.id.store_info_container);
        mStoreThemeIv = getRootView().findViewById(R.id.store_theme_iv);
        mStoreLogoIv = getRootView().findViewById(R.id.store_logo_iv);
        mStoreNameTv = getRootView().findViewById(R.id.store_name_tv);
        mStoreNumTv = getRootView().findViewById(R.id.store_num_tv);
    }

    @Override
    protected void initPresenter() {
        // Any nonzero extra counts as preview, and a missing extra reads as 0. With an extra of
        // -1, isPreheat becomes true but saleTimeType keeps its earlier value, because the next
        // check needs a value above -1.
        isPreheat = getIntent().getIntExtra("saleTimeType",0) != 0;
        if(getIntent().hasExtra("saleTimeType") && getIntent().getIntExtra("saleTimeType", 0) > -1){
            this.saleTimeType = getIntent().getIntExtra("saleTimeType",0);
        }

        // These are read before super.initPresenter() and before brandGoodsParam is built, because
        // the param copies them.
        brandId = getIntent().getStringExtra("brandId");
        adId = getIntent().getStringExtra("adId");
        super.initPresenter();
        brandGoodsParam = new BrandGoodsParam();
        brandGoodsParam.brandId = brandId;
        brandGoodsParam.adId = this.adId;
        // The param stores the number as text, so saleTimeType 1 becomes "1".
        brandGoodsParam.saleTimeType = String.valueOf(saleTimeType);
        brandGoodsParam.sortModel = new SortModel();
        if (getChooseBarView() != null) {
            getChooseBarView().setBrandId(brandId);
            getChooseBarView().setSaleTimeType(getIntent().getIntExtra("saleTimeType", 0));
        }
        getPresenter().setParams(brandGoodsParam);
        getChooseBarView().setDefaultSortType(2);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.view_normal_product_list_layout;
    }

    /**
     * Null until a load delivers brand info. A later load that passes null clears it again.
     */
    public BrandInfo getBrandInfo(){
        return brandInfo;
    }

    public String getBrandId(){
        return brandId;
    }


    public String getAdId(){
        return adId;
    }

    public String getKeyword(){
        return keyword;
    }

    public int getSaleTimeType(){
        return saleTimeType;
    }

    /**
     * With no presenter, callers such as onShareClik get an empty SortModel instead of failing.
     */
    public SortModel getSort(){
        if (getPresenter() != null) {
            return getPresenter().getSort();
        } else {
            return new SortModel();
        }
    }

    @Override
    protected void addNoDataView() {
        setFailViewVisible(LayoutInflater.from(getContext()).inflate(R.layout.view_search_no_data_layout, null));
    }

    @Override
    public void onGetBrandListSucess(BrandInfo brandInfo) {
        // The base class handles the result first. The field is then replaced even when the
        // argument is null, so a null result wipes the earlier info.
        super.onGetBrandListSucess(brandInfo);
        this.brandInfo = brandInfo;
        if(brandInfo != null){
            // The server's adId replaces the one from the intent, both in the field and in the
            // request param, so later page loads and the choose bar use it.
            adId = brandInfo.adId;
            brandGoodsParam.adId = adId ;
            if (getChooseBarView() != null) {
                getChooseBarView().setAdId(brandInfo.adId);
            }
            mBrandCount = getPresenter().getTotalNum();
            if(brandFollowListener != null){
                // The follow icon is offered only for brands of type 0. The MP licence entry is
                // offered only when isMPBusinessLicense is 1.
                brandFollowListener.canShowFollowIcon(brandInfo.type == 0);
            }
            if(mIBrandMPListener != null){
                mIBrandMPListener.onVisible(brandInfo.isMPBusinessLicense == 1);
            }
            // The server value overrides the intent's saleTimeType. Any nonzero value is treated
            // as preview: a value of 2 gives isPreheat true and setSaleTimeType(1).
            this.saleTimeType = this.brandInfo.adSaleTimeType;
            if (saleTimeType == 0) {
                isPreheat = false;
                setSaleTimeType(0);
            } else {
                isPreheat = true;
                setSaleTimeType(1);
            }
            if (getChooseBarView() != null) {
                getChooseBarView().setSaleTimeType(isPreheat ? 1 : 0);
            }
            // 会员店
            if (brandInfo.mpStoreInfo != null) {
                // A non-null mpStoreInfo marks a member store, so the store header replaces the
                // brand header.
                mStoreInfoContainer.setVisibility(View.VISIBLE);
                mBrandInfoContainer.setVisibility(View.GONE);
                int themeWidth = AndroidUtils.getDisplayWidth();
                // Keeps the banner at a 750:240 ratio of the screen width. A width of 1080 px
                // gives 1080 * 240 / 750 = 345 px, because integer division drops the .6.
                int themeHeight = themeWidth * 240 / 750;
                RelativeLayout.LayoutParams themeImgParams = (RelativeLayout.LayoutParams)mStoreThemeIv.getLayoutParams();
                // If the image view has no layout params yet, new ones are made so the computed
                // size can still be applied.
                if (themeImgParams == null) {
                    themeImgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                themeImgParams.width = themeWidth;
                themeImgParams.height = themeHeight;
                mStoreThemeIv.setLayoutParams(themeImgParams);
                GlideUtils.loadImage(mContext, brandInfo.mpStoreInfo.storeImage, R.color.transparent, mStoreThemeIv);
                GlideUtils.loadBrandImage(mContext, brandInfo.mpStoreInfo.storeLogoImage,
                        mStoreLogoIv, R.drawable.hhc_imgeview_deafult_bg);
                mStoreNameTv.setText(brandInfo.mpStoreInfo.storeName);
                mStoreNumTv.setText(mContext.getResources().getString(R.string.normal_product_store_num,
                        brandInfo.mpStoreInfo.goodsTypeNum));

                if (getIntent() != null) {
                    // The entry-page code defaults to 0 when the intent lacks it. It is sent as
                    // the origin of the store page event.
                    int fromPage = getIntent().getIntExtra("from_page", 0);
                    Map<String,String> param = new HashMap<>();
                    param.put("origin", String.valueOf(fromPage));
                    CpEvent.trig(CpBaseDefine.PAGE_STOREGOODLIST, param);
                }
                // 会员店分享图标显示
                if (!Session.isLogin()) {
                    if (mMpShareListener != null) {
                        mMpShareListener.onVisible(false);
                    }
                } else {
                    // The flag is set before the response arrives. A failed or empty response is
                    // therefore never retried on later loads, and the share icon keeps whatever
                    // state its listener last received.
                    if (!mHasRequestMpShare) {
                        mHasRequestMpShare = true;
                        SharePresenter sharePresenter = new SharePresenter();
                        sharePresenter.getNewShareChannel( mContext, mAdId, 1, (response, error) -> {
                            if (response != null && response.isSuccess()) {
                                NewShareChannel newShareChannel = (NewShareChannel) response.data;
                                if (newShareChannel != null) {
                                    if (mMpShareListener != null) {
                                        // The share icon is shown only when showStoreChannel is 1.
                                        mMpShareListener.onVisible(newShareChannel.showStoreChannel == 1);
                                    }
                                }
                            }
                        });
                    }
                }

            } else {
                // 品牌
                mStoreInfoContainer.setVisibility(View.GONE);
                mBrandInfoContainer.setVisibility(View.VISIBLE);

                // The advert view of an earlier load is replaced, so repeated loads keep one.
                FrameLayout frameLayout = getRootView().findViewById(R.id.list_advertise_layout);
                frameLayout.removeAllViews();
                NormalAdvertView normalAdvertView = new NormalAdvertView( getContext());
                normalAdvertView.setZoneId(ZONEID);
                frameLayout.addView(normalAdvertView);
                if (brandInfo.hasMaterial) {
                    mMetiralTv.setVisibility(View.VISIBLE);
                    // The click reads this.brandInfo when it happens, so after a reload it uses
                    // the newest info. If adId is empty, the click does nothing.
                    mMetiralTv.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(this.brandInfo.adId)) {
                            MaterialListActivity.Extra model = new MaterialListActivity.Extra();
                            model.adId = this.brandInfo.adId;
                            model.brandName = this.brandInfo.brandName;
                            model.brandSn = this.brandInfo.brandSn;
                            MaterialListActivity.startMe(getContext(), model);
                            Map<String, String> params = new LinkedHashMap<>();
                            params.put("brand_name", this.brandInfo.brandName);
                            params.put("brand_sn", null == this.brandInfo.brandSn ? "" : this.brandInfo.brandSn);
                            CpEvent.trig(CpBaseDefine.EVENT_CLICK_HOT_MATERIAL_GOODLIST, params);
                        }
                    });
                } else {
                    mMetiralTv.setVisibility(View.GONE);
                    // Clearing the listener keeps a listener from an earlier load from firing
                    // while the view is hidden.
                    mMetiralTv.setOnClickListener(null);
                }
                // Only a value of 0 sets the flag; other values leave it as it was.
                if (brandInfo.isAllSupportPurchase == 0) {
                    mIsLimitedArea = true;
                }
                mLimitedAreaTv.setVisibility(mIsLimitedArea ? View.VISIBLE : View.GONE);
                // The subtitle is the name, then "  |  ", then the description. A name "A" with an
                // empty description gives "A  |  ". With only a description, the description
                // stands alone.
                StringBuffer brandSubtitle = new StringBuffer();
                if(!TextUtils.isEmpty(brandInfo.brandName)){
                    brandSubtitle.append(brandInfo.brandName+"  |  ");
                }
                if(!TextUtils.isEmpty(brandInfo.brandDesc)){
                    brandSubtitle.append(brandInfo.brandDesc);
                }
                brandInfoTxt.setText(brandSubtitle.toString());
                brandTimeTips.setVisibility(View.VISIBLE);
                String timeTip = isPreheat ? " 后开始" : " 后结束";
                brandTimeTips.setText(timeTip);

                // The countdown is set up only when leftTime is positive. Otherwise the tip keeps
                // the bare suffix, and the ticker keeps its earlier visibility.
                if (brandInfo.leftTime > 0 ) {
                    long time = isPreheat ? brandInfo.startTime : brandInfo.endTime;
                    // The start or end time is multiplied by 1000 and the current time is
                    // subtracted. The result is compared with 86,400,000, one day in milliseconds.
                    time = time * 1000 + -ParametersUtils.getExactlyCurrentTime();
                    // For more than one day, only whole days are shown and the ticker is hidden.
                    // For example, 200,000,000 / 86,400,000 = 2 gives "2天 后结束".
                    if (time > 1000 * 60 * 60 * 24) {
                        brandTimeTips.setText(time / (1000 * 60 * 60 * 24) + "天" + timeTip);
                        leftTimeTv.setVisibility(View.GONE);

                    } else {
                        // Within one day, the ticker counts the remaining time down live.
                        leftTimeTv.start(time);
                        leftTimeTv.setVisibility(View.VISIBLE);
                    }
                }
                // isOnSale 0 hides the shelf button, and 1 and 2 show it with different icons. Any
                // other value leaves its visibility unchanged.
                if( brandInfo.isOnSale == 0 ){
                    mShelfTV.setVisibility(View.GONE);
                }else if (brandInfo.isOnSale == 1){
                    mShelfTV.setVisibility(View.VISIBLE);
                    mShelfTV.setBackgroundResource( R.mipmap.icon_offshelf);
                }else if(brandInfo.isOnSale == 2){
                    mShelfTV.setVisibility(View.VISIBLE);
                    mShelfTV.setBackgroundResource( R.mipmap.icon_obtained);
                }
                // The listener is replaced on each load and reads the brandInfo passed to that
                // load. State 1 asks for confirmation before acting; state 2 acts at once.
                mShelfTV.setOnClickListener(v -> {
                    if(brandInfo.isOnSale == 1){
                        new AppCompatDialogBuilder(getContext())
                                .message("确定要下架该专场吗?")
                                .leftBtn(getContext().getString(R.string.cancel), null)
                                .rightBtn(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        storeManage(brandInfo);
                                        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_UNSHELVE);
                                    }
                                })
                                .builder()
                                .show();
                    }else if(brandInfo.isOnSale == 2){
                        storeManage(brandInfo);
                        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_RACKING);
                    }
                });
            }
        }

        // Reports the loaded follow state with false as the second argument, while a successful
        // click in onFollowClick passes true.
        if(Session.isLogin() && brandFollowListener != null && brandInfo != null){
            // This runs outside the brandInfo block, so it checks brandInfo itself.
            brandFollowListener.onFollowSucess(brandInfo.follow,false);
        }

        // realBrandIds is captured only on the first load that delivers brand info, so the
        // real-brand statistics event fires at most once per view.
        if (this.realBrandIds == null && this.brandInfo != null) {
            this.realBrandIds = this.brandInfo.realBrandIds;
            if (this.realBrandIds != null && !this.realBrandIds.isEmpty()) {
                Map<String, String> params = new LinkedHashMap<>();
                // Joins the list into one string for the real_brand_id field of the event.
                String realBrandIdStr = Utils.appendExtraCommaInListItem(this.realBrandIds,(String item) -> item);
                params.put("brand_id",this.brandId);
                params.put("brand_name", this.brandInfo.brandName);
                params.put("real_brand_id", realBrandIdStr);
                // The map is turned into a string with CpUtil.JsonMapToString and sent in that
                // form, unlike the map-based events elsewhere in this class.
                String params2 = CpUtil.JsonMapToString(params);
                CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_REALBRAND, params2);
            }
        }

    }

    @Override
    public void onGetBrandListFail(JalsaLiaException jalsaLiaException) {
        // Only this one error code is handled. Any other code, or a null exception, leaves the
        // page as it is.
        if(jalsaLiaException != null && jalsaLiaException.code != null && "1590101".equals(jalsaLiaException.code)){
            if(!TextUtils.isEmpty(jalsaLiaException.detailMsg)) {
                ToastUtils.showToast(jalsaLiaException.detailMsg);
            }
            if (null != mBrandInfoContainer) {
                mBrandInfoContainer.setVisibility(View.GONE);
            }
            if (null != mStoreInfoContainer) {
                mStoreInfoContainer.setVisibility(View.GONE);
            }
            getChooseBarView().setVisibility(View.GONE);
            // Posts BrandLoadFailEvent on the default EventBus, so subscribers outside this view
            // can react to this failure.
            EventBus.getDefault().post(new BrandLoadFailEvent());
        }
    }

    public void setBrandFollowListner(IBrandFollowListener brandFollowListener){
        this.brandFollowListener = brandFollowListener;
    }

    public void setIBrandMPListener(IBrandMPListener IBrandMPListener) {
        mIBrandMPListener = IBrandMPListener;
    }

    public void setMpShareListener(IMPShareListener mpShareListener) {
        mMpShareListener = mpShareListener;
    }


    /**
     * Toggles the shelf state of the brand's session, and returns at once for any isOnSale other
     * than 1 or 2. The request runs in the background and its result is handled on the UI thread:
     * success refreshes the presenter, failure toasts the server message.
     */
    final void storeManage(final BrandInfo brand){
        if( brand.isOnSale != 1 && brand.isOnSale != 2){
            return;
        }
        final StoreManageBrandParam param = new StoreManageBrandParam();
        param.adIds = brand.adId;
        // Sends the opposite state: a session with isOnSale 1 sends 2, and one with 2 sends 1.
        param.isOnSale = brand.isOnSale == 1 ? 2 : 1;
        Task.callInBackground(() -> StoreService.postStoreBrandManage(getContext(),param)
        ).continueWith((task -> {
            if(task.getResult().isSuccess()){
                getPresenter().refresh();
            }else{
                ToastUtils.showToast(task.getResult().msg);
            }
            return null;
        }), Task.UI_THREAD_EXECUTOR);
    }



    /**
     * 关注、取关品牌
     */
    public void onFollowClick(){
        // Login comes first. The callback returns if login fails or if no brand info is loaded
        // yet.
        Session.startLogin(getContext(), (authSucessed, authType) -> {
            if(!authSucessed){
                return;
            }
            if(brandInfo == null){return;}
            // The follow state is captured before the request, so both the request type and the
            // new state depend on the value at click time.
            final boolean isFollow = brandInfo.follow;
            Task.callInBackground(() -> {
                if(brandInfo != null){
                    // Runs on the background thread, just before the request is built.
                    curBrandSn = brandInfo.brandSn;
                }
                if(isFollow){
                    FollowCancelParam params = new FollowCancelParam();
                    params.userToken = Session.userToken();
                    params.userSecret = Session.userSecret();
                    params.brandSns = brandInfo.brandSn;
                    return HomeService.followCancelBrand(getContext(), params);
                }else{
                    FollowParam param = new FollowParam();
                    param.userToken = Session.userToken();
                    param.userSecret = Session.userSecret();
                    param.brandSn = brandInfo.brandSn;
                    return HomeService.followBrand(getContext(), param);
                }
            }).continueWith(task -> {
                // A null response ends the task quietly, with no toast and no listener call.
                ApiResponseObj beanApiResponseObj = task.getResult();
                if(beanApiResponseObj == null){
                    return null;
                }
                if(beanApiResponseObj.isSuccess()){
                    // On success the flipped state goes to the listener and into brandInfo.follow,
                    // so the next click sends the opposite request.
                    boolean followStatus = !isFollow;
                    if(brandFollowListener != null){
                        brandFollowListener.onFollowSucess(followStatus,true);
                    }
                    brandInfo.follow = followStatus;
                }else{
                    if(brandFollowListener != null){
                        brandFollowListener.onFollowFail(beanApiResponseObj.msg);
                    }
                    ToastUtils.showToast(beanApiResponseObj.msg);
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        });
    }

    public void onMPLicenseClick() {
        // Needs loaded info with a non-empty mpStoreId; otherwise nothing opens.
        if (brandInfo == null || TextUtils.isEmpty(brandInfo.mpStoreId)) {
            return;
        }
        MPBusinessLicenseActivity.startMe(mContext, brandInfo.mpStoreId);
    }


    /**
     * Shares the page. A member store shares a link built from the store share result; a brand is
     * handed to BrandShareSupport along with the current filter and sort.
     */
    public void onShareClik() {
        // With a total of zero goods, a tip is toasted and nothing is shared. This check runs
        // before the null check on brandInfo.
        if (getPresenter().getTotalNum() == 0) {
            ToastUtils.showToast(getContext().getString(R.string.search_share_tips2));
            return;
        }
        if (brandInfo == null) {return;}
        // 会员店分享
        if (brandInfo.mpStoreInfo != null) {
            SharePresenter sharePresenter = new SharePresenter();
            sharePresenter.getStoreListShare( mContext, mAdId, storeListShareResult -> {
                if (storeListShareResult != null) {
                    WebObject.Builder shareBuilder = new WebObject.Builder();
                    shareBuilder.setTitle(storeListShareResult.shareTitle)
                            .setContent(storeListShareResult.shareContent)
                            .setImgUrl(storeListShareResult.shareImage)
                            .setErrorImg(R.mipmap.chaozhihaohuo)
                            .setJumpUrl(storeListShareResult.shareUrl);
                    ShareViewUtils.shareLink(getContext(), shareBuilder.build(), null);
                }
            });
            return;
        }
        // These writes change the loaded BrandInfo object itself. brandId comes from the field,
        // goods from brandImage, and goodsType is a text picked from saleTimeType.
        this.brandInfo.brandId = this.brandId;
        this.brandInfo.goods = this.brandInfo.brandImage;
        FilterState filterState = this.getFilterState();
        if( filterState != null ){
            // Copies the presenter's current sort into the filter state, so the share carries the
            // sort the user sees.
            filterState.sort = this.getSort();
        }
        String goodtype = saleTimeType == 0 ? "在售商品" : "预告商品";
        this.brandInfo.goodsType = goodtype;
        String trigStr = CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND_PRICE_MAKEUP_MODE;
        BrandShareSupport.getInstance().getBrandImageInfo(mContext, brandGoodsParam, this.brandInfo, trigStr, keyword,filterState,-1);
        HashMap<String, String> param = new HashMap<>();
        param.put("brand_id", this.brandInfo.brandId);
        param.put("brand_name", this.brandInfo.brandName);
        CpEvent.trig(CpBaseDefine.EVENT_GOODLIST_SHARE_BRAND, param);
    }

    /**
     * Returns the brand sn recorded by the last follow click, not brandInfo.brandSn. It is null
     * before any follow click.
     */
    public String getBrandSn() {
        return curBrandSn;
    }

    @Override
    protected void setChooseProcess(SortModel sort) {
        super.setChooseProcess(sort);
        // The new sort is stored in the shared param, given to the presenter again and the list
        // reloaded, so later requests keep this sort.
        brandGoodsParam.sortModel = sort;
        getPresenter().setParams(brandGoodsParam);
        getPresenter().loadBrandProductData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, which onGetBrandListSucess may have started. The null check covers
        // a layout without the ticker view.
        if (leftTimeTv != null) {
            leftTimeTv.onStop();
        }
    }
}
