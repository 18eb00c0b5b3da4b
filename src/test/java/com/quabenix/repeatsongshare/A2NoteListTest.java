/*
 * Exercises the note list activity end to end. It covers row views, the long-press menu for
 * moving, merging and deleting notes, the note panel a row click opens with its own video menu,
 * saving edited text, shared links from ACTION_SEND intents, and the order in which back closes
 * layers. Menus are read as TextViews in child 1 of AppConfig.overlayLayout and clicked by label,
 * and dialogs are confirmed with their positive button. Results are checked on the adapter's lists
 * and on tb_note rows read directly. Each test starts after Host.prepare, activity setup and
 * Host.awaitFetch, with the nine demo notes visible.
 */
package com.quabenix.repeatsongshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.notes.AppConfig;
import app.notes.MoveController;
import app.notes.NoteEntry;
import app.notes.VideoEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class A2NoteListTest {
    private ActivityController<A2NoteList> controller;
    private A2NoteList a;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        controller = Robolectric.buildActivity(A2NoteList.class).setup();
        a = controller.get();
        Host.awaitFetch();
    }

    private static void idle() {
        // Runs main-looper tasks already queued, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NoteEntry note(int i) {
        return AppConfig.noteAdapter.visibleNotes.get(i);
    }

    private static List<Integer> ids(List<VideoEntry> videos) {
        List<Integer> ids = new ArrayList<>();
        for (VideoEntry v : videos) ids.add(v.id);
        return ids;
    }

    private static String stored(int noteId) {
        Cursor c = AppConfig.database.getReadableDatabase().rawQuery("SELECT note_text FROM tb_note WHERE db_id=?",
                new String[]{String.valueOf(noteId)});
        // Returns null when the row is gone and prefixes row: otherwise, so a deleted row is not
        // confused with a stored null text.
        String s = c.moveToFirst() ? "row:" + c.getString(0) : null;
        c.close();
        return s;
    }

    private View row(int p) {
        return a.adapter.getView(p, null, a.listView);
    }

    private void longPress(int p) {
        // Calls the long-click listener directly with a freshly built row view for position p.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, row(p), p, p);
    }

    private MoveController open(int p) {
        // A row click opens the note in a MoveController, which the activity keeps in
        // moveController.
        a.listView.performItemClick(row(p), p, p);
        return a.moveController;
    }

    private void longPressVideo(int p) {
        ListView l = a.moveController.noteListView;
        // The view argument is null, so the listener must work from the position alone; position 1
        // is the note's first video.
        l.getOnItemLongClickListener().onItemLongClick(l, null, p, p);
    }

    /**
     * Marks the first video of note p for a move, then leaves the note with back so the move is
     * still pending when another note opens.
     */
    private void markFirstVideo(int p) {
        open(p);
        longPressVideo(1);
        menu("Move to");
        a.onBackPressed();
    }

    private static List<String> labels() {
        ViewGroup m = (ViewGroup) AppConfig.overlayLayout.getChildAt(1);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < m.getChildCount(); i++) labels.add(((TextView) m.getChildAt(i)).getText().toString());
        return labels;
    }

    private static void menu(String label) {
        ViewGroup m = (ViewGroup) AppConfig.overlayLayout.getChildAt(1);
        for (int i = 0; i < m.getChildCount(); i++) {
            if (((TextView) m.getChildAt(i)).getText().toString().equals(label)) {
                m.getChildAt(i).performClick();
                return;
            }
        }
        // Fails with the labels that are present, so a renamed entry shows in the message.
        fail(label + " not in " + labels());
    }

    private static void confirm() {
        // The latest AlertDialog is the one just shown; the idle lets work posted by the confirm
        // action finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listShowsTextCountThumbnailAndThePlayingNote() throws Exception {
        NoteEntry single = note(8);
        // A 480×360 JPEG is written as the thumbnail file of note 8's video before its row is
        // built.
        try (FileOutputStream out = new FileOutputStream(new File(AppConfig.shareUrl, "video_image." + single.videoId + ".jpg"))) {
            Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        View first = row(2); // its videos are not known to the YouTube stand-in: no thumbnail
        assertEquals(note(2).text, ((TextView) first.findViewById(2)).getText().toString());
        // View id 7 shows the count padded with two spaces on each side; this note shows 7.
        assertEquals("  7  ", ((TextView) first.findViewById(7)).getText().toString());
        // With no thumbnail file, the image view is collapsed to width 0.
        assertEquals(0, first.findViewById(3).getLayoutParams().width);

        row(8).findViewById(3).performClick(); // thumbnail tap plays the note
        assertEquals(single.id, AppConfig.player.playingNoteId);
        // While playing, the row shows the bitmap, a drawable in view 6, an empty count, blue text
        // and a visible view 8; other rows keep view 8 invisible.
        View playing = row(8);
        assertNotNull(((BitmapDrawable) ((ImageView) playing.findViewById(3)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) playing.findViewById(6)).getDrawable());
        assertEquals("", ((TextView) playing.findViewById(7)).getText().toString());
        assertEquals(Color.BLUE, ((TextView) playing.findViewById(2)).getCurrentTextColor());
        assertEquals(View.VISIBLE, playing.findViewById(8).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(8).getVisibility());

        // Position 9 is one past the nine notes. Passing the playing row as convertView checks
        // that the reused view's bitmap and tag are cleared.
        View spacer = a.adapter.getView(9, playing, a.listView); // the trailing blank row reuses it
        assertNull(((BitmapDrawable) ((ImageView) spacer.findViewById(3)).getDrawable()).getBitmap());
        assertNull(spacer.findViewById(3).getTag());
    }

    @Test
    public void moveUpAndDownKeepTheOrderAfterAReload() {
        NoteEntry second = note(1), third = note(2);
        longPress(1);
        assertEquals(Arrays.asList("Move to", "Delete", "Move Up ⇧", "Move Down ⇩"), labels());
        menu("Move Up ⇧");
        // Choosing an entry removes the popup from the overlay.
        assertEquals(0, AppConfig.overlayLayout.getChildCount());
        longPress(2);
        menu("Move Down ⇩");
        // After moving the second note up, the third is still at index 2, and moving it down puts
        // it at 3. The reload shows both moves were stored.
        AppConfig.noteAdapter.loadNotes();
        assertEquals(second.id, note(0).id);
        assertEquals(third.id, note(3).id);
    }

    @Test
    public void moveToThenMoveHereMergesTwoNotes() {
        NoteEntry from = note(0), into = note(1);
        // The merged text is the target's text, a newline, then the moved note's text.
        String text = into.text + "\n" + from.text;
        longPress(0);
        menu("Move to");
        // While a note is marked for moving, another note's menu offers only Move here and Cancel
        // move.
        longPress(1);
        assertEquals(Arrays.asList("Move here", "Cancel move"), labels());
        menu("Move here");
        // The mark is cleared back to 0, one row fewer is visible and the source row is gone from
        // tb_note.
        assertEquals(0, AppConfig.movingNoteId);
        assertEquals(8, AppConfig.noteAdapter.countVisible());
        assertNull(stored(from.id));

        AppConfig.noteAdapter.loadNotes();
        NoteEntry merged = AppConfig.noteAdapter.findById(into.id);
        assertEquals(text, merged.text);
        // The videos of both notes end up in the target, six with the demo data.
        assertEquals(6, merged.videos.size());
    }

    @Test
    public void deleteAsksThenRemovesTheNote() {
        NoteEntry n = note(2);
        longPress(2);
        menu("Delete");
        // The note stays until the dialog is confirmed.
        assertEquals(9, AppConfig.noteAdapter.countVisible());
        confirm();
        assertEquals(8, AppConfig.noteAdapter.countVisible());
        assertNull(AppConfig.noteAdapter.findById(n.id));
        assertNull(stored(n.id));
    }

    @Test
    public void editedNoteTextIsSavedFromTheBackPrompt() {
        NoteEntry n = note(1);
        MoveController mc = open(1);
        // mode is 3 while a note is open and 2 again after saving.
        assertEquals(3, a.mode);
        // The idle lets the panel lay out, so child 0 of noteListView exists with its EditText.
        idle();
        int videos = n.videos.size();
        ((EditText) mc.noteListView.getChildAt(0).findViewById(1)).setText("My songs https://youtu.be/aB3dE5gH7jK");
        a.onBackPressed();
        // Back with changed text asks before leaving.
        assertEquals("Save your changes?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals(2, a.mode);
        assertNull(a.moveController);
        assertEquals("row:My songs https://youtu.be/aB3dE5gH7jK", stored(n.id));
        // a link that is not a stored video yet becomes a video of the note
        assertEquals(videos + 1, n.videos.size());
        // The new video is appended after the existing ones.
        assertEquals("aB3dE5gH7jK", n.videos.get(videos).key);
    }

    @Test
    public void videoMenuMovesDeletesAndCopiesWithinANote() {
        NoteEntry n = note(1);
        List<VideoEntry> v = new ArrayList<>(n.videos);
        open(1);
        longPressVideo(1);
        menu("Move to");
        longPressVideo(3);
        menu("Move here");
        longPressVideo(4);
        menu("Move Up ⇧");
        longPressVideo(1);
        menu("Move Down ⇩");
        // From [v0, v1, v2, v3], moving v0 onto position 3 (v2) gives [v1, v2, v0, v3], because
        // Move here inserts after the target. Move Up at position 4 gives [v1, v2, v3, v0], and
        // Move Down at position 1 gives [v2, v1, v3, v0].
        assertEquals(ids(Arrays.asList(v.get(2), v.get(1), v.get(3), v.get(0))), ids(n.videos));
        longPressVideo(1);
        // Deleting position 1 (v2) leaves [v1, v3, v0].
        menu("Delete");
        confirm();
        longPressVideo(1);
        // Pin copies v1 into a new note at index 0 while the note keeps it, so ten notes are
        // visible.
        menu("Pin");
        a.onBackPressed();

        assertEquals(ids(Arrays.asList(v.get(1), v.get(3), v.get(0))), ids(AppConfig.noteAdapter.findById(n.id).videos));
        assertEquals(ids(Arrays.asList(v.get(1))), ids(note(0).videos));
        assertEquals(10, AppConfig.noteAdapter.countVisible());
    }

    @Test
    public void videoMovesFromAnotherNote() throws Exception {
        NoteEntry src = note(0), dst = note(1);
        VideoEntry moved = src.videos.get(0);
        markFirstVideo(0);
        open(1);
        longPressVideo(1);
        assertEquals(Arrays.asList("Move here", "Cancel move"), labels());
        // Move here on position 1 inserts after the target note's first video, so the moved video
        // lands at index 1. The source keeps one video and the target reaches five.
        menu("Move here");
        a.onBackPressed();

        AppConfig.noteAdapter.loadNotes();
        assertEquals(1, AppConfig.noteAdapter.findById(src.id).videos.size());
        List<VideoEntry> videos = AppConfig.noteAdapter.findById(dst.id).videos;
        assertEquals(5, videos.size());
        assertEquals(moved.id, videos.get(1).id);

        // a shared link's note, without text, keeps its row when its only video moves out
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://youtu.be/Zz9Yy8Xx7Ww"));
        Host.awaitFetch();
        markFirstVideo(0);
        open(1);
        longPressVideo(1);
        menu("Move here");
        a.onBackPressed();
        // The emptied note keeps its row with zero videos and empty text.
        assertEquals(0, note(0).videos.size());
        assertEquals("", ((TextView) row(0).findViewById(2)).getText().toString());

        // a video marked in a note that is then deleted moves nowhere
        markFirstVideo(2);
        longPress(2);
        menu("Delete");
        confirm();
        NoteEntry target = note(1);
        int count = target.videos.size();
        open(1);
        longPressVideo(1);
        menu("Move here");
        assertEquals(count, target.videos.size());
        assertFalse(target.videos.contains(null));
    }

    @Test
    public void sharedLinkAddsANoteAndPlaysIt() {
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://youtu.be/Zz9Yy8Xx7Ww?si=abc"));
        NoteEntry shared = note(0);
        assertEquals("Zz9Yy8Xx7Ww", shared.videos.get(0).key);
        assertEquals(10, AppConfig.noteAdapter.countVisible());

        // Two seconds of looper time let the delayed start of playing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shared.id, AppConfig.player.playingNoteId);
        // the player view's callback handed over the player and loaded the waiting video
        assertTrue(((b.c.a.a.a.h.r) AppConfig.player.player).c());
    }

    @Test
    public void backClosesPopupThenTrackListThenNoteThenFullPlayerThenLeaves() {
        longPress(0);
        a.onBackPressed();
        assertNull(a.popupMenu);
        assertEquals(0, AppConfig.overlayLayout.getChildCount());

        MoveController mc = open(0);
        longPressVideo(1);
        a.onBackPressed();
        assertNull(mc.popupMenu);
        assertEquals(3, a.mode);
        a.onBackPressed();
        assertEquals(2, a.mode);

        // playNote opens the player, and setViewMode(2) makes it full before the word icon opens
        // the track list.
        a.playNote(note(0).id);
        AppConfig.player.setViewMode(2);
        AppConfig.player.wordIcon.performClick();
        // Back closes the track list first and leaves the full view at mode 2. The next back drops
        // to mode 1, and only the third finishes the activity.
        a.onBackPressed();
        assertNull(AppConfig.player.trackListPanel);
        assertEquals(2, AppConfig.player.viewMode);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertEquals(1, AppConfig.player.viewMode);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
