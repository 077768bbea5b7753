// Stand-in for GiraffePlayer2's BasePlayerActivity (tcking.github.com.giraffeplayer2, not served): the player
// screen's base: the current video pauses when the screen goes to the background and is released when it closes.
package tcking.github.com.giraffeplayer2;

import android.app.Activity;

public class BasePlayerActivity extends Activity {
    @Override
    protected void onPause() {
        super.onPause();
        GiraffePlayer player = PlayerManager.getInstance().getCurrentPlayer();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().releaseCurrent();
    }
}
