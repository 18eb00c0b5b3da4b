/*
 * Countdown timer tied to a player screen. It ignores its ticks and, when the time runs out, calls
 * d() on the screen's player if one exists. Any exception from that call is swallowed, so the
 * callback never throws.
 */
package app.notes;

import android.os.CountDownTimer;

public class PlaybackCountDownTimer extends CountDownTimer
{
    public final PlayerScreen screen;

    public PlaybackCountDownTimer(PlayerScreen screen, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // the interval method is not used
    }

    @Override
    public void onFinish()
    {
        try
        {
            if (screen.player != null)
                ((b.c.a.a.a.h.r) screen.player).d();
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}
