/*
 * Sets the end of the current video's repeat range from the player, keeps the range at least 10
 * seconds long, saves it and toggles repeat. Exceptions in these steps are ignored. Unless the
 * player screen is released, the start and end icons then flash blue and white for one second.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

public class EndMarkClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public EndMarkClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.released) {
            return;
        }

        if (player.player != null && !player.released) {
            try {
                // current playback position becomes the new end time
                player.currentVideo.endTime = ((b.c.a.a.a.h.r) player.player).b();
                // A start that is negative, or later than the new end (checked next), is reset to
                // 0.
                if (player.currentVideo.startTime < 0) {
                    player.currentVideo.startTime = 0;
                }

                if (player.currentVideo.startTime > player.currentVideo.endTime) {
                    player.currentVideo.startTime = 0;
                }
                // Widens a range under 10 s to exactly 10 s: start 5000 and end 8000 give an end
                // of 15000.
                if (player.currentVideo.endTime >= 0 && player.currentVideo.endTime - player.currentVideo.startTime < 10000) {
                    player.currentVideo.endTime = player.currentVideo.startTime + 10000;
                }
                player.currentVideo.saveStartEndTime();

                player.toggleRepeat();
            } catch (Exception ex) {
            }
        }

        // show visible feedback
        player.endTouchIcon.setColorFilter(Color.BLUE);
        player.endIcon.setColorFilter(Color.WHITE);
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            // The tick interval exceeds the 1000 ms total, so only onFinish acts; the null checks
            // cover icons set to null before it fires.
            public void onFinish() {
                if (player.endTouchIcon != null) {
                    player.endTouchIcon.setColorFilter(player.backgroundColor);
                }
                if (player.endIcon != null) {
                    player.endIcon.setColorFilter(player.textColor);
                }
            }
        };
        t.start();
    }
}
