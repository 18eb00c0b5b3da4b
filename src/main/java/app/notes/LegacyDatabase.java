/*
 * Opens the previous version's database under its old name only to read its videos out. onCreate
 * and onUpgrade do nothing, so this helper never builds or changes tables and relies on tb_video
 * already being there.
 */
package app.notes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The old database, db_repeat_ytv_share_v1, read once to move its videos into collections.
 */
public class LegacyDatabase extends SQLiteOpenHelper {

    public LegacyDatabase(Context context) {
        super(context, "db_repeat_ytv_share_v1", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads six columns per row in db_id order: ytvid, title and author_name go through the
     * VideoEntry constructor, the times and duration are set afterwards.
     */
    public List<VideoEntry> getAllVideos() {
        List<VideoEntry> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT ytvid,title,author_name,start_time,end_time,duration FROM tb_video ORDER BY db_id", null);
        while (c.moveToNext()) {
            VideoEntry v = new VideoEntry(c.getString(0), c.getString(1), c.getString(2));
            v.startTime = c.getInt(3);
            v.endTime = c.getInt(4);
            v.duration = c.getInt(5);
            list.add(v);
        }
        c.close();
        return list;
    }
}
