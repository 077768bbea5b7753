// Stand-in for GiraffePlayer2's GiraffePlayer (tcking.github.com.giraffeplayer2, not served; upstream plays through
// ijkplayer's native code): plays its VideoView's video through android.media.MediaPlayer, shows it on the view's
// surface and tells the view's controls when it is prepared, starts or pauses, completes, fails and is released.
package tcking.github.com.giraffeplayer2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

public class GiraffePlayer {
    private static final String TAG = "GiraffePlayer";

    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, ERROR, RELEASED }

    private final VideoInfo videoInfo;
    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private State state = State.IDLE;
    private boolean startWhenPrepared;

    GiraffePlayer(VideoView videoView) {
        this.videoInfo = videoView.getVideoInfo();
        this.videoView = videoView;
    }

    VideoInfo getVideoInfo() {
        return videoInfo;
    }

    void bindView(VideoView view) {
        videoView = view;
        if (mediaPlayer != null && view.getSurfaceHolder() != null) {
            mediaPlayer.setDisplay(view.getSurfaceHolder());
        }
    }

    void onSurfaceChanged(SurfaceHolder holder) {
        if (mediaPlayer != null && state != State.RELEASED) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void start() {
        if (state == State.RELEASED || state == State.ERROR) {
            return;
        }
        PlayerManager.getInstance().setCurrent(this);
        if (mediaPlayer == null) {
            prepare();
            return;
        }
        if (state == State.PREPARING) {
            startWhenPrepared = true;
        } else if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            mediaPlayer.start();
            state = State.STARTED;
            changed();
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            mediaPlayer.pause();
            state = State.PAUSED;
            changed();
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return state == State.STARTED && mediaPlayer.isPlaying();
    }

    /** The position played to, in ms (0 before the video is prepared). */
    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** The length of the video, in ms (0 before it is prepared). */
    public int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.COMPLETED;
    }

    void release() {
        if (state == State.RELEASED) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.RELEASED;
        MediaController controller = videoView.getMediaController();
        if (controller != null) {
            controller.onRelease(this);
        }
    }

    private void prepare() {
        mediaPlayer = new MediaPlayer();
        startWhenPrepared = true;
        state = State.PREPARING;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state != State.PREPARING) {
                    return;
                }
                state = State.PREPARED;
                MediaController controller = videoView.getMediaController();
                if (controller != null) {
                    controller.onPrepared(GiraffePlayer.this);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = State.COMPLETED;
                changed();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "playback error " + what + "/" + extra + " for " + videoInfo.getUri());
                state = State.ERROR;
                changed();
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoView.setVideoSize(width, height);
            }
        });
        try {
            mediaPlayer.setDataSource(videoView.getContext(), videoInfo.getUri());
            if (videoView.getSurfaceHolder() != null) {
                mediaPlayer.setDisplay(videoView.getSurfaceHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can't play " + videoInfo.getUri(), e);
            state = State.ERROR;
            changed();
        }
    }

    private void changed() {
        MediaController controller = videoView.getMediaController();
        if (controller != null) {
            controller.onPlayStateChanged(this);
        }
    }
}
