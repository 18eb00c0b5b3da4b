/*
 * Closes the owning track list panel and then switches the shared player screen to view mode 2.
 */
package app.notes;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {
    public final TrackListPanel owner;

    public ForwardClickListener(TrackListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.close();
        AppConfig.player.setViewMode(2);
    }
}
