package app.notes;

import android.view.View;

/**
 * Switches to mode 1, then gives the player a fresh control panel.
 */
public class ResetClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ResetClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.changeMode(1);

        // The old panel reference is replaced, not reused.
        player.controlPanel = new ControlPanel(player.context, AppConfig.footerLayout);
    }
}
