/*
 * Builds and runs a popup action menu for the note list screen (noteList.mode 2) and the single
 * note screen (mode 3). showMenu lays a translucent backdrop over the given container and places a
 * vertical list of tagged entries near an anchor point. itemClickListener reads an entry's tag as
 * the action number, closes the popup through the mode's own path, then acts. Moves take two steps
 * linked by static AppConfig fields: one action records a note or video id, and a later action on
 * another target uses that mark and resets it to 0. Changes are written to the database or through
 * saveVideos/savePositions before the adapters are notified.
 */
package app.notes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenix.repeatsongshare.A2NoteList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// Popup menu shown over the note list (mode 2) or over a single note (mode 3).
// The tag of each menu entry is its action:
//  mode = 2 : 1 = step over 2 = import 3 = cancel import 4 = delete 5 = arrange up 6 = arrange down
//  mode = 3 : 1 = mark 2 = move (drop in) 3 = unmark 4 = delete 5 = arrange up 6 = arrange down 7 = copy to a new note

public class NoteMenu 
{ 
   
  /**
   * Owning screen whose mode picks the action table; while it is null, entry clicks and backdrop
   * taps do nothing.
   */
  public A2NoteList noteList = null ;
  /**
   * Application context set in the constructor, used to create the backdrop and menu views.
   */
  public Context context = null ;
  /**
   * Built fresh by each showMenu call and cleared by dismiss.
   */
  public LinearLayout menuLayout ;
  
  /**
   * Shared by every entry. An entry with a null tag (one showMenu gave no positive action) is
   * ignored and the menu stays open.
   */
  public OnClickListener itemClickListener = new OnClickListener() 
  { @ Override
    public void onClick(View v) 
    { Object t = v.getTag() ;
      Integer i = null ;
      if (t == null) return ;
      if (noteList == null) return ;
      if (noteList.mode == 2)
      { i = (Integer)t ;
        // The popup closes before the action runs, so it is gone even when a branch below returns
        // early.
        noteList.hidePopup();
        int action = i.intValue();
        if (action == 4) 
        {  final AlertDialog.Builder deleteDialogBuilder =   
            new AlertDialog.Builder(noteList.noteListActivity);
          deleteDialogBuilder.setMessage("Delete now");
          deleteDialogBuilder.setTitle((CharSequence)null);
          // Confirming is handled by DeleteNoteClickListener; Cancel and a tap outside go to the
          // note-list listeners.
          deleteDialogBuilder.setPositiveButton("Delete", new DeleteNoteClickListener(noteList)); 
          deleteDialogBuilder.setNegativeButton("Cancel", new NoteListOkListener(noteList));
          deleteDialogBuilder.setOnCancelListener(new NoteListCancelListener(noteList));
          AlertDialog d =  deleteDialogBuilder.create();
          d.setCancelable(true);
          d.setCanceledOnTouchOutside(true);
          d.show();
        }
        else if (action == 1) // step over
          {
            // Marks the selected note as pending. A later import (action 2) on another note merges
            // it in, and cancel import (3) clears the mark.
            AppConfig.movingNoteId = AppConfig.noteAdapter.selected.id ;
          } 
        else if ((action == 5) || (action == 6)) // up down arrange
        { if (action == 5) // arrange up
          { boolean moved = false ;
            // Example: visible ids [10, 20, 30] with 20 selected give i1 = 1, and the swap yields
            // [20, 10, 30] before positions are saved. A first or missing note leaves moved false
            // and skips the refresh.
            NoteEntry current = AppConfig.noteAdapter.selected ;
            if (current != null)
            { int noteId = current.id ;
              int sz1 = AppConfig.noteAdapter.visibleNotes.size() ;
              int i1 ;
              for (i1 = 0; i1 < sz1; i1++)
                 if (AppConfig.noteAdapter.visibleNotes.get(i1).id == noteId) break ;
              if ((i1 < sz1) && (i1 != 0))
              { NoteEntry n = AppConfig.noteAdapter.visibleNotes.get(i1 - 1); 
                AppConfig.noteAdapter.visibleNotes.set(i1 - 1, 
                    AppConfig.noteAdapter.visibleNotes.get(i1));
                AppConfig.noteAdapter.visibleNotes.set(i1,n); 
                AppConfig.noteAdapter.savePositions();
                moved = true ;
              }
            }
            if (moved == false) return ;
            noteList.adapter.notifyDataSetChanged();
          }
          else // arrange down 
          { boolean moved = false ;
            // Mirror of arrange up: with [10, 20, 30] and 10 selected the swap yields [20, 10,
            // 30]. The last note or a missing one stays put.
            NoteEntry current = AppConfig.noteAdapter.selected ;
            if (current != null)
            { int noteId = current.id ;
              int sz1 = AppConfig.noteAdapter.visibleNotes.size() ;
              int i1 ;
              for (i1 = 0; i1 < sz1; i1++)
                 if (AppConfig.noteAdapter.visibleNotes.get(i1).id == noteId) break ;
              if ((i1 < sz1) && (i1 != (sz1 - 1)))
              { NoteEntry n = AppConfig.noteAdapter.visibleNotes.get(i1 + 1); 
                AppConfig.noteAdapter.visibleNotes.set(i1 + 1, 
                    AppConfig.noteAdapter.visibleNotes.get(i1));
                AppConfig.noteAdapter.visibleNotes.set(i1,n); 
                AppConfig.noteAdapter.savePositions();
                moved = true ;
              }
            }
            if (moved == false) return ;
            noteList.adapter.notifyDataSetChanged();
          }
        }
        else if ((action == 2) || (action == 3)) // import or cancel the pending import
        {
          // Importing into the pending note itself, or a pending id that findById no longer
          // resolves, returns before movingNoteId is reset, so the mark stays.
          if (action == 2)
          { if (AppConfig.noteAdapter.selected.id == AppConfig.movingNoteId) return ;
            // the pending note is merged into the current note
            NoteEntry x = AppConfig.noteAdapter.findById(AppConfig.movingNoteId);
            if (x == null) return ;
            // Texts join with a newline: selected "Buy milk" plus pending "Call home" becomes "Buy
            // milk\nCall home". A null selected text simply takes the pending text.
            if (x.text != null)
            { if (AppConfig.noteAdapter.selected.text == null)
                AppConfig.noteAdapter.selected.text = x.text ;
              else AppConfig.noteAdapter.selected.text = 
                    AppConfig.noteAdapter.selected.text + "\n" + x.text ;
              // save the combined text
              NoteEntry current = AppConfig.noteAdapter.selected ;
              // Only note_text of the selected row is rewritten. A database exception is
              // swallowed, and the merged text then lives only in memory.
              SQLiteDatabase base = AppConfig.database.getWritableDatabase();
              try
              { ContentValues values = new ContentValues();
                values.put("note_text", current.text);
                base.update("tb_note", values, " db_id= ?", new String[] { String.valueOf(current.id) });
              }
              catch (Exception z3) { }
            }
            // Null entries in the pending list are skipped. A selected note with no list takes the
            // pending note's list object itself, and saveVideos below persists either result.
            if (x.videos != null)
            { if (AppConfig.noteAdapter.selected.videos == null) 
                AppConfig.noteAdapter.selected.videos = x.videos ;
              else
              { long sz = x.videos.size() ;
                for (int i1 = 0; i1 < sz; i1++) 
                { VideoEntry videoi = x.videos.get(i1) ;
                  if (videoi != null) 
                    AppConfig.noteAdapter.selected.videos.add(videoi) ;
                }
              }
              AppConfig.noteAdapter.selected.saveVideos() ; 
            }
            // remove the imported note
            int importedId = x.id ;
            // The pending note is deleted from the database and from the full notes list, and
            // rebuildVisible refreshes visibleNotes before the list view is notified.
            if (importedId >= 0)
            { AppConfig.database.deleteNote(importedId);
              NoteEntry imported = AppConfig.noteAdapter.findById(importedId);
              if (imported != null)
              { AppConfig.noteAdapter.notes.remove(imported);
                AppConfig.noteAdapter.rebuildVisible();
              }
            }
            noteList.adapter.notifyDataSetChanged();
          }
          // Reached after a completed import and after cancel import, clearing the pending note in
          // both cases.
          AppConfig.movingNoteId = 0 ;
        }
      }
      else if (noteList.mode == 3)
      { i = (Integer)t ;
        // As in mode 2, the popup closes before any action.
        noteList.moveController.dismissPopup();
        int action = i.intValue();
        if (action == 4) 
        {  final AlertDialog.Builder deleteDialogBuilder =   
              new AlertDialog.Builder(noteList.moveController.context);
            deleteDialogBuilder.setMessage("Delete now");
            deleteDialogBuilder.setTitle((CharSequence)null);
            // Confirming is handled by DeleteVideoClickListener; Cancel does nothing further, and
            // a cancel only logs.
            deleteDialogBuilder.setPositiveButton("Delete", new DeleteVideoClickListener(noteList.moveController)); 
            deleteDialogBuilder.setNegativeButton("Cancel", new DismissClickListener(noteList.moveController));
            deleteDialogBuilder.setOnCancelListener(new NoteCancelListener(noteList.moveController));
            AlertDialog d =  deleteDialogBuilder.create();
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(true);
            d.show();
          }
        else if (action == 1) // mark
        {
          // Marking stores the source note id in movingVideoNoteId and the video id in
          // movingVideoId; both must be nonzero for a later drop.
          if (noteList.moveController.noteData.videos == null) return ;
          
          if (noteList.moveController.selectedVideo != null)
          { AppConfig.movingVideoNoteId = noteList.moveController.noteData.id ;
            AppConfig.movingVideoId = noteList.moveController.selectedVideo.id;
          }
        }
        else if (action == 7) // copy the selected video to a new note
        { if ((noteList.moveController.noteData.videos == null)
              || (noteList.moveController.selectedVideo == null)) return ;
          // The new note's video_list holds a JSON array of one id, e.g. "[42]" for video id 42.
          // If building it fails, the column is written as null.
          ArrayList<VideoEntry> wv1 = new ArrayList<VideoEntry>() ;
          wv1.add(noteList.moveController.selectedVideo);
          String videoList = null ;
          try {
            JSONArray jsonArray = new JSONArray() ;
            for (int j1 = 0; j1 < wv1.size(); j1++)
              jsonArray.put(wv1.get(j1).id);
            videoList = jsonArray.toString();
          }
          catch (Exception x)
          {
            Log.e("cmcode:cNote", "cNote-prepare-for-save:" + x.toString()) ; 
            videoList = null ;
          }
          // The row is inserted only into the database, with null text, box_db_id 1, both pending
          // flags 0 and position 0. Insert errors are swallowed, and dirty is set either way.
          SQLiteDatabase base = AppConfig.database.getWritableDatabase();
          try
          { ContentValues values = new ContentValues();
            values.put("note_text",(String)null);
            values.put("box_db_id", 1);
            values.put("pending", 0);
            values.put("pending_approved", 0);
            values.put("video_list", videoList);
            values.put("position", 0);
            base.insert("tb_note", (String)null, values);
          }
          catch (Exception z3) { } 
          noteList.moveController.dirty = true;
        }
        else if ((action == 5) || (action == 6)) // up down arrange of the videos in this note
        { if ((noteList.moveController.noteData.videos == null)
              || (noteList.moveController.selectedVideo == null)) return ;
          if (action == 5) // arrange up
          { int sz = noteList.moveController.noteData.videos.size() ;
            // the top video cannot move up
            for (int i1 = 1; i1 < sz; i1++) 
            { VideoEntry vup = noteList.moveController.noteData.videos.get(i1);
              if (vup.id == noteList.moveController.selectedVideo.id) 
              { noteList.moveController.noteData.videos.remove(vup); 
                noteList.moveController.noteData.videos.add(i1 - 1, vup); 
                noteList.moveController.noteData.saveVideos();

                noteList.moveController.noteAdapter.notifyDataSetChanged();
                break; 
              }
            }
          }
          else // arrange down
          { int sz = noteList.moveController.noteData.videos.size() ;
            // Stopping at sz - 1 keeps the last video in place, while [A, B, C] with A selected
            // becomes [B, A, C].
            for (int i1 = 0; i1 < (sz - 1); i1++) 
            {  VideoEntry vup = noteList.moveController.noteData.videos.get(i1);
              if (vup.id == noteList.moveController.selectedVideo.id) 
              { noteList.moveController.noteData.videos.remove(vup); 
                noteList.moveController.noteData.videos.add(i1 + 1, vup); 
                noteList.moveController.noteData.saveVideos();

                noteList.moveController.noteAdapter.notifyDataSetChanged();
                break; 
              }
            } 
          }
        }
        else if ((action == 2) || (action == 3)) // move (drop in) or unmark
        {
          if (action == 2)
          { try
            {
              if ((noteList.moveController.noteData.videos != null)
                  && (noteList.moveController.selectedVideo != null)
                  && (AppConfig.movingVideoNoteId != 0) && (AppConfig.movingVideoId != 0))
              { // a video has been marked
                if (noteList.moveController.noteData.id == AppConfig.movingVideoNoteId)
                { // drop in the same note
                  // Dropping the marked video on itself moves nothing, but the mark is still
                  // cleared below.
                  if (noteList.moveController.selectedVideo.id != AppConfig.movingVideoId) // not an un mark
                  { VideoEntry v1start = null ;
                    VideoEntry v2end = null ;
                    int sz = noteList.moveController.noteData.videos.size() ;
                    int jend = -1, jbeg = -1 ;
                    // The scan records the index of both ids and acts as soon as both have been
                    // seen.
                    for (int i1 = 0; i1 < sz; i1++)
                    {  VideoEntry w = noteList.moveController.noteData.videos.get(i1);
                       if (w.id == AppConfig.movingVideoId)
                       { v1start = w ; jbeg = i1 ; }
                       else if (w.id == noteList.moveController.selectedVideo.id)
                       { v2end = w ; jend = i1 ; }
                       if ((v1start != null) && (v2end != null))
                       { 
                         // The moving video ends right after the target. When the target comes
                         // later, removal shifts it down one, so inserting at jend still lands
                         // after it: [A, B, C, D] moving B onto D gives [A, C, D, B]. Moving D
                         // onto A inserts at jend + 1 and gives [A, D, B, C].
                         noteList.moveController.noteData.videos.remove(v1start);
                         if (jend < jbeg)
                           noteList.moveController.noteData.videos.add(jend + 1,v1start);
                         else 
                           noteList.moveController.noteData.videos.add(jend,v1start);
                         noteList.moveController.noteData.saveVideos();
                         noteList.moveController.noteAdapter.notifyDataSetChanged();
                         break ;
                       }
                    }
                  }
                }
                else
                { // drop from another note
                  // The source note is looked up in the full notes list, not only the visible one.
                  NoteEntry e2end = null ;
                  // If the id is not found, e2end stays null and nothing moves.
                  for (int x1 = 0; x1 < AppConfig.noteAdapter.notes.size(); x1++)
                  { if (AppConfig.noteAdapter.notes.get(x1).id == AppConfig.movingVideoNoteId)
                    { e2end = AppConfig.noteAdapter.notes.get(x1); break ; }
                  }
                  if (e2end != null) 
                  { VideoEntry e1start = null ;
                    for (int x = 0; x < e2end.videos.size(); x++)
                    {
                      VideoEntry xe1 = e2end.videos.get(x);
                      if (xe1.id == AppConfig.movingVideoId)
                      { e1start = xe1; break ; }
                    }
                    int jend = -1 ;
                    int sz = noteList.moveController.noteData.videos.size() ;
                    for (int i1 = 0; i1 < sz; i1++) 
                    { if (noteList.moveController.noteData.videos.get(i1).id == noteList.moveController.selectedVideo.id) 
                      { jend = i1; break; }
                    }
                    // Inserted after the target; if the target is missing, jend stays -1 and the
                    // video goes first. A video no longer in its note moves nowhere. Any exception
                    // in the drop is swallowed.
                    if (e1start != null)
                    { noteList.moveController.noteData.videos.add(jend + 1,e1start);
                      noteList.moveController.noteData.saveVideos();

                      e2end.videos.remove(e1start);
                      e2end.saveVideos();
                      noteList.moveController.noteAdapter.notifyDataSetChanged();
                    }
                  }
                }
              }
            } catch (Throwable x) { } 
          }
          // Runs after every drop or unmark, including one that moved nothing or threw, so a mark
          // serves one drop at most.
          AppConfig.movingVideoNoteId = 0;
          AppConfig.movingVideoId  = 0 ;
        }
      }
    }
  };
    
   
   

  public NoteMenu(A2NoteList na)
  {
    noteList = na ;
    context = noteList.getApplicationContext();
  }
  
  /**
   * menu holds entry labels and actions the matching tag numbers, read by index. currentX/currentY
   * is the anchor, x2 an offset added to every top margin, and only textMode 0 fills in labels and
   * tags. The container is stretched to full size so the backdrop catches outside taps.
   */
  public void showMenu(RelativeLayout container, List<String> menu, List<Integer> actions, int currentX, int currentY, int x2, int textMode)
  {
    container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    
    this.container = container ;
    backdrop = new RelativeLayout(context);
    // Translucent grey layer under the menu. Tapping it closes the popup the same way as choosing
    // an entry, but runs no action.
    backdrop.setBackgroundColor(0x88C0C0C0);
    backdrop.setOnClickListener(new OnClickListener()
    {   @Override
        public void onClick(View v)
        { // a click outside the menu closes it
          if (noteList == null) return ;
          if (noteList.mode == 2)
            noteList.hidePopup() ;
          else if (noteList.mode == 3) 
            noteList.moveController.dismissPopup();
        }
        
    });
   RelativeLayout.LayoutParams dpm = new RelativeLayout.LayoutParams(
       RelativeLayout.LayoutParams.MATCH_PARENT,  
       RelativeLayout.LayoutParams.MATCH_PARENT);
    container.addView(backdrop,dpm);
    menuLayout = new LinearLayout(context);
    menuLayout.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT);
   
    int size = menu.size();
    int   param = AppConfig.requestRename;
    for (int i = 0; i < size; i++)
    { 
      TextView text  = new TextView(context);
      LinearLayout.LayoutParams p1 =  new LinearLayout.LayoutParams( 
          LinearLayout.LayoutParams.MATCH_PARENT, 
          LinearLayout.LayoutParams.WRAP_CONTENT);
      text.setBackgroundColor(0xFFF8F8F8);
      text.setPadding(AppConfig.dp24, AppConfig.touchSlop, AppConfig.dp24, AppConfig.touchSlop);
      text.setGravity(Gravity.CENTER_VERTICAL);
      text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, param);
      text.setTextColor(0xFF000000);

      text.setOnClickListener(itemClickListener);
      menuLayout.addView(text,p1);
        if (textMode == 0) 
        { String str = menu.get(i) ;
          int j = ((Integer)actions.get(i)).intValue();

          if (j > 0)
          { text.setText(str);
            text.setTag(new Integer(j));
          }
        }
    }
    // measure(0, 0) passes UNSPECIFIED specs, giving the list's natural size for placement before
    // it is attached.
    menuLayout.measure(0, 0);
    int width = menuLayout.getMeasuredWidth() ;
    int height = menuLayout.getMeasuredHeight() ;
    // Past dp64 from the left edge the menu opens left of the anchor, otherwise to its right. With
    // currentX 500, width 300 and dp24 48, the left margin is 500 - 300 - 48 = 152, and it is
    // never below touchSlop.
    if (currentX > AppConfig.dp64)
      p.leftMargin = currentX - width - AppConfig.dp24;
    else p.leftMargin = currentX + AppConfig.dp24;
    if (p.leftMargin < AppConfig.touchSlop) p.leftMargin = AppConfig.touchSlop;
    // If the menu plus 2 * dp64 fits below the anchor, it opens downward; otherwise it opens
    // upward, pinned at x2 when it would cross the top. With screenHeight 1920, dp64 128, height
    // 400 and currentY 1500, the sum 2156 does not fit, so the top margin is 1100 + x2.
    if ((currentY + height + (2 * AppConfig.dp64)) < AppConfig.screenHeight)
      p.topMargin = currentY + x2;
    else if ((currentY - height + x2) <= 0)
      p.topMargin = x2;
    else p.topMargin = currentY - height + x2;
    container.addView(menuLayout,p);
  }
  
    /**
     * Undoes showMenu by clearing the container and shrinking it to 0 x 0 so it no longer covers
     * the screen. container is assigned only in showMenu, so this relies on a prior showMenu call.
     */
    public void dismiss()
    {
      container.removeAllViews();
      RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(0,0);
      container.setLayoutParams(rp);
      menuLayout = null ; 
      backdrop = null ; 
    }
    
    /**
     * Both are set by showMenu. dismiss clears backdrop but keeps container.
     */
    public RelativeLayout backdrop ;
    public RelativeLayout container ;
}
