/*
 * Custom playback controls that inflate their own layout, add a download button and hide the
 * clarity switch once a video is prepared. They also set the play button icon from whether this
 * view's player is the active one and playing. The Context kept at construction is the one handed
 * to the download helper.
 */
package com.jalsalia.hhcws.find.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;

import tcking.github.com.giraffeplayer2.DefaultMediaController;
import tcking.github.com.giraffeplayer2.GiraffePlayer;

public class MyMediaController extends DefaultMediaController {
    private Context mContext;
    public MyMediaController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View makeControllerView() {
        return LayoutInflater.from(context).inflate(R.layout.media_controller, videoView, false);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        $.id(R.id.app_video_download).clicked(v1 -> {
            String url = videoView.getVideoInfo().getUri().toString();
            // A URI without "http" is treated as a local file, as when VideoPlayerSupport plays a
            // downloaded copy by path, so only a toast is shown; a network URL goes to the
            // download helper.
            if (!url.contains("http") && !url.contains("https")){
                ToastUtils.showToast("视频已存在");
            }else {
                FindDownloadUtils.getInstance().downloadVideo(mContext, url);
            }

        });
    }

    @Override
    public void onPrepared(GiraffePlayer player) {
        super.onPrepared(player);

        $.id(R.id.app_video_clarity).gone();
    }

    @Override
    protected void updatePausePlay() {

        // A view whose player is not the current active one shows the play icon and blank times.
        if (videoView.isCurrentActivePlayer()) {
            if (videoView.getPlayer().isPlaying()) {
                $.id(R.id.app_video_play).image(R.mipmap.ic_video_stop);
            } else {
                $.id(R.id.app_video_play).image(R.mipmap.ic_video_play);
            }

        } else {
            $.id(R.id.app_video_play).image(R.mipmap.ic_video_play);
            $.id(R.id.app_video_currentTime).text("");
            $.id(R.id.app_video_endTime).text("");
        }

    }

    @Override
    public void onRelease(GiraffePlayer player) {
        super.onRelease(player);
        // Resets the button to the play icon once the player is released.
        $.id(R.id.app_video_play).image(R.mipmap.ic_video_play);
    }
}
