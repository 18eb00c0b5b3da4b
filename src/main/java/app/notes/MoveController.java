/*
 * Builds and runs the panel for one selected note on top of the note-list activity. The
 * constructor takes the note from AppConfig.noteAdapter.selected and picks a default video. It
 * builds a white overlay with a toolbar (back and play buttons) and a video list, and wires click,
 * long-click and touch handlers. Touch coordinates recorded by the touch listener place the
 * long-click popup menu, and the long-pressed video is kept in selectedVideo for the menu actions.
 * handleBack either leaves player view mode 2, asks whether to save edited text, or calls close.
 * close removes the overlay, resets the activity's mode and reference, and reloads notes when
 * dirty is set.
 */
package app.notes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.R;

import java.util.ArrayList;

public class MoveController
{
    /**
     * Points at this instance; passed to the list adapter in place of this.
     */
    public MoveController self;
    /**
     * The note shown by this panel, taken from AppConfig.noteAdapter.selected when the panel is
     * created.
     */
    public NoteEntry noteData;

    public A2NoteList activity;
    public Context context;
    public RelativeLayout container;
    public RelativeLayout overlay;       // note content layout
    public ImageView backButton;
    public ImageView playButton;
    public ListView noteListView;
    public NoteVideoListAdapter noteAdapter;
    /**
     * The current long-click menu, kept so dismissPopup can close it; null when no menu is open.
     */
    public NoteMenu popupMenu = null;
    /**
     * Last touch position inside the list, in the list's own coordinates, which is used to place
     * the popup menu.
     */
    public int touchX;
    public int touchY;
    /**
     * Video picked by the last valid long-click; menu actions such as DeleteVideoClickListener act
     * on it.
     */
    public VideoEntry selectedVideo = null;
    public String noteText = null;
    /**
     * When set, close reloads the note list from AppConfig.noteAdapter before refreshing the
     * activity's adapter.
     */
    public boolean dirty = false;

    /**
     * The container is stretched to fill its parent here and shrunk to 0 by 0 again in close.
     */
    public MoveController(A2NoteList activity, RelativeLayout container)
    {
        this.activity = activity;
        this.self = this;
        this.container = container;
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(containerParams);
        this.context = this.activity;

        // Requires a selected note; a null selection would fail on the next line.
        noteData = AppConfig.noteAdapter.selected;
        // The text being edited (NoteTextWatcher keeps it); handleBack compares it with
        // noteData.text to decide whether to offer saving.
        noteText = noteData.text;

        // if no selected video, play the first one
        int videoCount = (noteData.videos == null) ? 0 : noteData.videos.size();
        // Runs only when no video is chosen (videoId 0 or less) and the note has videos. Example:
        // the types are 1, 3, 3, so the video at index 1 becomes the default.
        if ((noteData.videoId <= 0) && (videoCount > 0))
        {
            for (int i = 0; i < videoCount; i++)
            {
                VideoEntry v = noteData.videos.get(i);
                if (v.type == 3)
                {
                    noteData.videoId = v.id;
                    // Reloads the note after its videoId changes; the loop stops at the first
                    // match.
                    noteData.reload();
                    break;
                }
            }
        }

        int playingNote = AppConfig.player.playingNoteId;
        int clickedNote = noteData.id;

        overlay = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams noteContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        overlay.setBackgroundColor(Color.WHITE);
        // An empty listener makes the overlay clickable, so taps on its blank areas are consumed
        // and do not reach views beneath it.
        overlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        overlay.setLayoutParams(noteContainerParams);
        // The overlay is added before the toolbar and list so that they sit inside it.
        container.addView(overlay);

        // button bar
        RelativeLayout toolbar = new RelativeLayout(this.context);
        // AppConfig.toolbarHeight sets the toolbar height, the square button size and the list's top
        // offset, so they stay aligned.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.toolbarHeight);
        toolbar.setBackgroundColor(0xFFE8E8E8);
        overlay.addView(toolbar, contentParams);

        // back button
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(AppConfig.toolbarHeight, AppConfig.toolbarHeight);
        buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        this.backButton = new ImageView(this.context);
        this.backButton.setBackgroundColor(0);
        this.backButton.setColorFilter(0xFF444444);
        this.backButton.setImageResource(R.drawable.fic_6036_back);
        // Back in the toolbar runs the same handleBack logic as the system back key.
        this.backButton.setOnClickListener(new BackClickListener(this));
        toolbar.addView(backButton, buttonParam);

        // play button
        buttonParam = new RelativeLayout.LayoutParams(AppConfig.toolbarHeight, AppConfig.toolbarHeight);
        buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        playButton = new ImageView(this.context);
        playButton.setBackgroundColor(0);
        playButton.setColorFilter(0xFF444444);
        playButton.setImageResource(R.drawable.fic_6036_play);
        // The play button starts this note through PlayHistoryClickListener.
        playButton.setOnClickListener(new PlayHistoryClickListener(this));
        toolbar.addView(this.playButton, buttonParam);

        int topMargin = AppConfig.toolbarHeight;
        this.noteListView = new ListView(this.context);
        RelativeLayout.LayoutParams noteListParamClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        noteListParamClose.topMargin = topMargin;
        this.noteListView.setBackgroundColor(Color.WHITE);
        this.noteListView.setDivider(new ColorDrawable(0xFFDDDDDD));
        this.noteListView.setDividerHeight(1);
        // The adapter receives this controller, so it can read noteData and selectedVideo.
        this.noteAdapter = new NoteVideoListAdapter(this.activity, this.self);
        this.noteListView.setAdapter(this.noteAdapter);
        this.noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long resourceId)
            {
                Log.d("cmcode:A3NoteOne", "Click");
                // Only rows whose view carries a tag start playback; untagged rows ignore the
                // click.
                Object note = v.getTag();
                if (note != null)
                {
                    VideoEntry clickedNote = null;
                    try
                    {
                        clickedNote = noteData.videos.get(position - 1);
                    }
                    catch (Exception e)
                    {
                    }
                    // List positions are shifted by one relative to noteData.videos, so position 1
                    // plays the video at index 0.
                    AppConfig.player.playNote(MoveController.this.noteData, position - 1, true);
                    noteAdapter.notifyDataSetChanged();
                }
            }
        });

        this.noteListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView a, View v, int position, long id)
            {
                Log.d("cmcode:A3NoteOne", "Long-Click");
                // Position 0 is not a video row. The checks below accept positions 1 to
                // videos.size() only; with 3 videos, positions 1, 2 and 3 pass and 4 returns
                // early.
                if (position == 0)
                    return true;

                if (noteData.videos == null)
                    return true;

                if (position >= noteData.videos.size() + 1)
                    return true;

                if (position <= 0)
                    return true;

                // Sets selectedVideo before the menu is built, so the chosen action knows which
                // video it applies to.
                if (noteData.videos != null)
                    selectedVideo = noteData.videos.get(position - 1);

                Log.d("cmcode:A3NoteOne", "popup-menu-create:db-id:" + selectedVideo.id);

                popupMenu = new NoteMenu(MoveController.this.activity);
                ArrayList<String> menuItems = new ArrayList<>();
                ArrayList<Integer> menuIds = new ArrayList<>();

                // While a move is pending (movingVideoId > 0), only Move here (2) and Cancel move (3)
                // are offered. Otherwise ids 1, 4, 5, 6 and 7 are used.
                if (AppConfig.movingVideoId > 0)
                {
                    menuItems.add("Move here");
                    menuIds.add(2);
                    menuItems.add("Cancel move");
                    menuIds.add(3);
                }
                else
                {
                    menuItems.add("Move to");
                    menuIds.add(1);

                    menuItems.add("Delete");
                    menuIds.add(4);

                    // Move Up is left out for the first video (position 1).
                    if (position > 1)      // not the first item
                    {
                        menuItems.add("Move Up ⇧");
                        menuIds.add(5);
                    }

                    // Move Down is left out for the last video; with 3 videos it appears only for
                    // positions 1 and 2.
                    if (position < noteData.videos.size())   // not the last item
                    {
                        menuItems.add("Move Down ⇩");
                        menuIds.add(6);
                    }

                    menuItems.add("Pin");
                    menuIds.add(7);
                }

                int centerX = touchX;
                int centerY = touchY;
                // The menu is shown in AppConfig.overlayLayout at the last recorded touch point,
                // with the toolbar height passed in as well.
                popupMenu.showMenu(AppConfig.overlayLayout, menuItems, menuIds, centerX, centerY, AppConfig.toolbarHeight, 0);
                // Redraws the list after selectedVideo has changed.
                noteAdapter.notifyDataSetChanged();
                return true;
            }
        });

        this.noteListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                touchX = (int)event.getX();
                touchY = (int)event.getY();
                // Returning false leaves the event to the list, so item clicks and long-clicks
                // still fire.
                return false;
            }
        });

        overlay.addView(noteListView, noteListParamClose);
    }

    /**
     * Decides what back does, in order: leave player view mode 2, ask about unsaved text, or close
     * at once.
     */
    public void handleBack()
    {
        Log.d("cmcode:A3NoteOne", "onBackPressed");
        if (AppConfig.player.active && (AppConfig.player.viewMode == 2))
            AppConfig.player.setViewMode(1);
        else if (((noteText != null && !noteText.equals("")) || (noteData.text != null))
                && ((noteText == null) || (!noteText.equals(noteData.text))))
        {
            AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(activity);
            alertDlgBuilder.setMessage("Save your changes?");
            alertDlgBuilder.setTitle(null);
            alertDlgBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The edited text is passed to AppConfig.netVideoInfo.checkNewVideoList before
                    // it is stored.
                    AppConfig.netVideoInfo.checkNewVideoList(noteText);
                    // An empty edit is stored as null, so that "no text" has only one form.
                    if (noteText.equals(""))
                        noteData.text = null;
                    else
                        noteData.text = noteText;

                    SQLiteDatabase dbLog = AppConfig.database.getWritableDatabase();
                    try
                    {
                        ContentValues valuesLog = new ContentValues();
                        valuesLog.put("note_text", noteData.text);
                        valuesLog.put("photo_list", 0);
                        // Updates the tb_note row whose db_id equals the note id, writing the text
                        // and 0 for photo_list. Any exception is ignored, and close still runs
                        // afterwards.
                        dbLog.update("tb_note", valuesLog, " db_id" + "= ?", new String[]{String.valueOf(noteData.id)});
                    }
                    catch (Exception e)
                    {
                    }
                    Log.d("cmcode:A3NoteOne", "Save");
                    MoveController.this.close();
                }
            });
            // Discard closes without writing, leaving noteData.text unchanged.
            alertDlgBuilder.setNegativeButton("Discard", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    MoveController.this.close();
                }
            });

            AlertDialog editDialog = alertDlgBuilder.create();
            // Cancelling (back key or a tap outside) only hides the dialog, and the panel stays
            // open.
            editDialog.setCancelable(true);
            editDialog.setCanceledOnTouchOutside(true);

            editDialog.show();
        }
        else
        {
            close();
        }
    }

    /**
     * Tears down the panel and hands control back to the activity. Views and container are
     * released here, so the panel cannot be reused afterwards.
     */
    public void close()
    {
        container.removeView(overlay);
        overlay = null;
        // Shrinks the container to 0 by 0, undoing the full-size layout set in the constructor.
        container.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        container = null;
        A2NoteList parent = activity;
        boolean update = dirty;
        // Sets the activity's mode to 2 and drops its reference to this controller.
        parent.mode = 2;
        parent.moveController = null;
        if (update)
            AppConfig.noteAdapter.loadNotes();

        parent.adapter.notifyDataSetChanged();
    }

    /**
     * Closes any open popup menu and collapses the shared overlay layout to 0 by 0; it does
     * nothing when AppConfig.overlayLayout is null.
     */
    public void dismissPopup()
    {
        if (AppConfig.overlayLayout != null)
        {
            if (popupMenu != null)
            {
                popupMenu.dismiss();
                popupMenu = null;
            }

            AppConfig.overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        Log.d("cmcode:A3NoteOne", "popup-on:false, popup-on-select-icon:" + false);
    }
}
