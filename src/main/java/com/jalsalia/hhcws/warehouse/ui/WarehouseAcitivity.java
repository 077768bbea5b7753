/*
 * Shows a bottom-anchored dialog where the user picks an address down four levels (province, city,
 * district, street) and then saves it together with the warehouse code the server sent for it. On
 * opening, it restores any saved selection and requests the deepest list it can. Each tap on a
 * list item records that level and asks the presenter for the next list; answers come back through
 * updateAreaInfo. Tabs let the user jump back to any level. Saving writes storage and global
 * config, posts a change event, reports a statistics event in the background and dismisses the
 * dialog.
 */
package com.jalsalia.hhcws.warehouse.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import bolts.Task;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.dialog.IBindDialogBackPressed;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.model.AreaLevelInfo;
import com.jalsalia.hhcws.address.model.AreaLevelItem;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.warehouse.adapter.NewWareAdapter1;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;
import com.jalsalia.hhcws.warehouse.model.WarehouseSavedInfo;
import com.jalsalia.hhcws.warehouse.presenter.WarehousePresenter;
import com.jalsalia.hhcws.warehouse.util.AreaLevel;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.warehouse.view.IWarehouseView;
import com.jalsalia.hhcws.widget.OutsideDialog;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;
import com.jalsalia.statistics.config.CpConfig;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

@StatisticsPage(CpPageV2.app_selectArea)
public class WarehouseAcitivity extends DialogFragment implements IWarehouseView, View.OnClickListener, NewWareAdapter1.OnSelectListener, IBindDialogBackPressed {
    /**
     * Numeric levels used by mCurrentLevel, selectedLevel and AreaLevel.from. The result handlers
     * and onSelect compare against the literals 1 to 4, so these values must stay as they are.
     */
    public static final int LEVEL_PROVINCE = 1;
    public static final int LEVEL_CITY = 2;
    public static final int LEVEL_DISTRICT = 3;
    public static final int LEVEL_STREET = 4;

    /**
     * Level whose list is on screen. It decides which handler a tapped item goes to and which
     * server answers are accepted; answers for any other level are dropped.
     */
    private int mCurrentLevel = LEVEL_PROVINCE;

    /*TextView*/
    private TextView mProvinceText;
    private TextView mCityText;
    private TextView mDistrictText;
    private TextView mStreetText;
    private GridView mGridView;
    private NewWareAdapter1 mAdapter;

    /**
     * Current choice at each level. A change at one level nulls every deeper level, and
     * checkSavedLevel reads these fields top down to find how deep the selection goes.
     */
    private AreaLevelItem mSelectedProvinceItem;
    private AreaLevelItem mSelectedCityItem;
    private AreaLevelItem mSelectedDistrictItem;
    private AreaLevelItem mSelectedStreetItem;

    /**
     * Read only by analyzeAddress, for the prompt text and for the names of the items it builds
     * when the user accepts a switch.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    /**
     * Warehouse code from the most recently accepted server answer or from an analyzed address.
     * saveData stores it only when the selection is complete.
     */
    private String mCurrentWarehouse;

    /*省级选择下面的横线*/
    private View mProvinceSelectedLable;
    /*城市级选择下面的横线*/
    private View mCitySelectedLable;
    /*地区级选择下面的横线*/
    private View mDistrictSelectedLable;
    /*街道级选择下面的横线*/
    private View mStreetSelectedLable;

    private WarehousePresenter mPresenter;
    /**
     * True when no warehouse has been saved yet. In that case the ignore text replaces the close
     * icon, and Back stores the default address before closing.
     */
    private boolean showIgnore;

    /**
     * Container that both the enter and the exit animation run on.
     */
    private View root;

    //是否首次弹出选择地址弹窗
    private boolean isFirstSelected;
    //上游页面
    private CpPageV2 originPage;
    //当前页面
    private CpPageV2 cpPageV2;

    /**
     * Same as the two-argument form with isFirstSelected false, so no upstream page statistic is
     * reported.
     */
    public static void startMe(Context act) {
        startMe(act, false);
    }

    /**
     * Shows the dialog only from a FragmentActivity that is neither finishing nor destroyed; any
     * other context does nothing. The fragment is not cancelable, so closing goes through the
     * handlers below. Any exception while showing is printed and swallowed.
     */
    public static void startMe(Context act, boolean isFirstSelected) {
        try {
            if (act instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) act;
                if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                    WarehouseAcitivity dialogFragment = new WarehouseAcitivity();
                    dialogFragment.setCancelable(false);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFirstSelected", isFirstSelected);
                    //获取到上游页面
                    bundle.putSerializable("originPage", StatisticsV2.getInstance().getCpPageV2(act));
                    dialogFragment.setArguments(bundle);

                    FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                    dialogFragment.show(fragmentManager, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A tap outside the content plays the exit animation, and the dialog is dismissed only
        // when that animation ends, so the slide-out stays visible.
        OutsideDialog result = new OutsideDialog(getContext(), getTheme(), isCancelable(), getView());
        result.setOnOutsideClickListener(v -> {
            startExitAnimation();
        });

        // Back is consumed only while showIgnore is true: it stores the default address if none
        // was saved and then closes. Returning false leaves the key to the dialog's own handling.
        result.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && showIgnore) {
                // save default data
                if (!WareHouse.hasSavedWarehouse(getContext())) {
                    savedDefaultData();
                    WareHouse.setSavedWarehouse(getContext(), true);
                }

                finish();

                return true;
            }

            return false;
        });
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Full width, with the height set to the display height minus 100dp, and gravity
                // BOTTOM pins the sheet to the lower edge. For example, a 2000px display at
                // density 3 gives about 2000 - 300 = 1700px.
                layoutParams.height = AndroidUtils.getDisplayHeight() - AndroidUtils.dip2px(
                        this.getContext(), 100f);
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
                // The transparent resource set on the next line replaces this drawable, so the
                // window background ends up transparent.
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
                window.setBackgroundDrawableResource(android.R.color.transparent);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Among these status bar calls the later ones win: the bar ends transparent and
                // the system UI visibility flags end at 0.
                window.setStatusBarColor(Color.parseColor("#ffffff"));
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(0);
            }
        }

    }

    private void startEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.warehouse_in_bottom);
        root.startAnimation(animation);
    }

    /**
     * dismiss runs from onAnimationEnd, so callers see the dialog stay open until the slide-out
     * finishes.
     */
    private void startExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.warehouse_out_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        root.startAnimation(animation);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_warepop, container, true);
    }

    /**
     * Binds the views and wires the listeners before initData runs. This order matters because
     * initData's requests call selectedLevel, which needs the tab views, and the answers fill
     * mAdapter.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        root = view.findViewById(R.id.root);
        ivClose = view.findViewById(R.id.titlebar_right_close);

        mProvinceText = (TextView) view.findViewById(R.id.province);
        mCityText = (TextView) view.findViewById(R.id.city);
        mDistrictText = (TextView) view.findViewById(R.id.district);
        mStreetText = (TextView) view.findViewById(R.id.street);
        mGridView = (GridView) view.findViewById(R.id.area_content);

        mProvinceSelectedLable = view.findViewById(R.id.province_item_label);
        mCitySelectedLable = view.findViewById(R.id.city_item_label);
        mDistrictSelectedLable = view.findViewById(R.id.district_item_label);
        mStreetSelectedLable = view.findViewById(R.id.street_item_label);

        mAdapter = new NewWareAdapter1(getContext());
        mGridView.setAdapter(mAdapter);

        // ignore button
        tvIgnore = (TextView) view.findViewById(R.id.titlebar_right_tv);
        // The saved-warehouse flag decides which title control appears: the ignore text before any
        // save, the close icon after.
        this.showIgnore = !WareHouse.hasSavedWarehouse(view.getContext());
        tvIgnore.setVisibility(showIgnore ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(showIgnore ? View.GONE : View.VISIBLE);

        initListener();
        initData(savedInstanceState);

        startEnterAnimation();
    }

    protected void initListener() {
        mAdapter.setOnSelectListener(this);
        mProvinceText.setOnClickListener(this);
        mCityText.setOnClickListener(this);
        mDistrictText.setOnClickListener(this);
        mStreetText.setOnClickListener(this);
        tvIgnore.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * The presenter must exist before strategyRequest sends requests, and initSavedInfo must run
     * before it because strategyRequest reads the restored items.
     */
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new WarehousePresenter(getContext(), this);
        initSavedInfo();
        strategyRequest();
        CpPage.enter(CpBaseDefine.PAGE_WAREHOUSE);

        if (getArguments() != null) {
            //弹窗地址是否首次弹窗：控制是否上报：app_selectArea，如果点击后选择地址跳转弹窗，不需要上报app_selectArea
            isFirstSelected = getArguments().getBoolean("isFirstSelected");
            originPage = (CpPageV2) getArguments().getSerializable("originPage");
            //获取弹窗的页面化统计
            cpPageV2 = StatisticsV2.getInstance().getCpPageV2(this);
            // The area-selection page statistic is reported only when the dialog was opened as a
            // first-time prompt.
            if (isFirstSelected) {
                //这里上报弹窗上游的app_selectArea
                StatisticsV2.getInstance().uploadCpPageV2(cpPageV2, originPage);
            }
        }
    }

    /**
     * True only on the street level with a street chosen.
     */
    private boolean isSelectedStreetTab() {
        return mCurrentLevel == LEVEL_STREET && mSelectedStreetItem != null;
    }

    void invalidateOptionsMenu() {
    }

    /**
     * Each tab shows its item's name, or the level's placeholder label while that item is null.
     */
    private void updateAddressTitle() {
        mProvinceText.setText(mSelectedProvinceItem == null ? "省份" : mSelectedProvinceItem.name);
        mCityText.setText(mSelectedCityItem == null ? "城市" : mSelectedCityItem.name);
        mDistrictText.setText(mSelectedDistrictItem == null ? "区" : mSelectedDistrictItem.name);
        mStreetText.setText(mSelectedStreetItem == null ? "街道" : mSelectedStreetItem.name);
    }

    /**
     * Rebuilds each level's item from the stored id and name. A level is restored only when both
     * are non-empty. Levels are read independently, so a deeper level can come back even when a
     * higher one does not; checkSavedLevel then stops at the first missing level.
     */
    private void initSavedInfo() {
        String savedProvinceId = WareHouse.getProvinceId(getContext());
        String savedProvinceName = WareHouse.getProvinceName(getContext());

        if (!TextUtils.isEmpty(savedProvinceId) && !TextUtils.isEmpty(savedProvinceName)) {
            mSelectedProvinceItem = new AreaLevelItem();
            mSelectedProvinceItem.id = savedProvinceId;
            mSelectedProvinceItem.name = savedProvinceName;
        }

        String savedCityId = WareHouse.getCityId(getContext());
        String savedCityName = WareHouse.getCityName(getContext());

        if (!TextUtils.isEmpty(savedCityId) && !TextUtils.isEmpty(savedCityName)) {
            mSelectedCityItem = new AreaLevelItem();

            mSelectedCityItem.id = savedCityId;
            mSelectedCityItem.name = savedCityName;
        }

        String savedDestrictId = WareHouse.getDestrictId(getContext());
        String savedDestrictName = WareHouse.getDestrictName(getContext());

        if (!TextUtils.isEmpty(savedDestrictId) && !TextUtils.isEmpty(savedDestrictName)) {
            mSelectedDistrictItem = new AreaLevelItem();
            mSelectedDistrictItem.id = savedDestrictId;
            mSelectedDistrictItem.name = savedDestrictName;
        }

        String savedStreetId = WareHouse.getStreetId(getContext());
        String savedStreetName = WareHouse.getStreetName(getContext());

        if (!TextUtils.isEmpty(savedStreetId) && !TextUtils.isEmpty(savedStreetName)) {
            mSelectedStreetItem = new AreaLevelItem();
            mSelectedStreetItem.id = savedStreetId;
            mSelectedStreetItem.name = savedStreetName;
        }
    }

    // 根据选择打开列表
    private void strategyRequest() {
        // Opens the deepest saved level by requesting its list under the parent's id. Example:
        // with province, city and district saved but no street, checkSavedLevel gives
        // DistrictLevel, so districts are requested with the city id and the saved district is
        // highlighted when they arrive. ProvinceLevel has no case of its own, so it falls to
        // default and reloads the province list.
        updateAddressTitle();

        SavedLevel level = checkSavedLevel();

        switch (level) {
            case StreetLevel: {
                mCurrentLevel = LEVEL_STREET;
                requestAreaLevelInfo(mSelectedDistrictItem.id, mCurrentLevel);
            }
            break;
            case DistrictLevel: {
                mCurrentLevel = LEVEL_DISTRICT;
                requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
            }
            break;
            case CityLevel: {
                mCurrentLevel = LEVEL_CITY;
                requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
            }
            break;
            default:
            case NoneLevel: {
                mCurrentLevel = LEVEL_PROVINCE;
                requestProvinceInfo();
            }
            break;
        }
    }

    /**
     * Province lists are requested under the parent id "0".
     */
    private void requestProvinceInfo() {
        mCurrentLevel = LEVEL_PROVINCE;
        requestAreaLevelInfo("0", LEVEL_PROVINCE);
    }

    /**
     * Highlights the tab, then asks the presenter. The answer comes back through updateAreaInfo
     * and is used only if mCurrentLevel still equals levelId, so callers must set mCurrentLevel
     * first.
     */
    private void requestAreaLevelInfo(String id, int levelId) {
        selectedLevel(levelId);
        mPresenter.requestAreaInfo(id, AreaLevel.from(levelId));
    }

    private AreaLevelItem matchAreaItem(final int level, AreaLevelInfo levelInfo, AreaLevelItem levelItem) {
        if (levelInfo == null || levelInfo.list == null || levelInfo.list.isEmpty()) {
            return null;
        }

        return matchAreaItem(level, levelInfo.list, levelItem);
    }

    /**
     * Returns the list entry whose id equals the given item's id, or else the first entry; the
     * list must be non-empty, which the overload above checks. Example: a saved id B in the list
     * [A, B, C] returns that B entry, while a missing saved item or an id not in the list returns
     * A.
     */
    private AreaLevelItem matchAreaItem(final int level, List<AreaLevelItem> itemList, AreaLevelItem levelItem) {
        if (levelItem != null) {
            for (AreaLevelItem item : itemList) {
                if (levelItem.id.equals(item.id)) {
                    return item;
                }
            }
        }

        return itemList.get(0);
    }

    /**
     * Drops the answer if the user has moved to another level. If the matched entry differs from
     * the previous province, every deeper choice is cleared because it belonged to the old
     * province. The matched server entry then replaces the stored one.
     */
    private void onProvinceRequestSuccess(final int level, AreaLevelInfo levelInfo) {
        if (mCurrentLevel != 1) {
            return;
        }

        AreaLevelItem matchItem = matchAreaItem(level, levelInfo, mSelectedProvinceItem);
        if (matchItem == null) {
            return;
        }

        if (!checkAreaLevelItem(mSelectedProvinceItem, matchItem)) {
            mSelectedCityItem = null;
            mSelectedDistrictItem = null;
            mSelectedStreetItem = null;
        }
        mSelectedProvinceItem = matchItem;

        // Each accepted answer overwrites the warehouse, so the value saved is the one from the
        // last list that was loaded.
        mCurrentWarehouse = levelInfo.info.warehouse;
        updateAddressTitle();

        mAdapter.setData(levelInfo.list, mSelectedProvinceItem);
    }

    /**
     * Same pattern as the province handler, one level down: a changed city clears district and
     * street.
     */
    private void onCityRequestSuccess(final int level, AreaLevelInfo levelInfo) {
        if (mCurrentLevel != 2) {
            return;
        }

        AreaLevelItem matchItem = matchAreaItem(level, levelInfo, mSelectedCityItem);
        if (matchItem == null) {
            return;
        }

        if (!checkAreaLevelItem(mSelectedCityItem, matchItem)) {
            mSelectedDistrictItem = null;
            mSelectedStreetItem = null;
        }
        mSelectedCityItem = matchItem;

        mCurrentWarehouse = levelInfo.info.warehouse;
        updateAddressTitle();

        mAdapter.setData(levelInfo.list, mSelectedCityItem);
    }

    /**
     * A changed district clears only the street.
     */
    private void onDistrictRequestSuccess(final int level, AreaLevelInfo levelInfo) {
        if (mCurrentLevel != 3) {
            return;
        }

        AreaLevelItem matchItem = matchAreaItem(level, levelInfo, mSelectedDistrictItem);
        if (matchItem == null) {
            return;
        }

        if (!checkAreaLevelItem(mSelectedDistrictItem, matchItem)) {
            mSelectedStreetItem = null;
        }
        mSelectedDistrictItem = matchItem;

        mCurrentWarehouse = levelInfo.info.warehouse;
        updateAddressTitle();

        mAdapter.setData(levelInfo.list, mSelectedDistrictItem);
    }

    /**
     * Unlike the other levels, an empty street list ends the selection. The district is the last
     * level, so the address is saved without a street (unless one is still held) and the dialog
     * closes. A non-empty list preselects the saved street, or the first street when there is
     * none.
     */
    private void onStreetRequestSuccess(final int level, AreaLevelInfo levelInfo) {
        if (mCurrentLevel != 4) {
            return;
        }

        mCurrentWarehouse = levelInfo.info.warehouse;

        if (levelInfo.list == null || levelInfo.list.isEmpty()) {
            // street is last level, save and close
            BaseConfig.setSelectArea(true);
            saveData();
        } else {
            mSelectedStreetItem = matchAreaItem(level, levelInfo, mSelectedStreetItem);

            updateAddressTitle();

            mAdapter.setData(levelInfo.list, mSelectedStreetItem);

            invalidateOptionsMenu();
        }
    }


    /**
     * Marks only the given level's tab and underline as selected. An unknown level leaves every
     * state as it was.
     */
    private void selectedLevel(int levelId) {
        switch (levelId) {
            case LEVEL_PROVINCE: {
                mProvinceText.setSelected(true);
                mCityText.setSelected(false);
                mDistrictText.setSelected(false);
                mStreetText.setSelected(false);

                mProvinceSelectedLable.setSelected(true);
                mCitySelectedLable.setSelected(false);
                mDistrictSelectedLable.setSelected(false);
                mStreetSelectedLable.setSelected(false);
            }
            break;
            case LEVEL_CITY: {
                mProvinceText.setSelected(false);
                mCityText.setSelected(true);
                mDistrictText.setSelected(false);
                mStreetText.setSelected(false);

                mProvinceSelectedLable.setSelected(false);
                mCitySelectedLable.setSelected(true);
                mDistrictSelectedLable.setSelected(false);
                mStreetSelectedLable.setSelected(false);
            }
            break;
            case LEVEL_DISTRICT: {
                mProvinceText.setSelected(false);
                mCityText.setSelected(false);
                mDistrictText.setSelected(true);
                mStreetText.setSelected(false);

                mProvinceSelectedLable.setSelected(false);
                mCitySelectedLable.setSelected(false);
                mDistrictSelectedLable.setSelected(true);
                mStreetSelectedLable.setSelected(false);
            }
            break;
            case LEVEL_STREET: {
                mProvinceText.setSelected(false);
                mCityText.setSelected(false);
                mDistrictText.setSelected(false);
                mStreetText.setSelected(true);

                mProvinceSelectedLable.setSelected(false);
                mCitySelectedLable.setSelected(false);
                mDistrictSelectedLable.setSelected(false);
                mStreetSelectedLable.setSelected(true);
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * A tab tap reloads that level's list. When a required parent is missing, it falls back to the
     * highest missing level and shows a toast asking the user to choose it first. Example: tapping
     * the street tab with a province and city but no district shows the district prompt and loads
     * districts under the city id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province: {
                mCurrentLevel = 1;
                mAdapter.resetData();
                requestProvinceInfo();
                invalidateOptionsMenu();
            }
            break;
            case R.id.city: {
                if (mSelectedProvinceItem == null) {
                    ToastUtils.showToast("请先选择省份");
                    mCurrentLevel = 1;
                    mAdapter.resetData();
                    requestProvinceInfo();
                } else {
                    // When isSpecCity holds for the province, the province item also serves as the
                    // city, and districts are requested directly under its id, skipping the city
                    // level.
                    if (mSelectedProvinceItem.isSpecCity()) {
                        // 直接设置，进入区域搜索
                        mSelectedCityItem = mSelectedProvinceItem;
                        updateAddressTitle();

                        mCurrentLevel = LEVEL_DISTRICT;
                        mAdapter.resetData();
                        requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                    } else {
                        mCurrentLevel = 2;
                        mAdapter.resetData();
                        requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                    }
                }

                invalidateOptionsMenu();
            }
            break;
            case R.id.district: {
                if (mSelectedProvinceItem == null) {
                    ToastUtils.showToast("请先选择省份");
                    mCurrentLevel = LEVEL_PROVINCE;
                    mAdapter.resetData();
                    requestProvinceInfo();
                } else if (mSelectedCityItem == null) {
                    ToastUtils.showToast("请先选择市");
                    mCurrentLevel = LEVEL_CITY;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                } else {
                    mCurrentLevel = LEVEL_DISTRICT;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                }

                invalidateOptionsMenu();
            }
            break;
            case R.id.street: {
                if (mSelectedProvinceItem == null) {
                    ToastUtils.showToast("请先选择省份");
                    mCurrentLevel = LEVEL_PROVINCE;
                    mAdapter.resetData();
                    requestProvinceInfo();
                } else if (mSelectedCityItem == null) {
                    ToastUtils.showToast("请先选择市");
                    mCurrentLevel = LEVEL_CITY;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedProvinceItem.id, mCurrentLevel);
                } else if (mSelectedDistrictItem == null) {
                    ToastUtils.showToast("请先选择区");
                    mCurrentLevel = LEVEL_DISTRICT;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedCityItem.id, mCurrentLevel);
                } else {
                    mCurrentLevel = LEVEL_STREET;
                    mAdapter.resetData();
                    requestAreaLevelInfo(mSelectedDistrictItem.id, mCurrentLevel);
                }
            }
            break;
            // Stores the default address only when nothing has been saved, so an earlier choice is
            // not overwritten, then closes.
            case R.id.titlebar_right_tv: {
                // save default data
                if (!WareHouse.hasSavedWarehouse(getContext())) {
                    savedDefaultData();
                    WareHouse.setSavedWarehouse(getContext(), true);
                }
                finish();
            }
            break;
            // Closes without saving anything.
            case R.id.titlebar_right_close: {
                finish();
            }
        }
    }

    /**
     * Title bar ignore text and close icon. Exactly one of them is visible, chosen by showIgnore.
     */
    private TextView tvIgnore;
    private View ivClose;

    /**
     * Compares two items by id. A null on either side counts as different, so the first choice at
     * a level also clears the deeper levels.
     */
    private boolean checkAreaLevelItem(AreaLevelItem a, AreaLevelItem b) {
        if (a == null || b == null) {
            return false;
        }

        return a.id.equals(b.id);
    }

    /**
     * A new province invalidates the city, district and street. A province for which isSpecCity
     * holds goes straight to onSelectedCity with itself, so the next list is districts.
     */
    private void onSelectedProvince(AreaLevelItem item) {
        if (!checkAreaLevelItem(mSelectedProvinceItem, item)) {
            mSelectedCityItem = null;
            mSelectedDistrictItem = null;
            mSelectedStreetItem = null;
        }

        mSelectedProvinceItem = item;

        updateAddressTitle();

        if (item.isSpecCity()) {
            onSelectedCity(item);
        } else {
            mCurrentLevel = LEVEL_CITY;
            mAdapter.resetData();
            requestAreaLevelInfo(item.id, mCurrentLevel);
        }
    }

    /**
     * A new city clears district and street, then loads the district list under the city id.
     */
    private void onSelectedCity(AreaLevelItem item) {
        if (!checkAreaLevelItem(mSelectedCityItem, item)) {
            mSelectedDistrictItem = null;
            mSelectedStreetItem = null;
        }

        mSelectedCityItem = item;

        updateAddressTitle();

        mCurrentLevel = LEVEL_DISTRICT;
        mAdapter.resetData();
        requestAreaLevelInfo(item.id, mCurrentLevel);
    }

    /**
     * A new district clears the street, then loads streets under its id. An empty answer there
     * saves and closes.
     */
    private void onSelectedDistrict(AreaLevelItem item) {
        if (!checkAreaLevelItem(mSelectedDistrictItem, item)) {
            mSelectedStreetItem = null;
        }

        mSelectedDistrictItem = item;

        updateAddressTitle();

        mCurrentLevel = LEVEL_STREET;
        mAdapter.resetData();
        requestAreaLevelInfo(item.id, mCurrentLevel);
    }

    /**
     * Only the street label is refreshed here, because saveData closes the dialog afterward.
     */
    private void onSelectedStreet(AreaLevelItem item) {
        mSelectedStreetItem = item;
        mStreetText.setText(item.name);

        // save and close
        BaseConfig.setSelectArea(true);
        saveData();
    }

    /**
     * 保存所选地址（信息不全时保存默认地址），通知更新并关闭弹窗
     */
    private void saveData() {
        // Stays null when falling back to defaults, which also skips the statistics event below.
        WarehouseSavedInfo savedInfo = null;


        // Complete means province, city and district are all set; the street is optional and
        // copied only when present.
        if (checkIfFullInfo()) {
            // full info
            savedInfo = new WarehouseSavedInfo();
            savedInfo.wareHouse = mCurrentWarehouse;

            savedInfo.provinceId = mSelectedProvinceItem.id;
            savedInfo.provinceName = mSelectedProvinceItem.name;
            savedInfo.cityName = mSelectedCityItem.name;
            savedInfo.cityId = mSelectedCityItem.id;
            if (mSelectedDistrictItem != null) {
                savedInfo.districtName = mSelectedDistrictItem.name;
                savedInfo.districtId = mSelectedDistrictItem.id;
            }

            if (mSelectedStreetItem != null) {
                savedInfo.streetId = mSelectedStreetItem.id;
                savedInfo.streetName = mSelectedStreetItem.name;
            }

            // The delivery area id is the street id when a street is chosen, otherwise the
            // district id. checkIfFullInfo guarantees the district is non-null here.
            if (mSelectedStreetItem != null) {
                savedInfo.develiryAreaId = mSelectedStreetItem.id;
            } else {
                savedInfo.develiryAreaId = mSelectedDistrictItem.id;
            }

            // The address is stored first, then the same values are copied into the global config
            // fields so other code sees the new province, warehouse and area at once.
            WareHouse.updateWareHouse(getContext(), savedInfo);

            BaseConfig.PROVINCE = savedInfo.provinceName;
            BaseConfig.WAREHOUSE = savedInfo.wareHouse;
            BaseConfig.AREAID = savedInfo.develiryAreaId;

            CpConfig.warehouse = savedInfo.wareHouse;
        } else {
            // default
            savedDefaultData();
        }

        // clear temp data
        CartSupport.getInstance().clearTempAddressInfo();

        // Set in both branches, so the next opening shows the close icon instead of the ignore
        // text.
        WareHouse.setSavedWarehouse(getContext(), true);

        // Posted after storage and globals are updated, so subscribers that read them get the new
        // address.
        EventBus.getDefault().post(new WarehouseEvent(WarehouseEvent.WAREHOUSE_CHANGED_CODE));

        final WarehouseSavedInfo bindInfo = savedInfo;
        // The statistics event is sent off the main thread. bindInfo is a final copy of the
        // reference so the anonymous Callable can capture it.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                if (bindInfo != null) {
                    Map<String, String> event = new LinkedHashMap<>();
                    event.put("province_name", bindInfo.provinceName);
                    event.put("province_id", bindInfo.provinceId);
                    event.put("city_name", bindInfo.cityName);
                    event.put("city_id", bindInfo.cityId);
                    event.put("district_name", bindInfo.districtName);
                    event.put("district_id", bindInfo.districtId);
                    event.put("street_name", bindInfo.streetName);

                    event.put("street_id", bindInfo.streetId);
                    event.put("warehouse", bindInfo.wareHouse);
                    event.put("area_id", bindInfo.streetId);

                    CpEvent.trig(CpBaseDefine.EVENT_USERC_SELECT_AREA, event);
                }
                return null;
            }
        });


        // Closes right away; the background task does not touch the fragment.
        finish();
    }

    private void finish() {
        dismiss();
    }

    /**
     * Stores a fixed, complete address and warehouse, with the street id as the delivery area, and
     * mirrors them into the same globals as saveData. It does not set the saved flag, so each
     * caller sets that itself.
     */
    private void savedDefaultData() {
        WarehouseSavedInfo defaultInfo = new WarehouseSavedInfo();
        defaultInfo.provinceId = "104104";
        defaultInfo.wareHouse = "VIP_NH";
        defaultInfo.provinceName = "广东省";
        defaultInfo.cityId = "104104101";
        defaultInfo.cityName = "广州市";
        defaultInfo.districtName = "荔湾区";
        defaultInfo.districtId = "104104101103";

        defaultInfo.streetId = "944101103101";
        defaultInfo.streetName = "东沙街道";
        defaultInfo.develiryAreaId = defaultInfo.streetId;
        WareHouse.updateWareHouse(getContext(), defaultInfo);

        // updata default info
        BaseConfig.PROVINCE = defaultInfo.provinceName;
        BaseConfig.WAREHOUSE = defaultInfo.wareHouse;
        BaseConfig.AREAID = defaultInfo.develiryAreaId;

        CpConfig.warehouse = defaultInfo.wareHouse;
    }

    /**
     * 省、市、区都已选择时视为全信息
     */
    private boolean checkIfFullInfo() {
        return mSelectedProvinceItem != null && mSelectedCityItem != null && mSelectedDistrictItem != null;
    }

    /**
     * Deepest level that holds a selection, as returned by checkSavedLevel.
     */
    private static enum SavedLevel {
        ProvinceLevel,
        CityLevel,
        DistrictLevel,
        StreetLevel,
        NoneLevel,
    }

    /**
     * Checks top down and stops at the first null. For example, a saved street with no district
     * counts as CityLevel.
     */
    private SavedLevel checkSavedLevel() {

        if (mSelectedProvinceItem == null) {
            return SavedLevel.NoneLevel;
        } else if (mSelectedCityItem == null) {
            return SavedLevel.ProvinceLevel;
        } else if (mSelectedDistrictItem == null) {
            return SavedLevel.CityLevel;
        } else if (mSelectedStreetItem == null) {
            return SavedLevel.DistrictLevel;
        } else {
            return SavedLevel.StreetLevel;
        }
    }

    /**
     * Sends a tapped list item to the handler for mCurrentLevel. Any other value ignores the tap.
     */
    @Override
    public void onSelect(AreaLevelItem item) {
        switch (mCurrentLevel) {
            case 1: {
                onSelectedProvince(item);
            }
            break;
            case 2: {
                onSelectedCity(item);
            }
            break;
            case 3: {
                onSelectedDistrict(item);
            }
            break;
            case 4: {
                onSelectedStreet(item);
            }
            break;
        }
    }

    /**
     * Presenter callback. Null answers are ignored, and each handler rechecks mCurrentLevel to
     * drop answers that arrive late.
     */
    @Override
    public void updateAreaInfo(AreaLevelInfo levelInfo, AreaLevel level) {
        if (levelInfo == null) {
            return;
        }

        switch (level) {
            case Province:
                onProvinceRequestSuccess(LEVEL_PROVINCE, levelInfo);
                break;
            case City:
                onCityRequestSuccess(LEVEL_CITY, levelInfo);
                break;
            case District:
                onDistrictRequestSuccess(LEVEL_DISTRICT, levelInfo);
                break;
            case Street:
                onStreetRequestSuccess(LEVEL_STREET, levelInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a parsed address from the presenter, doing nothing unless the result is usable and
     * has towns. A prompt appears when the result's province differs from the selected one, or
     * when its city differs and the selected city id does not pass isSpecCityById. Accepting the
     * prompt replaces province, city and district with the result's codes and shows its towns on
     * the street level, without saving.
     */
    @Override
    public void analyzeAddress(AnalyzeAddressResult result) {
        if (result == null || !result.isUsableAddress() || result.townInfos == null || result.townInfos.isEmpty()) {
            return;
        }

        String selProvinceId = mSelectedProvinceItem != null ? mSelectedProvinceItem.id : null;
        String selCityId = mSelectedCityItem != null ? mSelectedCityItem.id : null;

        if (!result.provinceCode.equals(selProvinceId) || (!(AreaLevelItem.isSpecCityById(selCityId) || result.cityCode.equals(selCityId)))) {
            String message = getResources().getString(R.string.warehouse_change_tips);
            StringBuffer stringBuffer = new StringBuffer();
            // When the province and city names are equal, the province is left out to avoid
            // repeating it. Example: province A, city A and district B give "AB" rather than
            // "AAB".
            if (mProvince.equals(mCity)) {
                stringBuffer.append(mCity).append(mDistrict);
            } else {
                stringBuffer.append(mProvince).append(mCity).append(mDistrict);
            }

            // The province is the first format argument and the composed place text is the second.
            String warehouseChangeTips = String.format(message, mProvince, stringBuffer.toString());
            new AppCompatDialogBuilder(getContext()).title(getString(R.string.dialog_tips)).message(warehouseChangeTips).
                    leftBtn(getString(R.string.cancel), null).rightBtn(getString(R.string.warehouse_switch), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // mCurrentLevel becomes street, so the next tap in the town list reaches
                    // onSelectedStreet and saves. The first town is preselected and its warehouse
                    // is kept for that save.
                    mSelectedProvinceItem = new AreaLevelItem();
                    mSelectedProvinceItem.id = result.provinceCode;
                    mSelectedProvinceItem.name = mProvince;

                    mSelectedCityItem = new AreaLevelItem();
                    mSelectedCityItem.id = result.cityCode;
                    mSelectedCityItem.name = mCity;

                    mSelectedDistrictItem = new AreaLevelItem();
                    mSelectedDistrictItem.id = result.areaCode;
                    mSelectedDistrictItem.name = mDistrict;
                    mCurrentLevel = LEVEL_STREET;
                    mSelectedStreetItem = result.townInfos.get(0);
                    mCurrentWarehouse = result.warehouse;
                    updateAddressTitle();
                    mStreetText.setSelected(true);
                    mAdapter.setData(result.townInfos, mSelectedStreetItem);
                }
            }).builder().show();
        }
    }

}
