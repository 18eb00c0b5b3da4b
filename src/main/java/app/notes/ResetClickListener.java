package app.notes;

import android.view.View;

/**
 * Switches to mode 1, then opens a fresh track list panel.
 */
public class ResetClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ResetClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.setViewMode(1);

        // The old panel reference is replaced, not reused.
        player.trackListPanel = new TrackListPanel(player.activity, AppConfig.footerLayout);
    }
}
