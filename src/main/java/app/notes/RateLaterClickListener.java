/*
 * Handles the rate-later button by clearing the note text, hiding the rate view and recording
 * rate-later as 1, both in AppConfig.rateLater and under the "rate-later" key in CachedFiles.
 */
package app.notes;

import android.view.View;

import app.common.util.CachedFiles;

public class RateLaterClickListener implements View.OnClickListener
{
    public final PlayerScreen screen;

    public RateLaterClickListener(PlayerScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        // Acts only when rateStage is 8, 12, 16, 30 or 50; any other value makes the click do
        // nothing.
        int c = AppConfig.rateStage;
        if ((c == 8) || (c == 12) || (c == 16) || (c == 30) || (c == 50))
        {
            screen.noteTextView.setText(null);
            screen.rateView.setVisibility(View.INVISIBLE);
            AppConfig.rateLater = 1;
            CachedFiles.putInt(screen.activity, "rate-later", 1);
        }
    }
}
