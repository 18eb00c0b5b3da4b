package app.notes;

import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.View;

import shared.common.utils.CachedFiles;

/**
 * Stops repeating when started, otherwise toggles pause and resume; the icon flashes even while
 * busy.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public PlayPauseClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.busy == false) {
            if (player.started) {
                player.started = false;
                // The hint counter is persisted and stops at 3.
                if (player.playHintCount < 3) {
                    player.playHintCount++;
                    CachedFiles.putInt(player.context, "first-play-msg-stop-repeating", player.playHintCount);
                }
                player.pauseVideo();
                player.paused = true;
            } else {
                // pause or resume
                player.paused = !player.paused;
                try {
                    if (player.player != null) {
                        if (player.paused == true) {
                            ((b.c.a.a.a.h.r) player.player).d();
                        } else {
                            try {
                                ((b.c.a.a.a.h.r) player.player).b.c();
                            } catch (RemoteException e) {
                                // The checked RemoteException is wrapped so the outer catch can
                                // swallow it.
                                throw new b.c.a.a.a.h.m(e);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }

            player.updateView();
        }

        // Show visible feedback
        player.playIcon.setColorFilter(player.pressColor);
        // Only onFinish runs, restoring the icon after 1 s.
        CountDownTimer t = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (player.playIcon != null) {
                    player.playIcon.setColorFilter(player.restoreColor);
                }
            }
        };
        t.start();
    }
}
