package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Refreshes the player and flashes the shuffle icon; does nothing while busy.
 */
public class ShuffleClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ShuffleClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.busy) {
            return;
        }

        player.refresh();

        player.shuffleIcon.setColorFilter(Color.BLUE);
        // Tick interval exceeds the total, so the icon is restored once after 1 s.
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.shuffleIcon != null) {
                    player.shuffleIcon.setColorFilter(player.normalColor);
                }
            }
        };
        t.start();
    }
}
