/*
 * Fills in video metadata, thumbnails and chapter lists, and writes the results back to tb_video
 * rows. fetch starts a FetchTask that walks the unfinished videos, or only singleVideo when
 * singleMode is set. For each video it tries a cached description file, then description JSON,
 * then comments, then an oEmbed lookup for untyped videos, then a thumbnail download. Native
 * parsers turn description or comment text into bytes that parseLines reads as time/title pairs.
 * The shared running flag keeps runs from overlapping, and a DownloadDoneRunnable is posted to the
 * main thread when any row changed.
 */
package com.quabenix.repeatsongshare;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.notes.AppConfig;
import app.notes.ChapterEntry;
import app.notes.ChapterList;
import app.notes.DownloadDoneRunnable;
import app.notes.HttpHelper;
import app.notes.NoteEntry;
import app.notes.VideoEntry;
import app.shared.util.text.UrlBuilder;
import app.common.util.CachedFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class cNetVideoInfo
{

    /**
     * Set true by doInBackground for the whole run and cleared at its end; fetch and
     * doInBackground both return early while it is true.
     */
    public boolean running=false;
    /**
     * When true, the task handles only singleVideo and forces the description and comment lookups;
     * fetch always resets it to false.
     */
    public boolean singleMode=false;
    public A2NoteList noteList=null;
    public VideoEntry singleVideo=null;
    public FetchTask fetchTask=null;


    /**
     * Parses two fixed cached files at construction; the resulting lists are not stored in fields,
     * so only the side effects of normalize and parseComments remain.
     */
    public cNetVideoInfo( A2NoteList list ){
        noteList=list;

        String filename="0001-description.txt";
        String text=CachedFiles.readText( filename );
        if(text!=null){
            ChapterList xlist=parseDescription( text );
            if(xlist!=null){
                xlist.normalize( false );
            }
        }

        filename="0001-comments.txt";
        text=CachedFiles.readText( filename );
        if(text!=null){
            parseComments( text );
        }
    }

    /**
     * Native helpers; a null URL from the first two makes the task skip that lookup, and the byte
     * output of the last two is read by parseLines.
     */
    public native static String getDescriptionUrl( String key, A2NoteList noteList );
    public native static String getCommentsUrl( String key, A2NoteList noteList );
    public native static byte[] cParseDescription( byte[] ba );
    public native static byte[] cParseComments( byte[] ba );


    // Parses alternating lines of start time (seconds) and title into a chapter list.
    public final ChapterList parseLines( byte[] ba )
    {
        if(ba==null)
            return null;

        ChapterList nowList=null;

        try
        {
            // Any decoding or parsing failure below is caught: an Exception returns null, and any
            // other Throwable returns what was parsed so far.
            String text_output=new String( ba, "UTF-8" );

            String[] lines=text_output.split( "\n" );
            if(lines==null)
                return null;

            ChapterEntry x=null;

            int count=lines.length;
            // Lines are taken two at a time and a trailing odd line is ignored; for example,
            // "65","Intro","130" gives one chapter at 65000 ms titled Intro.
            for(int i=0; i+1<count; i+=2)
            {
                String time_line=lines[i];
                String text_line=lines[i+1];

                x=new ChapterEntry();

                // Seconds become milliseconds. A non-numeric time line throws, and the whole
                // result is then null, not a partial list.
                x.startTime=Integer.parseInt( time_line );
                x.startTime=x.startTime*1000;

                x.title=text_line;

                // The list is created only when the first pair is read, so input with fewer than
                // two lines returns null, not an empty list.
                if(nowList==null){
                    nowList=new ChapterList();
                }
                if(nowList.chapters==null){
                    nowList.chapters=new ArrayList<ChapterEntry>();
                }
                nowList.chapters.add( x );
            }
        }
        catch(Exception e)
        {
            return null;
        }
        catch(Throwable t)
        {
            return nowList;
        }

        return nowList;
    }

    public final ChapterList parseComments( String text_input )
    {
        if(text_input==null)
            return null;

        try
        {
            // Any Throwable here, including a native link error, turns into a null result.
            byte[] ba=cParseComments( text_input.getBytes( "UTF-8" ) );

            return parseLines( ba );
        }
        catch(Throwable t)
        {}

        return null;
    }

    public final ChapterList parseDescription( String text_input )
    {
        if(text_input==null)
            return null;

        try
        {
            byte[] ba=cParseDescription( text_input.getBytes( "UTF-8" ) );

            return parseLines( ba );
        }
        catch(Throwable t)
        {}

        return null;
    }

    /**
     * Checks for unfinished videos on the calling thread, so an empty list never starts a task;
     * AsyncTask.execute has to be called on the main thread.
     */
    public void fetch(){

        if(running){
            return;
        }

        List<VideoEntry> videos=AppConfig.database.getUnfinishedVideos();
        if(videos==null || videos.size()<=0){
            return;
        }

        singleMode=false;
        fetchTask=new FetchTask();
        fetchTask.execute();
    }

    /**
     * Links of a saved note text that are not stored videos yet become videos of the open note,
     * and their info is fetched.
     */
    public void checkNewVideoList( String text ){
        // Uses the note held by noteList.moveController; count records its video count so
        // additions can be detected afterwards.
        NoteEntry note=noteList.moveController.noteData;
        int count=note.videos.size();
        // Words that have no extractable video id, or whose URL is already stored, are skipped. A
        // URL repeated in the same text is inserted once, because the first insert makes
        // getVideoByUrl find it.
        for(String word : text.split( "\\s+" )){
            String key=CachedFiles.extractVideoId( word );
            if(key==null || AppConfig.database.getVideoByUrl( word )!=null){
                continue;
            }
            ContentValues vx=new ContentValues();
            vx.put( "ytvid", key );
            vx.put( "url", word );
            // Only the key and URL are stored; the title, image and status columns are filled in
            // later by fetch. The row is then read back so the note holds the entry with its db
            // id.
            AppConfig.database.getWritableDatabase().insert( "tb_video", null, vx );
            note.videos.add( AppConfig.database.getVideoByUrl( word ) );
        }
        // Saving and fetching happen only when at least one new video was added.
        if(note.videos.size()>count){
            note.saveVideos();
            fetch();
        }
    }


    public class FetchTask extends AsyncTask<String, Void, Long>
    {
        @Override
        public Long doInBackground(String... params){

            long result=0;
            // A second task started while one is running returns 0 without doing any work.
            if(running){
                return result;
            }

            running=true;

            int action_count=0;
            // In single mode videos stays null and the loop runs once on singleVideo.
            int count=1; //There may be only one.
            List<VideoEntry> videos=null;

            if(!singleMode){
                videos=AppConfig.database.getUnfinishedVideos();
                if(videos==null || videos.size()<=0){
                    running=false;
                    return result;
                }
                count=videos.size();
            }

            HttpHelper helper=new HttpHelper();

            for(int i=0; i<count; i++){
                VideoEntry v=null;

                if(singleMode){
                    v=singleVideo;
                }else{
                    v=videos.get( i );
                }

                boolean changed=false;

                // A cached "<key>.txt" description is tried first; if it parses, the stored
                // chapters are replaced and the status is set to 1.
                if( singleMode || v.chapterInfoDownloaded==0 ){
                    ChapterList list=null;
                    String video_key=""+v.key;
                    String filename=video_key+".txt";
                    String text_input=CachedFiles.readText( filename );
                    if(text_input!=null){
                        list=parseDescription( text_input );
                        if(list!=null){
                            list.normalize( false );
                            list.clearChapters( v.id );
                            v.setChapterInfoDownloaded( 1 );
                            list.videoId=v.id;
                            list.duration=v.duration;
                        }
                    }
                }

                boolean chapter_found=false;
                // This reduces to singleMode or a status of 0, because the middle clause already
                // implies the last one.
                if (singleMode || ((v.type==0) && (v.chapterInfoDownloaded==0)) || (v.chapterInfoDownloaded==0)){
                    try
                    {
                        String uri_str=getDescriptionUrl( v.key, noteList );
                        if(uri_str!=null){
                            String json_str=helper.httpGet( uri_str, true );
                            if(json_str!=null){
                                JSONObject jsonObj=new JSONObject( json_str );

                                // Reads items[0].snippet. A missing key throws a JSON exception,
                                // which sets changed to false, but fields already copied into v
                                // keep their new values.
                                JSONArray jsonArray=jsonObj.getJSONArray( "items" );

                                if(jsonArray!=null && jsonArray.length()>0){
                                    jsonObj=jsonArray.getJSONObject( 0 );
                                    JSONObject snippet=jsonObj.getJSONObject( "snippet" );
                                    v.line1=snippet.getString( "title" );
                                    JSONObject thumbnails=snippet.getJSONObject( "thumbnails" );
                                    JSONObject high=thumbnails.getJSONObject( "high" );
                                    v.caption=high.getString( "url" );

                                    v.line2=snippet.getString( "channelTitle" );

                                    boolean get_info=false;
                                    if((v.chapterInfoDownloaded==0) || singleMode){
                                        get_info=true;
                                    }

                                    if(get_info){
                                        String description=snippet.getString( "description" );
                                        ChapterList list=parseDescription( description );
                                        chapter_found=false;
                                        // More than two chapters are required; for example, two
                                        // detected timestamps leave chapter_found false, so single
                                        // mode still goes on to try the comments.
                                        if(list!=null && list.size()>2){ // We must detect more than two chapters.
                                            chapter_found=true;
                                            list.normalize( false );
                                            list.clearChapters( v.id );
                                            v.setChapterInfoDownloaded( 1 );
                                        }
                                    }

                                    // Type 3 (thumbnail already saved) is kept; any other type
                                    // becomes 1, which makes the thumbnail step below run.
                                    if(v.type!=3){
                                        v.type=1;
                                    }
                                    changed=true;
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        changed=false;
                    }
                }

                // Comments are tried while the status is still 0, or in single mode when the
                // description gave no chapters.
                if((v.chapterInfoDownloaded==0) || (singleMode && !chapter_found)){
                    try
                    {
                        String uri_str=getCommentsUrl( v.key, noteList );
                        if(uri_str!=null){
                            String text_output=helper.httpGet( uri_str, true );
                            int res_code=helper.lastResponseCode;
                            if(res_code!=200){
                                // A 403 marks the video as -1 so later runs skip it; other non-200
                                // codes leave it at 0, so it is retried on the next run.
                                if(res_code==403){
                                    v.setChapterInfoDownloaded( -1 );
                                }
                            }else{
                                if(text_output!=null){
                                    ChapterList chapter_list=parseComments( text_output );
                                    if(chapter_list!=null){
                                        chapter_list.normalize( false );
                                        chapter_list.clearChapters( v.id );
                                        // The field is set directly, then saved once through
                                        // setChapterInfoDownloaded after the branch.
                                        v.chapterInfoDownloaded=1;
                                    }else{
                                        v.chapterInfoDownloaded=-1;
                                    }

                                    v.setChapterInfoDownloaded( v.chapterInfoDownloaded );
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {}
                }

                // The oEmbed lookup runs only when the description step did not already set a
                // type; v.title is passed as the url parameter.
                if(v.type==0){
                    String uri_str=UrlBuilder.newBuilder( "https://www.youtube.com/oembed?url=" ).append( v.title ).append( "&format=json" ).toString();

                    StringBuilder sb=null;
                    String jsonText=null;

                    HttpURLConnection conn=null;
                    try
                    {
                        long ts=System.currentTimeMillis();
                        URL url=null;

                        // A timestamp parameter is appended with '?' or '&' depending on whether a
                        // query is already present; for example, "...&format=json" becomes
                        // "...&format=json&ct=<millis>".
                        if(-1==(uri_str.indexOf( '?' )))
                            uri_str=new StringBuilder().append( uri_str ).append( "?ct=" ).append( ts ).toString();
                        else
                            uri_str=new StringBuilder().append( uri_str ).append( "&ct=" ).append( ts ).toString();

                        url=new URL( uri_str );
                        conn=(HttpURLConnection)url.openConnection();
                        conn.setDoInput( true );
                        conn.setRequestMethod( "GET" );
                        conn.connect();

                        helper.lastResponseCode=conn.getResponseCode();

                        if(helper.lastResponseCode==HttpURLConnection.HTTP_OK)
                        {
                            //Read the returned input stream to a string buffer
                            BufferedReader br=new BufferedReader( new InputStreamReader( conn.getInputStream(), "utf-8" ) );
                            String line;
                            while(null!=(line=br.readLine()))
                            {
                                // An empty body leaves sb null, so it is handled the same as a
                                // failed request.
                                if(sb==null){
                                    sb=new StringBuilder();
                                }

                                sb.append( line+"\n" );
                            }
                            br.close();
                        }
                    }
                    catch(Exception e)
                    {
                        sb=null;
                    }
                    finally
                    {
                        if(conn!=null)
                        {
                            conn.disconnect();
                        }
                    }

                    if(sb!=null){
                        jsonText=sb.toString();
                    }

                    if(jsonText!=null)
                    {
                        try
                        {
                            JSONObject jsonObj=null;
                            jsonObj=new JSONObject( jsonText );

                            v.line1=jsonObj.getString( "title" );
                            v.line2=jsonObj.getString( "author_name" );
                            v.subtitle=jsonObj.getString( "provider_name" );
                            v.caption=jsonObj.getString( "thumbnail_url" );
                            v.type=1;

                            changed=true;
                        }
                        catch(Exception e)
                        {}
                    }else
                    if(helper.lastResponseCode==401){
                        v.type=-1;
                        changed=true;
                    }
                }

                if(v.type==1 && v.caption!=null){
                    int responseCode=-1;
                    // The thumbnail is saved per row id; for example, id 7 is stored as
                    // "<shareUrl>/video_image.7.jpg".
                    String img_path=AppConfig.shareUrl+"/"+"video_image."+v.id+".jpg";
                    String fileUrl=v.caption;

                    HttpURLConnection conn=null;
                    try
                    {
                        long ts=System.currentTimeMillis();
                        URL url=null;

                        // The cache-busting timestamp is appended in the same way as for the
                        // oEmbed URL, using the x parameter.
                        if( -1==(fileUrl.indexOf('?')) )
                            fileUrl=new StringBuilder().append(fileUrl).append("?x=").append(ts).toString();
                        else
                            fileUrl=new StringBuilder().append(fileUrl).append("&x=").append(ts).toString();

                        url=new URL( fileUrl );
                        conn=(HttpURLConnection)url.openConnection();

                        conn.setRequestMethod( "GET" );
                        conn.setDoInput( true );
                        conn.connect();

                        responseCode=conn.getResponseCode();
                        helper.lastResponseCode=responseCode;
                        if(responseCode==HttpURLConnection.HTTP_OK){

                            if(img_path!=null){
                                InputStream is = conn.getInputStream();
                                File file = new File(img_path);
                                FileOutputStream is2 = new FileOutputStream(file);
                                byte[] buf = new byte[1024];
                                int c = 0;
                                while(true){
                                    c = is.read(buf);
                                    // read returns -1 at end of stream; the loop also stops on a
                                    // 0-byte read.
                                    if(c <= 0){
                                        break;
                                    }
                                    is2.write(buf, 0, c);
                                }
                                is2.close();
                            }

                            responseCode=helper.lastResponseCode;
                        }
                    }
                    catch(Exception e)
                    {
                        responseCode=-1;
                    }
                    finally
                    {
                        if(conn!=null)
                        {
                            conn.disconnect();
                        }
                    }

                    // Only a 200 response whose file was written without an exception promotes the
                    // video to type 3.
                    if(HttpURLConnection.HTTP_OK==responseCode)
                    {
                        v.type=3;
                        changed=true;
                    }
                }

                // continueTime and order are written into the get_info_count and get_image_count
                // columns. A failed update is ignored, but it still counts toward action_count.
                if(changed){
                    SQLiteDatabase db=AppConfig.database.getWritableDatabase();
                    try
                    {

                        ContentValues vx=new ContentValues();

                        vx.put( "title", v.line1 );
                        vx.put( "author_name", v.line2 );
                        vx.put( "provider_name", v.subtitle );
                        vx.put( "url_image", v.caption );
                        vx.put( "done", v.type );
                        vx.put( "get_info_count", v.continueTime );
                        vx.put( "get_image_count", v.order );

                        db.update( "tb_video", vx, " db_id= ?", new String[]{ String.valueOf(v.id) }  );
                    }
                    catch(Exception e)
                    {}

                    action_count++;
                }
            }

            // The main thread is notified only when at least one video changed and a note list is
            // attached.
            if( action_count>0 ){

                if(noteList!=null){
                    new Handler(Looper.getMainLooper()).post( new DownloadDoneRunnable(this) );
                }

            }

            // A loop that runs to completion returns 1 even if nothing changed; running is cleared
            // here, so the next fetch can start.
            result=(long)1;
            running=false;
            return result;
        }
    }




}
