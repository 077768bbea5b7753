/*
 * Acts as a trampoline opened from a push notification: it unwraps the Intent stored in the
 * "intent" extra and records a push-click event with the push id and content in three statistics
 * channels. It then reports the click and starts the wrapped Intent. It closes itself at once and
 * shows no UI of its own.
 */
package com.jalsalia.hhcws.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;
import java.util.Map;

public class PushJumpTransitActivity extends Activity {
    /** 推送类型 **/
    public static final String KEY_PUSH_TYPE = "key_push_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = null;
        try {
            // Reading the wrapped Intent may throw while unparcelling; any failure, or a missing
            // extra, ends the activity with no tracking.
            intent = getIntent().getParcelableExtra("intent");
        } catch (Throwable t) {

        }

        if (intent == null) {
            finish();
            return;
        }

        String pushId = getIntent().getStringExtra("push_id");
        String pushContent = getIntent().getStringExtra("push_content");

        Map<String, String> props = new HashMap<String, String>();
        props.put("push_id", pushId);
        props.put("push_content", pushContent);
        CpEvent.trig(CpBaseDefine.EVENT_PUSH_CLICK, props);
        BuryPointManager.getInstance().submit("wdg_push_click", props);
        //===========客户端打点统计v2===============
        CpPageV2 originPageV2 = (CpPageV2) getIntent().getSerializableExtra("intent_origin_page_key_v2");
        StatisticsV2.getInstance().uploadCpPageV2(CpPageV2.call_push, originPageV2);

        // finish only marks the activity to close; onCreate keeps running, so the wrapped Intent
        // is still started below.
        finish();

        // -1 when the push type extra is absent.
        int pushType = getIntent().getIntExtra(KEY_PUSH_TYPE, -1);
        PushUtil.sendPushClickRequest(intent);

        startActivity(intent);
        interceptHandler(intent, pushType);
    }

    private void interceptHandler(Intent intent, int pushType){
    }
}
