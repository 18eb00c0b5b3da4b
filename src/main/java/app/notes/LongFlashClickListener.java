package app.notes;

import android.os.CountDownTimer;
import android.view.View;

public class LongFlashClickListener implements View.OnClickListener {
    public final PlayerScreen playerScreen;

    public LongFlashClickListener(PlayerScreen playerScreen) {
        this.playerScreen = playerScreen;
    }

    @Override
    public void onClick(View v) {
        if (playerScreen.locked) {
            return;
        }
        // The flash below is shown even when there is no player.
        if (playerScreen.player != null) {
            // move playback by 60000 ms
            ((b.c.a.a.a.h.r) playerScreen.player).e(60000);
        }
        { playerScreen.longFlashIcon.setVisibility(View.VISIBLE);
          playerScreen.longFlashIdleIcon.setVisibility(View.INVISIBLE);
          playerScreen.longFlashText.setTextColor(0xFFFFFFFF);
          // The interval is longer than the total, so onTick does not matter; onFinish restores
          // the idle look after about 1 second.
          new CountDownTimer(1000, 1500)
          { @Override
            public void onTick(long millisUntilFinished) 
            { /* do nothing */ };
            @Override
            public void onFinish() 
            { /* restore the idle look when done */
              if (playerScreen.longFlashIcon != null) playerScreen.longFlashIcon.setVisibility(View.INVISIBLE);
              if (playerScreen.longFlashIdleIcon != null) 
              { playerScreen.longFlashIdleIcon.setVisibility(View.VISIBLE);
                playerScreen.longFlashText.setTextColor(0x00000000);
              }
            }
          }.start();// trigger count down
        }
    }
}
