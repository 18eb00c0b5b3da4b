/*
 * Click handler for the player's play control. Unless the player is released, it turns off repeat
 * mode and refreshes the UI, marks the player as playing, makes calls on the held player object,
 * and updates the play icon. It then shows the square overlay with a white-tinted icon, which a
 * one-shot timer later hides.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import b.c.a.a.a.h.r;

public class PlayClickListener implements View.OnClickListener {

    public final PlayerScreen player;

    public PlayClickListener(PlayerScreen player) {
        this . player = player;
    }

    @Override
    public void onClick(View v) {
        // A released player skips everything, including the overlay.
        if ( player .released ) return;
        if ( player .released == false ) {
            if ( player .repeating ) {
                player .repeating = false;
                player . updateUi();
            }
            player .playing = true;
            // Exceptions from the player calls are swallowed, so the icon update and overlay still
            // run.
            try {
                if ( player .player != null ) {
                    ((r) player . player ).f(0);
                    if ( ((r) player . player ).c() == false )
                        ((r) player . player ).d();
                }
            } catch (Exception exception) {

            }

            player .updatePlayIcon();
        }
        player .squareOverlay .setVisibility(View .VISIBLE );
        player .squareIcon .setColorFilter(Color.WHITE);
        // The interval is longer than the duration, so only onFinish matters; it hides the flash
        // and restores markerColor after one second.
        new CountDownTimer(1000, 1500) {
            public void onTick(long leftTimeInMilliseconds) {
                ;
            }

            public void onFinish() {
                if (player .squareOverlay != null) {
                    player .squareOverlay .setVisibility(View .INVISIBLE);
                }
                if (player .squareIcon != null) {
                    player .squareIcon .setColorFilter(player .markerColor );
                }
            }
        }.start();
    }
}
