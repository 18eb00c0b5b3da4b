/*
 * No-op dialog click handler, used for the Cancel button of the video delete dialog in NoteMenu.
 */
package app.notes;

import android.content.DialogInterface;

public class DismissClickListener implements
DialogInterface.OnClickListener {

@SuppressWarnings("unused")
public DismissClickListener(MoveController m)
{
}
@Override
public void onClick(DialogInterface arg0, int arg1) {

// nothing to do

 }
}
