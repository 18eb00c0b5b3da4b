package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Selects mode 1 and briefly highlights the mode-one icons.
 */
public class ModeOneClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public ModeOneClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerScreen.selectMode(player, 1);

        if (player.modeOneLeftIcon != null) {
            player.modeOneLeftIcon.setColorFilter(Color.BLUE);
        }
        if (player.modeOneRightIcon != null) {
            player.modeOneRightIcon.setColorFilter(Color.WHITE);
        }
        // Tick interval exceeds the total, so the icons are restored once after 1 s.
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.modeOneLeftIcon != null) {
                    player.modeOneLeftIcon.setColorFilter(player.normalColor);
                }
                if (player.modeOneRightIcon != null) {
                    player.modeOneRightIcon.setColorFilter(player.normalColor2);
                }
            }
        };
        t.start();
    }
}
