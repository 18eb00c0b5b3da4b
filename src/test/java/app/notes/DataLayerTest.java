/*
 * Checks the note database through the list activity. On first start the demo notes and their
 * videos are stored once and numbered. An older database with only videos becomes one collection
 * per video. A note without a position sorts first and the list is renumbered. Stored chapters are
 * normalised and short ones merged. Each test calls Host.prepare before building the activity, and
 * the count helper queries AppConfig.database directly, so assertions cover both the table rows
 * and the adapter's visibleNotes.
 */
package app.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The default locale is captured when the test instance is made, so tearDown can restore it
     * after chineseDemosHaveTheirOwnCollections sets Taiwan; otherwise later tests could start in
     * that locale.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private static int count(String table) {
        // The table name is joined into the SQL, and this file only passes literal names. count(*)
        // returns exactly one row, so column 0 is read after moveToFirst without a check.
        Cursor c = AppConfig.database.getReadableDatabase().rawQuery("SELECT count(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void firstStartStoresTheDemosOnceInOrder() {
        Robolectric.buildActivity(A2NoteList.class).setup();
        assertEquals(9, count("tb_note"));
        List<NoteEntry> notes = AppConfig.noteAdapter.visibleNotes;
        assertEquals("\nAudiobook collection\n\nNote: You can delete all demos.", notes.get(0).text);
        assertEquals(2, notes.get(0).videos.size());
        assertEquals("MEmRnzIDeMU", notes.get(0).videos.get(1).key);
        assertEquals("Demo 1: Repeat a video", notes.get(8).text);
        // Positions are 1-based and have no gaps: index i holds position i + 1, so index 8 holds
        // 9.
        for (int i = 0; i < notes.size(); i++) {
            assertEquals(i + 1, notes.get(i).position);
        }
        // The video row count is kept so the second start below can show that no demo video was
        // inserted again.
        int videos = count("tb_video");

        // A second activity over the same database must not seed again, so both the note and the
        // video counts stay unchanged.
        Robolectric.buildActivity(A2NoteList.class).setup();
        assertEquals(9, count("tb_note"));
        assertEquals(videos, count("tb_video"));
    }

    @Test
    public void chineseDemosHaveTheirOwnCollections() {
        // With the Taiwan locale, ten notes are seeded instead of nine. The first note's title is
        // Chinese, while the trailing delete hint stays English.
        Locale.setDefault(Locale.TAIWAN);
        Robolectric.buildActivity(A2NoteList.class).setup();
        assertEquals(10, count("tb_note"));
        assertEquals("\n有声书收藏\n\nNote: You can delete all demos.", AppConfig.noteAdapter.visibleNotes.get(0).text);
    }

    @Test
    public void oldDatabaseVideosMoveIntoNumberedCollections() {
        Application app = RuntimeEnvironment.getApplication();
        // Before the activity starts, a database named db_repeat_ytv_share_v1 is created holding
        // only a tb_video table in the older column layout, so the first start meets this file
        // rather than an empty one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db_repeat_ytv_share_v1"), null);
        old.execSQL("CREATE TABLE tb_video (db_id INTEGER PRIMARY KEY, ytvid TEXT, title TEXT, author_name TEXT,"
                + " start_time INTEGER, end_time INTEGER, duration INTEGER)");
        String[] keys = {"EwsjyZoqjJY", "oZsJwRcPEDM", "t1hUpLG_gVs", "7Uyh1te-xt8", "0tkiYbeUPLA"};
        for (String key : keys) {
            old.execSQL("INSERT INTO tb_video (ytvid, title, author_name, start_time, end_time, duration)"
                    + " VALUES (?, ?, 'channel', 5000, 20000, 300000)", new Object[]{key, "title " + key});
        }
        old.close();

        // Five old videos must become exactly five notes, one video each. They keep insertion
        // order with positions 1 to 5, keep start time 5000 and have null text, and no demos are
        // added alongside them.
        Robolectric.buildActivity(A2NoteList.class).setup();
        List<NoteEntry> notes = AppConfig.noteAdapter.visibleNotes;
        assertEquals(5, notes.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(i + 1, notes.get(i).position);
            assertEquals(keys[i], notes.get(i).videos.get(0).key);
            assertEquals(5000, notes.get(i).videos.get(0).startTime);
            assertNull(notes.get(i).text);
        }
    }

    @Test
    public void aNoteWithoutPositionComesFirstAndPositionsAreRenumbered() {
        Robolectric.buildActivity(A2NoteList.class).setup();
        // The last visible note, at index 8, lends its videos to a new note inserted with no
        // position.
        NoteEntry last = AppConfig.noteAdapter.visibleNotes.get(8);
        NoteEntry note = new NoteEntry();
        note.videos = last.videos;
        note.refresh();
        AppConfig.database.insertNote(note);

        // After a reload, the positionless note sorts to index 0 and its first video has the same
        // id as the lent one.
        AppConfig.noteAdapter.loadNotes();
        List<NoteEntry> notes = AppConfig.noteAdapter.visibleNotes;
        assertEquals(note.id, notes.get(0).id);
        assertEquals(last.videos.get(0).id, notes.get(0).videos.get(0).id);
        // The second load shows the renumbering was stored: the new note keeps index 0 with
        // position 1, and index 9 holds position 10.
        AppConfig.noteAdapter.loadNotes();
        assertEquals(note.id, AppConfig.noteAdapter.visibleNotes.get(0).id);
        assertEquals(1, AppConfig.noteAdapter.visibleNotes.get(0).position);
        assertEquals(10, AppConfig.noteAdapter.visibleNotes.get(9).position);
    }

    @Test
    public void storedChaptersAreNormalisedAndShortOnesMerged() {
        Robolectric.buildActivity(A2NoteList.class).setup();
        VideoEntry video = AppConfig.noteAdapter.visibleNotes.get(0).videos.get(0);
        // A known duration of 600000 ms lets the last chapter's end be set to the end of the
        // video.
        video.duration = 600000;
        ChapterList parsed = new ChapterList();
        parsed.chapters = new java.util.ArrayList<>();
        // From starts 5000, 60000, 65000 and 200000, the first start becomes 0. The 5 s chapter at
        // 60000 merges with the one at 65000, taking its title but keeping start 60000. Each end
        // is one second before the next start (59000, 199000), and the last ends at 600000.
        int[] starts = {5000, 60000, 65000, 200000};
        for (int start : starts) {
            ChapterEntry c = new ChapterEntry();
            c.startTime = start;
            c.title = "at " + start;
            parsed.chapters.add(c);
        }
        // The list read back next is built from these four starts, so the test relies on
        // clearChapters storing parsed.chapters as this video's chapters.
        parsed.clearChapters(video.id);

        ChapterList list = new ChapterList(video);
        assertEquals(3, list.size());
        assertEquals(0, list.getChapter(0).startTime);
        assertEquals(59000, list.getChapter(0).endTime);
        assertEquals("at 65000", list.getChapter(1).title);
        assertEquals(60000, list.getChapter(1).startTime);
        assertEquals(199000, list.getChapter(1).endTime);
        assertEquals(600000, list.getChapter(2).endTime);
        assertNull(list.getChapter(3));
        // the merge and the end times were stored
        assertEquals(3, new ChapterList(video).size());
        assertEquals(199000, new ChapterList(video).getChapter(1).endTime);
        assertEquals(60000, new ChapterList(video).getChapter(1).startTime);

        // with the duration unknown, the last chapter keeps its open end
        video.duration = 0;
        // Dropping the 200000 start and setting the first to 0 leaves 0, 60000 and 65000. These
        // merge into two chapters, and with duration 0 the last end stays -1.
        parsed.chapters.remove(3);
        parsed.chapters.get(0).startTime = 0;
        parsed.clearChapters(video.id);
        list = new ChapterList(video);
        assertEquals(2, list.size());
        assertEquals(-1, list.getChapter(1).endTime);
    }

    @Test
    public void aVideoWithoutChaptersGetsOneForTheWholeVideo() {
        Robolectric.buildActivity(A2NoteList.class).setup();
        VideoEntry video = AppConfig.noteAdapter.visibleNotes.get(0).videos.get(0);
        // No fetch is awaited in this test, so the video has no fetched chapters. With duration 0
        // the single chapter's end is -1, and building the list writes at least one tb_chapter
        // row.
        video.duration = 0;
        ChapterList list = new ChapterList(video);
        assertEquals(1, list.size());
        assertEquals(-1, list.getChapter(0).endTime);
        assertTrue(count("tb_chapter") >= 1);
    }
}
