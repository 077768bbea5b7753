/*
 * Entry point for playing a video URL. It prefers an already downloaded local copy, builds a
 * VideoInfo with player options and display settings, installs MyMediaController as the control
 * generator, then opens VideoPlayerActivity.
 */
package com.jalsalia.hhcws.find.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalsalia.hhcws.find.activity.VideoPlayerActivity;

import java.io.File;

import tcking.github.com.giraffeplayer2.MediaController;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class VideoPlayerSupport {

    public static void startPlay(Context context,String url){
        // Null or empty URLs are ignored, and nothing is opened.
        if (TextUtils.isEmpty(url)) return;
        File file= FindDownloadUtils.getInstance().checkFileExist(context, url);
       // When checkFileExist returns a file, its absolute path replaces the remote URL; otherwise
       // the URL is played as given.
       String playUrl=(file!=null)?file.getAbsolutePath():url;
        VideoInfo videoInfo = new VideoInfo(Uri.parse(playUrl)).setAspectRatio(0)
                .addOption(Option.create(1, "timeout", 30 * 1000000L))
                .addOption(Option.create(4, "mediacodec", 1L))
                .addOption(Option.create(4, "infbuf", 1L))
                .addOption(Option.create(1, "multiple_requests", 1L))
                .setPortraitWhenFullScreen(true)
                .setShowTopBar(true);
        // The generator is stored on the PlayerManager singleton before the activity starts, and
        // it stays registered after this call returns.
        PlayerManager.getInstance().setMediaControllerGenerator(new PlayerManager.MediaControllerGenerator() {
            @Override
            public MediaController create(Context context, VideoInfo videoInfo) {
                return new MyMediaController(context);
            }
        });
        VideoPlayerActivity.startMe(context, videoInfo);
    }
}
