/*
 * Full-screen video page: startMe puts a VideoInfo into the launching Intent and frees the current
 * player. onCreate reads the VideoInfo back, locks landscape when the video is full-screen only,
 * binds it to the layout's VideoView and starts playback through the shared PlayerManager. The
 * activity finishes at once when the Intent or its VideoInfo is missing.
 */
package com.jalsalia.hhcws.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.jalsalia.hhcws.R;

import tcking.github.com.giraffeplayer2.BasePlayerActivity;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoInfo;
import tcking.github.com.giraffeplayer2.VideoView;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends BasePlayerActivity {

    public static void startMe(Context context, VideoInfo videoInfo) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("__video_info__", videoInfo);
        // Frees the player that is active now before the new screen takes over playback.
        PlayerManager.getInstance().releaseCurrent();
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the first layout
        // pass already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giraffe_player_activity);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        VideoInfo videoInfo = intent.getParcelableExtra("__video_info__");
        if (null == videoInfo) {
            finish();
            return;
        }
        if (videoInfo.isFullScreenOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Releases any player already tied to this video's fingerprint before one is obtained for
        // the VideoView.
        PlayerManager.getInstance().releaseByFingerprint(videoInfo.getFingerprint());
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.videoInfo(videoInfo);
        PlayerManager.getInstance().getPlayer(videoView).start();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the fullscreen flag after each configuration change delivered here, such as a
        // rotation.
        super.onConfigurationChanged(newConfig);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
