package app.notes;

import android.view.View;

import a.c.b.CachedFiles;

public class RateLaterClickListener implements View.OnClickListener
{
    public final AppState screen;

    public RateLaterClickListener(AppState screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        // Acts only when frameCount is 8, 12, 16, 30 or 50; any other value makes the click do
        // nothing.
        int c = AppConfig.frameCount;
        if ((c == 8) || (c == 12) || (c == 16) || (c == 30) || (c == 50))
        {
            screen.rateMessage.setText(null);
            screen.rateBar.setVisibility(View.INVISIBLE);
            AppConfig.bufferCount = 1;
            // Saving the flag keeps the choice across restarts.
            CachedFiles.putInt(screen.activity, "rate-later", 1);
        }
    }
}
