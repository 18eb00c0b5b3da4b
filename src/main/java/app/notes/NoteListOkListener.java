/*
 * A click listener for a dialog button that ignores the activity it is given and does nothing when
 * clicked.
 */
package app.notes;

import android.content.DialogInterface;

import com.quabenix.repeatsongshare.A2NoteList;

public class NoteListOkListener implements
DialogInterface.OnClickListener {

@SuppressWarnings("unused")
public NoteListOkListener(A2NoteList noteList)
{
}
@Override
public void onClick(DialogInterface arg0, int arg1) {

// nothing to do

 }
}
