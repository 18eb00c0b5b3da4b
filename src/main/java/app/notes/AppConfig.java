/*
 * Holds the app's shared state as static fields that any screen reads and writes directly: the
 * running activity, the database, the note list manager, the player, the layouts the activity
 * builds, and the sizes and counters worked out at start. Nothing here is final or guarded, so
 * every field starts as Java's default (null, 0 or false) until some other code assigns it, except
 * the text sizes, which start with the values given below.
 */
package app.notes;

import android.widget.RelativeLayout;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.cNetVideoInfo;

/**
 * State shared by the screens: the activity, the database, the note list, the player, and the
 * sizes worked out once from the screen at start.
 */
public class AppConfig {
    /**
     * dpToPx reads the display density through this activity, so it must be set before any size
     * conversion runs.
     */
    public static A2NoteList appContext;
    public static AppDatabase database;
    public static NoteListManager noteAdapter;
    public static PlayerScreen player;
    public static cNetVideoInfo netVideoInfo;

    public static RelativeLayout controlLayout;
    public static RelativeLayout overlayLayout;
    public static RelativeLayout footerLayout;

    public static String noteText;
    public static String shareUrl;
    public static String shareText;
    public static String currentUrl;
    public static String videoTitle;

    /**
     * Screen measurements are filled in once at start; they stay 0 until then, so sizes derived
     * from them before that are wrong.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static float xdpi;
    public static float ydpi;
    public static float screenWidthInches;
    public static float screenHeightInches;
    public static float screenDiagonalInches;
    public static boolean largeScreen;
    public static int fontSize;

    // text sizes in dp; the large layouts set the six request sizes in AppInitializer
    public static int requestOpenFile = 12;
    public static int requestPickNote = 14;
    public static int requestSettings = 15;
    public static int requestShare = 16;
    public static int requestDelete = 17;
    public static int requestRename = 18;
    public static int smallTextSize = 12;
    public static int statusTextSize = 12;
    public static int chapterTextSize = 14;
    public static int rangeTextSize = 14;
    public static int rateTextSize = 16;

    // sizes in px
    public static int dp1;
    public static int dp2;
    public static int dp6;
    public static int touchSlop;
    public static int dp24;
    public static int iconSize;
    public static int dp44;
    public static int buttonSize;
    public static int dp54;
    public static int dp60;
    public static int dp64;
    public static int marginTop;
    public static int marginBottom;
    public static int currentPosition;
    public static int toolbarHeight;
    public static int seekStepMs;
    public static int chapterCount;
    /**
     * Counters and ids below start at 0, which the code treats as "none" where it is compared, for
     * example movingNoteId in the list's long-press menu.
     */
    public static int savedIndex;
    public static int loadCount;
    public static int pendingChapterId;
    public static int lastVideoId;
    public static int lastPlayedIndex;
    public static int retryCount;
    public static int errorCount;
    public static int noteRowHeight;
    public static int thumbWidth;
    public static int barHeight;
    public static int barTop;
    public static int spacing;
    public static int sideMargin;
    public static int textMargin;
    public static int thumbSize;
    public static int dp120;
    public static int noteTextPaddingTop;

    // note and video being moved, and the playing note
    public static int movingNoteId;
    public static int movingVideoNoteId;
    public static int movingVideoId;
    public static int playingId;

    // rate prompt: starts counted, "Later" and RATE clicked
    public static int rateStage;
    public static int rateLater;
    public static int rateDone;

    /**
     * Rounds dp to the nearest whole pixel by adding 0.5 before the cast truncates: 24 dp at
     * density 2.75 gives 66.0 + 0.5 = 66.5, so 66 px, while 10 dp at 2.75 gives 27.5 + 0.5 = 28
     * px. Results are only right for non-negative dp, since the cast truncates toward zero.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
