package app.notes;

import android.view.View;

/**
 * Closes the control panel before switching the shared player into mode 2.
 */
public class ForwardClickListener implements View.OnClickListener {
    public final ControlPanel owner;

    public ForwardClickListener(ControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        AppConfig.player.changeMode(2);
    }
}
