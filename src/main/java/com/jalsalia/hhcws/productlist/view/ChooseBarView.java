/*
 * Draws the sort and filter bar above a product list. Its price button cycles through ascending,
 * descending and no price sort, its sales button toggles a descending sales sort, its filter
 * button opens a filter panel built on first use, and a grid/list toggle switches the layout.
 * Price and sales clicks change one shared SortModel and pass it to OnClickBtnListener; the two
 * sorts exclude each other, so each click clears the other. Filter results go to
 * OnFilterCallBackListener, while grid changes are saved to preferences and sent to
 * OnGridUiStyleListener, and every click fires a statistics event. Keyword, brand, ad id and
 * sale-time type must be set before the first filter click, because the panel is built once with
 * those values.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.event.FilterViewStatEvent;
import com.jalsalia.hhcws.productlist.filter.Extra;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.filter.IFilterCallback;
import com.jalsalia.hhcws.productlist.filter.IFilterPanel;
import com.jalsalia.hhcws.productlist.filter.VFilterPanel;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ChooseBarView extends LinearLayout implements View.OnClickListener {
    private View priceBtn, salesBtn, moreBtn;
    private Context mContext;
    private ImageView salesIcon, priceIcon, moreIcon;
    private ImageView gridIcon;
    private TextView salesTips, moreTips;
    /**
     * Each status field holds only constants from its own group below. The groups use distinct
     * values 0 to 6, but no field is ever compared with another group's constants.
     */
    private int priceStatus, salesStatus, moreStatus;
    /**
     * Values accepted by setDefaultSortType. Any other value leaves the sort unchanged.
     */
    public static final int DEFAULT_TYPE_SORT_PRICE = 1;
    public static final int DEFAULT_TYPE_SORT_SALE = 2;
    public static final int DEFAULT_TYPE_SORT_MORE = 3;
    private static final String SORT_BY_ASC = "asc";
    private static final String SORT_BY_DESC = "desc";

    private static final int PRICE_CHOOSE_STATUS_DEFAULT = 0;
    private static final int PRICE_CHOOSE_STATUS_UP = 1;
    private static final int PRICE_CHOOSE_STATUS_DOWN = 2;
    private static final int SALES_CHOOSE_STATUS_UNCHECK = 3;
    private static final int SALES_CHOOSE_STATUS_CHECK = 4;
    private static final int MORE_CHOOSE_STATUS_UNCHECK = 5;
    private static final int MORE_CHOOSE_STATUS_CHECK = 6;
    private OnClickBtnListener listener;
    private OnGridUiStyleListener onGridUiStyleListener;
    /**
     * The sort handed to the click listener. Price clicks change this same object in place, so a
     * holder sees later changes. It becomes null when the sales sort is switched off and stays
     * null until the next price or sales click creates a new one.
     */
    private SortModel curSort;
    private OnFilterCallBackListener onFilterCallBackListener;
    /**
     * Built on the first filter click and reused until resetFilter drops it.
     */
    private IFilterPanel panel;
    private String keyword;
    private String brandId;
    /**
     * -1 means unset: the filter panel only receives a sale-time type when this is 0 or more.
     */
    private int saleTimeType = -1;
    /**
     * Defaults to 0 and is reported with each filter click.
     */
    private int origin_id;
    private String adId;
    /**
     * Starts false, meaning list layout, until setGridUiStyle or a toggle click changes it.
     */
    private boolean isGridUiStyle;

    public ChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Wires click handling for the price, sales, filter and grid views. Statuses start at no price
     * sort, sales unchecked and the filter unchecked.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_choose_layout, this);
        priceBtn = findViewById(R.id.choose_price_btn);
        priceBtn.setOnClickListener(this);
        salesBtn = findViewById(R.id.choose_sales_btn);
        salesBtn.setOnClickListener(this);
        moreBtn = findViewById(R.id.choose_more_btn);
        moreBtn.setOnClickListener(this);
        salesTips = findViewById(R.id.choose_sales_tips);
        moreTips = findViewById(R.id.choose_more_tips);
        salesIcon = findViewById(R.id.choose_sales_icon);
        priceIcon = findViewById(R.id.choose_price_icon);
        moreIcon = findViewById(R.id.choose_more_icon);
        gridIcon = findViewById(R.id.grid_iv);
        gridIcon.setOnClickListener(this);
        priceStatus = PRICE_CHOOSE_STATUS_DEFAULT;
        salesStatus = SALES_CHOOSE_STATUS_UNCHECK;
        moreStatus = MORE_CHOOSE_STATUS_UNCHECK;
        curSort = new SortModel();
    }

    public void setOnFilterCallBackListener(OnFilterCallBackListener onFilterCallBackListener) {
        this.onFilterCallBackListener = onFilterCallBackListener;
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        this.listener = listener;
    }

    public void setOnGridUiStyleListener(OnGridUiStyleListener onGridUiStyleListener) {
        this.onGridUiStyleListener = onGridUiStyleListener;
    }

    public interface OnClickBtnListener {
        void onClickChoose(SortModel sortBy);
    }

    public interface OnFilterCallBackListener {
        void callback(FilterState filterState);
    }
    public interface OnGridUiStyleListener {
        void onSelectedUi(boolean onGridUiStyle);
    }

    /**
     * Clears any sales sort first, then steps the price state: default goes to ascending
     * (price_down icon, reports "1"), then to descending (price_up icon, reports "2"), then back
     * to no price sort with no report. Three clicks from default therefore give asc, desc, and
     * finally an empty price value.
     */
    private void setPriceBtnStatus() {
        if (curSort == null) {
            curSort = new SortModel();
        }
        curSort.salecount = "";
        salesIcon.setImageResource(R.mipmap.icon_unpick);
        salesTips.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        salesStatus = SALES_CHOOSE_STATUS_UNCHECK;
        if (priceStatus == PRICE_CHOOSE_STATUS_DEFAULT) {
            //升序
            priceStatus = PRICE_CHOOSE_STATUS_DOWN;
            priceIcon.setImageResource(R.mipmap.price_down);
            curSort.merchandise_jalsalia_price = SORT_BY_ASC;
            priceSortTrig("1");

        } else if (priceStatus == PRICE_CHOOSE_STATUS_DOWN) {
            //降序
            priceStatus = PRICE_CHOOSE_STATUS_UP;
            priceIcon.setImageResource(R.mipmap.price_up);
            curSort.merchandise_jalsalia_price = SORT_BY_DESC;
            priceSortTrig("2");
        } else if (priceStatus == PRICE_CHOOSE_STATUS_UP) {
            priceStatus = PRICE_CHOOSE_STATUS_DEFAULT;
            priceIcon.setImageResource(R.mipmap.price_normal);
            curSort.merchandise_jalsalia_price = "";
        }
    }

    /**
     * resetMoreBtnStatus flips whatever state it finds, so this presets the opposite state.
     * Passing true ends in CHECK with the highlighted colour and icon; passing false ends in the
     * grey UNCHECK look.
     */
    public void setMoreBtnStatus(boolean isNull) {
        if (isNull) {
            moreStatus = MORE_CHOOSE_STATUS_UNCHECK;
        } else {
            moreStatus = MORE_CHOOSE_STATUS_CHECK;
        }
        resetMoreBtnStatus();
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setSaleTimeType(int saleTimeType) {
        this.saleTimeType = saleTimeType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Detaches and drops the panel so the next filter click builds a new one with the current
     * keyword, brand, ad id and sale-time type. The preset CHECK is flipped to the grey look.
     * Nothing happens when no panel exists.
     */
    public void resetFilter() {
        if (panel != null) {
            panel.detachFromSystemUi();
            panel = null;
            moreStatus = MORE_CHOOSE_STATUS_CHECK;
            resetMoreBtnStatus();
        }
    }

    /**
     * Presets a sort without calling the listener or firing statistics. The price type sets
     * ascending and the DOWN state, so the next price click moves to descending. The sale type
     * sets descending sales and the sales highlight.
     */
    public void setDefaultSortType(int type) {
        if (curSort == null) {
            curSort = new SortModel();
        }
        if (type == DEFAULT_TYPE_SORT_PRICE) {
            //默认是价格升序
            curSort.merchandise_jalsalia_price = SORT_BY_ASC;
            curSort.salecount = "";
            priceStatus = PRICE_CHOOSE_STATUS_DOWN;
            priceIcon.setImageResource(R.mipmap.price_down);

            salesStatus = SALES_CHOOSE_STATUS_UNCHECK;
            salesTips.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            salesIcon.setImageResource(R.mipmap.icon_unpick);

        } else if (type == DEFAULT_TYPE_SORT_SALE) {
            //默认是销量降序
            curSort.salecount = SORT_BY_DESC;
            curSort.merchandise_jalsalia_price = "";

            salesStatus = SALES_CHOOSE_STATUS_CHECK;
            salesTips.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
            salesIcon.setImageResource(R.mipmap.icon_circle_checked);

            priceStatus = PRICE_CHOOSE_STATUS_DEFAULT;
            priceIcon.setImageResource(R.mipmap.price_normal);
        }
    }

    public SortModel getCurSort() {
        return curSort;
    }


    /**
     * Flips the filter state and redraws it. UNCHECK becomes CHECK with the main colour and the
     * saixuan2 icon; any other state becomes UNCHECK in grey.
     */
    private void resetMoreBtnStatus() {
        if (moreStatus == MORE_CHOOSE_STATUS_UNCHECK) {
            moreStatus = MORE_CHOOSE_STATUS_CHECK;
            moreTips.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
            moreIcon.setImageResource(R.mipmap.saixuan2);
        } else {
            moreStatus = MORE_CHOOSE_STATUS_UNCHECK;
            moreTips.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            moreIcon.setImageResource(R.mipmap.saixuan);
        }
    }

    /**
     * Only hides the button; passing false never shows it again.
     */
    public void hideChooseBtn(boolean isHide) {
        if (isHide) {
            moreBtn.setVisibility(GONE);
        }
    }

    /**
     * Sends the price sort statistic under the key "price_id": "1" means ascending and "2" means
     * descending.
     */
    private void priceSortTrig(String sales_sort_strin) {
        Map<String, String> price_evnetMap = new LinkedHashMap<String, String>();
        price_evnetMap.put("price_id", sales_sort_strin);
        CpEvent.trig(CpBaseDefine.EVENT_PRICE_SORT, price_evnetMap);
    }

    private void salesSortTrig(String sales_sort_strin) {
        Map<String, String> sales_evnetMap = new LinkedHashMap<String, String>();
        sales_evnetMap.put("sales_sort", sales_sort_strin);
        CpEvent.trig(CpBaseDefine.EVENT_SALES_SORT, sales_evnetMap);
    }

    /**
     * Clears any price sort, then toggles sales. From unchecked it sets descending sales and
     * reports "1"; from checked it unchecks, sets curSort to null and reports "2".
     */
    private void setSalesBtnStatus() {
        if (curSort == null) {
            curSort = new SortModel();
        }
        curSort.merchandise_jalsalia_price = "";
        priceStatus = PRICE_CHOOSE_STATUS_DEFAULT;
        priceIcon.setImageResource(R.mipmap.price_normal);
        if (salesStatus == SALES_CHOOSE_STATUS_UNCHECK) {
            salesStatus = SALES_CHOOSE_STATUS_CHECK;
            salesTips.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
            salesIcon.setImageResource(R.mipmap.icon_circle_checked);
            //销量降序排序参数 desc
            curSort.salecount = SORT_BY_DESC;
            salesSortTrig("1");
        } else {
            salesStatus = SALES_CHOOSE_STATUS_UNCHECK;
            salesTips.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            salesIcon.setImageResource(R.mipmap.icon_unpick);
            // The listener therefore receives null after the sales sort is switched off.
            curSort = null;
            salesSortTrig("2");
        }
    }

    /**
     * Only redraws price and sales as unsorted. curSort's fields and the filter button keep their
     * current values.
     */
    public void reset() {
        priceStatus = PRICE_CHOOSE_STATUS_DEFAULT;
        salesStatus = SALES_CHOOSE_STATUS_UNCHECK;
        salesTips.setTextColor(mContext.getResources().getColor(R.color.c_333333));
        salesIcon.setImageResource(R.mipmap.icon_unpick);
        priceIcon.setImageResource(R.mipmap.price_normal);
    }
    public void setOrigin_id(int origin_id){
        this.origin_id=origin_id;
    }

    @Override
    public void onClick(View v) {
        // Price and sales clicks update curSort before it is passed on, so the listener always
        // receives the new sort.
        if (v.getId() == R.id.choose_price_btn) {
            setPriceBtnStatus();
            if (listener != null) {
                listener.onClickChoose(curSort);
            }
        }
        if (v.getId() == R.id.choose_sales_btn) {
            setSalesBtnStatus();
            if (listener != null) {
                listener.onClickChoose(curSort);
            }
        }
        if (v.getId() == R.id.choose_more_btn) {

            // Only non-empty strings and a set sale-time type are copied into Extra. The Extra is
            // rebuilt on every click but only reaches a panel when a new one is created.
            Extra extra = new Extra();
            if (!TextUtils.isEmpty(keyword)) {
                extra.keyword = keyword;
            }
            if (!TextUtils.isEmpty(brandId)) {
                extra.brandId = brandId;
            }
            if (!TextUtils.isEmpty(adId)) {
                extra.adId = adId;
            }
            if (saleTimeType > -1) {
                extra.saleTimeType = saleTimeType;
            }
            if (panel == null) {
                panel = new VFilterPanel(mContext, extra, new IFilterCallback() {
                    @Override
                    public void onCommit(FilterState filterState) {
                        // Commits are dropped when there is no listener or the filter state is
                        // null.
                        if (onFilterCallBackListener != null && filterState != null) {
                            onFilterCallBackListener.callback(filterState);
                        }
                    }

                    @Override
                    public void onPanelShown() {
                        // Panel open and close are broadcast on the default EventBus as a
                        // FilterViewStatEvent, with isShow true on open and false on close.
                        FilterViewStatEvent filterViewStatEvent = new FilterViewStatEvent();
                        filterViewStatEvent.isShow = true;
                        EventBus.getDefault().post(filterViewStatEvent);
                    }

                    @Override
                    public void onPanelClosed() {
                        FilterViewStatEvent filterViewStatEvent = new FilterViewStatEvent();
                        filterViewStatEvent.isShow = false;
                        EventBus.getDefault().post(filterViewStatEvent);
                    }
                });
            }
            // Every filter click shows the panel, uploads the filter page statistic and fires the
            // filter event carrying origin_id.
            panel.show();
            CpPageV2 cpPageV2 = StatisticsV2.getInstance().getCpPageV2(getContext());
            StatisticsV2.getInstance().uploadCpPageV2(CpPageV2.filter,cpPageV2);

            Map<String, String> trigMap = new TreeMap<String, String>();
            trigMap.put("origin_id", String.valueOf(origin_id));
            CpEvent.trig(CpBaseDefine.PAGE_PRODUCT_FILTER, trigMap);
        }
        if (v.getId() == R.id.grid_iv) {
            //格局UI
            isGridUiStyle = !isGridUiStyle;
            if (isGridUiStyle) {
                gridIcon.setImageResource(R.mipmap.ic_gongge);
            } else {
                gridIcon.setImageResource(R.mipmap.ic_liebiao);
            }
            WholesalePreferenceUtils.saveGridUiStyle(mContext, isGridUiStyle);
            if (onGridUiStyleListener != null) {
                onGridUiStyleListener.onSelectedUi(isGridUiStyle);
            }
            Map<String, String> map = new HashMap<>();
            // 上报 2 当前是宫格模式，点击后的布局模式是宫格，1是列表
            map.put("show_type", isGridUiStyle?"2":"1");
            CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_SHOW_TYPE, map);
        }
    }

    /**
     * Applies a layout choice set from outside. It redraws the icon and saves the preference, but
     * unlike a click it neither notifies OnGridUiStyleListener nor fires a statistics event.
     */
    public void setGridUiStyle(boolean isGridUiStyle) {
        this.isGridUiStyle = isGridUiStyle;
        if (isGridUiStyle) {
            gridIcon.setImageResource(R.mipmap.ic_gongge);
        } else {
            gridIcon.setImageResource(R.mipmap.ic_liebiao);
        }
        WholesalePreferenceUtils.saveGridUiStyle(mContext, isGridUiStyle);
    }

    /**
     * 返回展示类型 View
     */
    public View getGridIcon() {
        return gridIcon;
    }

    /**
     * 返回筛选面板
     */
    public IFilterPanel getPannel() {
        return panel;
    }
}
