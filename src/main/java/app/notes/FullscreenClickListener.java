/*
 * Switches the shared player screen to view mode 2 on click; MoveController.handleBack later
 * returns an active player from mode 2 to mode 1.
 */
package app.notes;

import android.view.View;

public class FullscreenClickListener implements View.OnClickListener
{
    public final PlayerScreen screen;

    public FullscreenClickListener(PlayerScreen appState)
    {
        this.screen = appState;
    }

    @Override
    public void onClick(View view)
    {
        screen.setViewMode(2);
    }
}
