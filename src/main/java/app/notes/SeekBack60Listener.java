/*
 * Handles the back-one-minute button: seeks the player back when it exists, then shows the
 * button's overlay and white label for about one second before restoring the icon and hiding the
 * label.
 */
package app.notes;

import android.os.CountDownTimer;
import android.view.View;

public class SeekBack60Listener implements View.OnClickListener {
    public final PlayerScreen playerScreen;

    public SeekBack60Listener(PlayerScreen playerScreen) {
        this.playerScreen = playerScreen;
    }

    @Override
    public void onClick(View v) {
        // A released screen ignores the click, so neither the seek nor the flash happens.
        if (playerScreen.released) {
            return;
        }
        if (playerScreen.player != null) {
            // move playback back by 60000 ms
            ((b.c.a.a.a.h.r) playerScreen.player).e(-60000);
        }
        playerScreen.back1mOverlay.setVisibility(View.VISIBLE);
        playerScreen.back1mIcon.setVisibility(View.INVISIBLE);
        playerScreen.back1mLabel.setTextColor(0xFFFFFFFF);
        // The work is all in onFinish, roughly 1000 ms later; onTick does nothing.
        new CountDownTimer(1000, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Each view is checked for null before it is reset after the delay.
                if (playerScreen.back1mOverlay != null) playerScreen.back1mOverlay.setVisibility(View.INVISIBLE);
                if (playerScreen.back1mIcon != null) {
                    playerScreen.back1mIcon.setVisibility(View.VISIBLE);
                    playerScreen.back1mLabel.setTextColor(0x00000000);
                }
            }
        }.start();
    }
}
