/*
 * Runs cart network operations. Each public entry point stores its optional view and queues a task
 * tagged with an operation code; onConnection runs the matching CartService call, and
 * onProcessData routes the response to a handler chosen by the same code. Results reach the UI
 * through the stored view interfaces, EventBus events (CartEvent, CartErrorEvent,
 * CartHistoryEvent) and toasts. Cart contents are cached in the CartSupport singleton, and a full
 * or partial add, update or delete success triggers getCart, which reloads that cache. Add-to-cart
 * also takes a snapshot of the current page path, so sizes that are added successfully can be
 * stored for sales attribution.
 */
package com.jalsalia.hhcws.cart.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.event.CartErrorEvent;
import com.jalsalia.hhcws.cart.event.CartEvent;
import com.jalsalia.hhcws.cart.event.CartHistoryEvent;
import com.jalsalia.hhcws.cart.model.CartHistroyResult;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.GoodBigImage;
import com.jalsalia.hhcws.cart.model.GoodBigImageInfo;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.GoodState;
import com.jalsalia.hhcws.cart.model.GoodStateInfo;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.service.CartService;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.cart.view.ICartChangeView;
import com.jalsalia.hhcws.cart.view.ICartHistoryDeleteView;
import com.jalsalia.hhcws.cart.view.ICartHistoryView;
import com.jalsalia.hhcws.cart.view.ICartRemarkView;
import com.jalsalia.hhcws.cart.view.IGoodImageView;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.attribution.SalesAttributionStore;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class CartPresenter extends BaseTaskPresenter {
    /**
     * Task codes passed to asyncTask and returned as method to onConnection and onProcessData;
     * they must stay distinct so that each response reaches exactly one branch.
     */
    private final static int ADD_CART = 0x00010010;
    private final static int UPDATE_CART = 0x00010011;
    private final static int DELETE_CART = 0x00010012;
    private final static int GET_CART = 0x00010013;
    private final static int GET_CART_HISTORY = 0x00010014;
    private final static int DELETE_CART_HISTORY = 0x00010015;
    private final static int ADD_CART_REMARK = 0x00010016;
    private final static int GET_GOODBIGIMAGE = 0x00010017;

    private Context mContext;

    /**
     * Views live in fields, not per task, so a later call with another view replaces the earlier
     * one, and earlier tasks then report to the newer view.
     */
    private ICartChangeView mCartChangeView;
    private ICartRemarkView mCartRemarkView;
    private ICartHistoryView mCartHistoryView;
    private ICartHistoryDeleteView mCartHistoryDeleteView;
    private IGoodImageView mGoodImageView;
	/**
	 * One-shot listener that fires on the first GET_CART response handled after it is set, even
	 * one started by a plain getCart(), and is then cleared.
	 */
	private GetCartCallback _onGetCartCallback;

    public CartPresenter(Context context) {
        this.mContext = context;
    }
    /**
     * Adds to the cart without changing mCartChangeView; buryInfo is queued as the second task
     * parameter, so updateCartResponse can fill it with the outcome and report it.
     */
    public void addCart(CartBuryPointInfo buryInfo,AddCartParam param) {
        asyncTask(ADD_CART, param, buryInfo);
        // The page-path snapshot is replaced on every addCart; saveSalesAttribution reads whatever
        // the latest call copied.
        stackList.clear();
        stackList.addAll(StatisticsV2.getInstance().getPagePaths());
    }

    /**
     * Same as above, but view also becomes the receiver of cartChange for this and later add,
     * update and delete results.
     */
    public void addCart(CartBuryPointInfo buryInfo,AddCartParam param, ICartChangeView view) {
        this.mCartChangeView = view;
        asyncTask(ADD_CART, param, buryInfo);
        stackList.clear();
        stackList.addAll(StatisticsV2.getInstance().getPagePaths());
    }

    public void updateCart(long sizeId, int sizeNum, ICartChangeView view) {
        this.mCartChangeView = view;
        // sizeId and sizeNum are autoboxed to Long and Integer, the types onConnection casts them
        // back to.
        asyncTask(UPDATE_CART, sizeId, sizeNum);
    }

    public void deleteCart(String sizeIds, ICartChangeView view) {
        this.mCartChangeView = view;
        // Every non-null delete response, success or failure, also posts CartHistoryEvent.
        asyncTask(DELETE_CART, sizeIds);
    }
    
    /**
     * Keeps whichever change view was set earlier, and that view still receives cartChange.
     */
    public void deleteCart(String sizeIds) {
    	asyncTask(DELETE_CART, sizeIds);
    }
    

    public void addRemarkCart(String goodsId, String sizeId, String remark, ICartRemarkView remarkView) {
        this.mCartRemarkView = remarkView;
        // remark is the third task parameter; on success onProcessData reads it back from
        // params[2] and passes it to the remark view.
        asyncTask(ADD_CART_REMARK, goodsId, sizeId, remark);
    }

    /**
     * Fires the delete-goods statistics event at once, with the id under key goods_id; no network
     * task is queued.
     */
    public void deleteTrig(String goodsId) {
        HashMap<String, String> pros = new HashMap<>();
        pros.put("goods_id", goodsId);
        CpEvent.trig(CpBaseDefine.EVENT_DELETEGOODS, pros);
    }

    public void getCart() {
        asyncTask(GET_CART);
    }
    
    public void getCart(GetCartCallback callback) {
    	_onGetCartCallback = callback;
    	asyncTask(GET_CART);
    }

    public void requestCartHistory(ICartHistoryView cartHistoryView) {
        this.mCartHistoryView = cartHistoryView;
        asyncTask(GET_CART_HISTORY);
    }

    public void deleteCartHistory(String goodsId, ICartHistoryDeleteView cartHistoryDeleteView) {
        this.mCartHistoryDeleteView = cartHistoryDeleteView;
        asyncTask(DELETE_CART_HISTORY, goodsId);
    }

    public void getGoodImages(String goodsId, IGoodImageView goodImageView) {
        this.mGoodImageView = goodImageView;
        asyncTask(GET_GOODBIGIMAGE, goodsId);
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public Object onConnection(int method, Object... params) throws Exception {
        Object result;
        switch (method) {
            case ADD_CART:
                result = CartService.addCart(mContext, (AddCartParam)params[0]);
                return result;
            case UPDATE_CART:
                result = CartService.updateCart(mContext, (Long) params[0], (Integer) params[1]);
                return result;
            case DELETE_CART:
                result = CartService.deleteCart(mContext, (String) params[0]);
                return result;
            case GET_CART:
                result = CartService.getCart(mContext);
                return result;
            case GET_CART_HISTORY:
                result = CartService.getCartHistory(mContext);
                return result;
            case DELETE_CART_HISTORY:
                result = CartService.deleteCartHistory(mContext, (String) params[0]);
                return result;
            case ADD_CART_REMARK:
                result = CartService.addCartRemart(mContext, (String) params[0], (String) params[1], (String) params[2]);
                return result;
            case GET_GOODBIGIMAGE:
                result = CartService.getGoodBigImage(mContext, (String) params[0]);
                return result;
        }
        return super.onConnection(method, params);
    }

    @Override
    public void onProcessData(int method, Object result, Object... params) throws Exception {
        // A null result is reported as CartErrorEvent with code 500, and the method returns before
        // routing and before super; a pending GetCartCallback is then neither called nor cleared.
        if (result == null) {
            EventBus.getDefault().post(new  CartErrorEvent("500", mContext.getString(R.string.cart_error)));
            return;
        }
        if (method == GET_CART) {
            getCartResponse((ApiResponseObj<CartInfo>)result);
        } else if (method == ADD_CART || method == UPDATE_CART || method == DELETE_CART) {
            ApiResponseObj<GoodStateInfo> resultObj = (ApiResponseObj<GoodStateInfo>) result;
            updateCartResponse(resultObj, method, params);
            // Attribution is saved only on an overall success, after updateCartResponse has
            // already shown toasts and reported the bury point.
            if (method == ADD_CART && resultObj.isSuccess()){
                saveSalesAttribution(mContext,resultObj,(AddCartParam)params[0]);
            }
        } else if (method == ADD_CART_REMARK) {
            ApiResponseObj resultObj = (ApiResponseObj) result;
            if (resultObj.isSuccess()) {
                if (mCartRemarkView != null) {
                    mCartRemarkView.addRemark((String) params[2]);
                }
            } else {
                ToastUtils.showToast(resultObj.msg);
            }
        } else if (method == GET_CART_HISTORY || method == DELETE_CART_HISTORY) {
            cartHistoryResponse(result, method);
        } else if (method == GET_GOODBIGIMAGE) {
            ApiResponseObj<GoodBigImageInfo> resultObj = (ApiResponseObj<GoodBigImageInfo>) result;
            getGoodImages(resultObj);
        }
        super.onProcessData(method, result, params);
    }

    /**
     * Shared by every add task on this presenter; addCart refills it and saveSalesAttribution
     * reads it.
     */
    List<CpPageV2.Stack> stackList = new ArrayList<>();


    /**
     * Stores the stackList snapshot against each size whose state result is 1. Null data or a null
     * state list skips everything, and any exception is printed and swallowed, so attribution
     * problems do not reach the add-to-cart flow.
     */
    private void saveSalesAttribution(Context context, ApiResponseObj<GoodStateInfo> resultObj, AddCartParam addCartParam){
        try{
            System.out.println("加购成功，保存销售归因");
            if (resultObj.data==null || resultObj.data.goodStates ==null)
                return;
            List<GoodState> goodStates = resultObj.data.goodStates;
            for (GoodState state : goodStates){
                if (state.result == 1){
                    SalesAttributionStore.getInstance().save(state.sizeId,stackList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
        // Dismisses the progress dialog shown by addCartPresenter once the superclass has finished
        // its handling.
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onException(int method, Exception e, Object... params) {
        // This override reports a failure only as a toast of the exception message; it does not
        // call any stored view itself.
        SimpleProgressDialog.dismiss();
        ToastUtils.showToast(e.getMessage());
        super.onException(method, e, params);
    }

    /**
     * On success the new cart replaces the CartSupport cache and the remaining time is
     * recalculated; on failure the cache is cleared. CartEvent is posted in both cases, and after
     * that a pending callback runs once and is dropped.
     */
    private void getCartResponse(ApiResponseObj<CartInfo> resultObj) {
        if (resultObj.isSuccess()) {
            CartInfo cartInfo = resultObj.data;
            //缓存购物车数据
            CartSupport.getInstance().setCartInfo(cartInfo);
            CartSupport.getInstance().updateRemainingTimeOnCartChanged(mContext);
        } else {
            CartSupport.getInstance().clearCart();
        }
        // 发送购物车更新通知
        EventBus.getDefault().post(new CartEvent());
        if (_onGetCartCallback != null) {
        	_onGetCartCallback.onGetCart();
        	_onGetCartCallback = null;
        }
    }

    /**
     * Shared handler for add, update and delete. succ and msg feed only the add bury point: succ
     * stays "false" unless every size was added, becomes "true" on full success and null for a
     * successful update or delete; msg holds the server text or the partial-failure text.
     */
    private void updateCartResponse(ApiResponseObj<GoodStateInfo> resultObj, int method, Object... params) {
        String succ = "false";
        String msg = null;
        if (resultObj.isSuccess()) {
            List<GoodState> goodStates = resultObj.data.goodStates;
            // A success with a null or empty state list is shown as a failure toast, using the
            // per-operation default text when the server message is empty.
            if (goodStates == null || goodStates.isEmpty()) {
                ToastUtils.showToast(getUpdateCartErrorMsg(method, resultObj.msg));
                msg = resultObj.msg;
            } else {
                // 1：全部成功，2：部分失败
                int result = CartSupport.getInstance().isUpdateCartSuccess(goodStates);
                CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
                // Codes other than 1 or 2 count as nothing added: the partial-failure text is
                // shown and the cart is not reloaded.
                if (result == 1 || result == 2) {
                    if (method == ADD_CART) {
                        //加购成功
                        showAddCartSuccessMsg(result);
                        // addCartUpdateSizeIds reads the cached cart without a null check, so the
                        // patch runs only when a cart is cached.
                        if (cartInfo != null) {
                            addCartUpdateSizeIds(goodStates);
                        }
                        if (result == 1) {
                            succ = "true";
                        } else {
                            msg = mContext.getString(R.string.cart_some_add_fail);
                        }
                    } else {
                        //删除成功   成功的购物车数据，直接更新数据。
                        if (method == DELETE_CART && cartInfo != null) {
                            deleteCartUpdateSizeIds(goodStates);
                        }
                        succ = null;
                    }
                    // Reloads the cart after a full or partial success, so the cache and CartEvent
                    // listeners see the server's state.
                    getCart();
                } else {
                    msg = mContext.getString(R.string.cart_some_add_fail);
                    showAddCartSuccessMsg(result);
                }
            }
            //刷新购物车数据
            if (mCartChangeView != null) {
                // The view receives the raw state list, which can be null or empty here.
                mCartChangeView.cartChange(goodStates);
            }
        } else {
            //失败
            msg = getUpdateCartErrorMsg(method,resultObj.msg);
            ToastUtils.showToast(msg);
            // On failure the view gets null, and CartErrorEvent carries the server code and raw
            // message.
            if (mCartChangeView != null) {
                mCartChangeView.cartChange(null);
            }
            EventBus.getDefault().post(new CartErrorEvent(resultObj.code, resultObj.msg));
        }

        if (method == DELETE_CART) {
            EventBus.getDefault().post(new CartHistoryEvent());
        }
        // buryInfo is the second task parameter queued by addCart. For example, full success
        // reports succ "true" with msg null, and a partial success reports succ "false" with the
        // partial-failure text.
        if (method == ADD_CART && params.length>=2) {
            CartBuryPointInfo buryInfo = (CartBuryPointInfo) params[1];
            buryInfo.msg = msg;
            buryInfo.succ = succ;
            //添加加购埋点
            BuryPointUtils.addCart(buryInfo);
        }
    }

    /**
     * History load failures are silent. Delete failures go to the delete view when one is set,
     * otherwise to a toast.
     */
    private void cartHistoryResponse(Object result, int method) {
        switch (method) {
            case GET_CART_HISTORY:
                ApiResponseObj<CartHistroyResult> responseObj = (ApiResponseObj<CartHistroyResult>) result;
                if (responseObj.isSuccess()) {
                    if (mCartHistoryView != null) {
                        mCartHistoryView.refreshCartHistory(responseObj.data.goods);
                    }
                }
                break;
            case DELETE_CART_HISTORY:
                ApiResponseObj responseResult = (ApiResponseObj) result;
                if (responseResult.isSuccess()) {
                    if (mCartHistoryDeleteView != null) {
                        mCartHistoryDeleteView.deleteSuccess();
                    }
                } else {
                    if (mCartHistoryDeleteView != null) {
                        mCartHistoryDeleteView.deleteFail(responseResult.code, responseResult.msg);
                    } else {
                        ToastUtils.showToast(responseResult.msg);
                    }
                }
                break;
        }
    }

    /**
     * Returns the server message when it is not empty, else a default for add, update or delete;
     * for any other code the empty message is returned as it is.
     */
    private String getUpdateCartErrorMsg(int method, String defaultMsg) {
        String msg = defaultMsg;
        if (TextUtils.isEmpty(msg)) {
            switch (method) {
                case ADD_CART:
                    msg = mContext.getString(R.string.cart_add_fail);
                    break;
                case UPDATE_CART:
                    msg = mContext.getString(R.string.cart_update_fail);
                    break;
                case DELETE_CART:
                    msg = mContext.getString(R.string.cart_delete_fail);
                    break;
                default:
                    break;
            }
        }
        return msg;
    }

    /**
     * Only code 1 counts as full success; every other value, including 2, shows the
     * partial-failure text.
     */
    private void showAddCartSuccessMsg(int result) {
        if (result == 1) {
            ToastUtils.showToast(mContext.getString(R.string.cart_add_success));
        } else {
            ToastUtils.showToast(mContext.getString(R.string.cart_some_add_fail));
        }
    }

    /**
     * 加购成功更新尺码数据
     *
     * @param resultObj
     */
    private void addCartUpdateSizeIds(List<GoodState> resultObj) {
        // Appends the size id of each state with result 1 to the cached cart's requestSizeIds,
        // creating the Vector on first use. Duplicates are not filtered, so adding the same size
        // twice lists it twice.
        CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
        Vector<String> requestSizeIds = cartInfo.requestSizeIds;
        if (cartInfo.requestSizeIds == null) {
            requestSizeIds = new Vector<>();
            cartInfo.requestSizeIds = requestSizeIds;
        }
        for (GoodState goodsState : resultObj) {
            if (goodsState.result == 1) {
                requestSizeIds.add(goodsState.sizeId);
            }
        }
    }

    /**
     * 删除购物车商品数据更新尺码数据
     *
     * @param resultObj
     */
    private void deleteCartUpdateSizeIds(List<GoodState> resultObj) {
        // Removes the size id of each state with result 1; a null or empty list means there is
        // nothing to do. List.remove(Object) drops only the first match, so a size appended twice
        // remains listed once.
        CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
        List<String> requestSizeIds = cartInfo.requestSizeIds;
        if (cartInfo.requestSizeIds == null || cartInfo.requestSizeIds.isEmpty()) {
            return;
        }
        for (GoodState goodsState : resultObj) {
            if (goodsState.result == 1) {
                requestSizeIds.remove(goodsState.sizeId);
            }
        }
    }

    /**
     * Collects the image urls in server order and hands them to the image view. On failure, or
     * with a null or empty list, the view gets no call at all.
     */
    private void getGoodImages(ApiResponseObj<GoodBigImageInfo> resultObj) {
        if (resultObj.isSuccess()) {
            List<GoodBigImage> imageList = resultObj.data.goodBigImage;
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            List<String> images = new ArrayList<String>();
            for (GoodBigImage goodBigImage : imageList) {
                images.add(goodBigImage.url);
            }
            if (mGoodImageView != null) {
                mGoodImageView.goodImage(images);
            }
        }
    }

    /**
     * 加购
     * @param good
     * @param buryInfo
     */
    public void addCartPresenter(final GoodInfo good, CartBuryPointInfo buryInfo) {
        Map<String, Integer> sizeInfo = new HashMap<>();
        for (SizeInfo sizes : good.sizes) {
            if (sizes.num > 0 && sizes.stock > 0) {
                // 过滤无货尺码和数量为0的尺码
                sizeInfo.put(sizes.sizeId, sizes.num);
            }
        }
        SimpleProgressDialog.show(mContext);
        // SimpleProgressDialog is dismissed through static calls, so the new presenter's
        // onProcessFinish or onException closes the dialog shown just above.
        CartPresenter presenter = new CartPresenter(mContext);
        AddCartParam param = new AddCartParam();
        param.warehouse = BaseConfig.WAREHOUSE;
        param.sizeInfo = JsonUtils.parseObj2Json(sizeInfo);
        // Regular then VIP coupon numbers are joined by commas, e.g. c1,c2,v1, with duplicates
        // kept; with none, couponNos stays null.
        List<String> coupons = new ArrayList<String>();
        if(good.couponList!=null){
            for(CouponInfo coupon:good.couponList){
                coupons.add(coupon.couponNo);
            }
        }
        if(good.vipCouponList!=null){
            for(CouponInfo coupon:good.vipCouponList){
                coupons.add(coupon.couponNo);
            }
        }
        if(coupons.size()!=0){
            param.couponNos = TextUtils.join(",", coupons);
        }
        param.goodsId = good.goodId;
        presenter.addCart(buryInfo,param);
    }

    /**
     * Called once a cart response has been handled, after the cache update and CartEvent.
     */
    public interface GetCartCallback {
    	void onGetCart();
    }
    /**
     * Bury-point payload carried through the add task: callers fill goodsId, buryPointName and
     * adId, and updateCartResponse sets msg and succ before BuryPointUtils.addCart.
     */
    public static class CartBuryPointInfo{
        public String goodsId;
        public String buryPointName;//埋点名称
        public String adId;
        public String msg;//接口请求错误信息
        public String succ;//true/false 加购是否成功
    }
}
