package app.notes;

import android.util.Log;
import android.view.View;

public class PlayHistoryClickListener implements View.OnClickListener
{
    public final MoveController panel;

    public PlayHistoryClickListener(MoveController panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        Note selected = panel.noteData;
        // Without a note there is nothing to play, so the click is only logged.
        if (selected == null)
        {
            Log.d("cmcode:A3NoteOne", "click-play-history:null");
            return;
        }
        Log.d("cmcode:A3NoteOne", "click-play-history");

        AppState aps = AppConfig.player;

        int thisNote = aps.currentNoteId;
        int clickedNote = panel.noteData.dbId;

        // Starts this note only if another note is current or the player is inactive. Tapping
        // while this note already plays does nothing.
        if ((thisNote != clickedNote) || !aps.active)
        {
            aps.playNote(panel.noteData, false);
            panel.noteAdapter.notifyDataSetChanged();
        }
    }
}
