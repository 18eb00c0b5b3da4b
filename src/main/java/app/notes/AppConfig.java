package app.notes;

import android.widget.RelativeLayout;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.cNetVideoInfo;

/**
 * State shared by the screens: the activity, the database, the note list, the player, and the
 * sizes worked out once from the screen at start.
 */
public class AppConfig {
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

    public static int screenWidth;
    public static int screenHeight;
    public static int maxItems;
    public static float textSizeSmall;
    public static float textSizeMedium;
    public static float textSizeLarge;
    public static float screenHeightInches;
    public static float density;
    public static boolean isFullscreen;
    public static int paddingSmall;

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
    public static int duration;
    public static int volume;
    public static int repeatCount;
    public static int touchSlop;
    public static int playbackState;
    public static int iconSize;
    public static int selectedIndex;
    public static int buttonSize;
    public static int pageIndex;
    public static int chapterIndex;
    public static int noteIndex;
    public static int marginTop;
    public static int marginBottom;
    public static int currentPosition;
    public static int skipCount;
    public static int seekStepMs;
    public static int chapterCount;
    public static int savedIndex;
    public static int loadCount;
    public static int pendingChapterId;
    public static int lastVideoId;
    public static int lastPlayedIndex;
    public static int retryCount;
    public static int errorCount;
    public static int fadeLevel;
    public static int speedLevel;
    public static int barHeight;
    public static int barTop;
    public static int spacing;
    public static int sideMargin;
    public static int textMargin;
    public static int thumbSize;
    public static int adStrIndex;
    public static int noteTextPaddingTop;

    // note and video being moved, and the playing note
    public static int pendingIndex;
    public static int dragOffset;
    public static int dragStart;
    public static int playingId;

    // rate prompt: starts counted, "Later" and RATE clicked
    public static int rateStage;
    public static int rateLater;
    public static int rateDone;

    public static int dpToPx(float dp) {
        return (int) (dp * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
