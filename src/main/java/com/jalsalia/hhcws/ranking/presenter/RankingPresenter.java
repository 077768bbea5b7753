/*
 * Runs three ranking requests (the ranking list, the goods of one ranking and more rankings) and
 * reports each result to a listener of the matching interface. A load method stores its listener
 * in a field and starts a task under its own task id. onConnection maps that id to the matching
 * ProductListService call and returns the ApiResponseObj, which onProcessData expects as resultObj
 * and unwraps for the listener. onException turns a failure into onFailed. Each kind keeps only
 * its latest listener, read when the result arrives, so a newer load call of the same kind also
 * receives the results of any earlier call still running.
 */
package com.jalsalia.hhcws.ranking.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.service.ProductListService;
import com.jalsalia.hhcws.ranking.model.RankingGoodsParam;
import com.jalsalia.hhcws.ranking.model.RankingListParam;
import com.jalsalia.hhcws.ranking.model.RankingListResult;
import com.jalsalia.hhcws.ranking.model.RankingMoreParam;
import com.jalsalia.hhcws.ranking.model.RankingMoreResult;

public class RankingPresenter extends BaseTaskPresenter {
    /**
     * Task ids are 0x10020 for the home list, 0x10021 for the goods list and 0x10022 for the more
     * list. The switches in onConnection, onProcessData and onException key on these ids, so the
     * ids must stay distinct.
     */
    private static final int GET_RANKING_HOME_LIST = 0x10020;
    private static final int GET_RANKING_GOODS_LIST = GET_RANKING_HOME_LIST+1;
    private static final int GET_RANKING_MORE_LIST = GET_RANKING_HOME_LIST+2;


    /**
     * Passed to every ProductListService call in onConnection.
     */
    Context mContext;
    private IRankingGoodsListListener mRankingGoodsListListener;
    private IRankingListListener mRankingListListener;
    private IRankingMoreListener mRankingMoreListener;

    public RankingPresenter(Context context) {
        this.mContext = context;
    }

    public void loadRankingGoods(RankingGoodsParam param,IRankingGoodsListListener rankingGoodsListListener) {
        mRankingGoodsListListener = rankingGoodsListListener;
        // The listener is stored before the task starts because onProcessData and onException read
        // the field, not a captured copy.
        asyncTask(GET_RANKING_GOODS_LIST, param);
    }

    public void loadRankingList(RankingListParam param,IRankingListListener rankingListListener) {
        mRankingListListener = rankingListListener;
        asyncTask(GET_RANKING_HOME_LIST, param);
    }

    public void loadRankingMore(RankingMoreParam param,IRankingMoreListener rankingMoreListener) {
        mRankingMoreListener = rankingMoreListener;
        asyncTask(GET_RANKING_MORE_LIST, param);
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        // Stays null for an unknown task id; onProcessData then dispatches nothing, because null
        // is not an ApiResponseObj.
        ApiResponseObj rankingList = null;
        switch (taskId) {
            case GET_RANKING_GOODS_LIST:
                // params[0] is the param object that the matching load method passed to asyncTask,
                // so each cast fits its task id.
                rankingList = ProductListService.getRankingGoods(mContext, (RankingGoodsParam) params[0]);
                break;
            case GET_RANKING_HOME_LIST:
                rankingList = ProductListService.getRankingList(mContext, (RankingListParam) params[0]);
                break;
            case GET_RANKING_MORE_LIST:
                rankingList = ProductListService.getRankingMore(mContext, (RankingMoreParam) params[0]);
                break;
        }
        return rankingList;
    }

    @Override
    public void onProcessData(int taskId, Object resultObj, Object... ext) throws Exception {
        switch (taskId) {
            case GET_RANKING_GOODS_LIST:
                if (resultObj instanceof ApiResponseObj) {
                    ApiResponseObj response = (ApiResponseObj) resultObj;
                    // A success with null data still ends in onFailed with an empty message, and a
                    // failed response passes its msg through. With no listener stored, the result
                    // is dropped.
                    if (response.isSuccess()) {
                        if (null != mRankingGoodsListListener) {
                            NormalProductListModel data = (NormalProductListModel) response.data;
                            if (null != data) {
                                mRankingGoodsListListener.onSuccess(data);
                            } else {
                                mRankingGoodsListListener.onFailed("");
                            }
                        }
                    } else {
                        if (null != mRankingGoodsListListener) {
                            mRankingGoodsListListener.onFailed(response.msg);
                        }
                    }
                }
                break;
            case GET_RANKING_HOME_LIST:
                if (resultObj instanceof ApiResponseObj) {
                    ApiResponseObj response = (ApiResponseObj) resultObj;
                    // Same rules as the goods case, with RankingListResult as the data type.
                    if (response.isSuccess()) {
                        if (null != mRankingListListener) {
                            RankingListResult data = (RankingListResult) response.data;
                            if (null != data) {
                                mRankingListListener.onSuccess(data);
                            } else {
                                mRankingListListener.onFailed("");
                            }
                        }
                    } else {
                        if (null != mRankingListListener) {
                            mRankingListListener.onFailed(response.msg);
                        }
                    }
                }
                break;
            case GET_RANKING_MORE_LIST:
                if (resultObj instanceof ApiResponseObj) {
                    ApiResponseObj response = (ApiResponseObj) resultObj;
                    if (response.isSuccess()) {
                        if (null != mRankingMoreListener) {
                            // Same rules again, with RankingMoreResult as the data type.
                            RankingMoreResult data = (RankingMoreResult) response.data;
                            if (null != data) {
                                mRankingMoreListener.onSuccess(data);
                            } else {
                                mRankingMoreListener.onFailed("");
                            }
                        }
                    } else {
                        if (null != mRankingMoreListener) {
                            mRankingMoreListener.onFailed(response.msg);
                        }
                    }
                }
                break;
        }
        // The base handling runs after the listener has been called, for every task id.
        super.onProcessData(taskId, resultObj, ext);
    }


    @Override
    public void onException(int taskId, Exception point, Object... ext) {
        // The stack trace is printed and the base class is told before the listeners. Each ranking
        // task reports onFailed with an empty message, not the exception's text.
        point.printStackTrace();
        super.onException(taskId, point, ext);
        if (taskId == GET_RANKING_GOODS_LIST) {
            if (null != mRankingGoodsListListener) {
                mRankingGoodsListListener.onFailed("");
            }
        } else  if (taskId == GET_RANKING_MORE_LIST) {
            if (null != mRankingMoreListener) {
                mRankingMoreListener.onFailed("");
            }
        } else  if (taskId == GET_RANKING_HOME_LIST) {
            if (null != mRankingListListener) {
                mRankingListListener.onFailed("");
            }
        } else {
            // Only task ids other than the three ranking ones reach this toast, which shows the
            // exception message.
            ToastUtils.showToast(point.getMessage());
        }
    }

    /**
     * onSuccess receives only non-null data; onFailed receives either response.msg or an empty
     * string.
     */
    public interface IRankingListListener {
        void onSuccess(RankingListResult result);

        void onFailed(String msg);
    }
    public interface IRankingGoodsListListener {
        void onSuccess(NormalProductListModel result);

        void onFailed(String msg);
    }
    public interface IRankingMoreListener {
        void onSuccess(RankingMoreResult result);

        void onFailed(String msg);
    }
}
