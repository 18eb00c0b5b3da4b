/*
 * Refreshes the screens after a cNetVideoInfo fetch. It loads notes still in state 0 and may
 * redraw the note list, then rebuilds the current video's chapters from the database and refreshes
 * the player's chapter, note and track views. It touches Android views, so it has to run on the UI
 * thread.
 */
package app.notes;

import android.util.Log;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.cNetVideoInfo;

public class DownloadDoneRunnable implements Runnable {
    public final cNetVideoInfo.FetchTask task;

    public DownloadDoneRunnable(cNetVideoInfo.FetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        A2NoteList outer = AppConfig.netVideoInfo.noteList;
        Log.d(outer.logTag, "call download-image-done");

        if (AppConfig.noteAdapter.countVisible() > 0) {
            NoteEntry selectedNote = null;
            int noteCount = AppConfig.noteAdapter.notes.size();
            // Loads every note whose state is 0; after the loop selectedNote is the last note in
            // the list, and only that note decides below whether the list is redrawn and scrolled
            // to the top.
            for (int i = 0; i < noteCount; i++) {
                selectedNote = AppConfig.noteAdapter.notes.get(i);
                if (selectedNote.state == 0) {
                    selectedNote.load(false);
                }
            }

            if (selectedNote != null) {
                int videoCount = selectedNote.videos == null ? 0 : selectedNote.videos.size();

                if (selectedNote.state > 0 && videoCount > 0) {
                    outer.adapter.notifyDataSetChanged();
                    outer.listView.setSelection(0);
                }
            }
        }

        PlayerScreen player = AppConfig.player;
        if (player.currentVideo != null) {
            if (player.chapterList != null) {
                player.chapterList.size();
            }

            // A new ChapterList rereads the chapters from the database and normalizes them, saving
            // any change it makes.
            player.chapterList = new ChapterList(player.currentVideo);
            player.chapterList.size();

            player.refreshChapters();
            player.refreshNotes();

            TrackListPanel p = player.trackListPanel;
            if (p != null) {
                p.refreshContent();
                if (p.trackListView != null) {
                    p.trackAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
