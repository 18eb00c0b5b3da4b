/*
 * Calls PlayerScreen.skipChapter with 2 (the next-chapter button passes 1), flashes the background
 * adHocColor and the icon white, and restores the background and inactive colours after one
 * second. The timer's tick interval is longer than its 1000 ms total, so only onFinish does
 * anything.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

public class PrevChapterClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public PrevChapterClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerScreen.skipChapter(player, 2);

        if (player.prevChapterBg != null) {
            player.prevChapterBg.setColorFilter(player.adHocColor);
        }
        if (player.prevChapterIcon != null) {
            player.prevChapterIcon.setColorFilter(Color.WHITE);
        }
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.prevChapterBg != null) {
                    player.prevChapterBg.setColorFilter(player.backgroundColor);
                }
                if (player.prevChapterIcon != null) {
                    player.prevChapterIcon.setColorFilter(player.inactiveColor);
                }
            }
        };
        t.start();
    }
}
