/*
 * Toggles the player's repeat mode and flashes background48Icon blue for one second before
 * restoring backgroundColor; after release a click does nothing.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

public class ShuffleClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ShuffleClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.released) {
            return;
        }

        player.toggleRepeat();

        player.background48Icon.setColorFilter(Color.BLUE);
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Null-checked because the icon field may be set to null within that second.
                if (player.background48Icon != null) {
                    player.background48Icon.setColorFilter(player.backgroundColor);
                }
            }
        };
        t.start();
    }
}
