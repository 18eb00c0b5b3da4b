/*
 * Builds the whole screen in code at launch: a list of notes, a zero-size note panel, a
 * bottom-anchored player frame and zero-size footer and overlay layouts, then creates the player
 * and takes any shared link. mode says which view is active, 2 for the plain list and 3 for one
 * note's panel, and onBackPressed closes layers in a fixed order using it. A YouTube link sent to
 * the app becomes a new note at the top, and ShareTimer plays it. When the player view is ready,
 * the callback a hands the player to PlayerScreen and loads any video asked for earlier.
 */
package com.quabenix.repeatsongshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.CachedFiles;
import app.notes.AppConfig;
import app.notes.AppInitializer;
import app.notes.MoveController;
import app.notes.NoteEntry;
import app.notes.NoteListAdapter;
import app.notes.NoteMenu;
import app.notes.PlayerScreen;
import app.notes.ShareTimer;
import app.notes.VideoEntry;

import java.util.ArrayList;

/**
 * The launcher activity: the note list, its long-press menu (mode 2), one note's panel (mode 3),
 * the player over them, and links shared to the app.
 */
public class A2NoteList extends Activity implements b.c.a.a.a.d.b {

    static {
        // The static block runs once when the class is loaded, before onCreate; if the native
        // library cannot be found, loading the class fails.
        System.loadLibrary("netvideoinfo");
    }

    /**
     * NoteListCancelListener logs under this tag.
     */
    public String logTag = "cmcode:A2NoteList";
    public A2NoteList noteListActivity;
    /**
     * Starts in list mode; an item tap switches to 3 for that note's panel.
     */
    public int mode = 2;
    public MoveController moveController = null;
    public NoteMenu popupMenu = null;
    public ListView listView;
    public NoteListAdapter adapter;
    public TextView titleView;
    public int lineCount;
    public RelativeLayout notePanel;
    /**
     * Last touch point on the list, in list coordinates, used to place the long-press menu.
     */
    public int touchX;
    public int touchY;

    /**
     * The order matters: AppInitializer fills AppConfig before any sizes below are read, and the
     * shared layouts are assigned before PlayerScreen is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteListActivity = this;
        // Also loads the notes, which starts the fetch of missing video info.
        new AppInitializer(this);

        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);

        // Never shown: the list adapter measures how a note's text wraps beside a wide thumbnail.
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.requestShare);
        titleView.setVisibility(View.INVISIBLE);
        // The measuring view's width is the row minus the thumbnail and half the touch slop, the
        // room text gets beside the thumbnail.
        layout.addView(titleView, new RelativeLayout.LayoutParams(
                AppConfig.screenWidth - AppConfig.thumbWidth - AppConfig.touchSlop / 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // the lines that fit beside the thumbnail
        lineCount = AppConfig.noteRowHeight / titleView.getLineHeight();

        listView = new ListView(this);
        listView.setBackgroundColor(0xFFFFFFFF);
        adapter = new NoteListAdapter(this);
        listView.setAdapter(adapter);
        // Rows carry the note id as their tag; rows without a tag are ignored. A tap selects the
        // note, switches to mode 3 and opens its panel through a new MoveController.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object tag = v.getTag();
                if (tag == null)
                    return;
                AppConfig.noteAdapter.select((Integer) tag);
                mode = 3;
                moveController = new MoveController(A2NoteList.this, notePanel);
                adapter.notifyDataSetChanged();
            }
        });
        // Returning true in every case consumes the long press, so no item click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Object tag = v.getTag();
                if (tag == null)
                    return true;
                AppConfig.noteAdapter.select((Integer) tag);
                popupMenu = new NoteMenu(A2NoteList.this);
                ArrayList<String> menuItems = new ArrayList<>();
                ArrayList<Integer> menuIds = new ArrayList<>();
                // While a note waits to be merged, only Move here (2) and Cancel move (3) are
                // offered.
                if (AppConfig.movingNoteId != 0) {
                    menuItems.add("Move here");
                    menuIds.add(2);
                    menuItems.add("Cancel move");
                    menuIds.add(3);
                } else {
                    // Move Up needs a row above and Move Down a visible row below: with 5 visible
                    // notes, position 0 gets no Up and position 4 no Down.
                    menuItems.add("Move to");
                    menuIds.add(1);
                    menuItems.add("Delete");
                    menuIds.add(4);
                    if (position > 0) {
                        menuItems.add("Move Up ⇧");
                        menuIds.add(5);
                    }
                    if (position < AppConfig.noteAdapter.countVisible() - 1) {
                        menuItems.add("Move Down ⇩");
                        menuIds.add(6);
                    }
                }
                // The menu opens at the spot recorded by the touch listener for this same gesture.
                popupMenu.showMenu(AppConfig.overlayLayout, menuItems, menuIds, touchX, touchY, 0, 0);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        // Only records coordinates; returning false leaves scrolling and clicks to the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });
        layout.addView(listView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Added at size 0 by 0, so it takes no room until resized.
        notePanel = new RelativeLayout(this);
        layout.addView(notePanel, new RelativeLayout.LayoutParams(0, 0));

        // The player keeps to the bottom in its minimal view.
        RelativeLayout playerFrame = new RelativeLayout(this);
        // Gravity BOTTOM keeps the control layout, and so the small player, at the bottom of the
        // frame.
        playerFrame.setGravity(Gravity.BOTTOM);
        layout.addView(playerFrame, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        AppConfig.controlLayout = new RelativeLayout(this);
        playerFrame.addView(AppConfig.controlLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        AppConfig.footerLayout = new RelativeLayout(this);
        // Footer and overlay start at 0 by 0; hidePopup shrinks the overlay back to that size.
        layout.addView(AppConfig.footerLayout, new RelativeLayout.LayoutParams(0, 0));
        AppConfig.overlayLayout = new RelativeLayout(this);
        layout.addView(AppConfig.overlayLayout, new RelativeLayout.LayoutParams(0, 0));

        AppConfig.player = new PlayerScreen(this);

        // Handles a link sent at launch; onNewIntent handles links sent while the activity already
        // exists.
        addSharedLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent);
        addSharedLink(intent);
    }

    /**
     * A YouTube link shared to the app becomes a new note shown first; its info is fetched and it
     * plays shortly after.
     */
    public void addSharedLink(Intent intent) {
        // Only ACTION_SEND is handled; any other intent, or a null one, is ignored.
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction()))
            return;
        // extractVideoId gives null for empty text or a link whose host is not YouTube, and then
        // nothing is saved.
        String key = CachedFiles.extractVideoId(intent.getStringExtra(Intent.EXTRA_TEXT));
        Log.d(logTag, "share:" + key);
        if (key == null)
            return;
        ArrayList<VideoEntry> list = new ArrayList<>();
        // Only the key is set; the title and the other details are filled in when the video's info
        // is fetched.
        VideoEntry v = new VideoEntry();
        v.key = key;
        list.add(v);
        // Position 0 sorts before every other note; the newest note is also the first one
        // loaded, which ShareTimer plays.
        AppInitializer.saveCollection(0, null, list);
        // Loading starts the fetch of the new video's info.
        AppConfig.noteAdapter.loadNotes();
        adapter.notifyDataSetChanged();
        // Scrolls the list to the top, where the new note sorts.
        listView.setSelection(0);
        // A timer of 1000 ms with a 1000 ms interval; ShareTimer plays the newly added note.
        new ShareTimer(this, 1000, 1000).start();
    }

    /**
     * Plays the note whose thumbnail was tapped.
     */
    public void playNote(Integer noteId) {
        // An id with no note is ignored.
        NoteEntry note = AppConfig.noteAdapter.findById(noteId);
        if (note == null)
            return;
        // false is passed as the second argument for every thumbnail tap.
        AppConfig.player.selectNote(note, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the list's long-press menu.
     */
    public void hidePopup() {
        // Dismisses and forgets the menu, so onBackPressed no longer sees one open.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        AppConfig.overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
    }

    /**
     * The player view is ready: hand its player to the screen and load the waiting video.
     */
    @Override
    public void a(b.c.a.a.a.d player) {
        // Marks the screen's player as ready before registering listeners, so later loads go
        // straight to it.
        PlayerScreen screen = AppConfig.player;
        screen.player = player;
        screen.playerInitialized = true;
        b.c.a.a.a.h.r impl = (b.c.a.a.a.h.r) player;
        try {
            // Registers the screen's playerListener and stateListener through the player; a
            // RemoteException from either call is rethrown wrapped.
            impl.b.s(new b.c.a.a.a.h.p(impl, screen.playerListener));
            impl.b.v(new b.c.a.a.a.h.o(impl, screen.stateListener));
        } catch (RemoteException ex) {
            throw new b.c.a.a.a.h.m(ex);
        }
        // A load asked for before the player was ready was flagged in loadPending; it is cleared
        // and the saved play state is loaded now.
        if (screen.loadPending) {
            screen.loadPending = false;
            screen.savePlayState();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the list's menu, then the note panel's menu, then
        // the track list, then the note panel itself, then drops the player from view mode 2 to 1,
        // and only then leaves the activity.
        if (mode == 2 && popupMenu != null)
            hidePopup();
        else if (mode == 3 && moveController.popupMenu != null)
            moveController.dismissPopup();
        else if (AppConfig.player.trackListPanel != null)
            AppConfig.player.trackListPanel.backButton.performClick();
        else if (mode == 3)
            moveController.handleBack();
        else if (AppConfig.player.viewMode == 2)
            AppConfig.player.setViewMode(1);
        else
            super.onBackPressed();
    }
}
