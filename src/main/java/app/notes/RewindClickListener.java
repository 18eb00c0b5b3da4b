package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Sets the loop start time to the current playback position and briefly highlights the backward
 * icon.
 */
public class RewindClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public RewindClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // Ignored entirely while the player is busy, including the visual feedback.
        if (player.busy) {
            return;
        }

        if (player.player != null && !player.busy) {
            try {
                // The hint counter stops at 4.
                if (player.seekHintCount < 4) {
                    player.seekHintCount++;
                }

                player.started = true;
                player.pauseVideo();
                player.updateView();

                // current playback position becomes the new start time
                player.video.startTime = ((b.c.a.a.a.h.r) player.player).b();
                // Drops the end time (-1) when it now lies before the start or leaves under 10 s;
                // start 50000 with end 55000 clears the end.
                if (player.video.startTime > player.video.endTime || player.video.endTime - player.video.startTime < 10000) {
                    player.video.endTime = -1;
                }
                player.video.reset();

                // Calls d() only when c() reports false.
                if (!((b.c.a.a.a.h.r) player.player).c()) {
                    ((b.c.a.a.a.h.r) player.player).d();
                }
            } catch (Exception ex) {
            }
        }

        player.backwardIcon.setColorFilter(Color.BLUE);
        player.forwardIcon.setColorFilter(Color.WHITE);
        // Total 1000 ms with a 1500 ms tick, so only onFinish runs and restores the colours.
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Icons may be cleared before the timer ends, hence the null checks.
                if (player.backwardIcon != null) {
                    player.backwardIcon.setColorFilter(player.normalColor);
                }
                if (player.forwardIcon != null) {
                    player.forwardIcon.setColorFilter(player.textColor);
                }
            }
        };
        t.start();
    }
}
