/*
 * Result screen built on TurnLinkActivity's layout: it hides the clear and convert controls, shows
 * the copy/share row, and changes the title, tips and hint. startMe launches the screen only after
 * a successful login, passing the text under "extra_content". Copy and share both read the current
 * edit text, save it with TurnLinkUtils and put it on the clipboard; share then also opens
 * WxShareDialog. Each action and the page entry log a statistics event.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.utils.TurnLinkUtils;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

public class TurnLinkSuccessActivity extends TurnLinkActivity {

    private Button mCopyBtn;
    private Button mShareBtn;

	public static void startMe(final Context context, final String content) {
        Session.startLogin(context, (isSuccess, loginEntity) -> {
            // When the login callback reports failure, no activity is launched.
            if(isSuccess){
                Intent intent = new Intent(context, TurnLinkSuccessActivity.class);
                intent.putExtra("extra_content", content);
                context.startActivity(intent);
            }
        });
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
	    // The parent binds the shared views first, because the fields used below, such as mToolbar
	    // and mClearTv, come from it.
	    super.initView(savedInstanceState);
		mToolbar.setTitle(getString(R.string.turnlink_sucess));
        mClearTv.setVisibility(View.GONE);
        mTurnlinkBtn.setVisibility(View.GONE);

        findViewById(R.id.turnlink_share_layout).setVisibility(View.VISIBLE);
        mCopyBtn = findViewById(R.id.turnlink_copy);
        mShareBtn = findViewById(R.id.turnlink_share);

        mTips.setText(getString(R.string.turnlink_success_tips));
        // An empty hint leaves only the text itself visible in the field.
        mContentEdit.setHint("");

	}

    /**
     * The empty body has no super call, so TurnLinkActivity's initData does not run for this
     * screen.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

	/**
	 * No super call here either, so only these two listeners are set and the parent's listener
	 * setup is skipped.
	 */
	@Override
	protected void initListener() {
        mCopyBtn.setOnClickListener(v -> {
            // The text is read at click time, so any edits made on this screen are included.
            String content = mContentEdit.getText().toString();
            TurnLinkUtils.saveContent(content);
            ShareViewUtils.copy2Clipboard(this, content, getString(R.string.turnlink_copyto));
            CpEvent.trig(CpBaseDefine.EVENT_TUNLINK_SUCCESS_COPY);
        });
        mShareBtn.setOnClickListener(v -> {
            String content = mContentEdit.getText().toString();
            TurnLinkUtils.saveContent(content);
            ShareViewUtils.copy2Clipboard(this, content, getString(R.string.turnlink_copyto));
            // The clipboard is filled before the share dialog is created and shown.
            WxShareDialog dialog = new WxShareDialog(TurnLinkSuccessActivity.this, null);
            dialog.show();
            CpEvent.trig(CpBaseDefine.EVENT_TUNLINK_SUCCESS_SHARE);
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tutorial item opens a fixed guide page in CommonWebActivity, titled with the app
        // name, and returns false; any other item goes to the parent.
        if (item.getItemId() == R.id.menu_tutorial) {
            String url = "https://mst.shop.example/iIss8T9tk2AEdOSitKIqfw.php?wapid=mst_100031399&_src=mst&extra_banner=115031399&nova=1&nova_platform=1&mst_page_type=guide";
            CommonWebActivity.startCommonWebActivity(TurnLinkSuccessActivity.this, url, getString(R.string.app_name));
            CpEvent.trig(CpBaseDefine.EVENT_TUNLINK_SUCCESS_COURSE);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the parent's page-entry hook so this screen logs the success page instead.
     */
    @Override
    protected void cpEnter() {
        CpPage.enter(CpBaseDefine.PAGE_TURNLINK_SUCCESS);
    }

}
