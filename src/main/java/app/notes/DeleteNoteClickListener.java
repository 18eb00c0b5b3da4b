/*
 * Dialog button handler that deletes the selected note from the database, drops it from the shared
 * note list, rebuilds the visible list and refreshes the activity's list; the button index is
 * ignored.
 */
package app.notes;

import android.content.DialogInterface;

import com.quabenix.repeatsongshare.A2NoteList;

import java.util.List;

public class DeleteNoteClickListener implements DialogInterface .OnClickListener {

    public final A2NoteList activity;

    public DeleteNoteClickListener(A2NoteList noteList) {
        activity = noteList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoteListManager adapter = AppConfig .noteAdapter;
        if ( adapter . selected != null ) {
            AppConfig .database .deleteNote(adapter . selected .id);
            List<NoteEntry> notes = adapter . notes;
            if ( notes != null ) {
                // Removes by object identity or equals, so selected must be the same entry
                // held in notes.
                notes .remove( adapter . selected );
                adapter .rebuildVisible();
            }
        }
        // Runs even when nothing is selected, so the list is redrawn in every case.
        activity .adapter .notifyDataSetChanged();
    }
}
