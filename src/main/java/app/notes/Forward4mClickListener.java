package app.notes;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

/**
 * Seeks 4 minutes ahead, and shows the flash icon and white label for about one second, then
 * restores the idle icon and clears the label colour.
 */
public class Forward4mClickListener implements View.OnClickListener
{
    public final PlayerScreen screen;

    public Forward4mClickListener(PlayerScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks while the screen is busy are ignored, so no second timer starts.
        if (screen.released)
            return;

        // Without a player only the flash runs. The seek amount is 4 minutes in milliseconds.
        if (screen.player != null)
            ((b.c.a.a.a.h.r) screen.player).e(240000);

        // Each click starts a new timer, so the first click's timer ends the flash even after a
        // quick second click.
        screen.forward4mOverlay.setVisibility(View.VISIBLE);
        screen.forward4mIcon.setVisibility(View.INVISIBLE);
        screen.forward4mLabel.setTextColor(0xFFFFFFFF);

        // onTick is empty, so only onFinish matters; it runs once, about 1000 ms after start.
        new CountDownTimer(1000, 1500)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // the interval method is not used
            }

            @Override
            public void onFinish()
            {
                ImageView v = screen.forward4mOverlay;
                if (v != null)
                    v.setVisibility(View.INVISIBLE);

                // The label is reset only when the icon still exists; otherwise it stays white.
                v = screen.forward4mIcon;
                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                    // Colour 0 is fully transparent, which hides the label again.
                    screen.forward4mLabel.setTextColor(0);
                }
            }
        }.start();
    }
}
