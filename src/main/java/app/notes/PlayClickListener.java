package app.notes;

import android.os.CountDownTimer;
import android.view.View;

import b.c.a.a.a.h.r;

public class PlayClickListener implements View.OnClickListener {

    public final AppState player;

    public PlayClickListener(AppState spectrumScreen) {
        this . player = spectrumScreen;
    }

    @Override
    public void onClick(View v) {
        AppState player = this.player;
        // Clicks during a busy state are ignored, and the flash feedback is not shown either.
        if ( player .busy ) return;
        if ( player .busy == false ) {
            if ( player .restartPending ) {
                player .restartPending = false;
                // A pending restart resets player state before the engine is started.
                player . resetState();
            }
            player .userPressed = true;
            try {
                if ( player .engine != null ) {
                    ((r) player . engine ).f(0);
                    // Call errors on the engine are swallowed so the views still refresh.
                    if ( ((r) player . engine ).c() == false )
                        ((r) player . engine ).d();
                }
            } catch (Exception exception) {

            }

            player .refreshViews();
        }
        player .flashView .setVisibility(View .VISIBLE );
        player .iconView .setColorFilter(-1 );
        // The interval is longer than the duration, so only onFinish matters; it hides the flash
        // and restores iconColor after one second.
        new CountDownTimer(1000, 1500) {
            public void onTick(long leftTimeInMilliseconds) {
                ;
            }

            public void onFinish() {
                if (player .flashView != null) {
                    player .flashView .setVisibility(View .INVISIBLE);
                }
                if (player .iconView != null) {
                    player .iconView .setColorFilter(player .iconColor );
                }
            }
        }.start();
    }
}
