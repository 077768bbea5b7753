// Stand-in for GiraffePlayer2's DefaultMediaController (tcking.github.com.giraffeplayer2, not served): the controls
// over a VideoView. makeControllerView gives the controls' view (a subclass inflates its layout); initView wires the
// views found by the names app_video_play (play/pause), app_video_finish (back: closes the player's screen) and
// app_video_currentTime / app_video_endTime (times, as m:ss, while the video is the current one); updatePausePlay is
// where a subclass shows the play state.
package tcking.github.com.giraffeplayer2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

public class DefaultMediaController implements MediaController {
    private static final long TICK_MS = 1000;

    protected Context context;
    protected VideoView videoView;
    protected ViewQuery $;
    private View controllerView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTimes();
            if (controllerView != null && videoView.isCurrentActivePlayer() && videoView.getPlayer().isPlaying()) {
                controllerView.postDelayed(this, TICK_MS);
            }
        }
    };

    public DefaultMediaController(Context context) {
        this.context = context;
    }

    @Override
    public void bind(VideoView videoView) {
        this.videoView = videoView;
        controllerView = makeControllerView();
        $ = new ViewQuery(controllerView);
        videoView.addView(controllerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        initView(controllerView);
        updatePausePlay();
    }

    /** The controls' view; here an empty overlay. */
    protected View makeControllerView() {
        return new FrameLayout(context);
    }

    protected void initView(View view) {
        $.id(idOf("app_video_play")).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiraffePlayer player = videoView.getPlayer();
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        $.id(idOf("app_video_finish")).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public void onPrepared(GiraffePlayer player) {
        showTimes();
    }

    @Override
    public void onPlayStateChanged(GiraffePlayer player) {
        updatePausePlay();
        controllerView.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void onRelease(GiraffePlayer player) {
        if (controllerView != null) {
            controllerView.removeCallbacks(tick);
        }
        updatePausePlay();
    }

    /**
     * Empty in this stub, so the play button keeps whatever image its layout gives it unless a
     * subclass overrides this, whereas GiraffePlayer2's version swaps the app_video_play image
     * between play and pause as the player's state changes.
     */
    protected void updatePausePlay() {
    }

    private void showTimes() {
        if (!videoView.isCurrentActivePlayer()) {
            return;
        }
        GiraffePlayer player = videoView.getPlayer();
        $.id(idOf("app_video_currentTime")).text(format(player.getCurrentPosition()));
        $.id(idOf("app_video_endTime")).text(format(player.getDuration()));
    }

    private int idOf(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
