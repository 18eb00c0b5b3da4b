/*
 * Handles the note panel's play button by asking the shared player screen to select the panel's
 * note. It skips the request when that note is already playing in an active player, and refreshes
 * the panel's video list after a new selection.
 */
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
        NoteEntry selected = panel.noteData;
        if (selected == null)
        {
            Log.d("cmcode:A3NoteOne", "click-play-history:null");
            return;
        }
        Log.d("cmcode:A3NoteOne", "click-play-history");

        PlayerScreen aps = AppConfig.player;

        int thisNote = aps.playingNoteId;
        int clickedNote = panel.noteData.id;

        // Re-selecting the note happens when another note is loaded or the player is inactive; a
        // second click on the active note does nothing.
        if ((thisNote != clickedNote) || !aps.active)
        {
            aps.selectNote(panel.noteData, false);
            panel.noteAdapter.notifyDataSetChanged();
        }
    }
}
