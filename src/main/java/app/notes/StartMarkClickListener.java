/*
 * Turns repeat on, sets the current video's start from the player and saves the range; an end that
 * would leave the range inverted or under 10 seconds is cleared. After release nothing happens.
 * Without a player only the start icons flash, and swallowed exceptions leave any earlier steps
 * applied.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

public class StartMarkClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public StartMarkClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.released) {
            return;
        }

        if (player.player != null && !player.released) {
            try {
                // Counts the hint up to 4 here without storing it, unlike the start-back button.
                if (player.clickHints < 4) {
                    player.clickHints++;
                }

                player.repeating = true;
                player.updateUi();
                player.updatePlayIcon();

                // current playback position becomes the new start time
                player.currentVideo.startTime = ((b.c.a.a.a.h.r) player.player).b();
                // An end of -1 means unset: end 20000 with a new start of 15000 leaves 5000 ms,
                // under 10000, so the end is cleared; an end already at -1 stays -1.
                if (player.currentVideo.startTime > player.currentVideo.endTime || player.currentVideo.endTime - player.currentVideo.startTime < 10000) {
                    player.currentVideo.endTime = -1;
                }
                player.currentVideo.saveStartEndTime();

                if (!((b.c.a.a.a.h.r) player.player).c()) {
                    ((b.c.a.a.a.h.r) player.player).d();
                }
            } catch (Exception ex) {
            }
        }

        player.startTouchIcon.setColorFilter(Color.BLUE);
        player.startIcon.setColorFilter(Color.WHITE);
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.startTouchIcon != null) {
                    player.startTouchIcon.setColorFilter(player.backgroundColor);
                }
                if (player.startIcon != null) {
                    player.startIcon.setColorFilter(player.textColor);
                }
            }
        };
        t.start();
    }
}
