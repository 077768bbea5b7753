/*
 * Backs a RecyclerView list of a user's coin balance and history: a header row with two balances
 * and a withdraw button, an empty-state row, or one transaction row per item. Tapping withdraw
 * checks the header's CoinInfo against its minimum, then asks MyCoinsPresenter for a route. The
 * route callback resets the static WithdrawManager flags, sets the ones matching the route, and
 * opens an agreement screen, a withdraw screen, a notice or a signing web page. Rows from the
 * taxed withdrawal source show tax figures and can open showTaxDialog. Dialogs and launched
 * screens all use the adapter's mContext.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.presenter.WithdrawPresenter;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.interfaces.IMyCoinView;
import com.jalsalia.hhcws.usercenter.manger.WithdrawManager;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GetRouteResult;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankResult;
import com.jalsalia.hhcws.usercenter.model.MyCoinAdapterModel;
import com.jalsalia.hhcws.usercenter.model.MyCoinModel;
import com.jalsalia.hhcws.usercenter.model.MyCoinsResult;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;
import com.jalsalia.hhcws.usercenter.presenter.CoinWithdrawPresenter;
import com.jalsalia.hhcws.usercenter.presenter.MyCoinsPresenter;
import com.jalsalia.hhcws.usercenter.ui.GongmallAgreementActivity;
import com.jalsalia.hhcws.usercenter.ui.GongmallCoinWithdrawActivity;
import com.jalsalia.hhcws.usercenter.view.CoinWithdrawView;
import com.jalsalia.hhcws.webview.NovaCordovaWebViewActivity;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyCoinAdapter extends CommonRecyclerViewAdapter<MyCoinAdapterModel> {

    /**
     * Created in init and only used by setCashWithdrawalCheckStatus, which forwards the check
     * status to it.
     */
    private WithdrawPresenter mWithdrawPresenter;
    /**
     * Created in init with the route callback; the header's withdraw button calls its getRoute
     * once the balance passes the minimum.
     */
    private MyCoinsPresenter myCoinsPresenter;

    /**
     * Passed to every CoinWithdrawPresenter this adapter creates (route 8 and gotoYzhCsPage). Its
     * three callbacks do nothing, so results that arrive through them are dropped here.
     */
    CoinWithdrawView coinWithdrawView = new CoinWithdrawView() {
        @Override
        public void getBindPhone(ApiResponseObj<UserBindPhoneResult> data) {

        }

        @Override
        public void getBankList(ApiResponseObj<BankListResult> data) {

        }

        @Override
        public void getGongmallBankList(ApiResponseObj<GongmallBindBankResult> data) {

        }
    };

    /**
     * The presenters are created during construction, so getRoute and setCashWithdrawalCheckStatus
     * can be used as soon as the adapter exists.
     */
    public MyCoinAdapter(Context context, List<MyCoinAdapterModel> list) {
        super(context, list);
        init(context);
    }

    private void init(Context context) {
        mWithdrawPresenter = new WithdrawPresenter(context);

        // onGetMyCoins is empty; this adapter only reacts to the route result.
        myCoinsPresenter = new MyCoinsPresenter(context, new IMyCoinView() {
            @Override
            public void onGetMyCoins(MyCoinsResult data) {
            }

            @Override
            public void onGetRoute(GetRouteResult data) {
                // A null result changes nothing: the flags keep their earlier values and no screen
                // opens.
                if (data != null) {
                    // All four flags are cleared before the branch so flags from an earlier route
                    // don't carry over. A route value outside 3 to 14 leaves them all false and
                    // opens nothing.
                    WithdrawManager.isGongmallWithdraw = false;
                    WithdrawManager.isDekeWithdraw = false;
                    WithdrawManager.isYzhWithdraw = false;
                    WithdrawManager.showTax = false;
                    // The routes pair up by flag. 3/4 set the Gongmall flag, 5/6/10 the Deke flag,
                    // 11/12 the Yzh flag, and 13/14 the Yzh flag plus showTax. The odd member of
                    // each pair opens GongmallAgreementActivity and the even one, plus 10, opens
                    // GongmallCoinWithdrawActivity. 7 and 9 only show a notice, and 8 goes through
                    // a signing URL.
                    if (data.route == 3) {
                        WithdrawManager.isGongmallWithdraw = true;
                        GongmallAgreementActivity.startMe(mContext);
                    } else if (data.route == 4) {
                        WithdrawManager.isGongmallWithdraw = true;
                        GongmallCoinWithdrawActivity.startMe(mContext);
                    } else if (data.route == 5) {
                        WithdrawManager.isDekeWithdraw = true;
                        GongmallAgreementActivity.startMe(mContext);
                    } else if (data.route == 6) {
                        WithdrawManager.isDekeWithdraw = true;
                        GongmallCoinWithdrawActivity.startMe(mContext);
                    } else if (data.route == 7) {
                        // Routes 7 and 9 set no flag and show the same cancelable notice, which
                        // asks the user to check back in about a minute. Its button does nothing
                        // beyond closing.
                        AlertDialog.Builder builder = new AppCompatDialogBuilder(mContext)
                                .title("温馨提示")
                                .message("代付服务申请中，请稍后进入查看结果（约1分钟）")
                                .leftBtn("知道了", (dialog, which) -> {
                                }).builder();
                        builder.setCancelable(true);
                        builder.create().show();
                    } else if (data.route == 8) {
                        WithdrawManager.isDekeWithdraw = true;
                        // A new presenter is made for each route 8 result. The dialog only appears
                        // when getSignUrl returns a non-empty URL, so an empty or null URL ends
                        // the tap silently.
                        CoinWithdrawPresenter coinWithdrawPresenter = new CoinWithdrawPresenter(mContext, coinWithdrawView);
                        coinWithdrawPresenter.getSignUrl(url -> {
                            if (!TextUtils.isEmpty(url)) {
                                // The notice says a third party provides the service. Only the
                                // left button opens the URL in the Cordova web view; the right
                                // button just closes.
                                new AppCompatDialogBuilder(mContext)
                                        .message("本服务由第三方提供，您在使用该服务过程中所提交的信息将由第三方依据其隐私、保密和安全条款执行并负责。相关服务和责任由该第三方承担，如有疑问，请咨询该第三方。")
                                        .leftBtn("确定", (dialog, which) -> {
                                            NovaCordovaWebViewActivity.startMe(mContext, url, false, null);
                                        })
                                        .rightBtn("取消", null)
                                        .builder()
                                        .show();
                            }
                        });
                    } else if (data.route == 9) {
                        AlertDialog.Builder builder = new AppCompatDialogBuilder(mContext)
                                .title("温馨提示")
                                .message("代付服务申请中，请稍后进入查看结果（约1分钟）")
                                .leftBtn("知道了", (dialog, which) -> {
                                }).builder();
                        builder.setCancelable(true);
                        builder.create().show();
                    } else if (data.route == 10) {
                        WithdrawManager.isDekeWithdraw = true;
                        GongmallCoinWithdrawActivity.startMe(mContext);
                    } else if (data.route == 11) {
                        WithdrawManager.isYzhWithdraw = true;
                        GongmallAgreementActivity.startMe(mContext);
                    } else if (data.route == 12) {
                        WithdrawManager.isYzhWithdraw = true;
                        GongmallCoinWithdrawActivity.startMe(mContext);
                    } else if (data.route == 13) {
                        WithdrawManager.isYzhWithdraw = true;
                        WithdrawManager.showTax = true;
                        GongmallAgreementActivity.startMe(mContext);
                    } else if (data.route == 14) {
                        WithdrawManager.isYzhWithdraw = true;
                        WithdrawManager.showTax = true;
                        GongmallCoinWithdrawActivity.startMe(mContext);
                    }

                }
            }
        });
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // viewType 1 gives the header row, 2 the empty-state row, and any other value a
        // transaction row.
        if(viewType == 1) {
            return new HeaderHolder(mContext, parent, R.layout.adapter_mycoin_header);
        } else if(viewType == 2) {
            return new EmptyHolder(mContext, parent, R.layout.adapter_mycoin_empty);
        } else {
            return new ItemHolder(mContext, parent, R.layout.adapter_mycoin_item);
        }
    }

    /**
     * Binds the header row to a CoinInfo and handles the two help icons and the withdraw button.
     */
    private class HeaderHolder extends RecyclerViewAdapterItem<MyCoinAdapterModel> {

        TextView moneyText;
        ImageView mycoinHelpIV, mycoinHelpIV2;
        TextView withdrawText, moneyWechat;

        public HeaderHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        @Override
        public void setData(MyCoinAdapterModel data, int position) {
            // The cast assumes the header model carries a CoinInfo; a null CoinInfo leaves the
            // views as they were.
            CoinInfo coinInfo = (CoinInfo) data.getData();
            if(coinInfo != null) {
                // Empty or null balances display as "0". The second balance gets a yuan suffix,
                // e.g. miniAvailableVirtual "12.50" shows as "12.50元".
                moneyText.setText(TextUtils.isEmpty(coinInfo.appAvailableVirtual)
                        ? "0" : coinInfo.appAvailableVirtual);
                moneyWechat.setText((TextUtils.isEmpty(coinInfo.miniAvailableVirtual)
                        ? "0" : coinInfo.miniAvailableVirtual) + "元");
                // Only the button's look changes here; it stays clickable either way, and the
                // listener reports why a disallowed withdrawal fails.
                if(coinInfo.cashWithdrawal) {
                    withdrawText.setBackgroundResource(R.drawable.common_shape_normal);
                    withdrawText.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                } else {
                    withdrawText.setBackgroundResource(R.drawable.common_shape_disabled);
                    withdrawText.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                }
                // The tag is how the click listener gets the current CoinInfo, so a header bound
                // with a null CoinInfo makes the withdraw tap return early.
                withdrawText.setTag(coinInfo);
            }
        }

        /**
         * Declared after the constructor in the source, but field initializers run right after
         * super(), so listener is set before initView attaches it.
         */
        private View.OnClickListener listener = view -> {
            switch (view.getId()) {
                case R.id.mycoin_help:
                    showAvailableDialog();
                    break;
                case R.id.mycoin_help_2:
                    showMiniAvailableDialog();
                    break;
                case R.id.withdraw:
                    CoinInfo coinInfo = (CoinInfo) view.getTag();
                    // Returns before any tracking event, so a tap on an unbound header is not
                    // recorded.
                    if(coinInfo == null) return;
                    Map<String, String> propertyMap = new LinkedHashMap<>();
                    if (coinInfo.cashWithdrawal) {
                        // Both strings are parsed as floats. For example, a balance of "50.00"
                        // against a min of "100" gives compare < 0, so the minimum-amount dialog
                        // is shown and no route is requested.
                        if (Float.compare(NumberUtils.getFloat(coinInfo.appAvailableVirtual), NumberUtils.getFloat(coinInfo.min)) < 0) {
                            String msg = mContext.getResources().getString(R.string.withdraw_less_money, coinInfo.min);
                            new AppCompatDialogBuilder(mContext)
                                    .message(msg)
                                    .rightBtn(mContext.getResources().getString(R.string.ok), null)
                                    .builder()
                                    .show();
                            propertyMap.put("result", "0");
                            propertyMap.put("msg", msg);
                        } else {
                            // The route result arrives later through onGetRoute in init, which
                            // decides which screen opens.
                            myCoinsPresenter.getRoute();
                            // The tracked result codes are "0" for below minimum, "1" for route
                            // requested and "2" for withdrawal not allowed.
                            propertyMap.put("result", "1");
                            propertyMap.put("msg", "输入支付密码");
                        }
                    } else {
                        // Shows the server-supplied reason from CoinInfo and records it as the
                        // event message.
                        ToastUtils.showToast(coinInfo.withdrawErrorMsg);
                        propertyMap.put("result", "2");
                        propertyMap.put("msg", coinInfo.withdrawErrorMsg);
                    }

                    // Fires once per tap that had a CoinInfo, in all three branches.
                    CpEvent.trig(CpBaseDefine.EVENT_CHANGE_WITHDRAWAL, propertyMap);
                    break;
            }
        };
        private void initView() {
            moneyText = (TextView) getView(R.id.money);
            mycoinHelpIV = (ImageView) getView(R.id.mycoin_help);
            mycoinHelpIV2 = (ImageView) getView(R.id.mycoin_help_2);
            withdrawText = (TextView) getView(R.id.withdraw);
            moneyWechat = (TextView) getView(R.id.money_wechat);

            mycoinHelpIV.setOnClickListener(listener);
            mycoinHelpIV2.setOnClickListener(listener);
            withdrawText.setOnClickListener(listener);
        }
    }

    /**
     * Shown when there is no history. Both buttons are wired in setData because the constructors
     * only look up the views.
     */
    private class EmptyHolder extends RecyclerViewAdapterItem<MyCoinAdapterModel> {

        Button backHomeBtn, earnNotifyBtn;

        public EmptyHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public EmptyHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        public EmptyHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Listeners are reattached on every bind; data and position are not used.
         */
        @Override
        public void setData(MyCoinAdapterModel data, int position) {
            backHomeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.backHome(mContext);
                }
            });
            earnNotifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a fixed growth-rules page in the common web activity and records entry
                    // to the member-level page.
                    CommonWebActivity.startCommonWebActivity(mContext, "https://rules.example/h5/public/static/user_growth_rule.html", "");
                    CpPage.enter(CpBaseDefine.PAGE_MEMBER_LEVEL);
                }
            });
        }

        private void initView() {
            backHomeBtn = (Button) getView(R.id.backhome_button);
            earnNotifyBtn = (Button) getView(R.id.earn_notify);
        }
    }

    /**
     * Binds one coin history entry, which is either a taxed withdrawal or a plain credit or debit.
     */
    private class ItemHolder extends RecyclerViewAdapterItem<MyCoinAdapterModel> {

        TextView titleText, contentText, moneyText, moneyText2, timeText;
        View helpIv;

        public ItemHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public ItemHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            initView();
        }

        public ItemHolder(View itemView) {
            super(itemView);
            initView();
        }

        @Override
        public void setData(MyCoinAdapterModel data, int position) {
            // The cast has no null check, so a transaction row needs a MyCoinModel in its data.
            MyCoinModel dataModel2 = (MyCoinModel) data.getData();

            titleText.setText(dataModel2.title);
            // Source "6106" rows are laid out as withdrawals. The main text shows the received
            // amount in 12sp, the second line the requested amount, and the content line the tax.
            // withdrawStatus 0 labels figures as estimated, any other value as actual.
            if(dataModel2.source != null && dataModel2.source.equals("6106")) {
                StringBuffer sb2 = new StringBuffer();
                if(dataModel2.withdrawStatus == 0) { //预估
                    sb2.append("预估到账金额：")
                            .append(dataModel2.bankMoney)
                            .append("元");
                } else {
                    sb2.append("提现到账金额：")
                            .append(dataModel2.bankMoney)
                            .append("元");
                }

                // For bankMoney "95.00" and virtualMoney "100", the row reads "预估到账金额：95.00元" over
                // "申请提现金额：-100元" when withdrawStatus is 0.
                moneyText.setText(sb2.toString());
                moneyText.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                moneyText.setTextSize(12f);
                moneyText2.setVisibility(View.VISIBLE);
                StringBuffer sb3 = new StringBuffer();
                sb3.append("申请提现金额：-")
                        .append(dataModel2.virtualMoney)
                        .append("元");
                moneyText2.setText(sb3.toString());
                // The tax help icon only appears for withdrawal channel 11. Its click listener is
                // set for every row further down, but a hidden icon can't be tapped.
                if(dataModel2.withdrawChannelId == 11) {
                    helpIv.setVisibility(View.VISIBLE);
                } else {
                    helpIv.setVisibility(View.GONE);
                }
                contentText.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                StringBuilder sb = new StringBuilder();
                if(dataModel2.withdrawStatus == 0) { //预估
                    sb.append("预估税费金额：");
                } else {
                    sb.append("实际税费金额：");
                }
                sb.append(dataModel2.totalTax)
                        .append("元");
                contentText.setText(sb.toString());
                contentText.setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so this branch undoes what the withdrawal branch set: it
                // hides the help icon and second amount and restores 16sp text.
                helpIv.setVisibility(View.GONE);
                moneyText2.setVisibility(View.GONE);
                moneyText.setTextSize(16f);
                // Order rows show the order number followed by an arrow; other rows show the note.
                // The content line is hidden when the text is empty or null.
                if(dataModel2.isOrderItem()) {
                    contentText.setText("订单号  " +dataModel2.orderSn + " >");
                } else {
                    contentText.setText(dataModel2.note);
                }
                contentText.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                contentText.setVisibility(TextUtils.isEmpty(contentText.getText().toString()) ? View.GONE : View.VISIBLE);
                // Positive entries show a "+" in the main color and the rest a "-" in dark grey.
                // The "-" is prefixed to virtualMoney as given.
                if(dataModel2.isPositive()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("+")
                            .append(dataModel2.virtualMoney)
                            .append("元");
                    moneyText.setText(sb.toString());
                    moneyText.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append("-")
                            .append(dataModel2.virtualMoney)
                            .append("元");
                    moneyText.setText(sb.toString());
                    moneyText.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                    moneyText2.setVisibility(View.GONE);
                }
            }
            // The whole row is clickable, but only order rows open the order detail; other rows
            // ignore the tap.
            itemView.setOnClickListener(v -> {
                if(dataModel2.isOrderItem()) {
                    OrderDetailActivity.startMe(mContext, dataModel2.orderSn);
                }
            });
            timeText.setText(dataModel2.createTime);
            helpIv.setOnClickListener(v -> {
                showTaxDialog(dataModel2);
            });
        }

        private void initView() {
            titleText = (TextView) getView(R.id.title);
            contentText = (TextView) getView(R.id.content);
            moneyText = (TextView) getView(R.id.money);
            moneyText2 = (TextView) getView(R.id.money2);
            timeText = (TextView) getView(R.id.time);
            helpIv = getView(R.id.help_iv);
        }
    }

    /**
     * Explains the pre-tax app balance and that withdrawals are taxed as service income. The
     * dialog can't be dismissed by back or outside taps, only by its button.
     */
    private void showAvailableDialog() {
        AlertDialog.Builder builder= new AppCompatDialogBuilder(mContext)
                .title("APP税前可用零钱说明")
                .message("APP税前可用零钱：通过唯代购推广后已结算佣金金额（未扣税收入）" +
                        "\n根据国家税务总局第15号、16号公告的最新要求，唯代购店主提现需按劳务报酬方式缴税，实际到账金额以实际扣缴税后的到账金额为准")
                .rightBtn("我知道了", (dialog, which) -> {})
                .builder();
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Explains the tax-free WeChat balance and that it is withdrawn through a mini program with
     * the same account. Like the other help dialog, it only closes through its button.
     */
    private void showMiniAvailableDialog() {
        AlertDialog.Builder builder= new AppCompatDialogBuilder(mContext)
                .title("微信可用零钱说明")
                .message("微信可用零钱：唯代购退货运费补贴和客服补贴等（无需扣税）" +
                        "\n请搜索品生活微信小程序，使用APP同一账号登录后进行提现")
                .rightBtn("我知道了", (dialog, which) -> {})
                .builder();
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Builds the four tax lines from the row's model. withdrawStatus 1 uses "actual" wording and
     * title, and every other value uses "estimated". The values are appended as they are after the
     * ￥ sign.
     */
    private void showTaxDialog(MyCoinModel dataModel2) {
        StringBuffer sb2 = new StringBuffer();
        String title;
        if(dataModel2.withdrawStatus == 1) { //实际
            sb2.append("实际税费金额根据在云账户当月累计收入计算，最终以实际结算为准；如有疑问可咨询云账户客服\n");
            sb2.append("实纳总税费金额:￥" + dataModel2.totalTax + "\n");
            sb2.append("实纳个税:￥" + dataModel2.personalTax + "\n");
            sb2.append("实纳增值税:￥" + dataModel2.addedTax + "\n");
            sb2.append("实纳附加税:￥" + dataModel2.additionalTax + "\n");
            title = "实际税费金额";
        } else {
            sb2.append("预估税费金额根据在云账户当月累计收入计算，最终以实际结算为准；如有疑问可咨询云账户客服\n");
            sb2.append("预估总税费金额:￥" + dataModel2.totalTax + "\n");
            sb2.append("预估应纳个税:￥" + dataModel2.personalTax + "\n");
            sb2.append("预估应纳增值税:￥" + dataModel2.addedTax + "\n");
            sb2.append("预估应纳附加税:￥" + dataModel2.additionalTax + "\n");
            title = "预估税费金额";
        }

        AlertDialog.Builder builder;
        // Channel 11 adds a second button that opens the customer service page through
        // gotoYzhCsPage; other channels only get a close button.
        if(dataModel2.withdrawChannelId == 11) {
            builder = new AppCompatDialogBuilder(mContext)
                    .title(title)
                    .message(sb2.toString())
                    .leftBtn("关闭", (dialog, which) -> {})
                    .rightBtn("咨询云账户客服", (dialog, which) -> { gotoYzhCsPage(); }).builder();
        } else {
            builder = new AppCompatDialogBuilder(mContext)
                    .title(title)
                    .message(sb2.toString())
                    .leftBtn("关闭", (dialog, which) -> {})
                    .builder();
        }

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Forwards the status to WithdrawPresenter. The null check only matters if this is called
     * before init, which the constructor always runs.
     */
    public void setCashWithdrawalCheckStatus(int checkStatus) {
        if(mWithdrawPresenter != null) {
            mWithdrawPresenter.setCashWithdrawalCheckStatus(checkStatus);
        }
    }

    /**
     * Each call creates a presenter and, when getYzhCsUrl calls back, opens the returned URL in
     * the Cordova web view. Unlike route 8, the URL is not checked for emptiness here.
     */
    public void gotoYzhCsPage() {
        new CoinWithdrawPresenter(mContext, coinWithdrawView).getYzhCsUrl(url -> {
            NovaCordovaWebViewActivity.startMe(mContext, url, false, null);
        });
    }

    /**
     * Data for the header row. The header shows appAvailableVirtual and miniAvailableVirtual, and
     * the withdraw check compares appAvailableVirtual with min. cashWithdrawal chooses between
     * requesting a route and showing withdrawErrorMsg.
     */
    public static class CoinInfo {

        public String appAvailableVirtual;
        public String miniAvailableVirtual;
        public boolean cashWithdrawal;
        public String min;
        public String withdrawErrorMsg;
        public int cashWithdrawalRoute;

        public CoinInfo(String appAvailableVirtual, String miniAvailableVirtual, boolean cashWithdrawal, String min,
                        String withdrawErrorMsg, int cashWithdrawalRoute) {
            this.appAvailableVirtual = appAvailableVirtual;
            this.miniAvailableVirtual = miniAvailableVirtual;
            this.cashWithdrawal = cashWithdrawal;
            this.min = min;
            this.withdrawErrorMsg = withdrawErrorMsg;
            this.cashWithdrawalRoute = cashWithdrawalRoute;
        }
    }
}
