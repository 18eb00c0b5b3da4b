/*
 * Handles a click by switching the shared player screen to view mode 1.
 */
package app.notes;

import android.view.View;

public class MinimizeClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public MinimizeClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.setViewMode(1);
    }
}
