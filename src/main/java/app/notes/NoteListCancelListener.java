/*
 * Logs the cancellation of a dialog under the note list activity's log tag and does nothing else.
 */
package app.notes;

import android.content.DialogInterface;
import android.util.Log;

import com.quabenix.repeatsongshare.A2NoteList;

public class NoteListCancelListener implements DialogInterface.OnCancelListener {

public final A2NoteList noteList ; 

public NoteListCancelListener(A2NoteList noteList)
{
  this.noteList = noteList ;
}

@Override
public void onCancel(DialogInterface dialog) 
{
      Log.d(noteList.logTag, "onCancel") ;
}

}
