/*
 * Lets the user enter a mobile number, looks up that number's region and carrier, and shows
 * rechargeable products in a grid that leads to checkout. initData loads an unfiltered product
 * list and keeps it in mUnableProducts. Each edit that forms a valid phone number stores mMobile
 * and requests the region, and a successful lookup requests a list filtered by operator and region
 * codes. Text that is not a valid number clears the region and shows the kept list again. A grid
 * tap passes through a user-verification check; an unverified user can bind a bank card, and the
 * resulting BindBankCardEvent arrives through EventBus and shows the same confirmation that opens
 * checkout.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.activity.RechargeCheckoutActivity;
import com.jalsalia.hhcws.checkout.event.BindBankCardEvent;
import com.jalsalia.hhcws.checkout.presenter.WithdrawPresenter;
import com.jalsalia.hhcws.order.model.GetVirtualProductParam;
import com.jalsalia.hhcws.order.model.PhoneRegion;
import com.jalsalia.hhcws.order.model.PhoneRegionParam;
import com.jalsalia.hhcws.order.model.VirtualProduct;
import com.jalsalia.hhcws.order.model.VirtualProductResult;
import com.jalsalia.hhcws.order.presenter.VirtualOrderPresenter;
import com.jalsalia.hhcws.order.view.IVirtualOrderView;
import com.jalsalia.hhcws.order.widget.RechargeGridLayout;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeCenterActivity extends BaseActivity {
    private RechargeGridLayout mRechargeGridLayout;
    private EditText mPhoneEt;
    private TextView mRegionTv;
    /**
     * Product from the most recent grid tap that passed the mobile check; the checkout dialogs,
     * including the one in bindBankSuccess, read it when OK is pressed.
     */
    private VirtualProduct mVirtualProduct;
    /**
     * Holds the trimmed input only when StringHelper.isPhone accepts it, otherwise the empty
     * string, and null before any edit; the tap handler treats null and empty alike through
     * TextUtils.isEmpty.
     */
    private String mMobile;
    /**
     * Set only by a request made with isUnableList true, so a filtered list never replaces it;
     * reused when the number becomes invalid to avoid another request.
     */
    private List<VirtualProduct> mUnableProducts;
    /**
     * Set only on a successful region lookup and never reset in this class.
     */
    private PhoneRegion mPhoneRegion;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, RechargeCenterActivity.class));
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRechargeGridLayout = findViewById(R.id.gridlayout);
        mPhoneEt = findViewById(R.id.phone_et);
        mRegionTv = findViewById(R.id.phone_region_tv);
        // Registration is what lets bindBankSuccess receive events; any exception is only printed,
        // and onDestroy undoes it.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records the page view for statistics.
        CpEvent.trig(CpBaseDefine.PAGE_PRODUCT_RECHARGE_CENTER);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops event delivery to this activity once it is destroyed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        mRechargeGridLayout.setGridItemClickListener(new RechargeGridLayout.IGridItemClickListener() {
            @Override
            public void onClick(final VirtualProduct virtualProduct) {
                // With no valid number yet, the tap only moves focus to the phone field and no
                // product is stored.
                if (TextUtils.isEmpty(mMobile)) {
                    mPhoneEt.requestFocus();
                    return;
                }
                mVirtualProduct = virtualProduct;
                // A new presenter is made per tap; the listener below also keeps it so the dialog
                // can call bindBankCard.
                final WithdrawPresenter presenter = new WithdrawPresenter(RechargeCenterActivity.this);
                presenter.checkUserVerified(new WithdrawPresenter.UserVerifiedListener() {
                    @Override
                    public void result(boolean result) {
                        // Unverified users are offered bank card binding; success comes back later
                        // through bindBankSuccess rather than through this callback.
                        if (!result) {
                            new AppCompatDialogBuilder(RechargeCenterActivity.this)
                                    .title(getString(R.string.dialog_tips))
                                    .message(getResources().getString(R.string.recharge_pay_dialog_msg))
                                    .leftBtn(getString(R.string.cancel), null)
                                    .rightBtn(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            presenter.bindBankCard();
                                        }
                                    }).builder().show();

                        } else {
                            // mMobile is formatted into the message so the user confirms which
                            // number will be recharged.
                            new AppCompatDialogBuilder(RechargeCenterActivity.this)
                                    .title(getString(R.string.dialog_tips))
                                    .message(getString(R.string.recharge_dialog_msg, mMobile))
                                    .leftBtn(getString(R.string.cancel), null)
                                    .rightBtn(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Reads the field mVirtualProduct when OK is pressed,
                                            // not the tapped parameter, so a later tap before
                                            // pressing OK changes what is bought.
                                            RechargeCheckoutActivity.startMe(RechargeCenterActivity.this, mVirtualProduct.goodsId, mVirtualProduct.sizeId, mVirtualProduct.mpStoreId, mVirtualProduct.storeSource, mMobile);
                                            // The recharge statistics event is sent only once a
                                            // region lookup has succeeded, since region and
                                            // operators come from mPhoneRegion.
                                            if (mPhoneRegion != null) {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("account", mMobile);
                                                params.put("region", mPhoneRegion.region);
                                                params.put("operators", mPhoneRegion.operators);
                                                params.put("faceValue", mVirtualProduct.faceValue);
                                                params.put("salePrice", mVirtualProduct.salePrice);
                                                CpEvent.trig(CpBaseDefine.EVENT_RECHARGE_CENTER_RECHARGE, params);
                                            }
                                        }
                                    }).builder().show();
                        }
                    }
                });
            }
        });
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming lets surrounding spaces still pass the phone check.
                String mobileStr = s.toString().trim();

                if (StringHelper.isPhone(mobileStr)) {
                    mMobile = mobileStr;
                    // Each edit that yields a valid number sends its own region request.
                    requstPhoneRegion(mobileStr);
                } else {
                    mMobile = "";
                    mRegionTv.setText("");
                    mRegionTv.setVisibility(View.INVISIBLE);
                    // Falls back to the kept unfiltered list; if none was loaded, fetches it again
                    // with isUnableList true so it gets kept this time.
                    if (mUnableProducts != null && !mUnableProducts.isEmpty()) {
                        mRechargeGridLayout.setData(mUnableProducts);
                    } else {
                        requestVirtualProduct(new GetVirtualProductParam(), true);
                    }
                }
            }
        });
        // Opens the list of past recharge orders.
        findViewById(R.id.recharge_record_tv).setOnClickListener(v -> {
            VirtualOrderListActivity.startMe(this);
        });
        // Shows the recharge help page in a web screen titled with the app name.
        findViewById(R.id.recharge_question_tv).setOnClickListener(v -> CommonWebActivity.startCommonWebActivity(this, "https://help.example/static/recharge_qa.html", getString(R.string.app_name)));

    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_recharge_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An empty param gives the unfiltered list, and true stores it in mUnableProducts.
        requestVirtualProduct(new GetVirtualProductParam(), true);
    }

    /**
     * Shows the returned list in the grid and keeps it only when isUnableList is true; on failure
     * or missing data the grid is cleared with null and the server message is toasted.
     */
    private void requestVirtualProduct(GetVirtualProductParam param, final boolean isUnableList) {
        new VirtualOrderPresenter(this).getVirtualProduct(param, new IVirtualOrderView.IGetVirtualProductView() {
            @Override
            public void getVirtualProductView(ApiResponseObj<VirtualProductResult> obj) {

                if (obj.isSuccess() && obj.data != null) {
                    mRechargeGridLayout.setData(obj.data.list);
                    if (isUnableList) {
                        mUnableProducts = obj.data.list;
                    }
                } else {
                    mRechargeGridLayout.setData(null);
                    ToastUtils.showToast(obj.msg);
                }
            }
        });
    }

    /**
     * Looks up region and carrier for the given number, then loads the products for them.
     */
    private void requstPhoneRegion(String phone) {
        VirtualOrderPresenter virtualOrderPresenter = new VirtualOrderPresenter(this);
        PhoneRegionParam param = new PhoneRegionParam();
        param.mobile = phone;
        virtualOrderPresenter.getPhoneRegion(param, new IVirtualOrderView.IPhoneRegionView() {
            @Override
            public void getPhoneRegion(ApiResponseObj<PhoneRegion> obj) {
                // On failure only a toast is shown, leaving the grid and any earlier mPhoneRegion
                // in place.
                if (obj.isSuccess() && obj.data != null) {
                    mPhoneRegion = obj.data;
                    mRegionTv.setVisibility(View.VISIBLE);
                    // Region and operator names are joined with no separator.
                    mRegionTv.setText(mPhoneRegion.region + mPhoneRegion.operators);
                    GetVirtualProductParam param = new GetVirtualProductParam();
                    param.operatorCode = mPhoneRegion.operatorCode;
                    param.regionCode = mPhoneRegion.regionCode;
                    // False keeps this filtered list out of mUnableProducts, so clearing the
                    // number restores the unfiltered one.
                    requestVirtualProduct(param, false);
                } else {
                    ToastUtils.showToast(obj.msg);
                }
            }
        });
    }

    /**
     * Delivered on the main thread because it builds a dialog; it repeats the verified
     * confirmation but sends no statistics event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindBankSuccess(BindBankCardEvent event) {
        new AppCompatDialogBuilder(this).title(getString(R.string.dialog_tips))
                .message(getString(R.string.recharge_dialog_msg, mMobile))
                .leftBtn(getString(R.string.cancel), null)
                .rightBtn(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RechargeCheckoutActivity.startMe(RechargeCenterActivity.this, mVirtualProduct.goodsId, mVirtualProduct.sizeId, mVirtualProduct.mpStoreId, mVirtualProduct.storeSource, mMobile);
                    }
                }).builder().show();
    }
}
