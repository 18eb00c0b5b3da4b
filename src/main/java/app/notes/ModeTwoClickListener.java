package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Selects mode 2 and briefly highlights the mode-two icons.
 */
public class ModeTwoClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ModeTwoClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerScreen.selectMode(player, 2);

        if (player.modeTwoLeftIcon != null) {
            player.modeTwoLeftIcon.setColorFilter(player.pressColor);
        }
        if (player.modeTwoRightIcon != null) {
            player.modeTwoRightIcon.setColorFilter(Color.WHITE);
        }
        // Tick interval exceeds the total, so the icons are restored once after 1 s.
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.modeTwoLeftIcon != null) {
                    player.modeTwoLeftIcon.setColorFilter(player.normalColor);
                }
                if (player.modeTwoRightIcon != null) {
                    player.modeTwoRightIcon.setColorFilter(player.normalColor2);
                }
            }
        };
        t.start();
    }
}
