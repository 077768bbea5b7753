// Stand-in for GiraffePlayer2's MediaController (tcking.github.com.giraffeplayer2, not served): the controls of a
// VideoView, told by the player when it is prepared, changes between playing and paused, and is released.
package tcking.github.com.giraffeplayer2;

public interface MediaController {
    void bind(VideoView videoView);

    void onPrepared(GiraffePlayer player);

    void onPlayStateChanged(GiraffePlayer player);

    void onRelease(GiraffePlayer player);
}
