/*
 * Handles the rate button: clears the screen's note text and hides the rate view. It then marks
 * rating as done in AppConfig.rateDone and under the "rate-clicked" key in CachedFiles, and opens
 * a fixed store-page URL with an ACTION_VIEW intent.
 */
package app.notes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.common.util.CachedFiles;

public class RateClickListener implements View.OnClickListener
{
    public final PlayerScreen screen;

    public RateClickListener(PlayerScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        screen.noteText = null;
        screen.noteTextView.setText(null);
        screen.rateView.setVisibility(View.INVISIBLE);
        AppConfig.rateDone = 1;
        CachedFiles.putInt(screen.activity, "rate-clicked", 1);
        screen.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.songapp")));
    }
}
