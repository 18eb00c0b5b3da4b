package app.notes;

import android.view.View;

/**
 * Switches the screen to mode 2; it does nothing else.
 */
public class ActionClickListener implements View.OnClickListener
{
    public final AppState screen;

    public ActionClickListener(AppState appState)
    {
        this.screen = appState;
    }

    @Override
    public void onClick(View view)
    {
        screen.setMode(2);
    }
}
