/*
 * Sends a logged-in user into customer service, either to the service home screen or to a chat
 * screen opened at a URL fetched by AcsMpPresenter. A CpEvent under the caller's event name
 * records which route was taken. enterAcsCenter drives the flow from the login callback. Just
 * before the chat screen opens, initVChatListener registers a listener on VchatService that turns
 * JSON links from the chat into order-detail or product-detail screens.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.acs.activity.AcsServiceMainActivity;
import com.jalsalia.hhcws.acs.presenter.AcsMpPresenter;
import com.jalsalia.hhcws.acs.view.IAcsMpView;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.vchat2.app.ChatSwitcher2Activity;
import com.jalsalia.vchat2.service.VchatService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUtils {

    public void enterAcsCenter(final Context context, final String pipeline, final String espotId, final String cpName) {
        Session.startLogin(context, (success, userEntity) -> {
            // The callback's success flag is ignored and the session is checked again, so if the
            // user is still not logged in nothing opens and no event fires.
            if (Session.isLogin()) {
                // Without both ids no chat URL can be requested, so the home-screen route is taken
                // directly, recording service_type 1 just as the empty-URL fallback does.
                if (TextUtils.isEmpty(pipeline) || TextUtils.isEmpty(espotId)) {
                    Intent intent = new Intent(context, AcsServiceMainActivity.class);
                    intent.putExtra("page_type", "2");
                    SharePreferencesUtil.saveInt("cih_source_page", 2);
                    context.startActivity(intent);
                    HashMap<String, String> cpEventData = new HashMap<>();
                    cpEventData.put("service_type", "1");
                    CpEvent.trig(cpName, cpEventData);
                } else {
                    // The route is only chosen once the URL arrives in getUrl, so nothing opens
                    // until the presenter calls back.
                    new AcsMpPresenter(context).getAcsMpUrl(espotId, pipeline, new IAcsMpView() {
                        @Override
                        public void getUrl(String url) {
                            if (!TextUtils.isEmpty(url)) {
                                // Registered before the chat screen starts, so links tapped there
                                // are already handled; it is registered again, with this Context,
                                // on every chat entry.
                                initVChatListener(context);
                                Intent intent = new Intent(context, ChatSwitcher2Activity.class);
                                intent.putExtra("vchat_url", url);
                                context.startActivity(intent);
                                HashMap<String, String> cpEventData = new HashMap<>();
                                cpEventData.put("service_type", "2");
                                CpEvent.trig(cpName, cpEventData);
                            } else {
                                Intent intent = new Intent(context, AcsServiceMainActivity.class);
                                intent.putExtra("page_type", "2");
                                SharePreferencesUtil.saveInt("cih_source_page", 2);
                                context.startActivity(intent);
                                HashMap<String, String> cpEventData = new HashMap<>();
                                cpEventData.put("service_type", "1");
                                CpEvent.trig(cpName, cpEventData);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initVChatListener(final Context context) {
        VchatService.setOpenUrlListener(url -> {
            if (!TextUtils.isEmpty(url)) {
                try {
                    JSONObject jsonObject = new JSONObject(url);
                    // optInt gives 0 for a missing or non-numeric pageId, so such links match
                    // neither branch and are ignored; only 4 opens order detail and 1 opens
                    // product detail.
                    int pageId = jsonObject.optInt("pageId");
                    if (pageId == 4) {
                        String orderSn = jsonObject.optString("orderSn");
                        if (!TextUtils.isEmpty(orderSn)) {
                            //跳订单详情
                            OrderDetailActivity.startMe(context, orderSn);
                        }
                    } else if (pageId == 1) {
                        String productId = jsonObject.optString("productId");
                        if (!TextUtils.isEmpty(productId)) {
                            //跳商详
                            ProductDetailActivity.startMe(context, productId);
                        }
                    }
                } catch (JSONException e) {
                    // Text that does not parse as a JSON object is only logged and opens no
                    // screen.
                    e.printStackTrace();
                }
            }
        });
    }
}
