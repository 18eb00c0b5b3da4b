/*
 * Handles taps on the player's repeat-mode button: it advances screen.repeatMode, shows the
 * matching icon and highlights the button briefly. Because of the stepping rules, each tap
 * switches only between mode 0 and mode 2. A timer restores the normal colors about one second
 * later.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.quabenix.repeatsongshare.R;

public class RepeatModeClickListener implements View.OnClickListener{
    public final PlayerScreen screen;
    public RepeatModeClickListener(PlayerScreen screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Stepping trace: 0 becomes 1, then is moved to 2; 2 becomes 3, then resets to 0; a stored
        // 3 becomes 4 and wraps to 0.
        screen.repeatMode += 1;
        if (screen.repeatMode > 3){
            screen.repeatMode = 0;
        }
        if (screen.repeatMode == 3){
            //mode 3 is not offered here
            screen.repeatMode = 0;
        }
        if (screen.repeatMode == 1){
            //mode 1 is skipped
            screen.repeatMode = 2;
        }
        if (screen.repeatMode == 0){
            screen.modeIcon.setImageResource(R.drawable.fic_6036_arrow_right);
        }
        if (screen.repeatMode == 2){
            screen.modeIcon.setImageResource(R.drawable.fic_6036_repeat_one);
        }
        if (screen.repeatMode == 3){
            screen.modeIcon.setImageResource(R.drawable.fic_6036_shuffle);
        }
        //briefly highlight play mode buton
        screen.modeBg.setColorFilter(screen.adHocColor);
        screen.modeIcon.setColorFilter(Color.WHITE);
        //make icon decolor in less than two seconds
        new CountDownTimer(1000, 1500) {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                // The views are read from screen when the timer ends and are checked for null
                // before use.
                if (screen.modeBg != null) {
                    screen.modeBg.setColorFilter(screen.backgroundColor);
                }
                if (screen.modeIcon != null) {
                    screen.modeIcon.setColorFilter(screen.inactiveColor);
                }
            }
        }.start();
    }
}
