/*
 * Edits one AddressInfo in place. initView takes it from the intent, or makes a blank one when
 * none came; the form and the area pickers fill it, and save validates it and sends it to
 * AddressPresenter. Area data arrives two ways, through the level-by-level dialogs (requestArea,
 * onAreaPicked) or through text recognition (updateSmartAddressInfo), and both end in setArea. The
 * screen stays open after a request and closes only when the matching EventBus event arrives,
 * which is why it registers on the bus and must unregister in onDestroy.
 */
package com.jalsalia.hhcws.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.event.AddressAddEvent;
import com.jalsalia.hhcws.address.event.AddressDeleteEvent;
import com.jalsalia.hhcws.address.event.AddressErrorEvent;
import com.jalsalia.hhcws.address.event.AddressUpdateEvent;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.model.AreaLevelItem;
import com.jalsalia.hhcws.address.model.SmartAddressBean;
import com.jalsalia.hhcws.address.presenter.AddressPresenter;
import com.jalsalia.hhcws.address.service.AddressConstants;
import com.jalsalia.hhcws.address.view.ISmartAddressView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增或编辑收货地址：收货人、手机号、所在地区（省市区街道逐级选择）、详细地址、默认地址，可粘贴一段文字智能识别。
 * 编辑时（不是从结算页来）还可删除。保存结果由 AddressPresenter 以事件通知。
 */
public class AddAddressActivity extends BaseActivity implements ISmartAddressView {

    /**
     * Dialog titles indexed by how many levels are already picked; the index is clamped to the
     * last title.
     */
    private static final String[] AREA_LEVEL_TITLES = {"选择省份", "选择城市", "选择区县", "选择街道"};

    private EditText mSmartEt;
    private EditText mConsigneeEt;
    private EditText mMobileEt;
    private TextView mAreaTv;
    private EditText mAddressEt;
    private CheckBox mDefaultCb;
    private View mDeleteBtn;

    private AddressPresenter mPresenter;
    /**
     * The record being edited and later sent; in add mode it is a fresh instance whose fields
     * start null.
     */
    private AddressInfo mAddressInfo;
    private boolean mIsEdit;
    private boolean mIsFromCheckout;
    /**
     * Levels chosen so far, in the order province, city, county, street; a municipality fills the
     * first two slots with the same object.
     */
    private final List<AreaLevelItem> mPickedAreas = new ArrayList<>();

    /**
     * @param isFromCheckout 从结算页（或选择地址）进入
     * @param addressInfo    要编辑的地址，新增时为 null
     */
    public static void startMe(Context context, boolean isFromCheckout, AddressInfo addressInfo) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra(AddressConstants.EXTRA_ISFROMCHECKOUT, isFromCheckout);
        intent.putExtra(AddressConstants.EXTRA_ADDRESSINFO, addressInfo);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSmartEt = findViewById(R.id.smart_address_et);
        mConsigneeEt = findViewById(R.id.consignee_et);
        mMobileEt = findViewById(R.id.mobile_et);
        mAreaTv = findViewById(R.id.area_tv);
        mAddressEt = findViewById(R.id.address_et);
        mDefaultCb = findViewById(R.id.default_cb);
        mDeleteBtn = findViewById(R.id.delete_btn);

        // A null extra means add mode; any address means edit mode.
        mAddressInfo = (AddressInfo) getIntent().getSerializableExtra(AddressConstants.EXTRA_ADDRESSINFO);
        mIsEdit = mAddressInfo != null;
        mIsFromCheckout = getIntent().getBooleanExtra(AddressConstants.EXTRA_ISFROMCHECKOUT, false);
        if (mIsEdit) {
            setTitle("编辑收货地址");
            mConsigneeEt.setText(mAddressInfo.consignee);
            mMobileEt.setText(mAddressInfo.mobile);
            mAreaTv.setText(mAddressInfo.areaName);
            mAddressEt.setText(mAddressInfo.address);
            mDefaultCb.setChecked(mAddressInfo.isDefault);
        } else {
            setTitle("新增收货地址");
            mAddressInfo = new AddressInfo();
        }
        // AddressListAdapter passes its select mode as isFromCheckout, so an address opened from
        // the picker cannot be deleted here.
        mDeleteBtn.setVisibility(mIsEdit && !mIsFromCheckout ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter = new AddressPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
        mAreaTv.setOnClickListener(v -> {
            // Each tap restarts from the top level and drops any half-finished choice; the current
            // area stays until a new pick completes.
            mPickedAreas.clear();
            requestArea("0");
        });
        findViewById(R.id.smart_address_btn).setOnClickListener(v -> {
            String text = mSmartEt.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast("请粘贴或输入地址信息");
                return;
            }
            // Tracking fires as soon as the request is sent, whatever the outcome; results return
            // through updateSmartAddressInfo, getSmartAddressError or getSmartAddressFail.
            mPresenter.analysisAddress(text, this);
            CpEvent.trig(CpBaseDefine.EVENT_INTELLIGENT_ADDRESS_RESOLUTION);
        });
        findViewById(R.id.save_btn).setOnClickListener(v -> save());
        // Delete goes by addressId after confirmation; the screen closes only when
        // AddressDeleteEvent arrives.
        mDeleteBtn.setOnClickListener(v -> new AppCompatDialogBuilder(this)
                .message("确定删除该收货地址吗？")
                .leftBtn(getString(R.string.cancel), null)
                .rightBtn(getString(R.string.button_confirm), (dialog, which) -> mPresenter.deleteAddress(mAddressInfo.addressId))
                .builder().show());
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from calling finish or showing toasts for a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Checks run in the order consignee, phone, area, detail; the first failure shows a toast and
     * returns with nothing sent. The area check reads mAddressInfo.areaId, not the text view, so
     * only setArea or an edited address can satisfy it.
     */
    private void save() {
        String consignee = mConsigneeEt.getText().toString().trim();
        String mobile = mMobileEt.getText().toString().trim();
        String address = mAddressEt.getText().toString().trim();
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils.showToast("请输入收货人姓名");
            return;
        }
        if (!StringHelper.isPhone(mobile)) {
            ToastUtils.showToast("请输入正确格式手机号码");
            return;
        }
        if (TextUtils.isEmpty(mAddressInfo.areaId)) {
            ToastUtils.showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入详细地址");
            return;
        }
        // Fields are written back only after every check passes.
        mAddressInfo.consignee = consignee;
        mAddressInfo.mobile = mobile;
        mAddressInfo.address = address;
        mAddressInfo.isDefault = mDefaultCb.isChecked();
        // The tracking event differs by entry point; the request's result arrives later as an
        // event.
        if (mIsEdit) {
            mPresenter.updateAddress(mAddressInfo);
            CpEvent.trig(mIsFromCheckout ? CpBaseDefine.EVENT_CHECKOUT_UPDATERESSADD : CpBaseDefine.EVENT_USERCENTER_UPDATERESSADD);
        } else {
            mPresenter.addAddress(mAddressInfo);
            CpEvent.trig(mIsFromCheckout ? CpBaseDefine.EVENT_CHECKOUT_ADDRESSADD : CpBaseDefine.EVENT_USERCENTER_ADDRESSADD);
        }
    }

    /**
     * 逐级选择地区：列出 parentId 的下一级，选中后再查它的下一级，直到没有下一级或选到街道。
     * 直辖市没有城市一级，城市即省份本身。
     */
    private void requestArea(String parentId) {
        mPresenter.requestAreaInfo(parentId, info -> {
            // A level with no children ends the walk with what was picked so far; if even the top
            // level is empty, onAreaPicked finds no picks and leaves the area unchanged.
            if (info.list == null || info.list.isEmpty()) {
                onAreaPicked();
                return;
            }
            String[] names = new String[info.list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = info.list.get(i).name;
            }
            new AlertDialog.Builder(this)
                    .setTitle(AREA_LEVEL_TITLES[Math.min(mPickedAreas.size(), AREA_LEVEL_TITLES.length - 1)])
                    .setItems(names, (dialog, which) -> {
                        AreaLevelItem item = info.list.get(which);
                        mPickedAreas.add(item);
                        // A municipality is added twice so that it fills both province and city,
                        // and the next dialog is titled for counties.
                        if (mPickedAreas.size() == 1 && item.isSpecCity()) {
                            mPickedAreas.add(item);
                        }
                        // An ordinary province needs four picks; a municipality reaches four slots
                        // after three picks (itself, a county, a street).
                        if (mPickedAreas.size() >= AREA_LEVEL_TITLES.length) {
                            onAreaPicked();
                        } else {
                            requestArea(item.id);
                        }
                    })
                    .show();
        });
    }

    /**
     * Maps slots 0 to 3 to province, city, county and street, leaves missing levels null, and
     * takes areaId from the last pick. Example: picks A, B, C with no street level give areaId
     * C.id and areaName "A B C".
     */
    private void onAreaPicked() {
        if (mPickedAreas.isEmpty()) {
            return;
        }
        AreaLevelItem province = mPickedAreas.get(0);
        AreaLevelItem city = mPickedAreas.size() > 1 ? mPickedAreas.get(1) : null;
        AreaLevelItem county = mPickedAreas.size() > 2 ? mPickedAreas.get(2) : null;
        AreaLevelItem street = mPickedAreas.size() > 3 ? mPickedAreas.get(3) : null;
        StringBuilder areaName = new StringBuilder(province.name);
        for (AreaLevelItem item : mPickedAreas.subList(1, mPickedAreas.size())) {
            // Reference comparison skips the duplicated municipality, so picks M, M, X, Y give "M
            // X Y" rather than repeating M.
            if (item != province) {
                areaName.append(' ').append(item.name);
            }
        }
        setArea(province.id, province.name, city == null ? null : city.id, city == null ? null : city.name,
                county == null ? null : county.id, county == null ? null : county.name,
                street == null ? null : street.id, street == null ? null : street.name,
                mPickedAreas.get(mPickedAreas.size() - 1).id, areaName.toString());
    }

    private void setArea(String provinceNo, String provinceName, String cityNo, String cityName, String countyNo,
                         String countyName, String streetNo, String streetName, String areaId, String areaName) {
        // Every area field is overwritten, nulls included, so lower levels from an earlier choice
        // never survive a shorter new one.
        mAddressInfo.provinceNo = provinceNo;
        mAddressInfo.provinceName = provinceName;
        mAddressInfo.cityNo = cityNo;
        mAddressInfo.cityName = cityName;
        mAddressInfo.countyNo = countyNo;
        mAddressInfo.countyName = countyName;
        mAddressInfo.streetNo = streetNo;
        mAddressInfo.streetName = streetName;
        mAddressInfo.areaId = areaId;
        mAddressInfo.areaName = areaName;
        mAreaTv.setText(areaName);
    }

    @Override
    public void updateSmartAddressInfo(String code, String msg, SmartAddressBean result) {
        // Only non-empty recognized fields overwrite the form, so recognition never blanks what
        // the user typed.
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.consignee)) {
            mConsigneeEt.setText(result.consignee);
        }
        if (!TextUtils.isEmpty(result.mobile)) {
            mMobileEt.setText(result.mobile);
        }
        if (!TextUtils.isEmpty(result.address)) {
            mAddressEt.setText(result.address);
        }
        // A recognized area replaces all levels at once; mPickedAreas is left alone, since a tap
        // on the area field clears it anyway.
        if (!TextUtils.isEmpty(result.areaId)) {
            setArea(result.provinceNo, result.provinceName, result.cityNo, result.cityName, result.countyNo,
                    result.countyName, result.streetNo, result.streetName, result.areaId, result.areaName);
        }
    }

    @Override
    public void getSmartAddressError() {
        ToastUtils.showToast("地址识别失败，请手动填写");
    }

    @Override
    public void getSmartAddressFail(String code, String msg) {
        // Shows the message from the failed response as given.
        ToastUtils.showToast(msg);
    }

    /**
     * Any AddressAddEvent posted while this screen is registered closes it; delivery is on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressAdd(AddressAddEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdate(AddressUpdateEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDelete(AddressDeleteEvent event) {
        finish();
    }

    /**
     * Errors keep the screen open so the user can correct the form and retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressError(AddressErrorEvent event) {
        ToastUtils.showToast(event.errorMsg);
    }
}
