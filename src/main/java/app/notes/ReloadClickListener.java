/*
 * Handles the reload button by calling stop() on the player screen, exactly as RetryClickListener
 * does.
 */
package app.notes;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ReloadClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.stop();
    }
}
