/*
 * Flips the player's time mode between 0 and 1 on each click and stores it through CachedFiles;
 * the first click also records first-duration as 1. setCurrentTime(-1) is called only after the
 * new mode is set.
 */
package app.notes;

import android.view.View;

import app.common.util.CachedFiles;

public class DurationToggleClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public DurationToggleClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.firstDuration == 0) {
            player.firstDuration = 1;
            CachedFiles.putInt(player.activity, "first-duration", player.firstDuration);
        }

        player.timeMode = player.timeMode == 0 ? 1 : 0;
        CachedFiles.putInt(player.activity, "setting-duration-include-play-time", player.timeMode);

        player.setCurrentTime(-1);
    }
}
