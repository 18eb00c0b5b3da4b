/*
 * Click handler for a one-minute forward button on PlayerScreen that works like the 15-second one,
 * but passes 60000 to the player if one exists. Each click flashes the button for one second: the
 * overlay is shown, the icon hidden and the label made white. A timer's onFinish then makes the
 * label transparent again and restores the icon.
 */
package app.notes;

import android.os.CountDownTimer;
import android.view.View;

public class Forward1mClickListener implements View.OnClickListener {
    public final PlayerScreen playerScreen;

    public Forward1mClickListener(PlayerScreen playerScreen) {
        this.playerScreen = playerScreen;
    }

    @Override
    public void onClick(View v) {
        // A released screen returns here, before both the player call and the flash.
        if (playerScreen.released) {
            return;
        }
        if (playerScreen.player != null) {
            // move playback by 60000 ms
            ((b.c.a.a.a.h.r) playerScreen.player).e(60000);
        }
        { playerScreen.forward1mOverlay.setVisibility(View.VISIBLE);
          playerScreen.forward1mIcon.setVisibility(View.INVISIBLE);
          playerScreen.forward1mLabel.setTextColor(0xFFFFFFFF);
          // Each click starts its own one-second timer, and only its onFinish has an effect.
          new CountDownTimer(1000, 1500)
          { @Override
            public void onTick(long millisUntilFinished) 
            { /* do nothing */ };
            @Override
            public void onFinish() 
            { /* restore the idle look when done */
              if (playerScreen.forward1mOverlay != null) playerScreen.forward1mOverlay.setVisibility(View.INVISIBLE);
              if (playerScreen.forward1mIcon != null) 
              { playerScreen.forward1mIcon.setVisibility(View.VISIBLE);
                playerScreen.forward1mLabel.setTextColor(0x00000000);
              }
            }
          }.start();// trigger count down
        }
    }
}
