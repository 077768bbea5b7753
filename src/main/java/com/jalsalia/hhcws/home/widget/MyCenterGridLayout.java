/*
 * Shows the user-center menu as a grid of square item views and reports taps by item type. init
 * rebuilds the item list from the feature flags, then updateUi removes every child and adds one
 * view per item. Each setter that changes a flag runs both steps in that order. A click reaches
 * onClick through the Item stored in the view's tag and is passed on by type to the listener set
 * with setGridItemListener.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.usercenter.view.NewUserItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的模块菜单
 */
public class MyCenterGridLayout extends GridLayout implements View.OnClickListener {



    private GridItemListener mGridItemListener;

    /**
     * Field initializers run before any constructor body, so these items already exist when init
     * runs; their texts are read once, when the view is built.
     */
    private Item WALLET = new Item(ItemType.WALLET, BaseApplication.getAppContext().getString(R.string.item_title_wallet), R.mipmap.item_wallet);
    private Item FAVARITE = new Item(ItemType.FAVARITE, BaseApplication.getAppContext().getString(R.string.myfavotie_title), R.mipmap.item_brand);
    private Item SHOP_LINK =  new Item(ItemType.SHOPLINK, BaseApplication.getAppContext().getString(R.string.item_shop_link), R.mipmap.zhuanliang);
    private Item BILL = new Item(ItemType.BILL, BaseApplication.getAppContext().getString(R.string.item_title_bill), R.mipmap.item_bill);
    private Item ADDRESS = new Item(ItemType.ADDRESS, BaseApplication.getAppContext().getString(R.string.item_title_address), R.mipmap.item_address);
    private Item SHARE = new Item(ItemType.SHARE, BaseApplication.getAppContext().getString(R.string.item_title_share), R.mipmap.item_share);
    private Item SERVICE = new Item(ItemType.SERVICE, BaseApplication.getAppContext().getString(R.string.item_title_kefu), R.mipmap.item_contact);
    private Item FIND = new Item(ItemType.FIND, BaseApplication.getAppContext().getString(R.string.find_home_title), R.drawable.main_tab_find);
    private Item ABOUT = new Item(ItemType.ABOUT, BaseApplication.getAppContext().getString(R.string.item_title_about), R.mipmap.item_about);
    private Item VERSION = new Item(ItemType.VERSION, "v" + ApiConfig.getInstance().getAppVersion(), R.mipmap.item_version);
    private Item STOREINFO = new Item(ItemType.STOREINFO, BaseApplication.getAppContext().getString(R.string.item_title_storeinfo), R.mipmap.item_xiaodian);
    private Item MARKETING = new Item(ItemType.MARKETING, BaseApplication.getAppContext().getString(R.string.item_title_marketing), R.mipmap.item_jianglihuodong);
    private Item SUPPLIER = new Item(ItemType.SUPPLIER, BaseApplication.getAppContext().getString(R.string.item_title_supplier), R.mipmap.item_qudaoshang);
    private Item RECOMMEND = new Item(ItemType.RECOMMEND, BaseApplication.getAppContext().getString(R.string.item_title_recommend), R.mipmap.item_recommend);
    private Item SETTING = new Item(ItemType.SETTING, BaseApplication.getAppContext().getString(R.string.setting), R.mipmap.item_setting_gn);
    private Item COUPON = new Item(ItemType.COUPON, BaseApplication.getAppContext().getString(R.string.item_title_coupon), R.mipmap.item_coupon);


    /**
     * Holds the ordered items for the next updateUi; init clears and refills it, so it never keeps
     * items from an earlier flag state.
     */
    private List<Item> mItem = new ArrayList<>();

    private boolean mOpenGuider;
    private boolean mOpenBill;
    private boolean mOpenStoreInfo;
    private boolean mOpenSupplier;
    private boolean mOpenRecommend;
    private boolean mShowVersionNew;
    private NewUserItemView mVersionItemView;

    private int mCouponCount;

    /**
     * Read once per view instance; the bill item appears only when both this startup switch and
     * mOpenBill are true.
     */
    private boolean startUpOpenBill = StartupConfiguration.openSaleListDownloadSwitch();

    public MyCenterGridLayout(Context context) {
        super(context);
        // All flags are still false here, so the first build holds only the eleven items that init
        // always adds.
        init();
        updateUi();
    }

    public MyCenterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        updateUi();
    }

    public MyCenterGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        updateUi();
    }

    private void init() {
        mItem.clear();
        mItem.add(WALLET);

        // Optional items go into fixed slots in the order. For example, with only store info and
        // recommend on, the list is wallet, store info, shop link, address, share, service,
        // recommend, marketing, coupon, about, find, setting, version.
        if (mOpenStoreInfo) {
            mItem.add(STOREINFO);
        }

        mItem.add(SHOP_LINK);
        
        if (mOpenBill && startUpOpenBill) {
            mItem.add(BILL);
        }

        mItem.add(ADDRESS);

        mItem.add(SHARE);

        mItem.add(SERVICE);

        if (mOpenSupplier) {
            mItem.add(SUPPLIER);
        }

        if (mOpenRecommend) {
            mItem.add(RECOMMEND);
        }

        mItem.add(MARKETING);

        mItem.add(COUPON);

        mItem.add(ABOUT);
        mItem.add(FIND);

        mItem.add(SETTING);
        mItem.add(VERSION);
    }

    public void setGridItemListener(GridItemListener listener) {
        mGridItemListener = listener;
    }

    /**
     * 不再使用该字段
     */
    public void setGuiderOpen(boolean open) {
        mOpenGuider = open;
        init();
        updateUi();
    }

    public void setOpenBill(boolean open) {
        mOpenBill = open;
        init();
        updateUi();
    }

    public void setStoreInfo(boolean open) {
        mOpenStoreInfo = open;
        init();
        updateUi();
    }

    public void setSupplierOpen(boolean open) {
        mOpenSupplier = open;
        init();
        updateUi();
    }

    public void setRecommendOpen(boolean open) {
        mOpenRecommend = open;
        init();
        updateUi();
    }

    /**
     * 设置是否显示NEW 角标
     */
    public void setNewVersionIcon(boolean show) {
        // mVersionItemView is set by updateUi, which every constructor calls, so this only toggles
        // the badge on the current version view. The flag is also stored so that the next rebuild
        // shows the badge again.
        mShowVersionNew = show;
        mVersionItemView.setNewIcon(mShowVersionNew);
    }

    /**
     * The stored count feeds the coupon badge on the next rebuild; a count of zero or below shows
     * no badge.
     */
    public void setCouponCount(int count) {
        mCouponCount = count;
        init();
        updateUi();
    }

    /**
     * 更新UI，增加或者删除模块
     */
    public void updateUi() {
        // Removing every child first means each call rebuilds the grid from mItem instead of
        // appending to it.
        this.removeAllViews();
        // Each cell is a square a quarter of the display wide, e.g. 270 x 270 px on a 1080px
        // screen.
        int width = AndroidUtils.getDisplayWidth() / 4;
        for (Item item : mItem) {
            NewUserItemView itemView = new NewUserItemView(getContext());
            itemView.setIcon(item.iconRes);
            itemView.setItemName(item.text);
            // The Item in the tag is how onClick learns which entry was tapped.
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = width;
            lp.height = width;
            lp.setGravity(Gravity.CENTER);
            this.addView(itemView, lp);

            if (item.type == ItemType.VERSION) {
                // Kept so that setNewVersionIcon can change the badge without a rebuild.
                mVersionItemView = itemView;
                itemView.setNewIcon(mShowVersionNew);
            }
            if(item.type == ItemType.COUPON && mCouponCount > 0){
                // The badge text comes from a format string filled with the count, drawn with the
                // white and c_333333 color resources and a 1dp size argument.
                itemView.setNewIcon(true, String.format(getResources().getString(R.string.item_title_coupon_count), mCouponCount),getResources().getColor(R.color.white),getResources().getColor(R.color.c_333333), AndroidUtils.dip2px(getContext(),1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A view with no Item tag is ignored.
        Item itemView = (Item) v.getTag();
        if (itemView != null) {
            mGridItemListener.onClick(itemView.type);
        }
    }

    static class Item {
        ItemType type;
        String text;
        int iconRes;

        public Item(ItemType type, String text, int iconRes) {
            this.type = type;
            this.text = text;
            this.iconRes = iconRes;
        }

        /**
         * This constructor leaves type null, so an item built with it never matches the VERSION or
         * COUPON checks in updateUi.
         */
        public Item(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

    public enum ItemType {
        WALLET,//钱包
        FAVARITE,//我的收藏
        SHOPLINK,//专属链接
        BILL,//结算订单
        ADDRESS,//地址管理
        SHARE,//分享LOGO
        SERVICE,//客服
        VERSION,//版本
        GUIDER, //升级引导页
        STOREINFO, //微店信息
        MARKETING, //营销活动
        SUPPLIER,
        RECOMMEND,
        SETTING,//设置
        COUPON,//卡券
        ABOUT,//关于
        FIND//逛
    }

    public interface GridItemListener {
        void onClick(ItemType type);
    }
}
