package app.notes;

import android.content.DialogInterface;

import com.quabenix.repeatsongshare.A2NoteList;

import java.util.List;

public class RemoveItemListener implements DialogInterface .OnClickListener {

    public final A2NoteList activity;

    public RemoveItemListener(A2NoteList noteList) {
        activity = noteList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoteAdapter adapter = AppConfig .noteAdapter;
        if ( adapter . selectedNote != null ) {
            AppConfig .database .deleteNote(adapter . selectedNote .id);
            List<NoteEntry> notes = adapter . notes;
            if ( notes != null ) {
                // Removes by object identity or equals, so selectedNote must be the same entry
                // held in notes.
                notes .remove( adapter . selectedNote );
                adapter .refresh();
            }
        }
        activity .adapter .notifyDataSetChanged();
    }
}
