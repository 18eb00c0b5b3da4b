/*
 * A read-only content provider that lets another app read the note, video and chapter tables as
 * cursors under a fixed authority. query creates the database helper on its first call and maps
 * the URI path to one fixed SELECT ordered by db_id. It then registers the cursor for change
 * notifications on that URI. insert, delete and update do nothing.
 */
package com.quabenix.repeatsongshare;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.notes.AppDatabase;

import java.util.Objects;

// Export note list information for the higher version to import.
public class cExportDataToHigherProduct extends ContentProvider
{
	/**
	 * Maps the three paths under the provider authority to codes 1 (note), 2 (video) and 3
	 * (chapter); any other URI matches as NO_MATCH.
	 */
	public static final UriMatcher uriMatcher=new UriMatcher( UriMatcher.NO_MATCH );
    /**
     * Stays null until the first query creates it; later queries reuse the same helper.
     */
    public  AppDatabase dbHelper=null;
    
	static
	{
		uriMatcher.addURI( "com.quabenix.repeatsongshare.contentprovider", "note", 1 );
		uriMatcher.addURI( "com.quabenix.repeatsongshare.contentprovider", "video", 2 );
		uriMatcher.addURI( "com.quabenix.repeatsongshare.contentprovider", "chapter", 3 );
	}

    @Override
    public boolean onCreate()
    {
        // Reports a successful start without opening anything, so the database cost is paid on the
        // first query instead.
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
    	String type=null;
    	try
    	{
    		// Any URI that is not one of the three registered paths falls to the unknown dir type
    		// rather than null; type stays null only if an exception is thrown first.
    		int match=uriMatcher.match(uri);
    		if(match==1)
    		{
    			type="vnd.android.cursor.dir/vnd.contentprovider.note";
    		}
    		else
    		if(match==2)
    		{
    			type="vnd.android.cursor.dir/vnd.contentprovider.video";
    		}
    		else
    		if(match==3)
    		{
    			type="vnd.android.cursor.dir/vnd.contentprovider.chapter";
    		}
    		else
    		{
    			type="vnd.android.cursor.dir/vnd.contentprovider.unknown";
    		}
	
    	}
		catch(Exception e){
		}
		
		return type;
    }

	 @Override
	 public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	 {
		 SQLiteOpenHelper db=null;
		 Cursor cursor=null;
		try
		{
			int match=uriMatcher.match(uri);
	        // Lazy creation needs getContext(), which is available by the time queries arrive.
	        if(dbHelper==null)
	        {
	            dbHelper=new AppDatabase(this.getContext());
	        }

	        // Each branch runs a fixed column list in db_id order; projection, selection,
	        // selectionArgs and sortOrder from the caller are not used.
	        if(match==1)
	        {
	            db=dbHelper;
	            cursor=db.getWritableDatabase().rawQuery( "SELECT db_id,note_text,video_list FROM tb_note order by db_id", null );
	        }
	        else
	        if(match==2)
	        {
	            db=dbHelper;
	            cursor=db.getWritableDatabase().rawQuery( "SELECT db_id, ytvid, url, title, author_name, provider_name, url_image, done, chapter_info_downloaded, continue_time, duration, start_time, end_time FROM tb_video order by db_id", null );
	        }
	        else
	        if(match==3)
	        {
	            db=dbHelper;
	            cursor=db.getWritableDatabase().rawQuery( "SELECT db_id, video_db_id, title, start_time, end_time, skip FROM tb_chapter order by db_id", null );
	        }

	        // An unmatched URI never sets cursor, so null is returned before any notification
	        // setup.
	        if(cursor==null){
	        	return cursor;
	        }

			cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
		}
		catch(Exception e)
		{
			// On any failure a cursor already opened is closed so it is not leaked, and the caller
			// receives null.
			if(cursor!=null){
				cursor.close();
			}
			cursor=null;
		}

		return cursor;
	 }

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// Writes are not supported: insert returns null, and delete and update report zero rows
		// changed.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}


}
