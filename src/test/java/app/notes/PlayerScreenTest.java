/*
 * Drives the player screen through the note list activity: list rows, minimal and full views, seek
 * and chapter buttons, repeat modes, a marked start and end, the time text, the info page and the
 * rate prompt. setUp builds the activity and takes AppConfig.player as screen. It then stores a
 * two-video collection with saveCollection and reloads the list, so that collection is
 * visibleNotes index 0 for every test. Host.awaitFetch runs after the start and after the reload,
 * so the durations and chapters the assertions rely on are already filled in.
 */
package app.notes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.common.util.CachedFiles;

/**
 * The player through the activity: a note of two stand-in videos, an album of five chapters
 * (1500 s) and a story of one hour.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private A2NoteList activity;
    private PlayerScreen screen;
    private NoteEntry note;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        activity = Robolectric.buildActivity(A2NoteList.class).setup().get();
        screen = AppConfig.player;
        Host.awaitFetch();
        ArrayList<VideoEntry> list = new ArrayList<>();
        list.add(new VideoEntry("EwsjyZoqjJY", null, null));
        list.add(new VideoEntry("0tkiYbeUPLA", null, null));
        AppInitializer.saveCollection(0, "Two videos", list);
        AppConfig.noteAdapter.loadNotes();
        Host.awaitFetch();
        note = AppConfig.noteAdapter.visibleNotes.get(0);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within millis of simulated time. With 0 it runs only what is
        // already queued, so a posted load takes effect before assertions.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int position() {
        return ((b.c.a.a.a.h.r) screen.player).b();
    }

    // The app's clock moves a few ms on its own while views are built.
    private void assertPosition(int millis) {
        // A 100 ms tolerance on either side of the expected position.
        assertEquals(millis, position(), 100);
    }

    private void play(int index) {
        // index selects which of the note's videos plays; the idle lets the posted load run before
        // the caller asserts.
        screen.playNote(note, index, true);
        idle(0);
    }

    @Test
    public void playsFromListRowAndPlayButtonResumingTheStoredVideo() {
        // the note's thumbnail in the list: minimal view, first video
        int row = AppConfig.noteAdapter.visibleNotes.indexOf(note);
        // View id 3 of a list row is the thumbnail whose tap starts the note.
        activity.adapter.getView(row, null, activity.listView).findViewById(3).performClick();
        idle(0);
        assertEquals(1, screen.viewMode);
        assertEquals("EwsjyZoqjJY", screen.currentVideo.key);
        assertTrue(((b.c.a.a.a.h.r) screen.player).c());
        // 1500000 ms is the 1500 s album, so the duration was known once the video loaded.
        assertEquals(1500000, screen.currentVideo.duration);

        // In the minimal controls, child 0 opens full view (mode 2) and downIcon returns to mode
        // 1. Back from full view also returns to mode 1 rather than leaving. Child 1 closes the
        // player, clearing active and player.
        screen.minimalControls.getChildAt(0).performClick();
        assertEquals(2, screen.viewMode);
        screen.downIcon.performClick();
        assertEquals(1, screen.viewMode);
        screen.minimalControls.getChildAt(0).performClick();
        activity.onBackPressed();
        assertEquals(1, screen.viewMode);
        screen.minimalControls.getChildAt(1).performClick();
        assertFalse(screen.active);
        assertNull(screen.player);

        // the note's second video row: full view; played 1m 2s, then closed
        activity.listView.performItemClick(activity.adapter.getView(row, null, activity.listView), row, row);
        MoveController panel = activity.moveController;
        panel.noteListView.performItemClick(panel.noteAdapter.getView(2, null, panel.noteListView), 2, 2);
        idle(0);
        assertEquals(2, screen.viewMode);
        assertEquals("0tkiYbeUPLA", screen.currentVideo.key);
        // One minute forward plus about 2 s of play gives roughly 62000 ms, the position the play
        // button must resume from.
        screen.forward1mIcon.performClick();
        idle(2000);
        screen.cancelIcon.performClick();
        assertFalse(screen.active);

        // the note's play button resumes that video where it stopped
        panel.playButton.performClick();
        idle(0);
        assertEquals("0tkiYbeUPLA", screen.currentVideo.key);
        assertPosition(62000);
        assertEquals(1, screen.viewMode);
    }

    @Test
    public void controlsMoveThePositionAndTheChapter() {
        play(0);
        assertEquals(5, screen.chapterList.size());
        screen.playPauseView.performClick();
        assertFalse(((b.c.a.a.a.h.r) screen.player).c());
        screen.playPauseView.performClick();
        assertTrue(((b.c.a.a.a.h.r) screen.player).c());

        // Each click is checked against the running sum: 240000, 300000, 315000, 300000, then
        // 240000 ms.
        int[] steps = {240000, 60000, 15000, -15000, -60000};
        View[] icons = {screen.forward4mIcon, screen.forward1mIcon, screen.forward15Icon, screen.backIcon, screen.back1mIcon};
        int expected = 0;
        for (int i = 0; i < icons.length; i++) {
            icons[i].performClick();
            expected += steps[i];
            assertPosition(expected);
        }
        screen.squareIcon.performClick();
        assertPosition(0);

        // Ch+ twice, then Ch- right at the chapter start goes back one
        idle(1000);
        screen.nextChapterIcon.performClick();
        screen.nextChapterIcon.performClick();
        assertPosition(510000);
        screen.prevChapterIcon.performClick();
        assertPosition(252000);

        // repeat mode: arrow -> repeat one -> arrow; repeat one stays in the chapter
        screen.modeIcon.performClick();
        assertEquals(2, screen.repeatMode);
        screen.modeIcon.performClick();
        assertEquals(0, screen.repeatMode);
        screen.modeIcon.performClick();
        // From 252000, the jumps reach about 507000, just before the 510000 start of chapter index
        // 2. After 5 s, staying at chapterIndex 1 and below 260000 shows playback wrapped back to
        // the chapter start instead of moving on.
        screen.forward4mIcon.performClick();
        screen.forward15Icon.performClick();
        idle(5000);
        assertEquals(1, screen.chapterIndex);
        assertTrue(position() < 260000);

        // the progress bar and the chapter highlight follow the position
        int width = AppConfig.screenWidth;
        // The bar's width is position × screen width / 1500000 with 2 px slack. The highlight's
        // left margin is chapter start 252000 scaled the same way; for example, on a 1080 px
        // screen 252000 × 1080 / 1500000 = 181.
        assertEquals((long) position() * width / 1500000, screen.seekProgress.getLayoutParams().width, 2);
        assertEquals(252000L * width / 1500000,
                ((RelativeLayout.LayoutParams) screen.chapterHighlight.getLayoutParams()).leftMargin);
        // The chapter number is 1-based, so chapterIndex 1 shows 2/5.
        assertEquals("2/5", screen.chapterNumberText.getText().toString());

        // column 3 plays the note's next video
        screen.chapterLayout.getChildAt(screen.chapterLayout.indexOfChild(screen.shuffleOverlay) + 2).performClick();
        idle(0);
        assertEquals("0tkiYbeUPLA", screen.currentVideo.key);
    }

    @Test
    public void startAndEndMarkAPartThatRepeatsAndIsKept() {
        // The second video is one hour long. The start is marked near 60000 and the end near
        // 75000, and setting the end seeks back to the start.
        play(1);
        screen.forward1mIcon.performClick();
        screen.startIcon.performClick();
        screen.forward15Icon.performClick();
        screen.endIcon.performClick();
        int start = screen.currentVideo.startTime;
        int end = screen.currentVideo.endTime;
        assertEquals(60000, start, 100);
        assertEquals(75000, end, 100);
        assertPosition(start);

        // 16 s of play is longer than the 15 s part, so a position still inside it shows playback
        // wrapped to the start.
        idle(16000);
        assertTrue(position() >= start && position() < end);

        // play/pause stops repeating; the repeat toggle starts it again at the start
        screen.playPauseView.performClick();
        assertFalse(screen.repeating);
        screen.replayIcon.performClick();
        assertTrue(screen.repeating);
        assertPosition(start);
        // A tap on rangeText moves the start one second earlier and seeks to it.
        screen.rangeText.performClick();
        assertEquals(start - 1000, screen.currentVideo.startTime);
        assertPosition(start - 1000);

        // a restart of the app reads the marked part back
        Robolectric.buildActivity(A2NoteList.class).setup();
        VideoEntry stored = AppConfig.noteAdapter.findById(note.id).videos.get(1);
        assertEquals(start, stored.startTime);
        assertEquals(end, stored.endTime);
    }

    @Test
    public void timeDisplayLinkInfoPageAndRatePrompt() {
        AppConfig.rateStage = 8;
        play(1);
        idle(2000);
        // After about 2 s of idle, the text shows 0:01 above the one-hour length; one tap leaves
        // only the length.
        assertEquals("0:01\n1:00:00", screen.timeText.getText().toString());
        screen.timeText.performClick();
        assertEquals("1:00:00", screen.timeText.getText().toString());

        // Child 3 of controlRow starts an activity whose data is the video's short link.
        screen.controlRow.getChildAt(3).performClick();
        assertEquals("https://youtu.be/0tkiYbeUPLA", shadowOf(activity).getNextStartedActivity().getDataString());

        // infoIcon toggles: the first click attaches webView to a parent, and the second drops it
        // to null.
        screen.infoIcon.performClick();
        assertNotNull(screen.webView.getParent());
        screen.infoIcon.performClick();
        assertNull(screen.webView);

        // "Later" hides the prompt for the rest of this stage, over later loads too
        assertEquals(View.VISIBLE, screen.rateView.getVisibility());
        // A tap on noteTextView acts as Later here. The prompt then stays invisible through two
        // further plays, and CachedFiles holds 1 under rate-later.
        screen.noteTextView.performClick();
        assertEquals(View.INVISIBLE, screen.rateView.getVisibility());
        play(1);
        play(1);
        assertEquals(View.INVISIBLE, screen.rateView.getVisibility());
        assertEquals(1, CachedFiles.getInt(activity, "rate-later"));

        // at the next stage the prompt is back; RATE opens the store and is remembered
        AppConfig.rateStage = 9;
        play(1);
        AppConfig.rateStage = 12;
        play(1);
        assertEquals(View.VISIBLE, screen.rateView.getVisibility());
        // The RATE tap starts a store link and stores 1 under rate-clicked, after which the next
        // play keeps the prompt hidden.
        screen.rateView.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
        assertEquals(1, CachedFiles.getInt(activity, "rate-clicked"));
        play(1);
        assertEquals(View.INVISIBLE, screen.rateView.getVisibility());
    }
}
