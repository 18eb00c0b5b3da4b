/*
 * Countdown whose ticks do nothing; when it expires, it logs a share timeout and plays the first
 * note of the shared list through AppConfig.player with arguments 0 and true.
 */
package app.notes;

import android.os.CountDownTimer;
import android.util.Log;

import com.quabenix.repeatsongshare.A2NoteList;

public class ShareTimer extends CountDownTimer {

    public final A2NoteList activity;

    public ShareTimer(A2NoteList activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this . activity = activity;
    }

    public void onTick(long leftTimeInMilliseconds) {
        ;
    }

    public void onFinish() {
        Log.e( activity .logTag, "share: timer-out" );
        // With an empty list the timer ends without starting playback.
        if ( AppConfig .noteAdapter .notes .size() > 0 ) {
            NoteEntry noteEntry = AppConfig .noteAdapter .notes .get( 0 );
            AppConfig .player .playNote(noteEntry, 0, true);
        }
    }
}
