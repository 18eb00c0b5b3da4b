/*
 * Calls PlayerScreen.skipChapter with 1 (the previous-chapter button passes 2), then flashes the
 * button background blue and its icon white. After one second the timer restores the background
 * colour and the inactive icon colour. Each view is null-checked, because it may have been set to
 * null by then.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

public class NextChapterClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public NextChapterClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerScreen.skipChapter(player, 1);

        if (player.nextChapterBg != null) {
            player.nextChapterBg.setColorFilter(Color.BLUE);
        }
        if (player.nextChapterIcon != null) {
            player.nextChapterIcon.setColorFilter(Color.WHITE);
        }
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.nextChapterBg != null) {
                    player.nextChapterBg.setColorFilter(player.backgroundColor);
                }
                if (player.nextChapterIcon != null) {
                    player.nextChapterIcon.setColorFilter(player.inactiveColor);
                }
            }
        };
        t.start();
    }
}
