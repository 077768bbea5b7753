// Stand-in for GiraffePlayer2's PlayerManager (tcking.github.com.giraffeplayer2, not served): keeps one player per
// video fingerprint, knows the current (last started) one, releases them, and makes the controls of a VideoView
// through the MediaControllerGenerator set on it.
package tcking.github.com.giraffeplayer2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    public interface MediaControllerGenerator {
        MediaController create(Context context, VideoInfo videoInfo);
    }

    private final Map<String, GiraffePlayer> players = new HashMap<>();
    private String currentFingerprint;
    private MediaControllerGenerator mediaControllerGenerator;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setMediaControllerGenerator(MediaControllerGenerator generator) {
        mediaControllerGenerator = generator;
    }

    MediaController createMediaController(Context context, VideoInfo videoInfo) {
        MediaControllerGenerator generator = mediaControllerGenerator;
        return generator != null ? generator.create(context, videoInfo) : new DefaultMediaController(context);
    }

    /** The player of the view's video, made (and bound to the view) on first use. */
    public synchronized GiraffePlayer getPlayer(VideoView videoView) {
        String fingerprint = videoView.getVideoInfo().getFingerprint();
        GiraffePlayer player = players.get(fingerprint);
        if (player == null) {
            player = new GiraffePlayer(videoView);
            players.put(fingerprint, player);
        } else {
            player.bindView(videoView);
        }
        return player;
    }

    public synchronized void releaseCurrent() {
        if (currentFingerprint != null) {
            releaseByFingerprint(currentFingerprint);
        }
    }

    public synchronized void releaseByFingerprint(String fingerprint) {
        GiraffePlayer player = players.remove(fingerprint);
        if (fingerprint != null && fingerprint.equals(currentFingerprint)) {
            currentFingerprint = null;
        }
        if (player != null) {
            player.release();
        }
    }

    synchronized GiraffePlayer getCurrentPlayer() {
        return currentFingerprint == null ? null : players.get(currentFingerprint);
    }

    synchronized boolean isCurrent(String fingerprint) {
        return fingerprint != null && fingerprint.equals(currentFingerprint);
    }

    /** A player that starts becomes the current one; the one before it is paused. */
    synchronized void setCurrent(GiraffePlayer player) {
        String fingerprint = player.getVideoInfo().getFingerprint();
        GiraffePlayer previous = getCurrentPlayer();
        currentFingerprint = fingerprint;
        if (previous != null && previous != player) {
            previous.pause();
        }
    }
}
