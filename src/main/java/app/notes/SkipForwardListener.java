/*
 * Advances the player to the next video of the current note, wrapping round, and briefly shows the
 * shuffle overlay.
 */
package app.notes;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Plays the next video of the note, after the last one the first, and flashes the column.
 */
public class SkipForwardListener implements View.OnClickListener {
    public final PlayerScreen playerScreen;

    public SkipForwardListener(PlayerScreen playerScreen) {
        this.playerScreen = playerScreen;
    }

    @Override
    public void onClick(View v) {
        if (playerScreen.released) {
            return;
        }
        // With 3 videos and currentIndex 2, 3 is not below 3, so next wraps to 0; with
        // currentIndex 0 it becomes 1.
        int next = playerScreen.currentIndex + 1 < playerScreen.videoList.size() ? playerScreen.currentIndex + 1 : 0;
        // The third argument is passed as true for every skip.
        playerScreen.playNote(playerScreen.currentNote, next, true);
        playerScreen.shuffleOverlay.setVisibility(View.VISIBLE);
        // The overlay is hidden again in onFinish, about one second later; onTick is empty.
        new CountDownTimer(1000, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (playerScreen.shuffleOverlay != null) playerScreen.shuffleOverlay.setVisibility(View.INVISIBLE);
            }
        }.start();
    }
}
