/*
 * Holds the cart: stores with their goods, the amounts, count and limit figures, and a client-kept
 * list of selected size ids. Selection is not stored on goods: SizeInfo.isSelected reads
 * requestSizeIds from the CartInfo held by CartSupport, so that list decides what
 * getSelectedGoods, getSelectedSizeIds and hasHaitaoGoods report. updateSizeIds seeds the list
 * from every available size with num above zero when it is null or empty. CartStoreInfo turns one
 * store's goods into adapter rows: ungrouped goods first, then each activity header followed by
 * its goods.
 */
package com.jalsalia.hhcws.cart.model;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.cart.adapter.CartListAdapter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CartInfo {

    /**
     * One store's part of the cart; goods must be non-null for getSelectedSizeIds and
     * getGoodsByActiveNo, which loop over it without a check.
     */
    public static class CartStoreInfo {

        public String storeName; // 商品池名称
        public int storeType; // 商品池类型 0:非海淘,非门店 1:海淘 2:门店 3:预约 4:海淘闪购
        public String freightFeeDes; // 运费描述
        public List<ActiveInfo> actInfos; // 商品池下活动信息
        public List<CouponInfo> pmsInfos; // 优惠券信息
        public List<GoodInfo> goods; // 商品信息

        /**
         * Collects selected size ids from every good in this store and passes them to
         * Utils.appendExtraCommaInListItem with each id mapped to itself; returns null, not an
         * empty string, when none is selected.
         */
        public String getSelectedSizeIds() {
            List<String> sizeIds = new ArrayList<>();
            for (GoodInfo good : goods) {
                sizeIds.addAll(good.getSelectedSizeIds());
            }
            if (sizeIds.isEmpty()) {
                return null;
            }
            return Utils.appendExtraCommaInListItem(sizeIds, item -> item);
        }

        /**
         * Builds rows in two passes: goods with no activeNo become product rows, then for each
         * activity in actInfos order a header row is followed by its matching goods. Example:
         * goods A (no activeNo), B (X), C (X) with actInfos [X] give rows A, header X, B, C. A
         * good whose activeNo matches no activity gets no row.
         */
        public List<BaseAdapterModel> getGoodsByActiveNo() {
            List<BaseAdapterModel> data = new ArrayList<>();
            for (GoodInfo good : goods) {
                if (TextUtils.isEmpty(good.activeNo)) {
                    BaseAdapterModel model = new BaseAdapterModel();
                    // 商品条目类型
                    model.setType(CartListAdapter.CART_PRODUCT_TYPE);
                    model.setData(good);
                    data.add(model);
                }
            }
            // Null or empty actInfos skips grouping, so only ungrouped goods are returned.
            if (actInfos != null && !actInfos.isEmpty()) {
                for (ActiveInfo active : actInfos) {
                    List<GoodInfo> temps = new ArrayList<>();
                    for (GoodInfo good : goods) {
                        if (!TextUtils.isEmpty(good.activeNo) && good.activeNo.equals(active.activeNo)) {
                            temps.add(good);
                        }
                    }
                    // An activity with no matching goods adds no header row.
                    if (!temps.isEmpty()) {
                        data.addAll(convertData(temps));
                    }
                }
            }
            return data;
        }

        /**
         * Expects a non-empty list whose goods all share one activeNo, so the first good's
         * activeNo names the whole group.
         */
        private List<BaseAdapterModel> convertData(List<GoodInfo> goods) {
            List<BaseAdapterModel> data = new ArrayList<>();
            String activeNo = goods.get(0).activeNo;
            if (!TextUtils.isEmpty(activeNo)) {
                BaseAdapterModel model = new BaseAdapterModel();
                // 活动条目类型
                model.setType(CartListAdapter.CART_ACTIVE);
                model.setData(getActiveInfo(activeNo));
                data.add(model);
            }
            for (GoodInfo good : goods) {
                BaseAdapterModel model = new BaseAdapterModel();
                model.setType(CartListAdapter.CART_PRODUCT_TYPE);
                model.setData(good);
                data.add(model);
            }
            return data;
        }

        /**
         * Linear search returning the first activity with this number, or null when actInfos is
         * null, empty or has no match; activeNo must be non-null.
         */
        private ActiveInfo getActiveInfo(String activeNo) {
            if (actInfos == null || actInfos.isEmpty()) {
                return null;
            }
            for (ActiveInfo active : actInfos) {
                if (activeNo.equals(active.activeNo)) {
                    return active;
                }
            }
            return null;
        }
    }

    /** 积分,右上角,选中的总数 */
    public int goodTotalNum;

    /** 积分当前限购 */
    public int cartCanBuyLimit;

    /** 积分,已选金额 以上的 还差 */
    public int needNum;

    /** 积分,高于该数字才能购买 */
    public int cartCanBuyMin;

    /** 门店 倒计时 */
    public int leftTime;

    public AmountInfo amount;

    /** 客户端保留 */
    public Vector<String> requestSizeIds;

    /**
     * Creates the list lazily, appends the id, then reassigns the field to whatever
     * CartSupport.removeDuplicate returns. Turning a null list into a one-element list changes
     * SizeInfo.isSelected from selecting every size to selecting only this one.
     */
    public void addRequestSizeId(String sizeId) {
        if (requestSizeIds == null) {
            requestSizeIds = new Vector<String>();
        }
        requestSizeIds.add(sizeId);
        requestSizeIds = CartSupport.getInstance().removeDuplicate(requestSizeIds);
    }

    /**
     * Does nothing when the list is null; Vector.remove drops only the first equal entry.
     */
    public void deleteRequestSizeId(String sizeId) {
        if (requestSizeIds == null) {
            return;
        }
        requestSizeIds.remove(sizeId);
    }

    /**
     * Clears rather than nulls the list, so SizeInfo.isSelected then reports every size as
     * unselected.
     */
    public void removeAllSizeIds() {
        if (requestSizeIds != null) {
            requestSizeIds.clear();
        }
    }

    /** 客户端保留。初始化时使用，或者有商品都取消选中后使用 */
    public void updateSizeIds() {
        // A non-empty list is left untouched; only null or empty leads to reseeding.
        if (requestSizeIds != null && !requestSizeIds.isEmpty()) {
            return;
        }
        // A fresh Vector is set before filling, so if no size qualifies the list ends empty, which
        // means nothing is selected.
        requestSizeIds = new Vector<String>();
        // 保存所有可以选中的 商品id
        List<GoodInfo> goods = getAllGoods();
        // Each good's sizes must be non-null. Example: sizes a (available, num 2), b (available,
        // num 0), c (unavailable, num 1) add only a.
        for (GoodInfo good : goods) {
            for (SizeInfo size : good.sizes) {
                if (size.available) { // 选中的商品
                    if (size.num > 0) {
                        requestSizeIds.add(size.sizeId);
                    }
                }
            }
        }
    }

    public List<GoodInfo> getAllGoods() {
        List<GoodInfo> goods = new ArrayList<>();
        // Null or empty cartList gives an empty list, never null.
        if (cartList == null || cartList.isEmpty()) {
            return goods;
        }
        for (CartStoreInfo store : cartList) {
            // Each store's goods must be non-null here, whereas getSelectedGoods skips null goods.
            goods.addAll(store.goods);
        }
        return goods;
    }

    public List<GoodInfo> getSelectedGoods() {
        List<GoodInfo> selectedGoods = new ArrayList<>();
        if (cartList == null || cartList.isEmpty()) {
            return selectedGoods;
        }
        for (CartStoreInfo storeInfo : cartList) {
            // Stores with null or empty goods are skipped.
            if (storeInfo.goods == null || storeInfo.goods.isEmpty()) {
                continue;
            }
            for (GoodInfo goodInfo : storeInfo.goods) {
                if (goodInfo.isSelected()) {
                    selectedGoods.add(goodInfo);
                }
            }
        }
        return selectedGoods;
    }

    /**
     * Looks only at selected goods: true once any has isHaitao set, false when nothing is
     * selected.
     */
    public boolean hasHaitaoGoods() {
        List<GoodInfo> selectedGoods = getSelectedGoods();
        if (ListUtils.emptyList(selectedGoods)) {
            return false;
        }
        for (GoodInfo good : selectedGoods) {
            if (good.isHaitao) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read by getAllGoods and getSelectedGoods, and through them updateSizeIds and hasHaitaoGoods;
     * null is treated as an empty cart.
     */
    public List<CartStoreInfo> cartList;
}
