/*
 * Moves the current video's start time back by one second per click, never below 0, and shows the
 * new start in yellow in the range text for one second. It then passes the new start to the
 * player. A start already at 0 or less makes the click do nothing, not even the hint count.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import app.common.util.CachedFiles;

public class StartBackClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public StartBackClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        // check duration limit
        if (player.currentVideo.startTime <= 0) {
            return;
        }

        if (player.clickHints < 4) {
            player.clickHints += 1;
            CachedFiles.putInt(player.activity, "first-click-start-time", player.clickHints);
        }

        // Clamped at 0: 2500 becomes 1500, and 700 becomes -300 and then 0.
        player.currentVideo.startTime -= 1000;
        if (player.currentVideo.startTime < 0) {
            player.currentVideo.startTime = 0;
        }

        // Integer division gives whole seconds for formatTime: 1500 gives 1.
        String playInfo = CachedFiles.formatTime(player.currentVideo.startTime / 1000) + " - 0:00";
        player.rangeText.setText(playInfo);
        player.rangeText.setTextColor(Color.YELLOW);
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.rangeText != null) {
                    player.rangeText.setTextColor(player.textColor);
                }
            }
        };
        t.start();

        try {
            if(player.player == null) {
                return;
            }

            ((b.c.a.a.a.h.r) player.player).f(player.currentVideo.startTime);
        } catch (Exception ignored) {
        }
    }
}
