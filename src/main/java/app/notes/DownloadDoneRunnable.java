package app.notes;

import android.util.Log;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.cNetVideoInfo;

/**
 * Runs after a download finishes to reload notes and rebuild the player's chapters and panel.
 */
public class DownloadDoneRunnable implements Runnable {
    public final com.quabenix.repeatsongshare.FetchTask task;

    public DownloadDoneRunnable(com.quabenix.repeatsongshare.FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        A2NoteList outer = task.outer.activity;
        Log.d(outer.logTag, "call download-image-done");

        if (AppConfig.noteList.size() > 0) {
            NoteEntry selectedNote = null;
            int noteCount = AppConfig.noteList.notes.size();
            // Loads every note still in state 0.
            for (int i = 0; i < noteCount; i++) {
                selectedNote = AppConfig.noteList.notes.get(i);
                if (selectedNote.state == 0) {
                    selectedNote.load(false);
                }
            }

            // Only the last note in the list decides whether the list view is refreshed and
            // scrolled to the top.
            if (selectedNote != null) {
                int videoCount = selectedNote.videos == null ? 0 : selectedNote.videos.size();

                if (selectedNote.state > 0 && videoCount > 0) {
                    outer.adapter.notifyDataSetChanged();
                    outer.listView.setSelection(0);
                }
            }
        }

        PlayerScreen player = AppConfig.player;
        if (player.video != null) {
            if (player.chapterList != null) {
                player.chapterList.size();
            }

            // Chapters are re-read from the database, which may also store a default chapter.
            player.chapterList = new ChapterList(player.video);
            player.chapterList.size();

            player.refreshChapters();
            player.refreshNotes();

            ControlPanel p = player.controlPanel;
            if (p != null) {
                p.refresh();
                // The adapter is notified only when the panel has a list view.
                if (p.listView != null) {
                    p.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
