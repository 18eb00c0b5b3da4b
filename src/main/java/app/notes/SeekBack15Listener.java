/*
 * Handles the back-15-seconds button: when the player exists it seeks back, then flashes the
 * button's overlay and label for about a second.
 */
package app.notes;

import android.os.CountDownTimer;
import android.view.View;

public class SeekBack15Listener implements View.OnClickListener {
    public final PlayerScreen playerScreen;

    public SeekBack15Listener(PlayerScreen playerScreen) {
        this.playerScreen = playerScreen;
    }

    @Override
    public void onClick(View v) {
        // Once the screen is released the click is ignored entirely, including the flash.
        if (playerScreen.released) {
            return;
        }
        // Without a player the seek is skipped, but the overlay flash below still shows.
        if (playerScreen.player != null) {
            // move playback back by 15000 ms
            ((b.c.a.a.a.h.r) playerScreen.player).e(-15000);
        }
        playerScreen.backOverlay.setVisibility(View.VISIBLE);
        playerScreen.backIcon.setVisibility(View.INVISIBLE);
        // Opaque white makes the label visible while the overlay shows; onFinish turns it fully
        // transparent again.
        playerScreen.back15Label.setTextColor(0xFFFFFFFF);
        // Only onFinish does work, about 1000 ms after start; onTick is empty.
        new CountDownTimer(1000, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The null checks skip the reset when those views are gone by the time the timer
                // fires.
                if (playerScreen.backOverlay != null) playerScreen.backOverlay.setVisibility(View.INVISIBLE);
                if (playerScreen.backIcon != null) {
                    playerScreen.backIcon.setVisibility(View.VISIBLE);
                    playerScreen.back15Label.setTextColor(0x00000000);
                }
            }
        }.start();
    }
}
