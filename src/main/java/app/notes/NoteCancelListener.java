/*
 * Logs a debug message when the video delete dialog from NoteMenu is cancelled, and does nothing
 * else.
 */
package app.notes;

import android.content.DialogInterface;
import android.util.Log;

public class NoteCancelListener implements DialogInterface.OnCancelListener {

public final MoveController controller ; 

public NoteCancelListener(MoveController controller)
{
  this.controller = controller ;
}

@Override
public void onCancel(DialogInterface dialog) 
{
      Log.d("cmcode:A3NoteOne", "onCancel") ;
}

}
