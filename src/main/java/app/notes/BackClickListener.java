/*
 * Passes a click on the note panel's back button to MoveController.handleBack, which decides what
 * back does.
 */
package app.notes;

import android.view.View;

public class BackClickListener implements View.OnClickListener
{
    public final MoveController panel;

    public BackClickListener(MoveController panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View view)
    {
        panel.handleBack();
    }
}
