/*
 * Handles the play button. While repeat is on, a click only turns repeat off and sets the playing
 * flag; otherwise it flips the flag and calls the player to match. After release the state is left
 * alone, but the background icon flashes adHocColor for one second on every click.
 */
package app.notes;

import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.View;

import app.common.util.CachedFiles;

public class PlayPauseClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public PlayPauseClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.released == false) {
            if (player.repeating) {
                player.repeating = false;
                // Counts the stop-repeat hint at most 3 times and stores the count through
                // CachedFiles.
                if (player.stopRepeatMsgCount < 3) {
                    player.stopRepeatMsgCount++;
                    CachedFiles.putInt(player.context, "first-play-msg-stop-repeating", player.stopRepeatMsgCount);
                }
                player.updateUi();
                player.playing = true;
            } else {
                // pause or resume
                player.playing = !player.playing;
                // playing is flipped before the call and exceptions are swallowed, so the flag
                // keeps its new value whatever the call does.
                try {
                    if (player.player != null) {
                        if (player.playing == true) {
                            ((b.c.a.a.a.h.r) player.player).d();
                        } else {
                            try {
                                ((b.c.a.a.a.h.r) player.player).b.c();
                            } catch (RemoteException e) {
                                throw new b.c.a.a.a.h.m(e);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }

            player.updatePlayIcon();
        }

        // Show visible feedback
        player.bgIcon.setColorFilter(player.adHocColor);
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.bgIcon != null) {
                    player.bgIcon.setColorFilter(player.playBgColor);
                }
            }
        };
        t.start();
    }
}
