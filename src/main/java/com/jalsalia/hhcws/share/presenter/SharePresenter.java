/*
 * Runs the share-related server requests and routes each result back to a caller-supplied
 * callback. Each public entry point stores the caller's Context and callback in fields, sometimes
 * shows a progress dialog, and calls asyncTask with an action id and its arguments. onConnection
 * then switches on that id to call the matching ShareService method with the stored context, and
 * onProcessData switches again to unwrap the returned data for the stored callback. Context and
 * callbacks are single fields, so a newer call of the same kind replaces the callback of one still
 * pending. The short URL request needs setShareBrandParam and setShortUrlListener called first.
 */
package com.jalsalia.hhcws.share.presenter;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.GetShareV1Result;
import com.jalsalia.hhcws.home.model.HotGoodsShareResult;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.GetShareV1Param;
import com.jalsalia.hhcws.share.model.NewShareChannel;
import com.jalsalia.hhcws.share.model.ShareBrandParam;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.model.ShareChannelParam;
import com.jalsalia.hhcws.share.model.ShareFlowParam;
import com.jalsalia.hhcws.share.service.ShareService;
import com.jalsalia.hhcws.utils.api.ApiResponse;

import java.util.List;

public class SharePresenter extends BaseTaskPresenter {
	/**
	 * Task ids shared by asyncTask, onConnection and onProcessData; they must stay distinct,
	 * because both switches pick a case by id alone.
	 */
	private final static int ACTION_GET_SHARE_GOODS = 0x10012;
	private final static int ACTION_BATCH_SHARE_GOODS = 0x10013;
	private final static int ACTION_GET_FLOWSHARE = 0x10014;
	private final static int ACTION_GET_SHARECHANNEL = 0x10016;
	private final static int ACTION_GET_SHARESTORELIST = 0x10015;
	private final static int ACTION_GET_SHARECOUPON_MINIFO = 0X10018;
	private final static int ACTION_GET_SHARETOP100 = 0X10017;

	private final static int ACTION_GET_SHAREHOTGOODS = 0X10019;

	private final static int ACTION_GET_SHAREHOTGOODS_POSTER = 0X10021;
	private final static int ACTION_GET_LIMITED_GOODS = 0X10020;

	private final static int ACTION_GET_GROWTH = 222;
	private final static int ACTION_GET_SHORT_URL = 111;
	private final static int ACTION_GET_RANKING = 0X10022;

	/**
	 * Each listener field keeps only the callback from the latest call of its kind, and it is
	 * never cleared after a result arrives.
	 */
	private GoodsShareInfoListener mGoodsShareInfoListener;
	private BatchGoodsShareInfoListener mBatchGoodsShareInfoListener;
	private ShareFlowListener mShareFlowListener;
    private ShareStoreListListener mShareStoreListListener;
    private NewShareInfoListenr mShareRankingListener;
	/**
	 * Set only through setShortUrlListener; onException also notifies it for a failure in any
	 * task, not just the short URL one.
	 */
	private ShortUrlListener shortUrlListener;
	/**
	 * Read only by the short URL task in onConnection, rather than passed through the task params.
	 */
	private ShareBrandParam shareBrandParam;

	/**
	 * The ApiResponse callbacks receive the raw ApiResponseObj together with the action id,
	 * leaving success checks to the caller.
	 */
	private ApiResponse<NewShareChannel> mShareChannelApiResponse;

	private ApiResponse<ShareBrandResult> mShareTop100ApiResponse;


	private ApiResponse<ShareBrandResult> mShareCouponApiResponse;
	private ApiResponse<ShareBrandResult> mShareHotGoodsApiResponse;

	private ApiResponse<HotGoodsShareResult> mShareHotGoodsPosterApiResponse;
	private ApiResponse<ShareBrandResult> mShareLimitedGoodsApiResponse;

	/**
	 * Overwritten by every entry point except a logged-out getGrowthTask call; onConnection reads
	 * it when the task runs, so it holds whichever Context was stored last.
	 */
	private Context context;

	/**
	 * Shows no dialog and passes no params; the request body comes from shareBrandParam and the
	 * outcome goes to shortUrlListener, both set beforehand.
	 */
	public void loadGetShortUrlTask(Context activity) {
		this.context = activity;
		asyncTask(ACTION_GET_SHORT_URL);
	}

	/**
	 * Does nothing when no session is logged in. The growth result has no case in onProcessData,
	 * so only the base class handling sees it.
	 */
	public void getGrowthTask(Context activity) {
		if (Session.isLogin()){
			this.context = activity;
			asyncTask(ACTION_GET_GROWTH);
		}
	}

	/**
	 * Packs adId and shareMode into a ShareFlowParam, which onConnection casts back from
	 * params[0].
	 */
	public void getFlowShare(Context activity, String adId, int shareMode, ShareFlowListener mShareFlowListener) {
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareFlowListener = mShareFlowListener;
		ShareFlowParam shareFlowParam = new ShareFlowParam();
		shareFlowParam.adId = adId;
		shareFlowParam.shareMode = shareMode;
		asyncTask(ACTION_GET_FLOWSHARE, shareFlowParam);
	}

	/**
	 * Reuses ShareFlowParam but fills only adId, so shareMode keeps its field default.
	 */
	public void getStoreListShare(Context activity, String adId, ShareStoreListListener mShareStoreListListener) {
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareStoreListListener = mShareStoreListListener;
		ShareFlowParam shareFlowParam = new ShareFlowParam();
		shareFlowParam.adId = adId;
		asyncTask(ACTION_GET_SHARESTORELIST, shareFlowParam);

	}

	/**
	 * Shows no dialog. shareMode is autoboxed here and cast back to Integer in onConnection, so
	 * the argument order must match params[0..2].
	 */
	public void getShareGoodsInfo(Context context, String storeId, String goodsId, int shareMode, GoodsShareInfoListener goodsShareInfoListener) {
		this.context = context;
		this.mGoodsShareInfoListener = goodsShareInfoListener;
		asyncTask(ACTION_GET_SHARE_GOODS, storeId, goodsId, shareMode);
	}

	/**
	 * goodsIds is passed on as a single String; onProcessData expects the result to already be a
	 * list of share infos.
	 */
	public void batchShareShopGoods(Context activity, String storeId, String goodsIds, BatchGoodsShareInfoListener batchGoodsShareInfoListener) {
		this.context = activity;
		this.mBatchGoodsShareInfoListener = batchGoodsShareInfoListener;
		asyncTask(ACTION_BATCH_SHARE_GOODS, storeId, goodsIds);
	}
	/**
	 * No dialog is shown here, though onProcessData still dismisses one when the result arrives.
	 */
	public void getNewShareChannel(Context activity, String adId, int shareType, ApiResponse<NewShareChannel> mShareChannelApiResponse) {
        this.context = activity;
        this.mShareChannelApiResponse = mShareChannelApiResponse;
        ShareChannelParam shareChannelParam = new ShareChannelParam();
        shareChannelParam.adId = adId;
        shareChannelParam.type = shareType;
        asyncTask(ACTION_GET_SHARECHANNEL, shareChannelParam);
    }

	/**
	 * The Top100, coupon, hot goods, limited goods and poster requests each show a dialog and pass
	 * only string ids as task params.
	 */
	public void getShareTop100(Context activity, String adId, ApiResponse<ShareBrandResult> mShareTop100ApiResponse) {
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareTop100ApiResponse = mShareTop100ApiResponse;
		asyncTask(ACTION_GET_SHARETOP100, adId);

	}

	public void getShareCouponMiniInfo(Context activity, String adId, ApiResponse<ShareBrandResult> mShareCouponApiResponse){
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareCouponApiResponse = mShareCouponApiResponse;
		asyncTask(ACTION_GET_SHARECOUPON_MINIFO, adId);
	}

	public void getShareHotGoods(Context activity, String adId, String goodsId, ApiResponse<ShareBrandResult> mShareHotGoodsResultApiResponse){
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareHotGoodsApiResponse = mShareHotGoodsResultApiResponse;
		asyncTask(ACTION_GET_SHAREHOTGOODS, adId, goodsId);
	}

	public void getShareLimitedGoods(Context activity, String adId, String specialId, ApiResponse<ShareBrandResult> mShareLimitedGoodsApiResponse){
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareLimitedGoodsApiResponse = mShareLimitedGoodsApiResponse;
		asyncTask(ACTION_GET_LIMITED_GOODS, adId, specialId);
	}

	public void getShareHotGoodsPoster(Context activity, String adId, String goodsId, ApiResponse<HotGoodsShareResult> mShareHotGoodsPosterApiResponse){
		SimpleProgressDialog.show(activity);
		this.context = activity;
		this.mShareHotGoodsPosterApiResponse = mShareHotGoodsPosterApiResponse;
		asyncTask(ACTION_GET_SHAREHOTGOODS_POSTER, adId, goodsId);
	}

	/**
	 * Results come back under ACTION_GET_RANKING; the listener gets either the parsed result or
	 * the server message on failure.
	 */
	public void getNewShareInfo(Context activity, GetShareV1Param param, NewShareInfoListenr listener) {
        SimpleProgressDialog.show(activity);
        this.context = activity;
        this.mShareRankingListener = listener;
        asyncTask(ACTION_GET_RANKING, param);
    }
	/**
	 * 需要由外部设置，获取短链接时使用
	 */

	public void setShareBrandParam(ShareBrandParam shareBrandParam){
		this.shareBrandParam = shareBrandParam;
	}


	@Override
	public Object onConnection(int taskId, Object... params) throws Exception {
		// Params are read by position in the same order each entry point passed them to asyncTask;
		// an id with no case falls through to null.
		switch (taskId) {
			case ACTION_GET_SHARE_GOODS:
				return ShareService.getGoodsShareInfo(this.context, (String) params[0], (String) params[1], (Integer) params[2]);
			case ACTION_BATCH_SHARE_GOODS:
				return ShareService.batchGoodsShareInfo(this.context, (String) params[0], (String) params[1]);
			case ACTION_GET_FLOWSHARE:
				return ShareService.shareFlowV1(this.context, (ShareFlowParam) params[0]);
			case ACTION_GET_SHARESTORELIST:
				return ShareService.shareStoreList(this.context, (ShareFlowParam) params[0]);
			case ACTION_GET_SHORT_URL:
				// Unlike the other cases, the request body comes from the shareBrandParam field.
				return ShareService.shareBrandV2(this.context, shareBrandParam);
			case ACTION_GET_SHARECHANNEL:
				return ShareService.getShareChannel(this.context, (ShareChannelParam) params[0]);
			case ACTION_GET_SHARETOP100:
				return ShareService.shareTop100(this.context, (String) params[0]);
			case ACTION_GET_SHARECOUPON_MINIFO:
				return ShareService.getCouponShareMiniInfo(this.context, (String) params[0]);
			case ACTION_GET_SHAREHOTGOODS:
				return ShareService.shareHotGoods(this.context, (String) params[0], (String) params[1]);
			case ACTION_GET_LIMITED_GOODS:
				return ShareService.shareLimitedGoods(this.context, (String) params[0], (String) params[1]);
			case ACTION_GET_SHAREHOTGOODS_POSTER:
				return ShareService.shareHotGoodsPoster(this.context, (String) params[0], (String) params[1]);
			case ACTION_GET_GROWTH:
				return ShareService.getGrowthV1(this.context);
			case ACTION_GET_RANKING:
				return ShareService.getShareV1(this.context, (GetShareV1Param) params[0]);
		}
		return null;
	}

	@Override
	public void onProcessData(int taskId, Object data, Object... params) throws Exception {
		// Dismissed before the switch for every task id, including requests that never showed a
		// dialog.
		SimpleProgressDialog.dismiss();
		switch (taskId) {
			case ACTION_GET_SHARE_GOODS:
				// A failed or non-ApiResponseObj result is dropped here with no callback, so the
				// listener only hears about success.
				if (mGoodsShareInfoListener != null && data instanceof ApiResponseObj) {
					ApiResponseObj responseObj = (ApiResponseObj) data;
					if (responseObj.isSuccess()) {
						GoodsBean.StoreShareInfo goodsHtmlShareInfo = (GoodsBean.StoreShareInfo) responseObj.data;
						mGoodsShareInfoListener.onResult(goodsHtmlShareInfo);
					}

				}
				break;
			// 批量分享商品
			case ACTION_BATCH_SHARE_GOODS:
				if (mBatchGoodsShareInfoListener != null) {
					// Cast directly from data, unlike the other cases that unwrap an
					// ApiResponseObj.
					List<GoodsBean.StoreShareInfo> goodsHtmlShareInfoList = (List<GoodsBean.StoreShareInfo>) data;
					mBatchGoodsShareInfoListener.onResult(goodsHtmlShareInfoList);
				}
				break;
			case ACTION_GET_FLOWSHARE:
				// Cast without an instanceof check, before the listener null test.
				ApiResponseObj responseObj = (ApiResponseObj) data;
				if (mShareFlowListener != null) {
                    // On failure the listener receives null, so implementations must treat a null
                    // result as an error.
                    if (responseObj.isSuccess()) {
                        ShareBrandResult flowResult = (ShareBrandResult) responseObj.data;
                        mShareFlowListener.onResult(flowResult);
                    }else {
                        // 当接口返回错误信息直接提供给分享层统一做处理
                        mShareFlowListener.onResult(null);
                    }
					
				}
				break;
            case ACTION_GET_SHARESTORELIST:
                ApiResponseObj storeListResult = (ApiResponseObj) data;
                if (mShareStoreListListener != null) {
                    if (storeListResult.isSuccess()) {
                        ShareBrandResult findRecordResult = (ShareBrandResult) storeListResult.data;
                        mShareStoreListListener.onResult(findRecordResult);
                    }else {
                        // 当接口返回错误信息直接提供给分享层统一做处理
                        mShareStoreListListener.onResult(null);
                    }
                }
                break;
            case ACTION_GET_SHORT_URL:

            	// Success is judged by non-null data rather than isSuccess, so a response flagged
            	// as failed that still carries data reaches onGetSuccess.
            	if(data instanceof ApiResponseObj){
            		ApiResponseObj shortUrlResult = (ApiResponseObj) data;
					ShareBrandResult shareBrandResult  = (ShareBrandResult)shortUrlResult.data;
					if(shortUrlListener!=null){
						if(shareBrandResult!=null){
							shortUrlListener.onGetSuccess(shareBrandResult);
						}else{
							shortUrlListener.onGetFail();
						}
					}
				}else{
					if(shortUrlListener!=null){
						shortUrlListener.onGetFail();
					}
				}
                break;
			// Passing the action id lets one ApiResponse implementation serve several of these
			// requests and tell the replies apart.
			case ACTION_GET_SHARECHANNEL:
				ApiResponseObj shareChannelResult = (ApiResponseObj) data;
                if (mShareChannelApiResponse != null) {
                    mShareChannelApiResponse.result(shareChannelResult, ACTION_GET_SHARECHANNEL);
                }
				break;
			case ACTION_GET_SHARETOP100:
				ApiResponseObj shareTop100Result = (ApiResponseObj) data;
				if(mShareTop100ApiResponse != null){
					mShareTop100ApiResponse.result(shareTop100Result, ACTION_GET_SHARETOP100);
				}
				break;
			case ACTION_GET_SHARECOUPON_MINIFO:
				ApiResponseObj shareCouponResult = (ApiResponseObj) data;
				if(mShareCouponApiResponse != null){
					mShareCouponApiResponse.result(shareCouponResult, ACTION_GET_SHARECOUPON_MINIFO);
				}
				break;
			case ACTION_GET_SHAREHOTGOODS:
				ApiResponseObj shareHotGoodsResult = (ApiResponseObj) data;
				if(mShareHotGoodsApiResponse != null){
					mShareHotGoodsApiResponse.result(shareHotGoodsResult, ACTION_GET_SHAREHOTGOODS);
				}
				break;
			case ACTION_GET_LIMITED_GOODS:
				ApiResponseObj shareLimitedGoodsResult = (ApiResponseObj) data;
				if(mShareLimitedGoodsApiResponse != null){
					mShareLimitedGoodsApiResponse.result(shareLimitedGoodsResult, ACTION_GET_LIMITED_GOODS);
				}
				break;
			case ACTION_GET_SHAREHOTGOODS_POSTER:
				ApiResponseObj hotGoodsShareResult = (ApiResponseObj) data;
				if(mShareHotGoodsPosterApiResponse != null){
					mShareHotGoodsPosterApiResponse.result(hotGoodsShareResult, ACTION_GET_SHAREHOTGOODS_POSTER);
				}
				break;
			// Unlike ACTION_GET_SHARE_GOODS, a failed response here is reported through onFailed
			// with the server's msg.
			case ACTION_GET_RANKING:
				if (mShareRankingListener != null && data instanceof ApiResponseObj){
					ApiResponseObj responseObj1 = (ApiResponseObj) data;
					if (responseObj1.isSuccess()) {
						GetShareV1Result result = (GetShareV1Result) responseObj1.data;
						mShareRankingListener.onResult(result);
					}else {
						mShareRankingListener.onFailed(responseObj1.msg);
					}
				}
		}
		// Runs after the dispatch for every task id, including the growth task that has no case
		// above.
		super.onProcessData(taskId, data, params);
	}

	@Override
	public void onException(int taskId, Exception exception, Object... params) {
		// Fires for an exception in any task, so a short URL listener can see onGetFail for a
		// different request failing; the other listeners get no failure call.
		if(shortUrlListener!=null){
			shortUrlListener.onGetFail();
		}

		// Dismissed so a request that showed the dialog does not leave it up after an exception.
		SimpleProgressDialog.dismiss();
		super.onException(taskId, exception, params);
	}

	/**
	 * Receives the single-goods share info, only when the response reports success.
	 */
	public interface GoodsShareInfoListener {
		void onResult(GoodsBean.StoreShareInfo goodsShareInfo);
	}

	/**
	 * Receives the batch result as delivered by the service, with no success check.
	 */
	public interface BatchGoodsShareInfoListener {
		void onResult(List<GoodsBean.StoreShareInfo> goodsShareInfoList);

	}

	/**
	 * Receives the flow share result, or null when the response reports failure.
	 */
	public interface ShareFlowListener {
		void onResult(ShareBrandResult shareFlowResult);
	}

	/**
	 * Same contract as ShareFlowListener: null signals a failed response.
	 */
	public interface ShareStoreListListener {
		void onResult(ShareBrandResult shareFlowResult);
	}

	/**
	 * Exactly one of the two methods is called per ranking response that arrives as an
	 * ApiResponseObj.
	 */
	public interface NewShareInfoListenr{
	    void onResult(GetShareV1Result result);
	    void onFailed(String message);
    }

	/**
	 * onGetFail covers both empty short URL data and any task exception.
	 */
	public interface ShortUrlListener{
		void onGetSuccess(ShareBrandResult shareBrandResult);
		void onGetFail();
	}

	/**
	 * Replaces any earlier listener; pass null to stop short URL and exception callbacks.
	 */
	public void setShortUrlListener(ShortUrlListener shortUrlListener){
		this.shortUrlListener = shortUrlListener;
	}
}
