/*
 * Click handler for a 15-second forward button on PlayerScreen. Unless the screen is released, it
 * passes 15000 to the player if one exists. It then flashes the button for one second by showing
 * the overlay, hiding the icon and turning the label white. A CountDownTimer restores the idle
 * look, with the label made fully transparent.
 */
package app.notes;

import android.os.CountDownTimer;
import android.view.View;

public class Forward15ClickListener implements View.OnClickListener {
    public final PlayerScreen playerScreen;

    public Forward15ClickListener(PlayerScreen playerScreen) {
        this.playerScreen = playerScreen;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a released screen gets neither the player call nor the flash.
        if (playerScreen.released) {
            return;
        }
        if (playerScreen.player != null) {
            // move playback by 15000 ms
            ((b.c.a.a.a.h.r) playerScreen.player).e(15000);
        }
        { playerScreen.forward15Overlay.setVisibility(View.VISIBLE);
          playerScreen.forward15Icon.setVisibility(View.INVISIBLE);
          playerScreen.forward15Label.setTextColor(0xFFFFFFFF);
          // Only onFinish acts, so an interval longer than the 1000 ms total changes nothing.
          new CountDownTimer(1000, 1500)
          { @Override
            public void onTick(long millisUntilFinished) 
            { /* do nothing */ };
            @Override
            public void onFinish() 
            { /* restore the idle look when done */
              if (playerScreen.forward15Overlay != null) playerScreen.forward15Overlay.setVisibility(View.INVISIBLE);
              if (playerScreen.forward15Icon != null) 
              { playerScreen.forward15Icon.setVisibility(View.VISIBLE);
                playerScreen.forward15Label.setTextColor(0x00000000);
              }
            }
          }.start();// trigger count down
        }
    }
    
    
}
