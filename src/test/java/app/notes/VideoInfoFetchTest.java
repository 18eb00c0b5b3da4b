/*
 * Checks the video info fetch run by AppConfig.netVideoInfo. After start, stored videos have a
 * title, an author line, a thumbnail file and chapters. A chapter tap in the track list seeks and
 * plays, the refresh button fetches chapters from comments, and the description and comment
 * parsers read times and titles. setUp waits until the first fetch task is FINISHED, so each test
 * begins with that data stored.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.Host;
import com.quabenix.repeatsongshare.cNetVideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoFetchTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Robolectric.buildActivity(A2NoteList.class).setup();
        Host.awaitFetch();
        assertEquals(AsyncTask.Status.FINISHED, AppConfig.netVideoInfo.fetchTask.getStatus());
    }

    private static VideoEntry video(String key) {
        // Videos are looked up by their short link, so the key must belong to a stored video.
        return AppConfig.database.getVideoByUrl("https://youtu.be/" + key);
    }

    /** Opens the note of this video in the full player and its track list from the word icon. */
    private static TrackListPanel openTrackList(String key) {
        // Each single-video note with this key is selected in the full player, then the looper is
        // idled so the selection loads before the word icon opens the track list.
        for (NoteEntry note : AppConfig.noteAdapter.notes) {
            if (note.videos.size() == 1 && key.equals(note.videos.get(0).key)) {
                AppConfig.player.selectNote(note, true);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppConfig.player.wordIcon.performClick();
        return AppConfig.player.trackListPanel;
    }

    @Test
    public void startFetchesTitleThumbnailAndChapters() {
        VideoEntry v = video("EwsjyZoqjJY");
        assertEquals("Soft Rock Album - Greatest Hits Full Album", v.line1);
        assertEquals("Stand-in Music", v.line2);
        // The thumbnail is stored as video_image.<id>.jpg under AppConfig.shareUrl.
        assertTrue(new File(AppConfig.shareUrl, "video_image." + v.id + ".jpg").length() > 0);
        List<ChapterEntry> chapters = AppConfig.database.getChapters(v.id);
        assertEquals(5, chapters.size());
        assertEquals("Here With You", chapters.get(1).title);
        // 252000 ms is the 4:12 start of the second chapter.
        assertEquals(252000, chapters.get(1).startTime);
        // 1 marks a video whose chapters were found; the last assertion shows -1 for one whose
        // fetch found none.
        assertEquals(1, v.chapterInfoDownloaded);
        // the note already in memory was reloaded with the fetched info, no restart needed
        VideoEntry inNote = null;
        for (NoteEntry note : AppConfig.noteAdapter.notes) {
            if (note.videos.size() == 1 && v.key.equals(note.videos.get(0).key)) {
                inNote = note.videos.get(0);
                assertTrue(note.altText.startsWith(v.line1));
            }
        }
        assertEquals(v.line1, inNote.line1);
        assertEquals(3, inNote.type);
        // no chapters in the description, and comments answer 403: not asked again
        assertEquals(-1, video("t1hUpLG_gVs").chapterInfoDownloaded);
    }

    @Test
    public void tapOnChapterSeeksAndPlays() {
        TrackListPanel panel = openTrackList("EwsjyZoqjJY");
        ListView list = panel.trackListView;
        // There is one more row than the five chapters, and it is not in front, because item 2
        // selects chapter index 2 at 510000 ms.
        assertEquals(5 + 1, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        b.c.a.a.a.h.r engine = (b.c.a.a.a.h.r) AppConfig.player.player;
        assertEquals(510000, engine.b());
        assertTrue(engine.c());
        assertEquals(2, AppConfig.player.chapterIndex);
    }

    @Test
    public void refreshFetchesChaptersFromComments() throws Exception {
        TrackListPanel panel = openTrackList("oZsJwRcPEDM");
        // With no chapters, the panel shows helpText instead of a list. After the refresh, the
        // help is removed and the list holds four chapters plus the extra row.
        assertNull(panel.trackListView);
        assertTrue(panel.helpText.getText().toString().startsWith("HOW TO ADD TRACK LIST"));
        panel.refreshButton.performClick();
        Host.awaitFetch();
        assertEquals(AsyncTask.Status.FINISHED, AppConfig.netVideoInfo.fetchTask.getStatus());
        assertNull(panel.helpText);
        ListView list = panel.trackListView;
        assertEquals(4 + 1, list.getAdapter().getCount());
        // View id 1 of a row holds the chapter title, and row 2 is the third chapter.
        TextView row = list.getAdapter().getView(2, null, list).findViewById(1);
        assertEquals("Chair turns", row.getText().toString());
    }

    @Test
    public void parsersReadTimesAndTitles() {
        cNetVideoInfo ni = AppConfig.netVideoInfo;
        // The line without a time is skipped, and the " - " after a time is not part of the title.
        // 1:02:03 gives 3600000 + 120000 + 3000 = 3723000 ms.
        ChapterList list = ni.parseDescription("Tracks:\n0:00 Intro\n4:12 - Second\nno time here\n1:02:03 Third");
        assertEquals(3, list.size());
        assertEquals("Second", list.getChapter(1).title);
        assertEquals(3723000, list.getChapter(2).startTime);
        assertEquals(2, ni.parseDescription("0:00 Part one\n30:00 Part two").size());
        // Text with no timed lines yields null rather than an empty list.
        assertNull(ni.parseDescription("Made-up performances, no chapter list here."));
        // The comment text is read from items[].snippet.topLevelComment.snippet.textOriginal, the
        // layout of the YouTube Data API comment threads response.
        assertNotNull(ni.parseComments("{\"items\":[{\"snippet\":{\"topLevelComment\":{\"snippet\":"
                + "{\"textOriginal\":\"0:00 A\\n1:00 B\\n2:00 C\"}}}}]}"));
    }
}
