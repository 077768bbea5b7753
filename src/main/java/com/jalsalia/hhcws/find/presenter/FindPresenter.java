/*
 * Loads the brand, notice and training lists through FindService and hands them to view listeners
 * as adapter models. Each public get method stores its listener and starts a task with a numeric
 * id. onConnection uses that id to choose the service call, and onProcessData casts the returned
 * data to the matching result type, wraps the list items and reports success or error to the
 * stored listener. The listener fields are the state shared between the request side and the
 * result side.
 */
package com.jalsalia.hhcws.find.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.find.model.result.FindBrandSummaryResult;
import com.jalsalia.hhcws.find.model.result.FindNoticeResult;
import com.jalsalia.hhcws.find.model.result.FindTrainResult;
import com.jalsalia.hhcws.find.service.FindService;
import com.jalsalia.hhcws.find.view.LoadFindBrandListListener;
import com.jalsalia.hhcws.find.view.LoadFindNoticeListListener;
import com.jalsalia.hhcws.find.view.LoadFindTrainListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现列表、详情中Task抽象出来的P
 */
public class FindPresenter extends BaseTaskPresenter {
    /**
     * Both switches below key on these task ids, so each must differ from the others for a result
     * to reach the right case.
     */
    private final int GET_BRAND_LIST = 0x10010;
    private final int GET_NOTICE_LIST = 0x10011;
    private final int GET_TRAIN_LIST = 0x0012;

    /**
     * Each listener is replaced on every matching get call, so if two requests of one kind
     * overlap, both results go to the listener from the later call.
     */
    private LoadFindBrandListListener mBrandListListener;
    private LoadFindNoticeListListener mNoticeListListener;
    private LoadFindTrainListListener mTrainListListener;

    private Context mContext;

    public FindPresenter(Context context) {
        this.mContext = context;
    }

    public void getBrandList(LoadFindBrandListListener listener) {
        mBrandListListener = listener;
        asyncTask(GET_BRAND_LIST);
    }

    /**
     * page and pageSize travel as task arguments and are read back in onConnection as object[0]
     * and object[1], so their order must match.
     */
    public void getNoticeList(int page, int pageSize, LoadFindNoticeListListener listener) {
        mNoticeListListener = listener;
        asyncTask(GET_NOTICE_LIST, page, pageSize);
    }

    public void getTrainList(LoadFindTrainListListener listener) {
        mTrainListListener = listener;
        asyncTask(GET_TRAIN_LIST);
    }


    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public Object onConnection(int taskId, Object... object)
            throws Exception {
        switch (taskId) {
            case GET_BRAND_LIST:// 获取品牌列表
                return FindService.getBrandSummaryList(mContext);
            case GET_NOTICE_LIST:// 获取通知
                // The casts expect the two Integer arguments that getNoticeList passes; a notice
                // task started without them would fail here.
                return FindService.getNoticeList(mContext, (Integer) object[0], (Integer) object[1]);
            case GET_TRAIN_LIST:// 获取商学院列表
                return FindService.getTrainList(mContext);
            default:
                return super.onConnection(taskId, object);
        }
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... object)
            throws Exception {
        List<BaseAdapterModel> resultList;
        switch (taskId) {
            case GET_BRAND_LIST:
                // Null data is reported as a load error, while a null or empty brandInfoList still
                // reaches loadSuccess as an empty list.
                if (data != null) {
                    FindBrandSummaryResult result = (FindBrandSummaryResult) data;
                    resultList = convertDataToList(result.brandInfoList);
                    if (null != mBrandListListener)
                        mBrandListListener.loadSuccess(result.pageNum, result.pageTotal, resultList);
                } else {
                    if (null != mBrandListListener)
                        mBrandListListener.loadError();
                }
                break;
            case GET_NOTICE_LIST:
                if (data != null) {
                    FindNoticeResult result = (FindNoticeResult) data;
                    resultList = convertDataToList(result.noticeList);
                    if (null != mNoticeListListener)
                        mNoticeListListener.loadSuccess(result.pageNum, result.pageTotal, resultList);
                } else {
                    if (null != mNoticeListListener)
                        mNoticeListListener.loadError();
                }
                break;
            case GET_TRAIN_LIST:
                if (data != null) {
                    FindTrainResult result = (FindTrainResult) data;
                    resultList = convertDataToList(result.trainList);
                    // Only the list is passed on, because FindTrainResult does not extend
                    // BasePageResult and has no page fields.
                    if (null != mTrainListListener)
                        mTrainListListener.loadSuccess(resultList);
                } else {
                    if (null != mTrainListListener)
                        mTrainListListener.loadError();
                }
                break;
            default:
                break;
        }
        // The base class sees every task, handled or not, after the listener has been called.
        super.onProcessData(taskId, data, object);
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void onException(int taskId, Exception e, Object... object) {
        super.onException(taskId, e, object);
    }

    @Override
    public void onCancel(int taskId, Object... object) {
        super.onCancel(taskId, object);
    }

    /**
     * Wraps each item in its own BaseAdapterModel and keeps their order, so three notice entities
     * give three models; a null or empty input gives a new empty list, never null.
     */
    private <T> List<BaseAdapterModel> convertDataToList(List<T> resultList) {
        if (resultList == null || resultList.isEmpty())
            return new ArrayList<>();

        List<BaseAdapterModel> list = new ArrayList<>();
        for (T item : resultList) {
            BaseAdapterModel baseAdapterModel = new BaseAdapterModel();
            baseAdapterModel.setData(item);
            list.add(baseAdapterModel);
        }
        return list;
    }
}
