package app.notes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import a.c.b.CachedFiles;

public class RateClickListener implements View.OnClickListener
{
    public final AppState screen;

    public RateClickListener(AppState screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        // Hides the rating bar and saves "rate-clicked" = 1 before opening the store page through
        // ACTION_VIEW.
        screen.rateLink = null;
        screen.rateMessage.setText(null);
        screen.rateBar.setVisibility(View.INVISIBLE);
        AppConfig.syncCount = 1;
        CachedFiles.putInt(screen.activity, "rate-clicked", 1);
        screen.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.songapp")));
    }
}
