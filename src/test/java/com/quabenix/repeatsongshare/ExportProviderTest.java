/*
 * Checks, through the app's ContentResolver under Robolectric, what the export content provider
 * serves: rows for notes, videos and chapters that match AppConfig.noteAdapter, a MIME type for
 * each path, null for an unknown path, and no change from insert, update or delete. Each test
 * first runs Host.prepare and then builds A2NoteList. The assertions compare provider rows with
 * the adapter's state after that start.
 */
package com.quabenix.repeatsongshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.notes.AppConfig;
import app.notes.ChapterList;
import app.notes.NoteEntry;
import app.notes.VideoEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportProviderTest {
    /**
     * Every URI in these tests is this prefix plus one path segment: note, video, chapter, or the
     * unlisted other.
     */
    private static final String BASE = "content://com.quabenix.repeatsongshare.contentprovider/";
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the web server, the youtube.data property, the
        // device id and the package signature are in place when it starts.
        Host.prepare();
        // setup() takes the activity through create, start and resume before any query.
        Robolectric.buildActivity(A2NoteList.class).setup();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void anotherAppReadsNotesVideosAndChapters() {
        NoteEntry first = AppConfig.noteAdapter.visibleNotes.get(0);
        VideoEntry video = first.videos.get(0);
        // The new object is discarded. The chapter query below expects a row for this video with
        // start_time 0 and end_time -1 after it.
        new ChapterList(video);

        Cursor notes = resolver.query(Uri.parse(BASE + "note"), null, null, null, null);
        // The count is compared with notes, not visibleNotes, so the provider must export every
        // note and not only the visible ones.
        assertEquals(AppConfig.noteAdapter.notes.size(), notes.getCount());
        notes.moveToFirst();
        // Reads columns 0 and 2 by position while note_text is read by name, so this fixes the
        // column order: id first, video list third.
        assertEquals(first.id, notes.getInt(0));
        assertEquals(first.text, notes.getString(notes.getColumnIndex("note_text")));
        assertEquals(first.videoList, notes.getString(2));
        notes.close();

        Cursor videos = resolver.query(Uri.parse(BASE + "video"), null, null, null, null);
        videos.moveToFirst();
        assertEquals(video.id, videos.getInt(0));
        assertEquals(video.key, videos.getString(videos.getColumnIndex("ytvid")));
        assertEquals("https://youtu.be/" + video.key, videos.getString(videos.getColumnIndex("url")));
        videos.close();

        Cursor chapters = resolver.query(Uri.parse(BASE + "chapter"), null, null, null, null);
        // the start's fetch may store other videos' chapters too
        while (chapters.moveToNext() && chapters.getInt(chapters.getColumnIndex("video_db_id")) != video.id) {
        }
        // The loop above stopped on the first chapter row whose video_db_id is this video's id.
        assertEquals(0, chapters.getInt(chapters.getColumnIndex("start_time")));
        assertEquals(-1, chapters.getInt(chapters.getColumnIndex("end_time")));
        chapters.close();
    }

    @Test
    public void typesAndTheReadOnlyPaths() {
        // Each type is vnd.android.cursor.dir/vnd.contentprovider. followed by the path, and any
        // unlisted path gets the suffix unknown.
        assertEquals("vnd.android.cursor.dir/vnd.contentprovider.note", resolver.getType(Uri.parse(BASE + "note")));
        assertEquals("vnd.android.cursor.dir/vnd.contentprovider.video", resolver.getType(Uri.parse(BASE + "video")));
        assertEquals("vnd.android.cursor.dir/vnd.contentprovider.chapter", resolver.getType(Uri.parse(BASE + "chapter")));
        assertEquals("vnd.android.cursor.dir/vnd.contentprovider.unknown", resolver.getType(Uri.parse(BASE + "other")));
        // An unknown path gives no cursor at all, not an empty one.
        assertNull(resolver.query(Uri.parse(BASE + "other"), null, null, null, null));

        ContentValues values = new ContentValues();
        values.put("note_text", "changed");
        // Writes are refused: insert gives no URI, and update and delete report 0 rows.
        assertNull(resolver.insert(Uri.parse(BASE + "note"), values));
        assertEquals(0, resolver.update(Uri.parse(BASE + "note"), values, null, null));
        assertEquals(0, resolver.delete(Uri.parse(BASE + "note"), null, null));
        Cursor notes = resolver.query(Uri.parse(BASE + "note"), null, null, null, null);
        // Re-querying shows the note count unchanged after the refused writes.
        assertEquals(AppConfig.noteAdapter.notes.size(), notes.getCount());
        notes.close();
    }
}
