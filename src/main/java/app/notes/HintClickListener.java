package app.notes;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the hint icon and white hint text for about one second, then restores the idle icon and
 * clears the text colour.
 */
public class HintClickListener implements View.OnClickListener
{
    public final AppState screen;

    public HintClickListener(AppState screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks while the screen is busy are ignored, so no second timer starts.
        if (screen.busy)
            return;

        if (screen.player != null)
            ((b.c.a.a.a.h.r) screen.player).e(240000);

        screen.hintIcon.setVisibility(View.VISIBLE);
        screen.idleIcon.setVisibility(View.INVISIBLE);
        screen.hintText.setTextColor(0xFFFFFFFF);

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
                ImageView v = screen.hintIcon;
                if (v != null)
                    v.setVisibility(View.INVISIBLE);

                v = screen.idleIcon;
                if (v != null)
                {
                    v.setVisibility(View.VISIBLE);
                    // Colour 0 is fully transparent, which hides the hint text again.
                    screen.hintText.setTextColor(0);
                }
            }
        }.start();
    }
}
