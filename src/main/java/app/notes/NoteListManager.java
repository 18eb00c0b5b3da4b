/*
 * Keeps the notes loaded from the tb_note table in memory, and builds from them a list sorted by
 * position for display, plus the current selection. The constructor calls loadNotes, which reads
 * every row, runs verify on each entry and then calls rebuildVisible. rebuildVisible copies all
 * notes into visibleNotes, counts the published ones, matches selectedId to an object again and
 * bubble-sorts by position. When any position is 0 or 99999, savePositions renumbers the visible
 * list from 1 and writes each position back through AppConfig.database, which must be set before
 * construction.
 */
package app.notes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NoteListManager {

    /**
     * Object for selectedId; select and rebuildVisible keep the two in step, and -1 with null
     * means nothing is selected.
     */
    public NoteEntry selected=null;
    public int selectedId=-1;
    public List<NoteEntry> notes;
    public List<NoteEntry> visibleNotes=new ArrayList<NoteEntry>();
    public List<NoteEntry> spareNotes=new ArrayList<NoteEntry>();
    /**
     * Number of notes whose pub equals 1, counted again on each rebuildVisible.
     */
    public int  publishedCount=0;

    /**
     * Must run after notes is assigned, since it reads notes.size(); loadNotes assigns it before
     * calling this.
     */
    public void rebuildVisible(){
        publishedCount = 0;
        visibleNotes.clear();
        spareNotes.clear();
        {
            int i = 0;
            int n= notes.size();
            while(i<n) {
                NoteEntry note = notes.get(i);
                if (note.pub==1){
                    publishedCount+=1;
                }
                // Every note is added whatever its pub value, so visibleNotes holds the same
                // entries as notes, only reordered.
                visibleNotes.add(note);
                note.videos.size();
                i += 1;
            }

            // The selection is looked up again by id because visibleNotes was just rebuilt; an id
            // whose note is gone resets to -1 below.
            selected=null;
            if (selectedId!=-1){
                i=0;
                n=visibleNotes.size();
                while(i<n) {
                    NoteEntry noteT = visibleNotes.get(i);
                    //if this is the selected one
                    if (noteT.id==selectedId){
                        //store object for easy access
                        selected=noteT;
                        break;
                    }
                    i+=1;
                }
            }
            //if there is no selected one now return to no selection state
            if (selected==null){
                selectedId=-1;
            }
        }
        {
            //sort the list
            boolean sorting = true;
            int n=visibleNotes.size();
            NoteEntry so = null;
            boolean needSave=false;
            // Bubble sort: passes repeat until one makes no swap. Order is ascending position, and
            // on equal positions the higher id comes first. Example: positions [3,1] swap to
            // [1,3]; two notes at position 4 with ids 5 then 8 swap to 8 then 5.
            while(sorting){
                //restart each pass
                sorting=false;
                //set initial query to the first item
                if(n>0){
                    so=  visibleNotes.get(0);
                    // 0 and 99999 are treated as unassigned positions; seeing either on any entry
                    // schedules a renumbering once sorting ends.
                    if(so.position==0 || so.position==99999){
                        needSave=true;
                    }
                }
                int i=1;
                while(i<n) {
                    NoteEntry noteT = visibleNotes.get(i);
                    //position 0 or 99999 triggers renumbering below
                    if(noteT.position==0 || noteT.position==99999){
                        needSave=true;
                    }
                    if (noteT.position < so.position ||
                            //equal positions: higher id first
                            (so.position == noteT.position && so.id < noteT.id)) {
                        //swap positions of the pair
                        visibleNotes.set(i - 1, noteT);
                        // After a swap, so now sits at index i, so it stays the previous item and
                        // the larger value keeps moving toward the end in this pass.
                        visibleNotes.set(i, so);
                        sorting = true;
                    } else {
                        //no swap, just move on
                        //treat this one as the new previous
                        so = noteT;
                    }
                    i+=1;
                }
            }
            if (needSave==true){
                //reassign positions in list so db can be updated
                savePositions();
            }
        }

    }

    public int countVisible(){
        return visibleNotes.size();
    }

    /**
     * Positions become 1-based in the current visible order: the first entry gets 1, the second 2.
     * Each note is written by its own update on the row whose db_id equals its id; an exception on
     * one row is ignored and the loop goes on to the next.
     */
    public void savePositions(){
        //reassign positions in list so db can be updated
        int i=0;
        int n=visibleNotes.size();
        while(i<n){
            NoteEntry nt= visibleNotes.get(i);
            // i is incremented before use so stored positions start at 1; a stored 0 would trigger
            // renumbering again on the next rebuild.
            i=i+1;
            nt.position=i;
            //save to db
            SQLiteOpenHelper helper = AppConfig.database;
            int id = nt.id;
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("position", Integer.valueOf(i));
                db.update("tb_note", values, " db_id= ?", new String[]{String.valueOf(id)});
            } catch (Exception e) {
            }
        }
    }

    //load notes from database into memory
    public void loadNotes(){
        AppConfig.playingId=0;
        SQLiteOpenHelper helper = AppConfig.database;
        // Throws NullPointerException at once if no database helper has been set.
        Objects.requireNonNull(helper);
        ArrayList<NoteEntry> list = new ArrayList<NoteEntry>();
        Cursor cursor = null;
        try {
            // Rows come newest ts first, and equal ts by higher db_id; this fixes the order of
            // notes, while visibleNotes is reordered by position later.
            cursor = helper.getWritableDatabase()
                    .rawQuery("SELECT db_id,pending,pending_approved,pub,icon_id,video_id,position,pin,box_db_id,note_text,video_list,playing_video,play_mode,ts FROM tb_note order by ts DESC, db_id DESC ",
                    null);
            if (cursor.moveToFirst()) {
                do {
                    NoteEntry note = new NoteEntry();
                    // Each numeric column is read as a string and parsed. A null or non-numeric
                    // value throws, the catch below ends the loop, and the rows already added stay
                    // in the list.
                    note.id = Integer.parseInt(cursor.getString(0));
                    note.pending = Integer.parseInt(cursor.getString(1));
                    note.pendingApproved = Integer.parseInt(cursor.getString(2));
                    note.pub = Integer.parseInt(cursor.getString(3));
                    note.iconId = Integer.parseInt(cursor.getString(4));
                    note.videoId = Integer.parseInt(cursor.getString(5));
                    note.position = Integer.parseInt(cursor.getString(6));
                    //pin and box_db_id are parsed but not kept
                    Integer.parseInt(cursor.getString(7));
                    Integer.parseInt(cursor.getString(8));
                    note.text = cursor.getString(9);
                    // Empty text is turned into null, as is an empty or "0" video list below, so
                    // each kind of empty value has one form in memory.
                    if (note.text != null && note.text.equals("")) {
                        note.text = null;
                    }
                    note.videoList = cursor.getString(10);
                    if (note.videoList != null && (note.videoList.equals("") || note.videoList.equals("0"))) {
                        note.videoList = null;
                    }
                    note.playingVideoId = Integer.parseInt(cursor.getString(11));
                    note.playMode = Integer.parseInt(cursor.getString(12));
                    note.ts = cursor.getString(13);
                    list.add(note);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        }
        // Closing happens after the try, so the cursor is also closed when parsing stopped early.
        if (cursor != null) {
            cursor.close();
        }
        notes=list;
        {
            //check all the loaded items
            int i=0;
            int n=notes.size();
            boolean videoInfoSaved = false;
            while (i<n){
                NoteEntry noteX = notes.get(i);
                // verify(true) runs on every note, even after one returned true, and the fetch
                // below happens at most once however many notes return true.
                if(noteX.verify(true)){
                    videoInfoSaved = true;
                }
                i+=1;
            }
            if (videoInfoSaved){
                AppConfig.netVideoInfo.fetch();
            }
        }
        // Runs only after notes is assigned, since rebuildVisible reads it.
        rebuildVisible();
    }

    //constructor loads notes
    public NoteListManager(){
        loadNotes();
    }

    //non-indexed search by id
    public NoteEntry findById(int id){
        NoteEntry noteZ= null;
        int i=0;
        int n=notes.size();
        {
            while (i < n) {
                NoteEntry nn = notes.get(i);
                if(nn.id == id) {
                    noteZ = nn;
                    break;
                }
                i += 1;
            }
        }
        return noteZ;
    }

    /**
     * Looks only in visibleNotes; if no entry has id_value, selected and selectedId keep their
     * previous values.
     */
    public void select(int id_value){
        int i = 0;
        int n = visibleNotes.size();
        //loop through notes check for id match
        {
            while (i < n) {
                NoteEntry nGg = visibleNotes.get(i);
                if (nGg.id != id_value) {
                    //this isn't the one; keep looking
                } else {
                    selected = nGg;
                    selectedId=nGg.id;
                    break;
                }
                i += 1;
            }
        }
    }

}
