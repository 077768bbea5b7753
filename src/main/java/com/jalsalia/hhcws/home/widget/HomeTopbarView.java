/*
 * Home top bar with a red background, a search entry that cycles hot-search adverts in a marquee,
 * and buttons for notifications, stores and categories. It shows a red dot for unread
 * notifications and a dot on the category button until that button is first tapped. getData loads
 * the unread count and the hot-search adverts. setHomeCategories supplies the list the category
 * button passes on, and searching passes the marquee's current advert when one is shown.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.model.HomeMsgCount;
import com.jalsalia.hhcws.home.presenter.HomePresenter;
import com.jalsalia.hhcws.home.ui.V2CategoryTabActivity;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.activity.GroupBuyNotiCenterActivity;
import com.jalsalia.hhcws.store.activity.StoreListActivity;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.hhcws.widget.marqueen.MarqueeView;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的顶栏
 *
 */
public class HomeTopbarView extends RelativeLayout {
    /**
     * Set by setHomeCategories and passed to the category screen; null until set.
     */
    private List<HomeCategory> mHomeCategories;
    private TextView mSearchTV;
    private MarqueeView<TextView, AdvertModel> mMarqueeView;
    /**
     * Visible only while the last successful count reported more than zero unread notifications.
     */
    private ImageView mMassegeRedDotView;
    /**
     * Shown until the category button is tapped once; the tap is saved in preferences so the dot
     * stays hidden on later starts.
     */
    private View mCategoryDotView;

    public HomeTopbarView(Context context) {
        this(context, null);
    }

    public HomeTopbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_app_topbar, this);
        mCategoryDotView = findViewById(R.id.category_dot_image);
        mMassegeRedDotView = (ImageView) findViewById(R.id.groupbuy_noti_count_image);
        mMarqueeView = (MarqueeView) findViewById(R.id.home_search_marquee_view);
        mSearchTV = findViewById(R.id.home_search_text);
        findViewById(R.id.notify_msg_layout).setOnClickListener(view -> {
            // Opening notifications needs a login; the notification screen opens and the events
            // are sent only when login succeeds and the context is still present.
            Session.startLogin(getContext(), (boolean success, UserEntity entity) -> {
                if (success && getContext() != null) {
                    GroupBuyNotiCenterActivity.startMe(getContext());
                    CpEvent.trig(CpBaseDefine.EVENT_GROUP_BUYING_NOTCIE_LIST);

                    // Each button sends its own index click code: categories "1", notifications
                    // "2", stores "3".
                    BuryPointUtils.indexClick("2");
                }
            });
        });

        findViewById(R.id.mp_store_btn).setOnClickListener(view -> {
            if (getContext() != null) {
                StoreListActivity.startMe(getContext(), 1);

                BuryPointUtils.indexClick("3");
            }
        });

        findViewById(R.id.brand_btn).setOnClickListener(view -> {
            if (getContext() != null) {
                V2CategoryTabActivity.startMe(getContext(), mHomeCategories);
                // Saving true makes the check in initView hide the dot the next time the bar is
                // built.
                WholesalePreferenceUtils.saveHomeCategoryDot(getContext(),true);
            }
            // The dot is hidden and the click events are sent even when the context check above
            // fails.
            mCategoryDotView.setVisibility(GONE);
            CpEvent.trig(CpBaseDefine.EVENT_CLICK_BRAND);

            BuryPointUtils.indexClick("1");
        });

        findViewById(R.id.home_search_layout).setOnClickListener(view -> gotoSearch());

        // The marquee covers the search box area, so it needs the same click handling as the
        // search layout.
        mMarqueeView.setOnClickListener(view -> gotoSearch());
        // The saved flag is false until the category button has been tapped, so the dot shows on
        // first use.
        if (!WholesalePreferenceUtils.getHomeCategoryDot(getContext())) {
            mCategoryDotView.setVisibility(View.VISIBLE);
        }else {
            mCategoryDotView.setVisibility(GONE);
        }
        this.setBackgroundColor(getResources().getColor(R.color.red));
    }

    public void setHomeCategories(List<HomeCategory> categories) {
        mHomeCategories = categories;
    }

    private void gotoSearch() {
        if (getContext() == null) {
            return;
        }
        // The currently displayed hot-search advert is handed to the search screen; with no
        // current item the plain search screen opens.
        AdvertModel curAdvert = mMarqueeView.getCurrentItem();
        if (curAdvert != null) {
            NewSearchProductListActivity.startMe(getContext(), curAdvert);
        } else {
            NewSearchProductListActivity.startMe(getContext());
        }
    }

    public void getData() {
        if (getContext() == null) {
            return;
        }
        // The unread-count request runs on its own, whatever the advert request below returns.
        getUnpayMessage();

        new AdvertPresenter(getContext()).getHotSearchAdverts(new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModels) {
                // With no hot-search adverts the static search text replaces the marquee.
                if (advertModels == null || advertModels.isEmpty()) {
                    mSearchTV.setVisibility(VISIBLE);
                    mMarqueeView.setVisibility(GONE);
                } else {
                    mSearchTV.setVisibility(GONE);
                    setMarqueeInfo(advertModels);
                }
            }

            // On failure both the search text and the marquee keep their current visibility.
            @Override
            public void getAdvertFails() {

            }
        });
    }

    // 获取未支付消息
    public void getUnpayMessage() {
        // The red dot changes only on a successful response; a failed one leaves it as it was.
        new HomePresenter(getContext()).getUnpayMessage((ApiResponseObj<HomeMsgCount> data, int code) -> {
            if (data.isSuccess()) {
                if (data.data.unreadNotifyCount > 0) {
                    mMassegeRedDotView.setVisibility(VISIBLE);
                } else {
                    mMassegeRedDotView.setVisibility(GONE);
                }
            }
        });
    }

    private void setMarqueeInfo(List<AdvertModel> advertModels) {
        mMarqueeView.setVisibility(VISIBLE);
        // Each call builds a new factory from the full list, replaces the marquee's items and
        // restarts flipping.
        HomeHotSearchMarqueeFactory hotSearchMarqueeFactory = new HomeHotSearchMarqueeFactory(getContext());
        hotSearchMarqueeFactory.setData(advertModels);
        mMarqueeView.setMarqueeFactory(hotSearchMarqueeFactory);
        mMarqueeView.startFlipping();
    }
}
