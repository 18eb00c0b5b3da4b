/*
 * Video record whose fields mirror columns of the tb_video table. Its setters and save methods
 * each write one or two fields to the row whose db_id equals id, through the writable database of
 * AppConfig.database. Every constructor starts from reset, so unset start and end times are -1 and
 * the counts are 0. Exceptions raised inside the try blocks are discarded.
 */
package app.notes;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

public class VideoEntry {
    public int id;
    public String key ;
    public String title ;
    public String line1 ;
    public String line2 ;
    public String subtitle ;
    public String caption ;
    public int type ;
    public int chapterInfoDownloaded ;
    public int order;
    public int duration;

    public int startTime ;
    public int endTime ;

    public int continueTime;

    /**
     * The field changes before the write, so the in-memory value updates even if the write fails;
     * a null AppConfig.database throws before the try is reached.
     */
    public void setChapterInfoDownloaded(int n) {
        chapterInfoDownloaded = n;
        SQLiteOpenHelper helper = AppConfig.database;
        Objects.requireNonNull(helper);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put ( "chapter_info_downloaded", chapterInfoDownloaded);
            db.update( "tb_video",
                        values,
                            " db_id= ?",
                            new String[]{String.valueOf(id)} );
        }catch (Exception e) {}
    }

    /**
     * Writes only continue_time, so continueTime must be set first. getWritableDatabase runs
     * outside the try, so its exceptions reach the caller.
     */
    public void saveContinueTime() {
        SQLiteDatabase db = AppConfig.database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put ( "continue_time", continueTime);
            db.update( "tb_video",
                            values,
                            " db_id= ?",
                            new String[]{String.valueOf(id)} );
        }catch (Exception e) { }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // The write happens after the field is assigned; as in saveContinueTime, opening the
        // database is outside the try.
        SQLiteDatabase db = AppConfig.database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put ( "duration", this.duration);
            db.update( "tb_video",
                            values,
                            " db_id= ?",
                            new String[]{String.valueOf(id)} );
        }catch (Exception e) { }
    }

    /**
     * Writes start_time and end_time in one update; values never set are stored as the -1 from
     * reset.
     */
    public void saveStartEndTime() {
        SQLiteDatabase db = AppConfig.database.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put ( "start_time", startTime);
            values.put ( "end_time", endTime);
            db.update( "tb_video",
                            values,
                            " db_id= ?",
                            new String[]{String.valueOf(id)} );
        }catch (Exception e) { }

    }

    public VideoEntry() {
        reset();
    }

    /**
     * Here line1 receives the subtitle and line2 the save time; id stays 0 until assigned.
     */
    public VideoEntry(String key, String subTitle, String saveTime) {
        reset();
        this.key = key;
        this.line1 = subTitle;
        this.line2 = saveTime;
    }

    public VideoEntry( String key, String line1, String line2, int chapterInfoDownloaded ) {
        reset();
        this.key = key;
        this.line1 = line1;
        this.line2 = line2;
        this.chapterInfoDownloaded = chapterInfoDownloaded;
    }

    /**
     * startTime and endTime use -1 as their unset value, while the other numbers use 0.
     */
    public final void reset() {
        this .id = 0;
        this .key = null;
        this .title = null;
        this .line1 = null;
        this .line2 = null;
        this .subtitle = null;
        this .type = 0;
        this .chapterInfoDownloaded = 0;
        this .order = 0;
        this .duration = 0;
        startTime = -1;
        endTime = -1;
        continueTime = 0;
    }
}
