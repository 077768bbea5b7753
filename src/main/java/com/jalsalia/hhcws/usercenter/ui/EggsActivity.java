/*
 * Shows a hidden diagnostics screen with app version, OS, device model and brand, session
 * identity, warehouse, channel, MID and network type, and lets the user send a free-text note with
 * the log uploader. initView looks up every view and shows the packet toggle only when the startup
 * switch allows it. initListener then wires the toggle, the send dialog and long-press copying
 * onto those views, and initData fills in the text. A note goes from the dialog to sendEgg, then
 * to async with ACTION_SEND_EGG, and onConnection matches that id and passes the text to
 * ApiLogUploader.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.common.api.ApiConfig;
import com.synerel.common.utils.SDKUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.ConnectionActivity;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.utils.WholesalePreferenceUtils;
import com.jalsalia.log.ApiLogUploader;

/**
 * 彩蛋显示
 */
public class EggsActivity extends ConnectionActivity {
    /**
     * Action id that sendEgg passes to async and that onConnection checks for, so the background
     * upload can be told apart from other actions.
     */
    private static final int ACTION_SEND_EGG = 1;

    private TextView mVersionTv;
    private TextView mSystemTv;
    private TextView mModelTv;
    private TextView mBrandTv;
    private TextView mUserNameTv;
    private TextView mUserIdTv;
    private TextView mUserTokenTv;
    private TextView mNetworkTypeTv;
    private TextView mNetworkCarrierTv;
    private TextView mWarehouseTv;
    private TextView mChannelTv;
    private TextView mMidTv;

    private View mPacketItemView;
    private ImageView mPacketCheckBox;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, EggsActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSystemTv = (TextView) findViewById(R.id.system);
        mVersionTv = (TextView) findViewById(R.id.version);
        mModelTv = (TextView) findViewById(R.id.model);
        mBrandTv = (TextView) findViewById(R.id.brand);
        mWarehouseTv = (TextView) findViewById(R.id.warehouse);
        mChannelTv = (TextView) findViewById(R.id.channel);
        mMidTv = (TextView) findViewById(R.id.mid);
        mNetworkTypeTv = (TextView) findViewById(R.id.network_type);
        mNetworkCarrierTv = (TextView) findViewById(R.id.network_carrier);
        mUserIdTv = (TextView) findViewById(R.id.user_id);
        mUserNameTv = (TextView) findViewById(R.id.user_name);
        mUserTokenTv = (TextView) findViewById(R.id.user_token);
        mPacketItemView = findViewById(R.id.packet_item);
        mPacketCheckBox = (ImageView) findViewById(R.id.packet_checkbox);

        // The packet row is hidden entirely when the startup switch is off, and its checkbox then
        // keeps its default state. When on, the checkbox starts from the saved preference.
        if (StartupConfiguration.packetSwitch()) {
            mPacketItemView.setVisibility(View.VISIBLE);
            mPacketCheckBox.setSelected(WholesalePreferenceUtils.isAllowPacket(this));
        } else {
            mPacketItemView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // The listener is attached even when the packet row is hidden. Each tap flips the selected
        // state, then pushes the new value both to ApiConfig for the running session and to
        // preferences so the next visit's initView reads it back.
        mPacketCheckBox.setOnClickListener(v -> {
            boolean isAllow = mPacketCheckBox.isSelected();
            mPacketCheckBox.setSelected(!isAllow);

            ApiConfig.getInstance().setAllowPacket(mPacketCheckBox.isSelected());
            WholesalePreferenceUtils.saveAllowPacket(EggsActivity.this, mPacketCheckBox.isSelected());
        });

        // Builds a new input dialog on each click. Only the send button acts; cancel has an empty
        // handler.
        findViewById(R.id.send_userlog).setOnClickListener(v -> {
            View inputView = LayoutInflater.from(this).inflate(R.layout.dialog_input_layout, null);
            EditText editText = (EditText) inputView.findViewById(R.id.input);

            AppCompatDialogBuilder builder = new AppCompatDialogBuilder(this);
            builder.title("有什么话要说吗");
            builder.customeView(inputView);
            builder.rightBtn("send", (dialog, which) -> {
                // The text is trimmed before sending, so an input of only spaces is sent as an
                // empty string.
                sendEgg(editText.getText().toString().trim());
            });
            builder.leftBtn("cancel", (dialog, which) -> {
            });
            builder.builder().show();
        });

        // One shared handler copies the whole visible text of the pressed view, including its
        // label prefix such as "userId:". Returning false leaves the long press unconsumed.
        View.OnLongClickListener copyInfoListener = view -> {
            if (view instanceof TextView) {
                AndroidUtils.copy2Clipboard(this, "彩蛋信息",
                        ((TextView) view).getText().toString());
                ToastUtils.showLongToast("已复制内容到粘贴板");
            }
            return false;
        };

        // Only these four fields are copyable; the other info rows get no long-press handler.
        mUserIdTv.setOnLongClickListener(copyInfoListener);
        mUserNameTv.setOnLongClickListener(copyInfoListener);
        mMidTv.setOnLongClickListener(copyInfoListener);
        mUserTokenTv.setOnLongClickListener(copyInfoListener);
    }

    /**
     * Runs the upload off the UI thread through the base class; the text travels as param[0].
     */
    private void sendEgg(String userLog) {
        async(ACTION_SEND_EGG, userLog);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mVersionTv.setText("version:" + BaseConfig.APP_VERSION);
        mSystemTv.setText("system:" + AndroidUtils.getAndroidOSVersion());
        mModelTv.setText("model:" + Build.MODEL);
        mBrandTv.setText("brand:" + Build.BRAND);
        // Without a login the three user rows show only their labels.
        if (Session.isLogin()) {
            mUserNameTv.setText("userName:" + Session.userName());
            mUserIdTv.setText("userId:" + Session.userId());
            mUserTokenTv.setText("userToken:" + Session.userToken());
        } else {
            mUserNameTv.setText("userName:");
            mUserIdTv.setText("userId:");
            mUserTokenTv.setText("userToken:");
        }

        mWarehouseTv.setText("warehouse: " + BaseConfig.PROVINCE);
        mChannelTv.setText("channel: " + BaseConfig.CHANNEL);
        mMidTv.setText("MID: " + BaseConfig.getMARSCID());
        mNetworkTypeTv.setText("networkType: " + SDKUtils.getNetWorkType(this));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_eggs;
    }

    @Override
    public Object onConnection(int actionId, Object... param) throws Exception {
        if (actionId == ACTION_SEND_EGG) {
            String userLog = (String) param[0];
            ApiLogUploader.getInstance().sendEggsLog(userLog);
        }
        return null;
    }

    @Override
    public void onProcessData(int actionId, Object result, Object... fault) throws Exception {

    }

    @Override
    public void onException(int actionId, Exception e, Object... fault) {

    }

    @Override
    public void onCancel(int actionId, Object... fault) {

    }
}
