/*
 * Builds the rows of a shopping-cart RecyclerView: initAdapterItem maps each view-type constant to
 * an inner holder, and each holder's setData binds one BaseAdapterModel whose payload is a
 * GoodInfo, CartInfo.CartStoreInfo or ActiveInfo. Product rows nest a SizeListAdapter and turn its
 * add, update and delete callbacks into CartPresenter calls that carry coupon numbers and tracking
 * info. History rows rebuy or remove an item and post CartHistoryEvent on the EventBus. The outer
 * mContext, the optional buy-all listener and the remark-edit flag are shared by every holder. Set
 * the listener and the flag before rows bind, because holders read them at bind or click time.
 */
package com.jalsalia.hhcws.cart.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.HhcImageView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.event.CartHistoryEvent;
import com.jalsalia.hhcws.cart.model.ActiveInfo;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.cart.view.ICartHistoryDeleteView;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.AppListenerUnifiedHandler;
import com.jalsalia.hhcws.widget.SizeInfoPopupWindow;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//购物车列表Adapter
public class CartListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
    /**
     * Shared by every inner holder for inflating, string lookup, dialogs and presenters. It is set
     * once in the constructor.
     */
    private final Context mContext;
    /**
     * Optional callback for the history title's rebuy button. It stays null until
     * setCartAllBuyListener is called, and the click handler checks for null before using it.
     */
    private OnCartAllBuyListener mCartAllBuyListener;
    /**
     * Passed to every SizeListAdapter that a product row creates. A change only reaches rows bound
     * after it.
     */
    private boolean mIsRemarkEditMode;

    /**
     * Picks the holder and layout for a view type. CART_BOTTOM, CART_HISTORY_BOTTOM, CART_TITLE
     * and CART_TOP all share CartBottomViewHolder with different layouts, because those rows bind
     * no data.
     */
    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int viewTypeId) {
        switch (viewTypeId){
            case CART_AVALIABLE:
                return new CartAvaliableViewHolder(mContext, viewGroup, R.layout.item_cart_avaliable);
            case CART_HISTORY:
                return new CartHistoryItemHolder(mContext, viewGroup, R.layout.item_carthistory);
            case CART_HISTORY_TITLE:
                return new CartHidtoryTitleViewHolder(mContext, viewGroup, R.layout.item_cart_history_title);
            case CART_PRODUCT_TYPE:
                return new CartItemHolder(mContext, viewGroup, R.layout.item_cart);
            case CART_STORENAME:
                return new CartStoreViewHolder(mContext, viewGroup, R.layout.item_cart_store);
            case CART_BOTTOM:
                return new CartBottomViewHolder(mContext, viewGroup, R.layout.item_cart_bottom);
            case CART_HISTORY_BOTTOM:
                return new CartBottomViewHolder(mContext, viewGroup, R.layout.item_cart_history_bottom);
            case CART_TITLE:
                return new CartBottomViewHolder(mContext, viewGroup, R.layout.item_cart_title);
            case CART_TOP:
                return new CartBottomViewHolder(mContext, viewGroup, R.layout.item_cart_top);
            case CART_ACTIVE:
                return new CartActiveViewHolder(mContext, viewGroup, R.layout.item_cart_active);
            case CART_EMPTY:
                return new EmptyViewHolder(mContext, viewGroup, R.layout.item_cart_empty);
        }

        // Any view type that is not one of the listed constants falls through to here, so the base
        // adapter gets null instead of a holder.
        return null;
    }

    public CartListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Stores the callback that the history title row runs when its rebuy button is tapped. Passing
     * null turns that button into a no-op.
     */
    public void setCartAllBuyListener(OnCartAllBuyListener mCartAllBuyListener) {
        this.mCartAllBuyListener = mCartAllBuyListener;
    }

    //---------------------------------------------购物车列表item holder---------------------------------------------
    public class CartItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * Views of one cart product row: image, name, colour, item number, totals, limit-buy tag
         * and a nested list of the sizes held in the cart.
         */
        View itemSortView;
        ImageView itemCartAvaliable;
        TextView itemTextAvaliable;
        HhcImageView logoView;
        TextView nameView;
        TextView colorView;
        TextView itemPriceView;
        TextView itemCountView;
        TextView addSizeView;
        View itemProductView;
        TextView productSnView;
        ImageButton closeBtn;
        /**
         * Replaced with a fresh adapter on every bind, so listeners and data from the previous
         * good never carry over to a recycled row.
         */
        SizeListAdapter mSizeAdapter;
        RecyclerView sizeRecyleView;
        TextView limitCountTV;
        TextView limitBuyTV;
        View limitBuyView;

        /**
         * Finds every child view once and gives the nested size list a vertical
         * LinearLayoutManager. That manager is set only here and is reused on every bind.
         */
        private CartItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            sizeRecyleView = getView(R.id.size_recyclerview);
            LinearLayoutManager manner = new LinearLayoutManager(mContext);
            manner.setOrientation(LinearLayoutManager.VERTICAL);
            sizeRecyleView.setLayoutManager(manner);
            logoView = getView(R.id.product_logo);
            nameView = getView(R.id.product_name);
            colorView = getView(R.id.product_color);
            itemCountView = getView(R.id.cart_item_count);
            itemPriceView = getView(R.id.cart_item_price);
            addSizeView = getView(R.id.cart_addsize_button);
            closeBtn = getView(R.id.close_button);
            productSnView = getView(R.id.product_sn);
            itemSortView = getView(R.id.cart_sort_layout);
            itemCartAvaliable = getView(R.id.cart_item_avaliable);
            itemTextAvaliable = getView(R.id.cart_avaliable);
            itemProductView = getView(R.id.cart_product_layout);
            limitBuyTV = getView(R.id.product_limitbuy_name);
            limitBuyView = getView(R.id.product_limitbuy_layout);
            limitCountTV = getView(R.id.product_limit_count);
        }

        /**
         * Binds one GoodInfo. It gathers coupon numbers, keeps a backup copy of the sizes, filters
         * them, and builds the nested size list and its callbacks. Then it sets text, the
         * availability state, the limit-buy tag and the margins. A null model leaves the row
         * untouched.
         */
        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
            if(dataSource==null){
                return;
            }
            // The model is assumed to wrap a GoodInfo with a non-null sizes list, because the code
            // below iterates sizes without a null check.
            final GoodInfo goodInfo = (GoodInfo) dataSource.getData();
            final List<SizeInfo> sizeInfos = goodInfo.sizes;

            // Coupon numbers from couponList come first, then those from vipCouponList. Each
            // add-to-cart request from this row joins them with commas.
            final List<String> couponNos=new ArrayList<>();// 保存优惠券编号
            //获取优惠券编号
            if (goodInfo.couponList != null) {
                for (CouponInfo info : goodInfo.couponList) {
                    couponNos.add(info.couponNo);
                }
            }

            if (goodInfo.vipCouponList!=null){
                for (CouponInfo info : goodInfo.vipCouponList) {
                    couponNos.add(info.couponNo);
                }
            }
            // Deep-copies the sizes before the loop below rewrites buy limits. updateSizeInfo
            // later restores stock and num from this backup. If the copy throws, the fallback list
            // holds the same SizeInfo objects instead of copies.
            List<SizeInfo> sizeInfoBackList = null;
            try {
                sizeInfoBackList = Utils.deepCopy(sizeInfos);
            } catch (Exception e) {
                e.printStackTrace();
                if (sizeInfoBackList==null){
                    sizeInfoBackList = new ArrayList<>(sizeInfos);
                }
            }
            final List<SizeInfo> backupSizeInfos = sizeInfoBackList;
            final List<SizeInfo> resultsize = new ArrayList<>();
            // Copies the good's max and min buy numbers onto every non-null size. Only sizes with
            // num above zero go into resultsize. Example: nums 0, 2, 1 leave two sizes in the
            // list, and these are the same objects, not copies.
            for (int i = 0; i < sizeInfos.size(); i++) {
                SizeInfo sizeInfo = sizeInfos.get(i);
                if (sizeInfo != null) {
                    sizeInfo.buyMaxNum = goodInfo.maxBuyNum;
                    sizeInfo.buyMinNum = goodInfo.minBuyNum;
                    if (sizeInfo.num > 0) {
                        resultsize.add(sizeInfo);
                    }
                }
            }

            // The adapter receives the good's id and name, cart-size mode and the current
            // remark-edit flag before it gets the filtered sizes.
            mSizeAdapter = new SizeListAdapter(mContext, R.layout.item_cart_size);
            mSizeAdapter.setCartSize(true);
            mSizeAdapter.setGoodsId(goodInfo.goodId);
            mSizeAdapter.setGoodsName(goodInfo.goodName);
            mSizeAdapter.setRemarkEditMode(mIsRemarkEditMode);
            mSizeAdapter.updateData(resultsize);
            sizeRecyleView.setAdapter(mSizeAdapter);
            logoView.loadImage(goodInfo.goodImage);

            // Tapping the image opens the photo viewer for this good at index 0 and records a
            // view-photo statistics event.
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图
                    ShareViewUtils.viewPhoto(mContext, goodInfo.goodId, 0);
                    CpEvent.trig(CpBaseDefine.EVENT_CART_VIEW_PHOTO);
                }
            });
            // The label is built by getGoodName from the product id, the brand name and the good
            // name.
            nameView.setText(getGoodName(goodInfo));
            if (!TextUtils.isEmpty(goodInfo.color)) {
                colorView.setVisibility(View.VISIBLE);
                colorView.setText(goodInfo.color);
            } else {
                colorView.setVisibility(View.GONE);
            }

            // The item number row is shown only when sn is non-empty. A long press copies the raw
            // sn, not the formatted text.
            if (!TextUtils.isEmpty(goodInfo.sn)) {
                productSnView.setVisibility(View.VISIBLE);
                productSnView.setText(String.format(mContext.getString(R.string.cart_product_sn), goodInfo.sn));
                AppListenerUnifiedHandler.longClickForCopying(productSnView, "货号", goodInfo.sn);
            } else {
                productSnView.setVisibility(View.GONE);
            }

            // The count line shows goodTypeNum and goodNum. The price line shows goodTotalPrice as
            // sent, with no extra math here.
            itemCountView.setText(String.format(mContext.getString(R.string.cart_item_count), String.valueOf(goodInfo.goodTypeNum), String.valueOf(goodInfo.goodNum)));
            itemPriceView.setText(String.format(mContext.getString(R.string.cart_total_amount), goodInfo.goodTotalPrice));
            // Opens a size picker. On confirm the picker closes first, then addCartPresenter sends
            // the good it returns.
            addSizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SizeInfoPopupWindow sizeSelectPopupWindow = new SizeInfoPopupWindow(mContext, true);
                    sizeSelectPopupWindow.setAddCartConfirmListener(new SizeInfoPopupWindow.AddCartConfirmListener() {
                        @Override
                        public void addToCart(GoodInfo goodInfo) {
                            sizeSelectPopupWindow.dismiss();
                            addCartPresenter(goodInfo);
                        }
                    });
                    sizeSelectPopupWindow.show(goodInfo);
                }
            });

            // Each size-row action shows the progress dialog first, then hands the request to a
            // new CartPresenter.
            mSizeAdapter.setSizeEditListener(new SizeListAdapter.SizeEditListener() {
                @Override
                public void addCart(SizeInfo sizeInfo) {
                    SimpleProgressDialog.show(mContext);
                    Map<String, Integer> maps = new HashMap<>();
                    // Only a positive quantity is put in the size map. With num 0 the request goes
                    // out with an empty size map.
                    if (sizeInfo.num > 0) {
                        maps.put(sizeInfo.sizeId, sizeInfo.num);
                    }

                    CartPresenter.CartBuryPointInfo cartBuryPointInfo = new CartPresenter.CartBuryPointInfo();
                    cartBuryPointInfo.buryPointName = "wdg_add_cart_cart_history";
                    cartBuryPointInfo.adId = goodInfo.adId;
                    cartBuryPointInfo.goodsId = goodInfo.goodId;
                    CartPresenter presenter = new CartPresenter(mContext);

                    // 加购参数
                    AddCartParam cartParam = new AddCartParam();
                    cartParam.warehouse = BaseConfig.WAREHOUSE;
                    cartParam.sizeInfo = JsonUtils.parseObj2Json(maps);
                    // The coupon field is set only when at least one coupon number was found.
                    // Otherwise the param keeps its default value.
                    if (couponNos.size()!=0) {
                        cartParam.couponNos=TextUtils.join(",", couponNos);
                    }
                    cartParam.goodsId=goodInfo.goodId;
                    presenter.addCart(cartBuryPointInfo, cartParam);
                }

                @Override
                public void updateCart(SizeInfo sizeInfo) {
                    SimpleProgressDialog.show(mContext);
                    final CartPresenter presenter = new CartPresenter(mContext);
                    // The size id is converted with NumberUtils.getLong before the update. The
                    // callback checks the result through CartSupport.
                    presenter.updateCart(NumberUtils.getLong(sizeInfo.sizeId), sizeInfo.num, result -> {
                        int updateStatus = CartSupport.getInstance().isUpdateCartSuccess(result);
                        // 超过限购数量更新数据源
                        if (updateStatus == 3) {
                            // With status 3 (over the purchase limit), the row's size is reset to
                            // the stock and num held in the backup list.
                            updateSizeInfo(backupSizeInfos, mSizeAdapter, sizeInfo);
                        }
                    });
                }

                @Override
                public void deleteCart(SizeInfo sizeInfo) {
                    // Deletes the one size by id, then records a delete statistics event for the
                    // good.
                    SimpleProgressDialog.show(mContext);
                    CartPresenter presenter = new CartPresenter(mContext);
                    presenter.deleteCart(sizeInfo.sizeId);
                    presenter.deleteTrig(goodInfo.goodId);
                }
            });

            // A long press on a size row asks for confirmation before deleting. The size is looked
            // up by position in the nested adapter's current data.
            mSizeAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                    final SizeInfo info = mSizeAdapter.getDataSource().get(pos);
                    AppCompatDialogBuilder builder = new AppCompatDialogBuilder(mContext);
                    builder.message(mContext.getString(R.string.cart_delete_confirm_tips)).
                            leftBtn(mContext.getString(R.string.cart_delete_confirm_no), null).
                            rightBtn(mContext.getString(R.string.cart_delete_confirm_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SimpleProgressDialog.show(mContext);
                                    CartPresenter presenter = new CartPresenter(mContext);
                                    presenter.deleteCart(info.sizeId);
                                    presenter.deleteTrig(goodInfo.goodId);
                                }
                            }).builder().show();
                    return false;
                }
            });

            // The close button removes the whole good after confirmation. It deletes only the
            // sizes in resultsize, which are the ones with a positive num.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatDialogBuilder builder = new AppCompatDialogBuilder(mContext);
                    builder.message(mContext.getString(R.string.cart_delete_confirm_tips))
                            .leftBtn(mContext.getString(R.string.cart_delete_confirm_no), null)
                            .rightBtn(mContext.getString(R.string.cart_delete_confirm_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds one id string from every size in resultsize, with
                                    // each sizeId passed through String.valueOf.
                                    String sizeId = Utils.appendExtraCommaInListItem(resultsize, sizeInfo -> String.valueOf(sizeInfo.sizeId));
                                    SimpleProgressDialog.show(mContext);
                                    CartPresenter presenter = new CartPresenter(mContext);
                                    presenter.deleteCart(sizeId);
                                    presenter.deleteTrig(goodInfo.goodId);
                                }
                            }).builder().show();
                }
            });

            // A good counts as available when at least one size has available set. Only then can
            // it be closed, viewed or extended with more sizes.
            if (isCartAvailable(goodInfo)) {
                closeBtn.setEnabled(true);
                logoView.setEnabled(true);
                addSizeView.setVisibility(View.VISIBLE);
                sizeRecyleView.setVisibility(View.VISIBLE);
                itemCartAvaliable.setVisibility(View.GONE);
                itemTextAvaliable.setVisibility(View.GONE);
            } else {
                closeBtn.setEnabled(false);
                logoView.setEnabled(false);
                // When unavailable, the sort area, add-size button and size list are hidden, and
                // the unavailable image and text are shown.
                itemSortView.setVisibility(View.GONE);
                addSizeView.setVisibility(View.GONE);
                sizeRecyleView.setVisibility(View.GONE);
                itemCartAvaliable.setVisibility(View.VISIBLE);
                itemTextAvaliable.setVisibility(View.VISIBLE);
            }
            // 限购标签
            if(goodInfo.limitBuyFlag){
                // The limit tag shows limitBuyDesc. The count badge appears only for a positive
                // limitBuyNum, for example 3 gives "限量3件".
                limitBuyView.setVisibility(View.VISIBLE);
                limitBuyTV.setText(goodInfo.limitBuyDesc);
                // A zero or negative limitBuyNum hides only the count badge. The limit tag itself
                // stays visible.
                if(goodInfo.limitBuyNum > 0){
                    limitCountTV.setVisibility(View.VISIBLE);
                    limitCountTV.setText("限量" + goodInfo.limitBuyNum+"件");
                }else{
                    limitCountTV.setVisibility(View.GONE);
                }
            }else{
                limitCountTV.setVisibility(View.GONE);
                limitBuyView.setVisibility(View.GONE);
            }
            // 商品上边距：第一个为4，其余为16
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemProductView.getLayoutParams();
            // The layout params are edited in place and set back, so they must be FrameLayout
            // params or the cast fails.
            if (goodInfo.isTheFirstLine) {
                layoutParams.topMargin = AndroidUtils.dip2px(mContext, 4);
            } else {
                layoutParams.topMargin = AndroidUtils.dip2px(mContext, 16);
            }
            itemProductView.setLayoutParams(layoutParams);

            // 尺码列表下边距：最后一个为-8，其余为0
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sizeRecyleView.getLayoutParams();
            // A negative margin pulls the last good's size list up by 8dp. Other goods get 0.
            if (goodInfo.isTheLastLine) {
                layoutParams1.bottomMargin = -AndroidUtils.dip2px(mContext, 8);
            } else {
                layoutParams1.bottomMargin = -AndroidUtils.dip2px(mContext, 0);
            }

            // Tapping anywhere else on the row opens the product detail with both goodId and adId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailActivity.startMe(mContext, goodInfo.goodId, goodInfo.adId);
                }
            });
        }

        /**
         * Joins the product id, a brand name and goodName. The Chinese store name wins over the
         * English one.
         */
        private String getGoodName(GoodInfo goodInfo) {
            String goodName = Utils.getProductId(goodInfo.goodId) + " ";
            if (!TextUtils.isEmpty(goodInfo.brandStoreName)) {
                goodName += goodInfo.brandStoreName;
            } else if (!TextUtils.isEmpty(goodInfo.brandStoreEngName)) {
                goodName += goodInfo.brandStoreEngName;
            }

            // goodName already ends with a space here, so this test always passes. With both brand
            // names empty, the id and name end up two spaces apart.
            if (!TextUtils.isEmpty(goodName)) {
                goodName = goodName + " ";
            }

            goodName += goodInfo.goodName;
            return goodName;
        }

        //是否有可购买的尺码，如果有就可以，如果没有就不行
        private boolean isCartAvailable(GoodInfo goodInfo) {
            // A null or empty size list counts as unavailable. Otherwise the first size with
            // available set ends the loop early.
            if (goodInfo.sizes != null && !goodInfo.sizes.isEmpty()) {
                for (SizeInfo sizeInfo : goodInfo.sizes) {
                    if (sizeInfo.available) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Shows the real count and total only for a selected good. An unselected good shows zero
         * for the type count, quantity and amount.
         */
        private void setGoodInfoPrice(GoodInfo goodInfo) {
            if (goodInfo.isSelected()) {
                itemCountView.setText(String.format(mContext.getString(R.string.cart_item_count), String.valueOf(goodInfo.goodTypeNum), String.valueOf(goodInfo.goodNum)));
                itemPriceView.setText(String.format(mContext.getString(R.string.cart_total_amount), goodInfo.goodTotalPrice));
            } else {
                itemCountView.setText(String.format(mContext.getString(R.string.cart_item_count), String.valueOf(0), String.valueOf(0)));
                itemPriceView.setText(String.format(mContext.getString(R.string.cart_total_amount), String.valueOf(0)));
            }
        }

        /**
         * Builds the quantity map sent when sizes are added from the picker. A size qualifies only
         * if its num is under buyMaxNum and it has stock.
         */
        private void addCartPresenter(GoodInfo goodInfo) {
            Map<String, Integer> maps = new HashMap<>();
            for (SizeInfo sizeInfo : goodInfo.sizes) {
                if (sizeInfo.num < sizeInfo.buyMaxNum && sizeInfo.stock > 0) {
                    // A size not yet in the cart starts at buyMinNum, and one already in the cart
                    // adds 1. Example with max 5 and stock 3: num 0 and min 2 gives 2, num 2 gives
                    // 1, num 5 is skipped.
                    int num = sizeInfo.num == 0 ? sizeInfo.buyMinNum : 1;
                    maps.put(sizeInfo.sizeId, num);
                }
            }

            // If no size qualifies, the user gets the max-size toast and no request or progress
            // dialog is started.
            if (maps.isEmpty()) {
                ToastUtils.showToast(mContext.getString(R.string.cart_size_max_tips));
                return;
            }

            final List<String> couponNos = new ArrayList<>(); //保存优惠券编号
            // 获取优惠券编号
            if (goodInfo.couponList != null) {
                for (CouponInfo info : goodInfo.couponList) {
                    couponNos.add(info.couponNo);
                }
            }

            if (goodInfo.vipCouponList != null) {
                for (CouponInfo info : goodInfo.vipCouponList) {
                    couponNos.add(info.couponNo);
                }
            }

            // The progress dialog appears only after validation passes, just before the presenter
            // request.
            SimpleProgressDialog.show(mContext);
            CartPresenter.CartBuryPointInfo cartBuryPointInfo = new CartPresenter.CartBuryPointInfo();
            cartBuryPointInfo.buryPointName = "wdg_add_cart_cart_history";
            cartBuryPointInfo.adId = goodInfo.adId;
            cartBuryPointInfo.goodsId = goodInfo.goodId;

            CartPresenter presenter = new CartPresenter(mContext);
            //加购参数
            AddCartParam cartParam = new AddCartParam();
            cartParam.warehouse = BaseConfig.WAREHOUSE;
            cartParam.sizeInfo = JsonUtils.parseObj2Json(maps);
            if (couponNos.size() != 0) {
                cartParam.couponNos = TextUtils.join(",", couponNos);
            }
            cartParam.goodsId = goodInfo.goodId;
            presenter.addCart(cartBuryPointInfo, cartParam);
        }

        /**
         * Finds the backup size whose sizeId matches the edited one and copies its stock and num
         * onto the matching row in the live adapter data. It refreshes the list only when both ids
         * are found.
         */
        private void updateSizeInfo(List<SizeInfo> sizesInfos, SizeListAdapter sizeListAdapter, SizeInfo sizeInfo) {
            SizeInfo updateSizeInfo = null;
            for (int i = 0; i < sizesInfos.size(); i++) {
                SizeInfo size = sizesInfos.get(i);
                if (size != null && sizeInfo != null) {
                    if (size.sizeId.equals(sizeInfo.sizeId)) {
                        updateSizeInfo = size;
                        break;
                    }
                }
            }
            if (updateSizeInfo == null) {
                return;
            }

            // sizeId is compared with equals on both sides, so every row in the adapter data needs
            // a non-null sizeId.
            List<SizeInfo> sizeListData = sizeListAdapter.getDataSource();
            for (SizeInfo s : sizeListData) {
                if (s.sizeId.equals(updateSizeInfo.sizeId)) {
                    s.stock = updateSizeInfo.stock;
                    s.num = updateSizeInfo.num;
                    sizeListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    //---------------------------------------------购物车商铺名称Holder---------------------------------------------
    private class CartStoreViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * Store header row: the bold store name plus a store-type tag or icon that depends on
         * storeType.
         */
        TextView storeNameTV;
        RoundTextView storeTypeTV;

        private CartStoreViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            storeNameTV = getView(R.id.cart_storename_text);
            // Fake bold is set once here, so it stays on the paint for every bind.
            storeNameTV.getPaint().setFakeBoldText(true);
            storeTypeTV = getView(R.id.cart_storetype_text);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
            if(dataSource==null){
                return;
            }

            CartInfo.CartStoreInfo info = (CartInfo.CartStoreInfo) dataSource.getData();
            storeNameTV.setText(info.storeName);
            // Clears any end icon first, so a recycled holder that showed a type 3 store does not
            // keep the icon.
            storeNameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // Type 1 shows "自营" in the orange resource colour. Type 2 shows "直营" in a fixed hex
            // colour, used for both the stroke and the text.
            if(info.storeType == 1){
                storeTypeTV.setVisibility(View.VISIBLE);
                storeTypeTV.setText("自营");
                storeTypeTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.orange));
                storeTypeTV.setTextColor(mContext.getResources().getColor(R.color.orange));
            }else if(info.storeType == 2){
                storeTypeTV.setVisibility(View.VISIBLE);
                storeTypeTV.setText("直营");
                storeTypeTV.getDelegate().setStrokeColor(Color.parseColor("#5941CC"));
                storeTypeTV.setTextColor(Color.parseColor("#5941CC"));
            } else if (info.storeType == 3) {
                storeTypeTV.setVisibility(View.GONE);
                // Type 3 hides the text tag and adds the mipmap tag as an end drawable on the name
                // instead.
                storeNameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_haitao_duty_tag, 0);
            } else {
                storeTypeTV.setVisibility(View.GONE);
            }
        }
    }

    //---------------------------------------------购物车历史商品列表Item Holder---------------------------------------------
    private class CartHistoryItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * One row of cart history: the good's details plus rebuy and remove buttons that report
         * success through CartHistoryEvent.
         */
        HhcImageView logoView;
        TextView nameView;
        TextView priceView;
        TextView colorView;
        TextView sizeView;
        ImageButton closeBtn;
        TextView rebuyView;
        TextView productSnView;
        View dividerView;

        private CartHistoryItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            logoView = getView(R.id.product_logo);
            nameView = getView(R.id.product_name);
            sizeView = getView(R.id.product_size);
            priceView = getView(R.id.product_price);
            colorView = getView(R.id.product_color);
            rebuyView = getView(R.id.carthistory_rebuy_button);
            closeBtn = getView(R.id.close_button);
            dividerView = getView(R.id.carthistory_divider);
            productSnView = getView(R.id.product_sn);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
            if(dataSource==null){
                return;
            }

            // The model is assumed to wrap a GoodInfo with a non-null sizes list.
            final GoodInfo goodInfo = (GoodInfo) dataSource.getData();
            logoView.loadImage(goodInfo.goodImage);
            nameView.setText(getGoodName(goodInfo));
            // The price comes only from the first size. A non-empty couponAfterPrice is shown with
            // a "券后" prefix, otherwise jalsaliaPrice is used.
            if (goodInfo.sizes.size() != 0) {
                SizeInfo sizeInfo = goodInfo.sizes.get(0);

                // 促销价区别显示
                if (!TextUtils.isEmpty(sizeInfo.couponAfterPrice)) {
                    String couponAfterPrice = sizeInfo.couponAfterPrice;
                    priceView.setText("券后" + String.format(mContext.getString(R.string.cart_total_amount), couponAfterPrice));
                } else {
                    String jalsaliaPrice = sizeInfo.jalsaliaPrice;
                    priceView.setText(String.format(mContext.getString(R.string.cart_total_amount), jalsaliaPrice));
                }
            }

            if (!TextUtils.isEmpty(goodInfo.color)) {
                colorView.setVisibility(View.VISIBLE);
                colorView.setText(goodInfo.color);
            } else {
                colorView.setVisibility(View.GONE);
            }
            // The size text lists only the names of sizes with stock, joined with "、". Sizes
            // without stock map to null.
            String withSize = Utils.appendExtraCommaInListItem(goodInfo.sizes, sizeInfo -> {
                if (sizeInfo.stock > 0) {
                    return String.valueOf(sizeInfo.sizeName);
                }
                return null;
            }, "、");
            sizeView.setText(String.format(mContext.getString(R.string.cart_size_title2), withSize));
            // Rebuy asks for every size of the good at the good's minBuyNum. Example: three sizes
            // with minBuyNum 2 send three entries of 2, whatever their stock.
            rebuyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleProgressDialog.show(mContext);
                    Map<String, Integer> maps = new HashMap<>();
                    for (SizeInfo sizeInfo : goodInfo.sizes) {
                        maps.put(sizeInfo.sizeId, goodInfo.minBuyNum);
                    }

                    // 保存优惠券编号
                    final List<String> couponNos = new ArrayList<>();
                    // 获取优惠券编号
                    if (goodInfo.couponList != null) {
                        for (CouponInfo info : goodInfo.couponList) {
                            couponNos.add(info.couponNo);
                        }
                    }

                    if (goodInfo.vipCouponList != null) {
                        for (CouponInfo info : goodInfo.vipCouponList) {
                            couponNos.add(info.couponNo);
                        }
                    }

                    CartPresenter.CartBuryPointInfo cartBuryPointInfo = new CartPresenter.CartBuryPointInfo();
                    cartBuryPointInfo.buryPointName = "wdg_add_cart_cart_history";
                    cartBuryPointInfo.adId = goodInfo.adId;
                    cartBuryPointInfo.goodsId = goodInfo.goodId;

                    CartPresenter presenter = new CartPresenter(mContext);
                    //加购参数
                    String sizeInfo = JsonUtils.parseObj2Json(maps);
                    AddCartParam cartParam = new AddCartParam();
                    cartParam.warehouse = BaseConfig.WAREHOUSE;
                    cartParam.sizeInfo = sizeInfo;
                    if (couponNos.size() != 0) {
                        cartParam.couponNos = TextUtils.join(",", couponNos);
                    }
                    cartParam.goodsId = goodInfo.goodId;
                    // History listeners are notified through the event bus only when the result
                    // status is 1.
                    presenter.addCart(cartBuryPointInfo, cartParam, result -> {
                        int updateStatus = CartSupport.getInstance().isUpdateCartSuccess(result);
                        if (updateStatus == 1) {
                            EventBus.getDefault().post(new CartHistoryEvent());
                        }
                    });
                }
            });

            // Rebuy is enabled only while at least one size has stock, which matches the sizes
            // listed in the size text.
            boolean hasStack = hasStack(goodInfo);
            rebuyView.setEnabled(hasStack);
            // Unlike cart rows, history removal has no confirmation. It sends the ids of all sizes
            // of the good.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleProgressDialog.show(mContext);
                    String sizeIds = Utils.appendExtraCommaInListItem(goodInfo.sizes, sizeInfo -> String.valueOf(sizeInfo.sizeId));
                    CartPresenter presenter = new CartPresenter(mContext);
                    presenter.deleteCartHistory(sizeIds, new ICartHistoryDeleteView() {
                        @Override
                        public void deleteSuccess() {
                            // Success is reported only as a CartHistoryEvent, so whoever listens
                            // for it must reload the list.
                            EventBus.getDefault().post(new CartHistoryEvent());
                        }

                        @Override
                        public void deleteFail(String apiCode, String msg) {
                            // On failure the server message is shown as a toast and the row stays
                            // as it is.
                            ToastUtils.showToast(msg);
                        }
                    });
                }
            });

            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看大图
                    ShareViewUtils.viewPhoto(mContext, goodInfo.goodId, 0);
                    CpEvent.trig(CpBaseDefine.EVENT_CART_VIEW_PHOTO);
                }
            });

            // History rows open the detail page with only goodId, without an adId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转商品详情
                    ProductDetailActivity.startMe(mContext, goodInfo.goodId);
                }
            });
        }

        /**
         * Same naming as the product row. It adds the min-buy hint when the first size's buyMinNum
         * is above 1, for example 3 fills the cart_buymin_tips format with "3".
         */
        private String getGoodName(GoodInfo goodInfo) {
            String goodName = Utils.getProductId(goodInfo.goodId) + " ";
            if (!TextUtils.isEmpty(goodInfo.brandStoreName)) {
                goodName += goodInfo.brandStoreName;
            } else if (!TextUtils.isEmpty(goodInfo.brandStoreEngName)) {
                goodName += goodInfo.brandStoreEngName;
            }

            if (!TextUtils.isEmpty(goodName)) {
                goodName = goodName + " ";
            }

            goodName += goodInfo.goodName;
            if (goodInfo.sizes != null) {
                if (!goodInfo.sizes.isEmpty()) {
                    SizeInfo sizeInfo = goodInfo.sizes.get(0);
                    if (sizeInfo.buyMinNum > 1) {
                        goodName += String.format(mContext.getString(R.string.cart_buymin_tips), String.valueOf(sizeInfo.buyMinNum));
                    }
                }
            }

            return goodName;
        }

        //是否有尺码有库存
        private boolean hasStack(GoodInfo goodInfo) {
            // True as soon as any size has positive stock. An empty list returns false, and a null
            // list is not allowed here.
            for (SizeInfo sizeInfo : goodInfo.sizes) {
                if (sizeInfo.stock > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    //---------------------------------------------购物车历史商铺标题Holder---------------------------------------------
    private class CartHidtoryTitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * The rebuy-all button in the history section title.
         */
        TextView tvRebuy; //重购

        private CartHidtoryTitleViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            tvRebuy = (TextView) getView(R.id.cart_history_rebuy);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
            // The click handler is re-attached on every bind and reads mCartAllBuyListener at
            // click time, so a listener set later still takes effect.
            tvRebuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCartAllBuyListener != null) {
                        mCartAllBuyListener.buyAll();
                    }
                }
            });
        }
    }

    //---------------------------------------------购物车底部Holder---------------------------------------------
    private class CartBottomViewHolder extends RecyclerViewAdapterItem {
        /**
         * Static rows whose layout carries everything. setData binds nothing.
         */
        private CartBottomViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
        }
    }

    //---------------------------------------------购物车商品下架Holder---------------------------------------------
    private class CartAvaliableViewHolder extends RecyclerViewAdapterItem {
        /**
         * Holder for the off-shelf marker row. It binds nothing from the model.
         */
        private CartAvaliableViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
        }
    }

    //---------------------------------------------购物车活动信息Holder---------------------------------------------
    private class CartActiveViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * Activity row: type label, activity name and a container whose top margin depends on
         * position.
         */
        TextView activeTypeTV;
        TextView activeNameTV;
        View activeLayout;

        private CartActiveViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            activeTypeTV = getView(R.id.cart_activetype_text);
            activeNameTV = getView(R.id.cart_activename_text);
            activeLayout = getView(R.id.cart_activeinfo_layout);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
            // Unlike the other holders, this one reads dataSource without a null check, so the
            // model must be non-null.
            if (dataSource.getData() == null) {
                return;
            }

            ActiveInfo info = (ActiveInfo) dataSource.getData();
            // Type 1 sets "满减" and type 2 sets "折扣". Any other type leaves the label's previous
            // text unchanged.
            if (info.activeType == 1) {
                activeTypeTV.setText("满减");
            } else if (info.activeType == 2) {
                activeTypeTV.setText("折扣");
            }

            activeNameTV.setText(info.activeName);

            // The first activity line gets a 2dp top margin and later ones 14dp. The params must
            // be FrameLayout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)activeLayout.getLayoutParams();
            if(info.isTheFirstLine){
                layoutParams.topMargin = AndroidUtils.dip2px(mContext, 2);
            }else {
                layoutParams.topMargin = AndroidUtils.dip2px(mContext, 14);
            }

            activeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the flag for the next product-row binds. Rows already on screen keep the mode their
     * SizeListAdapter was given.
     */
    public void setRemarkEditMode(boolean mIsRemarkEditMode) {
        this.mIsRemarkEditMode = mIsRemarkEditMode;
    }

    //---------------------------------------------购物车空Holder---------------------------------------------
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        /**
         * Holder for the empty-cart row. Its layout is static and nothing is bound.
         */
        private EmptyViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void setData(BaseAdapterModel dataSource, int position) {
        }
    }

    //---------------------------------------------购物车列表显示的数据类型常量---------------------------------------------
    public static final int CART_PRODUCT_TYPE = 0x10010;    //商品类型
    /**
     * These constants are the view-type ids that initAdapterItem switches on. Each must stay
     * unique, or two row kinds would share a holder.
     */
    public static final int CART_EMPTY = 0x10012;           //空
    public static final int CART_HISTORY_TITLE = 0x10013;   //历史标题
    public static final int CART_HISTORY = 0x10014;         //历史
    public static final int CART_AVALIABLE = 0x10015;       //下架辅助
    public static final int CART_STORENAME = 0x10016;       //商铺
    public static final int CART_BOTTOM = 0x10017;          //底部
    public static final int CART_HISTORY_BOTTOM = 0x10018; //历史底部
    public static final int CART_TITLE = 0x10019;           //购物车正常可购买商品标题
    public static final int CART_TOP = 0x10020;             //顶部
    public static final int CART_ACTIVE = 0x10021;          //活动信息

    /**
     * Set through setCartAllBuyListener. buyAll runs when the history title's rebuy button is
     * tapped.
     */
    public interface OnCartAllBuyListener {
        void buyAll();
    }
}
