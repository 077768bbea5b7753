/*
 * Keeps process-wide cart state in a lazily created singleton. The state is the last loaded
 * CartInfo, a countdown base (remaining milliseconds plus the elapsedRealtime when it was
 * recorded), the coupon codes and auto-coupon flag that CartService sends with list requests, and
 * a temporary address. It owns one CartTimer and feeds it the remaining time and notification
 * lead. The usual order is setCartInfo, then updateRemainingTimeOnCartChanged(context), which
 * reads leftTime and restarts the timer; clearCart stops it. Only the timer getter is
 * synchronized, and other fields are read and written without locks.
 */
package com.jalsalia.hhcws.cart.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.activity.CartToTimeWarningActivity;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.GoodState;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.service.CartConstanst;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 购物车支撑处理，提供操作购物车的基础能力
 */
public class CartSupport {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CartSupport mInstance;

    public static CartSupport getInstance() {
        if (mInstance == null) {
            synchronized (CartSupport.class) {
                if (mInstance == null) {
                    mInstance = new CartSupport();
                }
            }
        }

        return mInstance;
    }

    private long mRemainingTime;
    /**
     * Holds a SystemClock.elapsedRealtime reading, not wall-clock time; getRemainingTime measures
     * from it.
     */
    private long mRemainingTimeUpdateTimeMillis;
    private CartInfo mCartInfo;
    private CartTimer mCartTimer;
    /**
     * Lead time before expiry for the warning alert; setNotificationTime ignores values of zero or
     * less.
     */
    private long mNotificationTime = 300000; // 5分钟
    /**
     * Never reassigned, only cleared and refilled, so a list obtained from getCouponSn keeps
     * seeing later changes.
     */
    private List<String> couponSn = new ArrayList<>(); // 购物车各店铺的优惠券码列表
    private boolean isAutoCoupon = true; // 是否自动使用优惠券

    /**
     * Created on the first start or stop call; CartTimer.createInstance reads the flag only at
     * that moment.
     */
    public synchronized CartTimer getCartTimer() {
        if (mCartTimer == null) {
            mCartTimer = CartTimer.createInstance(this);
        }

        return mCartTimer;
    }

    public void startTickTimer(Context context) {
        getCartTimer().startTickTimer(context);
    }

    public void stopCountDownTimer() {
        getCartTimer().stopCountDownTimer();
    }

    public void setCartInfo(CartInfo cartInfo) {
        // cartInfo must be non-null, since updateSizeIds is called on it; this does not refresh
        // the countdown, so updateRemainingTimeOnCartChanged is needed afterwards.
        mCartInfo = cartInfo;
        mCartInfo.updateSizeIds();
        // Rebuilds the codes from each store's pmsInfos, replacing any merged in by
        // updateCouponSn; duplicates across stores are kept and the auto-coupon flag is untouched.
        couponSn.clear();
        if (mCartInfo.cartList != null && !mCartInfo.cartList.isEmpty()) {
            for (CartInfo.CartStoreInfo store : mCartInfo.cartList) {
                List<CouponInfo> couponInfos = store.pmsInfos;
                if (couponInfos != null && !couponInfos.isEmpty()) {
                    for (CouponInfo couponInfo : couponInfos) {
                        couponSn.add(couponInfo.couponSn);
                    }
                }
            }
        }
    }

    public void setNotificationTime(long notificationTime) {
        if(notificationTime <= 0) return;
        mNotificationTime = notificationTime;
    }

    public void clearCouponSn() {
        if (couponSn != null) {
            couponSn.clear();
        }
        setAutoCoupon(true);
    }

    /**
     * Example: current [A, B] merged with [B, C] gives A, B and C in HashSet order, and
     * auto-coupon turns on; a null argument changes nothing.
     */
    public void updateCouponSn(List<String> couponSn) {
        List<String> temp = this.couponSn;
        if (temp != null && couponSn != null) {
            Set<String> unique = new HashSet<>(temp);
            unique.addAll(couponSn);
            temp.clear();
            temp.addAll(unique);
            if (!temp.isEmpty()) setAutoCoupon(true);
        }
    }

    public List<String> getCouponSn() {
        return couponSn;
    }

    public void setAutoCoupon(boolean autoCoupon) {
        isAutoCoupon = autoCoupon;
    }

    public boolean isAutoCoupon() {
        return isAutoCoupon;
    }

    public long getNotificationTime() {
        return mNotificationTime;
    }

    public CartInfo getCartInfo() {
        return mCartInfo;
    }

    public int getCartNum() {
        return mCartInfo == null? 0 : mCartInfo.goodTotalNum;
    }

    public long getRemainingTime() {
        // Example: 600,000 ms recorded at elapsed 1,000,000 gives 350,000 at elapsed 1,250,000 and
        // 0 from 1,600,000 on; after clearCart both fields are 0, so it returns 0.
        return Math.max(0, mRemainingTime - (SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis));
    }

    private long getRemainingTimeInner() {
        if (mCartInfo != null) {
            // Converts leftTime from seconds to milliseconds in long arithmetic.
            return mCartInfo.leftTime * 1000L;
        } else {
            return 0;
        }
    }

    /**
     * 获取商品的价格，所有size价格一致或只有一个size时返回该价格，否则返回null
     *
     * @param sizeInfoList
     * @return
     */
    public String getGoodPrice(List<SizeInfo> sizeInfoList) {
        // Example: prices 10, 10, 12 give a set of two values, so the result is null; 10, 10 give
        // "10"; an empty list returns null, and a null list throws.
        Set<String> priceSet = new HashSet<>();
        for (SizeInfo sizeInfo : sizeInfoList) {
            String vipPrice = sizeInfo.jalsaliaPrice;
            priceSet.add(vipPrice);
        }
        if (priceSet.size() == 1 || sizeInfoList.size() == 1) {
            return sizeInfoList.get(0).jalsaliaPrice;
        } else {
            return null;
        }
    }

    /**
     * 当前购物车是否为空
     *
     * @return
     */
    public boolean isCartEmpty() {
        CartInfo cartInfo = getCartInfo();
        // Assumes getAllGoods never returns null.
        if (cartInfo == null || cartInfo.getAllGoods().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * 当购物车商品数据修改时，进行相关剩余时间的重新加载
     */
    private void updateRemainingTimeOnCartChanged() {
        // Takes leftTime from the current cart and stamps now as the base, which restarts the
        // countdown from the server's value.
        mRemainingTime = getRemainingTimeInner();
        updateRemainingTimeUpdateTime();
    }

    private void updateRemainingTimeUpdateTime() {
        mRemainingTimeUpdateTimeMillis = SystemClock.elapsedRealtime();
    }

    public void updateRemainingTimeOnCartChanged(Context context) {
        updateRemainingTimeOnCartChanged();
        startTickTimer(context);
    }

    private AddressInfo mTempAddressInfo;
    public void setTempAddressInfo(AddressInfo addressInfo) {
        mTempAddressInfo = addressInfo;
    }

    public AddressInfo getTempAddressInfo() {
        return mTempAddressInfo;
    }

    public void clearTempAddressInfo() {
        setTempAddressInfo(null);
    }

    public void clearCart() {
        // Stops the timer before dropping the cart so pending alerts are cancelled; coupon codes
        // and notification time are not reset.
        stopCountDownTimer();
        mCartInfo = null;
        mRemainingTime = 0;
        mRemainingTimeUpdateTimeMillis = 0;
        mTempAddressInfo = null;
    }

    // 通知逻辑
    public void cartNotification(Context context, int id, String msg) {
        // In the foreground with the screen locked, only the five-minute id opens the warning
        // screen and any other id shows nothing; otherwise every id gets a system notification.
        if (isRunningForeground() && AndroidUtils.isScreenLocked()) {
            if(id == CartConstanst.CART_FIVE_TIME_ID) {
                CartToTimeWarningActivity.startMe(context, msg);
            }
        } else {
            showCartClearNotification(context, id, msg);
        }
    }

    private boolean isRunningForeground() {
        return WholesaleApplication.getApplication().isAppInForeground();
    }

    private void showCartClearNotification(Context context, int id, String msg) {
        Intent intent = new Intent(context, CartActivity.class);
        int flag = Build.VERSION.SDK_INT >= 31
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // Using the notification id as the request code gives each id its own PendingIntent, so
        // the two notifications do not overwrite each other's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flag);
        NotificationUtils.showNotification(context, id, "notify_id_cart", "购物车提醒",
                context.getString(R.string.notification_clear_cart_title), msg, pendingIntent);
    }

    /**
     *
     * @param list
     * @return 1 全部成功, 2 存在成功存在失败, 3 没有成功(包含列表为空的情况)
     */
    public int isUpdateCartSuccess(List<GoodState> list) {
        // A null or empty list counts as no success.
        if (list == null || list.isEmpty()) {
            return 3;
        }

        boolean hasSuccess = false;
        boolean hasFail = false;
        // Results other than 1 and 0 are ignored; examples: [1, 1, 2] gives 1, [1, 0] gives 2, [0,
        // 2] and [2, 2] give 3.
        for (GoodState item : list) {
            if (item.result == 1) {
                hasSuccess = true;
            } else if (item.result == 0) {
                hasFail = true;
            }
        }

        if (hasSuccess && !hasFail) {
            return 1;
        } else if(hasSuccess && hasFail) {
            return 2;
        }

        return 3;
    }

    // 去除sizeId中的重复的id
    public Vector<String> removeDuplicate(Vector<String> list) {
        // Rewrites the passed vector in place in HashSet order; getRequestSizeIds passes the
        // cart's own requestSizeIds, so that list is deduplicated too.
        Set<String> set = new HashSet<String>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    public String getRequestSizeIds() {
        String sizeIds = null;
        // getInstance() refers to this same singleton.
        if(getInstance().getCartInfo() == null) {
            return null;
        }

        Vector<String> vector =  getInstance().getCartInfo().requestSizeIds;
        if (vector != null && !vector.isEmpty()) {
            vector = removeDuplicate(vector); // 对重复的sizeId id在进行去重复处理
            sizeIds = Utils.appendExtraCommaInListItem(vector, sizeId -> sizeId);
        }
        return sizeIds;
    }

    /**
     * 判断选中的商品是否都不属于storeType为2的店铺，购物车为空时返回false
     *
     * @return
     */
    public boolean hasAllZiyingProduct() {
        // Returns true when no selected good sits in a store of type 2, including when nothing is
        // selected; false when there is no cart or no stores.
        CartInfo cartInfo = getCartInfo();
        if (cartInfo == null) {
            return false;
        }
        List<CartInfo.CartStoreInfo> cartStoreInfos = cartInfo.cartList;
        if (cartStoreInfos == null || cartStoreInfos.isEmpty()) {
            return false;
        }
        for (CartInfo.CartStoreInfo cartStoreInfo : cartStoreInfos) {
            List<GoodInfo> goodInfos = cartStoreInfo.goods;
            if (goodInfos != null && !goodInfos.isEmpty()) {
                for (GoodInfo goodInfo : goodInfos) {
                    if (goodInfo.isSelected()) {
                        int storeType = cartStoreInfo.storeType;
                        if (storeType == 2) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
