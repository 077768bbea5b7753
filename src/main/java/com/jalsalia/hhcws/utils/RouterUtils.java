/*
 * Turns an ad's target into a screen: getJumpExtra reads the pageId parameter from the ad's adInfo
 * string through getUrlParams, and jump2Native maps that number to a RouterJumpType and opens the
 * matching activity. Most destinations go through Session.startLogin, and all of those callbacks
 * except the user-center one open their screen only when isLogged is true. The home, new-gift,
 * store-list, top-100, hot-goods, limited-goods and both flow-brand actions open without a login
 * step. Extra data such as colours, images or activity ids comes from the ad's props map.
 */
package com.jalsalia.hhcws.utils;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.RouterJumpType;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.FlowBrandActivity;
import com.jalsalia.hhcws.home.ui.HomeInternalAdActivity;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.home.ui.NewFlowBrandActivity;
import com.jalsalia.hhcws.order.ui.RechargeCenterActivity;
import com.jalsalia.hhcws.productlist.activity.CouponCenterActivity;
import com.jalsalia.hhcws.productlist.activity.CouponListActivity;
import com.jalsalia.hhcws.productlist.activity.HotGoodsActivity;
import com.jalsalia.hhcws.productlist.activity.LimitedGoodsActivity;
import com.jalsalia.hhcws.productlist.activity.NewGiftActivity;
import com.jalsalia.hhcws.productlist.activity.Top100Activity;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.activity.StoreListActivity;
import com.jalsalia.hhcws.store.activity.StoreOpenActivity;
import com.jalsalia.hhcws.store.activity.StoreUnableActivity;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.presenter.StoreSwitcherPresenter;
import com.jalsalia.hhcws.store.view.IStoreSwitcherView;
import com.jalsalia.hhcws.usercenter.activity.InvitationRewardActivity;
import com.jalsalia.hhcws.usercenter.activity.MarketingActiveDetailActivity;
import com.jalsalia.hhcws.usercenter.activity.MarketingListActivity;
import com.jalsalia.hhcws.usercenter.activity.MentorRightsActivity;
import com.jalsalia.hhcws.usercenter.activity.MyProfitActivity;
import com.jalsalia.hhcws.usercenter.activity.MyTeamActivity;
import com.jalsalia.hhcws.usercenter.activity.UserGrowthActivity;
import com.jalsalia.hhcws.usercenter.activity.UserSignActivity;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;
import com.jalsalia.hhcws.usercenter.ui.RewardInvitationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由工具类
 */

public class RouterUtils {

    /**
     * 广告跳native界面
     * @param context
     * @param advertModel
     */
    public static void jump2Native(final Context context, final AdvertModel advertModel) {
        // A null ad routes nowhere; getJumpExtra below needs a non-null model.
        if (advertModel == null) {
            return;
        }
        JumpExtra jumpExtra = getJumpExtra(advertModel);
        // A pageId that match does not resolve ends routing here; an action with no case in the
        // switch below also does nothing.
        RouterJumpType action = RouterJumpType.match(jumpExtra.action);
        if(action == null){
            return;
        }
        switch (action) {
            case ROUTER_ACTION_USER_CENTER:
                // Unlike the other login-gated cases, this callback ignores isLogged and calls
                // MainActivity.backProfile either way.
                Session.startLogin(context, (isLogged, userInfo) -> MainActivity.backProfile(context));
                break;
            case ROUTER_ACTION_PROFIT:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    // Pattern shared by the gated cases: when the login flow reports no logged-in
                    // user, nothing opens.
                    if (!isLogged) {
                        return;
                    }
                    MyProfitActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_MY_TEAM:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    MyTeamActivity.startMe(context, true);
                });
                break;
            case ROUTER_ACTION_MY_WALLET:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    MyCoinsActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_INVITATION:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    RewardInvitationActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_USER_RIGHT:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    MentorRightsActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_INVITATION_REWARD:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    InvitationRewardActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_USERLEVELDETAIL:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    UserGrowthActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_SIGNUP:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    UserSignActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_INTERNAL:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    // The ad's name and zone id are read inside the callback, after the login step
                    // completes.
                    HomeInternalAdActivity.startMe(context, advertModel.adName, advertModel.zoneId);
                });
                break;
            case ROUTER_ACTION_FLOW_BRAND:
                String flowBrandColor = null;
                String topImage = null;
                Map props = advertModel.props;
                // Both values are cast to String; a non-string value throws ClassCastException,
                // which is printed, leaving that value and any not yet read as null. For example,
                // a numeric color leaves both color and top_image null.
                try {
                    if (props != null) {
                        flowBrandColor = (String) props.get("color");
                        topImage = (String) props.get("top_image");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String adId = advertModel.id;
                String adDesc = advertModel.adDesc;

                // Without an ad id the flow-brand screen is not opened; color, image and title may
                // still be null when it is.
                if (!TextUtils.isEmpty(adId)) {
                    FlowBrandActivity.Extra extra = new FlowBrandActivity.Extra();
                    extra.adId = adId;
                    extra.color = flowBrandColor;
                    extra.title = adDesc;
                    extra.topImage = topImage;

                    FlowBrandActivity.startMe(context, extra);
                }

                break;
            case ROUTER_ACTION_NEW_FLOW_BRAND:
                String flowAdId = null;
                Map props2 = advertModel.props;
                try {
                    if (props2 != null) {
                        // The new flow-brand screen uses the f_flow_ad_id prop rather than the
                        // ad's own id, and opens only when that prop is a non-empty string.
                        flowAdId = (String) props2.get("f_flow_ad_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(flowAdId)) {
                    NewFlowBrandActivity.startMe(context, flowAdId);
                }
                break;
            case ROUTER_ACTION_MARKETING_LIST:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    MarketingListActivity.startMe(context);
                });

                break;
            case ROUTER_ACTION_MARKETING_DETAIL:
                Map props3 = advertModel.props;
                // The act prop is checked before login is requested, so an ad without it returns
                // without prompting; the value is read again from the same map inside the
                // callback.
                if (props3 == null || TextUtils.isEmpty((CharSequence) props3.get("act"))) {
                    return;
                } else {
                    Session.startLogin(context, (isLogged, userInfo) -> {
                        if (!isLogged) {
                            return;
                        }
                        MarketingActiveDetailActivity.startMe(context, (String) props3.get("act"));
                    });
                }

                break;
            case ROUTER_ACTION_STORE:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    // When StoreManager already records an opened store, the store screen opens
                    // directly with no network request.
                    if (StoreManager.getInstance().getOpenedStore()) {
                        StoreActivity.startMe(context);
                    } else {
                        // The progress dialog is shown before the request and dismissed first in
                        // both callbacks, so it closes whether the request succeeds or fails.
                        SimpleProgressDialog.show(context);
                        StoreSwitcherPresenter storeSwitcherPresenter = new StoreSwitcherPresenter(context);
                        storeSwitcherPresenter.requestStoreSwitcher(new IStoreSwitcherView() {
                            @Override
                            public void onCallback(StoreSwitchResult result) {
                                SimpleProgressDialog.dismiss();
                                // Flags are tested in order: openedStore wins over
                                // showStoreEntrance, any other non-null result opens the
                                // unavailable screen, and a null result opens nothing.
                                if (result != null && result.openedStore) {
                                    StoreActivity.startMe(context);
                                } else if (result != null && result.showStoreEntrance) {
                                    StoreOpenActivity.startMe(context);
                                } else if (result != null) {
                                    StoreUnableActivity.startMe(context);
                                }
                            }

                            @Override
                            public void onException(String message) {
                                SimpleProgressDialog.dismiss();
                                // The presenter's error message is shown as a toast and no screen
                                // opens.
                                ToastUtils.showToast(message);
                            }
                        });
                    }
                });
                break;
            case ROUTER_ACTION_HOME:
                // Home, new gift, store list, top 100, hot goods and limited goods all open
                // without a login step.
                MainActivity.backHome(context);
                break;
            case ROUTER_ACTION_RECHARGE_CENTER:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    RechargeCenterActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_NEW_GIFT:
                NewGiftActivity.startMe(context);
                break;
            case ROUTER_ACTION_STORE_LIST:
                StoreListActivity.startMe(context, 2);
                break;
            case ROUTER_ACTION_TOP_100:
                String desc = advertModel.adDesc;
                // The ad description is the only extra handed to the Top 100 screen.
                Top100Activity.startMe(context, desc);
                break;
            case ROUTER_ACTION_MYCOUPON_LIST:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    CouponListActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_COUPON_CENTER:
                Session.startLogin(context, (isLogged, userInfo) -> {
                    if (!isLogged) {
                        return;
                    }
                    CouponCenterActivity.startMe(context);
                });
                break;
            case ROUTER_ACTION_HOTGOODS:
                Map hotGoodsMap = advertModel.props;
                String topImage2 = null;
                // top_image is optional here; without it the hot-goods screen gets a null image
                // along with the ad description and id.
                if (hotGoodsMap != null && hotGoodsMap.containsKey("top_image")) {
                    topImage2 = (String) hotGoodsMap.get("top_image");
                }
                HotGoodsActivity.startMe(context, advertModel.adDesc, advertModel.id, topImage2);
                break;
            case ROUTER_ACTION_LIMITEDGOODS:
                LimitedGoodsActivity.startMe(context, advertModel.id, advertModel.adDesc);
                break;
        }

    }

    /**
     * Splits a query-style string into pairs: '&' separates pairs and '=' separates key from
     * value. For example "pageId=5&tab&x=1=2" gives pageId→5, tab→"" and x→1, since text after a
     * second '=' is dropped. No '?' prefix is stripped, empty segments are skipped, a repeated key
     * keeps its last value, and null input gives an empty map.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        String[] paramsStr = url.split("[&]");
        for (int i = 0; i < paramsStr.length; i++) {
            String[] params = paramsStr[i].split("[=]");
            // A segment like "a=" splits to just ["a"] because split drops trailing empty strings,
            // so it takes the else branch and maps a to an empty string.
            if (params.length > 1) {
                map.put(params[0], params[1]);
            } else {
                if (!TextUtils.isEmpty(params[0])) {
                    map.put(params[0], "");
                }
            }

        }

        return map;
    }

    /**
     * 得到跳转的页面
     *
     * @param advertModel
     * @return
     */
    public static JumpExtra getJumpExtra(AdvertModel advertModel) {
        // The action is set only when adInfo is non-empty and contains a pageId key, converted
        // with NumberUtils.getInt; otherwise it keeps JumpExtra's initial value.
        JumpExtra jumpExtra = new JumpExtra();
        if (!TextUtils.isEmpty(advertModel.adInfo)) {
            Map<String, String> params = getUrlParams(advertModel.adInfo);
            if (params.size() > 0 && params.containsKey("pageId")) {
                if (params.get("pageId") != null) {
                    jumpExtra.action = NumberUtils.getInt(params.get("pageId"));
                }
            }
        }
        return jumpExtra;
    }
}
