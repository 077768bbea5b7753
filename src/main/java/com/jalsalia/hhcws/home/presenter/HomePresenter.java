/*
 * Presenter that runs three independent home-screen requests through HomeService: adverts,
 * internal ads and the unpaid-order message count. Each public method stores its own callback in a
 * field and starts the task by action id without parameters; onConnection picks the service call
 * by id and onProcessData routes the response to the matching stored callback. Only advert
 * failures are reported, as a null list.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.HomeAdvertResult;
import com.jalsalia.hhcws.home.model.HomeMsgCount;
import com.jalsalia.hhcws.home.service.HomeService;
import com.jalsalia.hhcws.home.view.IHomeAdvertView;
import com.jalsalia.hhcws.utils.api.ApiResponse;

import java.util.List;

public class HomePresenter extends BaseTaskPresenter {
    private final int GET_ADVERTS = 1048832;
    private final int GET_INTERNAL_AD = 65553;
    //未支付的消息数量
    private final int GET_UNPAY_MESSAGE = 65554;

    private final Context mContext;
    private IHomeAdvertView mIAdvertView;
    private HomeInternalAdData mHomeInternalAdData;
    private ApiResponse<HomeMsgCount> mMsgCountApiResponse;

    public HomePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Each public method keeps only the most recent callback, so a second call redirects the
     * result of an earlier, unfinished one.
     */
    public void getAdverts(IHomeAdvertView iAdvertView) {
        this.mIAdvertView = iAdvertView;
        asyncTask(GET_ADVERTS);
    }

    public void getHomeInternalAd(HomeInternalAdData homeInternalAdData) {
        this.mHomeInternalAdData = homeInternalAdData;
        asyncTask(GET_INTERNAL_AD);
    }

    public void getUnpayMessage(ApiResponse<HomeMsgCount> msgCountApiResponse) {
        this.mMsgCountApiResponse = msgCountApiResponse;
        asyncTask(GET_UNPAY_MESSAGE);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        switch (action) {
            case GET_ADVERTS:
                return HomeService.getHomeAdverts(mContext);
            case GET_INTERNAL_AD:
                return HomeService.getHomeInternalAd(mContext);
            case GET_UNPAY_MESSAGE:
                return HomeService.getUnpayOrderCount(mContext);
            default:
                return super.onConnection(action, params);
        }
    }

    @Override
    public void onProcessData(int action, Object obj, Object... params) throws Exception {
        switch (action) {
            case GET_ADVERTS:
                HomeAdvertResult homeAdvertResult = (HomeAdvertResult) obj;
                if (mIAdvertView != null) {
                    // A null response still gives the view a callback, with null.
                    if (homeAdvertResult != null) {
                        mIAdvertView.getHomeAdverts(homeAdvertResult.list);
                    } else {
                        mIAdvertView.getHomeAdverts(null);
                    }
                }
                break;
            case GET_INTERNAL_AD:
                // A null response is dropped here, so the internal-ad callback gets no call at
                // all.
                if (mHomeInternalAdData != null && obj != null) {
                    mHomeInternalAdData.onResult((List<AdvertModel>) obj);
                }
                break;
            case GET_UNPAY_MESSAGE:
                if (mMsgCountApiResponse != null) {
                    // The callback receives the raw response object cast to ApiResponseObj along
                    // with the action id.
                    mMsgCountApiResponse.result((ApiResponseObj<HomeMsgCount>) obj, action);
                }
                break;
        }
        super.onProcessData(action, obj, params);
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        // Failures of the other two actions reach no callback.
        if (action == GET_ADVERTS) {
            if (mIAdvertView != null) {
                mIAdvertView.getHomeAdverts(null);
            }
        }
        super.onException(action, e, params);
    }

    /**
     * Callback receiving the internal ads list; it is called only with a non-null list.
     */
    public interface HomeInternalAdData {
        public void onResult(List<AdvertModel> advertModels);
    }
}
