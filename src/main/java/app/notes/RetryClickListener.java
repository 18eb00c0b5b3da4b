/*
 * Handles the retry button by calling stop() on the player screen, like ReloadClickListener.
 */
package app.notes;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public RetryClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.stop();
    }
}
