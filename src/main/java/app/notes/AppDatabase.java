/*
 * Keeps notes, the videos they list and each video's chapters in one SQLite file, created with
 * three tables the first time it is opened. Video rows are read and written through one fixed
 * column list, so readVideo and updateVideo must stay in step with it. Notes refer to videos
 * through a JSON id list in video_list, not a join, and chapters point to their video through
 * video_db_id.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: notes (tb_note), the videos they hold (tb_video) and each video's chapters
 * (tb_chapter).
 */
public class AppDatabase extends SQLiteOpenHelper {

    /**
     * The order here is the cursor index order that readVideo relies on: db_id is index 0 and
     * end_time is index 12, so adding or moving a column shifts every later index.
     */
    private static final String VIDEO_COLUMNS = "db_id,ytvid,url,title,author_name,provider_name,url_image,done,"
            + "chapter_info_downloaded,continue_time,duration,start_time,end_time";

    public AppDatabase(Context context) {
        // Version 1 with an empty onUpgrade: the schema in onCreate only takes effect on a fresh
        // install.
        super(context, "db_repeat_ytv_share_v2", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Time columns default to -1 rather than 0, so an unset start or end can be told from a
        // real time of zero; ts is filled by SQLite's datetime() when the row is inserted.
        db.execSQL("CREATE TABLE tb_note (db_id INTEGER PRIMARY KEY AUTOINCREMENT, pending INTEGER DEFAULT 0,"
                + " pending_approved INTEGER DEFAULT 0, pub INTEGER DEFAULT 0, icon_id INTEGER DEFAULT 0,"
                + " video_id INTEGER DEFAULT 0, position INTEGER DEFAULT 0, pin INTEGER DEFAULT 0,"
                + " box_db_id INTEGER DEFAULT 0, note_text TEXT, video_list TEXT, photo_list TEXT,"
                + " playing_video INTEGER DEFAULT 0, play_mode INTEGER DEFAULT 0, ts TEXT DEFAULT (datetime()))");
        db.execSQL("CREATE TABLE tb_video (db_id INTEGER PRIMARY KEY AUTOINCREMENT, ytvid TEXT, url TEXT,"
                + " title TEXT, author_name TEXT, provider_name TEXT, url_image TEXT, done INTEGER DEFAULT 0,"
                + " chapter_info_downloaded INTEGER DEFAULT 0, continue_time INTEGER DEFAULT 0,"
                + " duration INTEGER DEFAULT 0, start_time INTEGER DEFAULT -1, end_time INTEGER DEFAULT -1,"
                + " get_info_count INTEGER DEFAULT 0, get_image_count INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE tb_chapter (db_id INTEGER PRIMARY KEY AUTOINCREMENT, video_db_id INTEGER,"
                + " title TEXT, start_time INTEGER DEFAULT -1, end_time INTEGER DEFAULT -1, skip INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps columns to fields by position, and the names do not line up: url goes to title, title
     * to line1, author_name to line2, provider_name to subtitle, url_image to caption and done to
     * type. updateVideo writes them back with the same mapping.
     */
    private static VideoEntry readVideo(Cursor c) {
        VideoEntry v = new VideoEntry();
        v.id = c.getInt(0);
        v.key = c.getString(1);
        v.title = c.getString(2);
        v.line1 = c.getString(3);
        v.line2 = c.getString(4);
        v.subtitle = c.getString(5);
        v.caption = c.getString(6);
        v.type = c.getInt(7);
        v.chapterInfoDownloaded = c.getInt(8);
        v.continueTime = c.getInt(9);
        v.duration = c.getInt(10);
        v.startTime = c.getInt(11);
        v.endTime = c.getInt(12);
        return v;
    }

    /**
     * The where text is pasted into the SQL while the values go through bound ? arguments; args
     * may be null when the clause has no placeholders. Rows come back in db_id order, and the
     * cursor is closed before returning.
     */
    private List<VideoEntry> queryVideos(String where, String[] args) {
        List<VideoEntry> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT " + VIDEO_COLUMNS + " FROM tb_video WHERE " + where + " ORDER BY db_id", args);
        while (c.moveToNext()) {
            list.add(readVideo(c));
        }
        c.close();
        return list;
    }

    /**
     * Returns null when no row has this id.
     */
    public VideoEntry findVideo(int id) {
        List<VideoEntry> list = queryVideos("db_id=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * When several rows share a url, the one with the lowest db_id wins.
     */
    public VideoEntry getVideoByUrl(String url) {
        List<VideoEntry> list = queryVideos("url=?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Videos still waiting for their title, thumbnail or chapters.
     */
    public List<VideoEntry> getUnfinishedVideos() {
        // A video counts as waiting while done is 0 or 1 or its chapters are not yet fetched; a
        // row with done 2 and chapter_info_downloaded 1 is left out. NoteEntry.verify applies the
        // same test in memory.
        return queryVideos("done IN (0,1) OR chapter_info_downloaded=0", null);
    }

    /**
     * Overwrites every mapped column of the row whose db_id equals v.id; get_info_count and
     * get_image_count are not touched, and an id with no row changes nothing.
     */
    public void updateVideo(VideoEntry v) {
        ContentValues values = new ContentValues();
        values.put("ytvid", v.key);
        values.put("url", v.title);
        values.put("title", v.line1);
        values.put("author_name", v.line2);
        values.put("provider_name", v.subtitle);
        values.put("url_image", v.caption);
        values.put("done", v.type);
        values.put("chapter_info_downloaded", v.chapterInfoDownloaded);
        values.put("continue_time", v.continueTime);
        values.put("duration", v.duration);
        values.put("start_time", v.startTime);
        values.put("end_time", v.endTime);
        getWritableDatabase().update("tb_video", values, "db_id=?", new String[]{String.valueOf(v.id)});
    }

    public void insertNote(NoteEntry note) {
        ContentValues values = new ContentValues();
        values.put("note_text", note.text);
        values.put("video_list", note.videoList);
        values.put("video_id", note.videoId);
        values.put("position", note.position);
        values.put("playing_video", note.playingVideoId);
        // The new row id is stored back into the note; SQLiteDatabase.insert returns -1 when the
        // insert fails, which then becomes the note's id.
        note.id = (int) getWritableDatabase().insert("tb_note", null, values);
    }

    public void deleteNote(int id) {
        getWritableDatabase().delete("tb_note", "db_id=?", new String[]{String.valueOf(id)});
    }

    public void insertChapter(int videoId, ChapterEntry chapter) {
        ContentValues values = new ContentValues();
        values.put("video_db_id", videoId);
        values.put("title", chapter.title);
        values.put("start_time", chapter.startTime);
        values.put("end_time", chapter.endTime);
        chapter.id = (int) getWritableDatabase().insert("tb_chapter", null, values);
    }

    /**
     * Chapters sort by start_time, and chapters with the same start keep their insert order
     * through db_id.
     */
    public List<ChapterEntry> getChapters(int videoId) {
        List<ChapterEntry> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT db_id,title,start_time,end_time FROM tb_chapter"
                + " WHERE video_db_id=? ORDER BY start_time, db_id", new String[]{String.valueOf(videoId)});
        while (c.moveToNext()) {
            ChapterEntry chapter = new ChapterEntry();
            chapter.id = c.getInt(0);
            chapter.title = c.getString(1);
            chapter.startTime = c.getInt(2);
            chapter.endTime = c.getInt(3);
            list.add(chapter);
        }
        c.close();
        return list;
    }

    /**
     * Stores the chapter's "start-time" or "end-time".
     */
    public void updateChapterTime(String what, ChapterEntry chapter) {
        ContentValues values = new ContentValues();
        // Any value other than "start-time" writes end_time, so a misspelled key updates the end
        // time.
        if (what.equals("start-time")) {
            values.put("start_time", chapter.startTime);
        } else {
            values.put("end_time", chapter.endTime);
        }
        getWritableDatabase().update("tb_chapter", values, "db_id=?", new String[]{String.valueOf(chapter.id)});
    }
}
