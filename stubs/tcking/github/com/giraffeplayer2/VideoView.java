// Stand-in for GiraffePlayer2's VideoView (tcking.github.com.giraffeplayer2, not served): the view a video plays
// in: a surface for the picture (sized to keep the video's aspect ratio) under the controls that the
// PlayerManager's generator makes for its VideoInfo.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private VideoInfo videoInfo;
    private MediaController mediaController;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                notifyPlayer(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                notifyPlayer(null);
            }
        });
    }

    private void notifyPlayer(SurfaceHolder holder) {
        if (videoInfo != null && isCurrentActivePlayer()) {
            getPlayer().onSurfaceChanged(holder);
        }
    }

    /** Sets the video to play and puts up its controls. */
    public VideoView videoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (mediaController == null) {
            mediaController = PlayerManager.getInstance().createMediaController(getContext(), videoInfo);
            if (mediaController != null) {
                mediaController.bind(this);
            }
        }
        return this;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /** Whether this view's video is the one the PlayerManager played last. */
    public boolean isCurrentActivePlayer() {
        return videoInfo != null && PlayerManager.getInstance().isCurrent(videoInfo.getFingerprint());
    }

    public GiraffePlayer getPlayer() {
        return PlayerManager.getInstance().getPlayer(this);
    }

    MediaController getMediaController() {
        return mediaController;
    }

    SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /** Fits the surface into the view at the video's aspect ratio. */
    void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The scale is always the smaller ratio, so the whole video fits and the black background
        // fills the rest (a 1920x1080 video in a 1080x1920 view: scale 0.5625, surface 1080x607).
        // The VideoInfo's aspect ratio is never read, unlike GiraffePlayer2, which fits, fills or
        // stretches by that setting.
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        surfaceView.setLayoutParams(params);
    }
}
