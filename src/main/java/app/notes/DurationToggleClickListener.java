package app.notes;

import android.view.View;

import shared.common.utils.CachedFiles;

/**
 * Toggles whether durations include play time, persists the setting and redraws the duration.
 */
public class DurationToggleClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public DurationToggleClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // The first-use hint flag is stored once.
        if (player.durationHintCount == 0) {
            player.durationHintCount = 1;
            CachedFiles.putInt(player.activity, "first-duration", player.durationHintCount);
        }

        // Flips between 0 and 1; any other stored value becomes 0.
        player.durationIncludePlayTime = player.durationIncludePlayTime == 0 ? 1 : 0;
        CachedFiles.putInt(player.activity, "setting-duration-include-play-time", player.durationIncludePlayTime);

        player.updateDuration(-1);
    }
}
