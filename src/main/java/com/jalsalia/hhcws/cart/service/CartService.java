/*
 * Builds the cart module's network requests. Each static method fills a parameter object, wraps it
 * in a UrlFactory pointed at one CartConstanst service, and posts it through ApiRequest, parsing
 * the reply into an ApiResponseObj of the requested type. The result is returned directly, so each
 * call blocks until the reply arrives. Shared state lives in the CartSupport singleton: getCart
 * sends the remembered size ids, coupon codes and auto-coupon flag, while addCart, updateCart and
 * deleteCart clear the remembered coupons first. Every method declares throws Exception and
 * catches nothing, so callers must handle failures.
 */
package com.jalsalia.hhcws.cart.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.hhcws.cart.model.CartHistroyResult;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.GoodBigImageInfo;
import com.jalsalia.hhcws.cart.model.GoodStateInfo;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.model.param.AddCartRemarkParam;
import com.jalsalia.hhcws.cart.model.param.CartHistoryParam;
import com.jalsalia.hhcws.cart.model.param.CartListParam;
import com.jalsalia.hhcws.cart.model.param.DeleteCartParam;
import com.jalsalia.hhcws.cart.model.param.GoodBigImageParam;
import com.jalsalia.hhcws.cart.model.param.UpdateCartParam;
import com.jalsalia.hhcws.cart.support.CartSupport;

import java.util.List;

/**
 * 购物车相关方法
 */
public class CartService {
	/**
	 * 获取购物车数据
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj<CartInfo> getCart(Context mContext) throws Exception {
		CartListParam cartListParam = new CartListParam();
		// Returns null when CartSupport has no cart loaded or no request ids, and the emptiness
		// check below then leaves the parameter's sizeIds at its default.
		String sizeIds = CartSupport.getInstance().getRequestSizeIds(); // 对重复的sizeId id在进行去重复处理
		if(!TextUtils.isEmpty(sizeIds)) {
			cartListParam.sizeIds = sizeIds;
		}
		List<String> couponSn = CartSupport.getInstance().getCouponSn();
		if (couponSn != null && !couponSn.isEmpty()) {
			// Joins the codes into one string with Utils; each code is passed through unchanged by
			// the identity lambda.
			cartListParam.couponSn = Utils.appendExtraCommaInListItem(couponSn, sn -> sn);
		}
		// Sent on every list request; clearCouponSn sets it back to true, so after any add, update
		// or delete the flag is true again.
		cartListParam.isAutoCoupon = CartSupport.getInstance().isAutoCoupon();
		UrlFactory factory = new UrlFactory(cartListParam);
		factory.setService(CartConstanst.GET_CART);
		// The anonymous TypeToken subclass keeps the full generic type ApiResponseObj<CartInfo>
		// for Gson, which a plain class literal would lose.
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj<CartInfo>>() {
				}.getType());
	}

	/**
	 * 添加购物车
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj<GoodStateInfo> addCart(Context mContext, AddCartParam addCartParam) throws Exception {
		// Clears remembered coupon codes and resets auto-coupon before adding, so the next getCart
		// sends no couponSn.
		CartSupport.getInstance().clearCouponSn();
		UrlFactory factory = new UrlFactory(addCartParam);
		factory.setService(CartConstanst.ADD_CART);
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj<GoodStateInfo>>() {
				}.getType());
	}

	/**
	 * 更新购车车中某个商品某个SIZE的数量
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj<GoodStateInfo> updateCart(Context mContext, long sizeId, int num) throws Exception {
		CartSupport.getInstance().clearCouponSn();
		UpdateCartParam updateCartParam = new UpdateCartParam();
		// Warehouse comes from global config; the update, delete, history and image requests carry
		// it, while getCart, addCart and addCartRemart set none here.
		updateCartParam.warehouse = BaseConfig.WAREHOUSE;
		updateCartParam.sizeId = sizeId;
		updateCartParam.sizeNum = num;

		UrlFactory factory = new UrlFactory(updateCartParam);
		factory.setService(CartConstanst.UPDATE_CART);
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj<GoodStateInfo>>() {
				}.getType());

	}

	/**
	 * 删除购物车sizeid的商品
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj<GoodStateInfo> deleteCart(Context mContext,String sizeIds) throws Exception {
		// Same coupon reset as addCart and updateCart, applied before the delete is sent.
		CartSupport.getInstance().clearCouponSn();

		DeleteCartParam deleteCartParam = new DeleteCartParam();
		deleteCartParam.warehouse = BaseConfig.WAREHOUSE;
		deleteCartParam.sizeIds = sizeIds;

		UrlFactory factory = new UrlFactory(deleteCartParam);
		factory.setService(CartConstanst.DELETE_CART);
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj<GoodStateInfo>>() {
				}.getType());
	}

	/**
	 * 从购物车历史中获取商品信息
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj<CartHistroyResult> getCartHistory(Context mContext) throws Exception {
		CartHistoryParam cartHistoryParam = new CartHistoryParam();
		cartHistoryParam.warehouse = BaseConfig.WAREHOUSE;
		UrlFactory factory = new UrlFactory(cartHistoryParam);
		factory.setService(CartConstanst.GET_CART_HISTORY);
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj<CartHistroyResult>>() {
				}.getType());
	}

	/**
	 * 从购物车历史中删除指定sizeId的商品
	 * @param mContext
	 * @param sizeIds
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj deleteCartHistory(Context mContext,String sizeIds) throws Exception {
		// Reuses DeleteCartParam with a different service path; unlike deleteCart it leaves the
		// remembered coupons untouched.
		DeleteCartParam deleteCartParam = new DeleteCartParam();
		deleteCartParam.warehouse = BaseConfig.WAREHOUSE;
		deleteCartParam.sizeIds = sizeIds;

		UrlFactory factory = new UrlFactory(deleteCartParam);
		factory.setService(CartConstanst.DELETE_CART_HISTORY);
		// No type argument here, so Gson gets no target type for the reply's data payload.
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj>() {
				}.getType());
	}
	
	/**
	 * 添加商品备注
	 * @return
	 * @throws Exception
	 */
	public static ApiResponseObj addCartRemart(Context mContext,String goodId,String sizeId,String remarkString) throws Exception {

		// Carries no warehouse, and takes sizeId as a string where updateCart takes a long.
		AddCartRemarkParam cartRemarkParam = new AddCartRemarkParam();
		cartRemarkParam.goodsId = goodId;
		cartRemarkParam.sizeId = sizeId;
		cartRemarkParam.remark = remarkString;

		UrlFactory factory = new UrlFactory(cartRemarkParam);
		factory.setService(CartConstanst.ADD_CART_REMARK);
		return ApiRequest.postHttpResponseType(mContext, factory,
				new TypeToken<ApiResponseObj>() {
				}.getType());

	}

	/**
	 * 获取商品大图
	 *
	 * @throws Exception
	 */
	public static ApiResponseObj<GoodBigImageInfo> getGoodBigImage(Context context, String goodId) throws Exception {

		GoodBigImageParam goodBigImageParam = new GoodBigImageParam();
		goodBigImageParam.goodId = goodId;
		goodBigImageParam.warehouse = BaseConfig.WAREHOUSE;
		UrlFactory factory = new UrlFactory(goodBigImageParam);
		factory.setService(CartConstanst.GET_GOODBIGIMAGES);
		return ApiRequest.postHttpResponseType(context, factory,
				new TypeToken<ApiResponseObj<GoodBigImageInfo>>() {
				}.getType());
	}
}
