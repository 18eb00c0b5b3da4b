/*
 * Runs the player screen for a note's videos. It builds either a compact bar (viewMode 1) or a
 * full control screen (viewMode 2) inside AppConfig.controlLayout, and keeps that screen in step
 * with playback. playNote, or selectNote which calls it, picks the video, rebuilds the chapter
 * list, creates the player view when needed and ends in savePlayState. savePlayState records
 * history, stamps the note in tb_note and passes the video key and resume position to the player.
 * A CountDownTimer ticking every 950 ms reads the player's value into pos and uses it to redraw
 * the progress, repeat and chapter bars, loop the marked range and apply the chapter repeat modes.
 * releasePlayer and stop undo the setup.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.R;

import app.common.util.CachedFiles;

import java.util.List;
import java.util.Random;

/**
 * Holds all screen state in public fields and hands this instance to every click listener it
 * creates. View fields are created per view mode and set back to null when their layout is torn
 * down, so any of them may be null whenever the matching layout is not built.
 */
public class PlayerScreen {
    public ImageView playPauseView;
    public TextView statusText;
    public ImageView squareIcon;
    public ImageView backIcon;
    public ImageView back1mIcon;
    public ImageView forward15Icon;
    public ImageView forward1mIcon;
    public ImageView forward4mIcon;
    public ImageView squareOverlay;
    public ImageView shuffleOverlay;
    public ImageView backOverlay;
    public ImageView back1mOverlay;
    public ImageView forward15Overlay;
    public ImageView forward1mOverlay;
    public ImageView forward4mOverlay;
    public TextView back15Label;
    public TextView back1mLabel;
    public TextView forward15Label;
    public TextView forward1mLabel;
    public TextView forward4mLabel;
    public ImageView modeIcon;
    public ImageView modeBg;
    public b.c.a.a.a.g playerView;
    public ImageView prevChapterBg;
    public b.c.a.a.a.d player;
    public ImageView prevChapterIcon;
    public StateListener stateListener;
    public ImageView nextChapterBg;
    public PlayerListener playerListener;
    public ImageView nextChapterIcon;
    public RelativeLayout controlRow;
    public RelativeLayout chapterHighlight;
    public ImageView downIcon;
    public ImageView wordIcon;
    public TextView noteTextView;
    public ImageView cancelIcon;
    public TextView rateView;
    public RelativeLayout flashRow;
    public ImageView startTouchIcon;
    public ImageView startIcon;
    public ImageView endTouchIcon;
    public ImageView endIcon;
    public ImageView background48Icon;
    public ImageView replayIcon;
    public TextView rangeText;
    public RelativeLayout timelineLayout;
    /**
     * The current note's videos, replaced by playNote and selectNote; currentIndex below is the
     * index of currentVideo in this list.
     */
    public List<VideoEntry> videoList;
    public RelativeLayout seekProgress;
    public RelativeLayout repeatRange;
    public int currentIndex;
    public TextView timeText;
    /**
     * Resume position: set from currentVideo.continueTime before it is passed to the player,
     * overwritten with the player's value in releasePlayer, and zeroed by stop.
     */
    public int position;
    public TextView chapterNumberText;
    public TextView chapterTitleText;
    public RelativeLayout minimalControls;
    public ImageView bgIcon;
    public Context context = null;
    public TrackListPanel trackListPanel = null;
    public boolean initialized = false;
    public boolean active = false;
    public boolean started = false;
    public boolean playing = false;
    public boolean released = false;
    /**
     * Set by toggleRepeat and cleared by playNote; while it is true, the timer loops back to
     * startTime after endTime and shows the range status.
     */
    public boolean repeating = false;
    public boolean ready = false;
    public NoteEntry currentNote = null;
    public VideoEntry currentVideo = null;
    /**
     * 1 is the compact bar and 2 the full screen. setViewMode stores no other value, and most
     * drawing methods return early unless it is 2.
     */
    public int viewMode = 1;
    /**
     * Below 4, the range status written by the timer starts with a hand sign.
     */
    public int clickHints = 0;
    public int firstDuration = 0;
    /**
     * Below 3, updateUi shows the stop-repeating message while repeating is on.
     */
    public int stopRepeatMsgCount = 0;
    /**
     * With 1, setCurrentTime shows the elapsed time above the total. The constructor always sets
     * it to 1.
     */
    public int timeMode = 0;
    /**
     * Every colour initialised from here down to progressColor is reassigned in the constructor
     * before any view is built, so these initial values never reach a view.
     */
    public int canvasColor = -657931;
    public int logoColor = -4342339;
    public int infoColor = -9079435;
    public int tickColor = -10395295;
    public int accentColor = -12434878;
    public int foregroundColor = -14606047;
    public int backgroundColor = Color.WHITE;
    public int inactiveColor = Color.LTGRAY;
    public int stopRepeatColor = Color.WHITE;
    public int adHocColor = Color.BLUE;
    public int playBgColor = Color.GRAY;
    public int playColor = Color.DKGRAY;
    public int textColor = Color.BLACK;
    public int timelineColor = Color.LTGRAY;
    public int progressColor = Color.BLUE;
    public RelativeLayout seekLayout = null;
    public CountDownTimer progressTimer = null;
    public RelativeLayout chapterLayout = null;
    public RelativeLayout noteTextLayout = null;
    public String noteText = null;
    public ImageView youtubeLogo = null;
    public int tintColor = Color.DKGRAY;
    public ImageView infoIcon = null;
    public boolean infoShown = false;
    public WebView webView = null;
    public boolean playerInitialized = false;
    public boolean seekPending = false;
    /**
     * Set when savePlayState runs before a player exists, in which case the key and position were
     * not passed on.
     */
    public boolean loadPending = false;
    public long lastTickMillis = 0L;
    public long lastSaveMillis = 0L;
    /**
     * -1 means no chapter is chosen yet; the next timer tick then takes whichever chapter contains
     * pos.
     */
    public int chapterIndex = 0;
    public boolean needsListRefresh = false;
    /**
     * Chapter repeat mode. The timer treats 1, 2 and 3 as distinct branches, and 0 lets the
     * chapter follow playback freely.
     */
    public int repeatMode = 0;
    public ChapterList chapterList = null;
    /**
     * Ticks left during which the chapter check is skipped after the timer itself moves playback;
     * it is set to 5 and counted down once per tick.
     */
    public int seekCooldown = 0;
    public A2NoteList activity;
    public int playingNoteId;
    public RelativeLayout root;
    public int topBarHeight;
    public int titleHeight;
    public int videoHeight;
    public int controlsHeight;
    public int rowHeight;
    public int seekHeight;
    public int footerHeight;
    public int chapterHeight;
    /**
     * Top offsets of the full-screen rows, each derived from the one above in the constructor, so
     * changing one height moves every row below it.
     */
    public int topBarTop;
    public int headerBottom;
    public int playerTop;
    public int controlsTop;
    public int seekTop;
    public int footerTop;
    public int chapterTop;
    public int noteTextTop;
    public int chapterBarColor;
    public int markerColor;

    public PlayerScreen(A2NoteList main) {
        activity = main;
        context = main;
        // Counters read once here; they decide how many times hint texts and the stop-repeating
        // message are shown.
        firstDuration = activity.getSharedPreferences("app-data", 0).getInt("first-duration", 0);
        stopRepeatMsgCount = CachedFiles.getInt(activity, "first-play-msg-stop-repeating");
        clickHints = CachedFiles.getInt(activity, "first-click-start-time");

        timeMode = 1;
        // The id of the note that was playing when the screen was last used, restored from the
        // cache.
        playingNoteId = CachedFiles.getInt(activity, "playing-note-db-id");
        playerListener = new PlayerListener();
        stateListener = new StateListener();

        root = new RelativeLayout(context);
        // An empty listener makes root clickable, so taps on empty parts of the player screen are
        // consumed instead of reaching the views beneath it.
        root.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { } });
        AppConfig.controlLayout.addView(root);

        topBarHeight = AppConfig.dp54;
        titleHeight = AppConfig.marginTop;
        // 16:9 video height in integer pixels, e.g. a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607.
        videoHeight = AppConfig.screenWidth * 9 / 16;
        controlsHeight = AppConfig.iconSize;
        rowHeight = AppConfig.dp24;
        seekHeight = AppConfig.dp64;
        footerHeight = AppConfig.dp24;
        chapterHeight = AppConfig.iconSize;
        topBarTop = AppConfig.dp54;
        // Large screens get an extra dp24 below the top bar; every top below is chained from this,
        // e.g. controlsTop = headerBottom + titleHeight + videoHeight.
        headerBottom = AppConfig.dp54 + (AppConfig.largeScreen ? AppConfig.dp24 : 0);
        playerTop = headerBottom + titleHeight;
        controlsTop = playerTop + videoHeight;
        seekTop = controlsTop + controlsHeight + rowHeight;
        footerTop = seekTop + seekHeight;
        chapterTop = footerTop + footerHeight;
        noteTextTop = chapterTop + chapterHeight + (AppConfig.largeScreen ? AppConfig.iconSize : AppConfig.dp24);

        canvasColor = -3155748;
        logoColor = -8875876;
        infoColor = -11243910;
        tickColor = -12232092;
        accentColor = -13154481;
        foregroundColor = -14273992;
        backgroundColor = -14273992;
        inactiveColor = -3355444;
        stopRepeatColor = -1;
        adHocColor = -16776961;
        playColor = -3355444;
        playBgColor = -13154481;
        textColor = -3355444;
        chapterBarColor = -13154481;
        markerColor = -8875876;
        timelineColor = -12232092;
        progressColor = -3155748;

        // keeps the progress bar, the repeat range and the chapter handling in step with playback
        progressTimer = new CountDownTimer(50065408L, 950L) {
            @Override
            public void onFinish() {
                // Restarting on finish keeps the ticks going until releasePlayer cancels the
                // timer.
                if (progressTimer != null) {
                    progressTimer.start();
                }
            }

            @Override
            public void onTick(long l) {
                // Nothing is drawn after release or before a player exists. A negative value or a
                // failed read also ends the tick before the repeat or chapter logic runs.
                if (player != null && !released) {
                    long pos;
                    try {
                        pos = ((b.c.a.a.a.h.r) player).b();
                        if (pos < 0) {
                            return;
                        }
                    } catch (Exception ex) {
                        return;
                    }
                    if (viewMode == 2) {
                        if (currentVideo.duration > 0) {
                            // Progress width scales pos to the screen width, e.g. pos 30000 of
                            // duration 120000 on 1080 px gives 270 px. The long arithmetic keeps
                            // pos * screenWidth from overflowing an int.
                            int barWidth = (int) ((pos * AppConfig.screenWidth) / (long) currentVideo.duration);
                            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                                    barWidth,
                                    AppConfig.barHeight);
                            barParams.topMargin = AppConfig.barTop;
                            seekProgress.setLayoutParams(barParams);
                            setCurrentTime((int) pos);
                            // A closed range is drawn from startTime to endTime. For example,
                            // start 10000 and end 40000 of 120000 on 1080 px give a left margin of
                            // 90 and a width of 270. The width never goes below barHeight, so very
                            // short ranges stay visible.
                            if (repeating) {
                                if (currentVideo.startTime >= 0 && currentVideo.endTime > currentVideo.startTime) {
                                    barWidth = (int) (((long) (currentVideo.endTime - currentVideo.startTime) * AppConfig.screenWidth) / (long) currentVideo.duration);
                                    if (barWidth < AppConfig.barHeight) {
                                        barWidth = AppConfig.barHeight;
                                    }
                                    barParams = new RelativeLayout.LayoutParams(
                                            barWidth,
                                            AppConfig.spacing);
                                    barParams.leftMargin = (int) (((long) currentVideo.startTime * AppConfig.screenWidth) / (long) currentVideo.duration);
                                    repeatRange.setLayoutParams(barParams);
                                } else if (currentVideo.startTime >= 0 && currentVideo.endTime == -1) {
                                    if (pos > currentVideo.startTime) {
                                        barWidth = (int) (((pos - currentVideo.startTime) * AppConfig.screenWidth) / (long) currentVideo.duration);
                                        if (barWidth < AppConfig.barHeight) {
                                            barWidth = AppConfig.barHeight;
                                        }
                                        barParams = new RelativeLayout.LayoutParams(
                                                barWidth,
                                                AppConfig.spacing);
                                        barParams.leftMargin = (int) (((long) currentVideo.startTime * AppConfig.screenWidth) / (long) currentVideo.duration);
                                        repeatRange.setLayoutParams(barParams);
                                    }
                                }
                            }
                        }
                    }
                    if (repeating) {
                        // Without a start mark there is nothing to loop, and the chapter logic
                        // below is skipped for this tick as well.
                        if (currentVideo.startTime == -1) {
                            return;
                        }
                        if (viewMode == 2) {
                            if (pos > currentVideo.startTime) {
                                String clickText = clickHints < 4 ? "\u270b " : "";
                                // With an end mark this is the seconds left until the end,
                                // otherwise the seconds since the start. With start 10000, end
                                // 40000 and pos 31000 it is 9, or 21 for an open range.
                                long remainTime = currentVideo.endTime >= 0 ? (currentVideo.endTime - pos) / 1000 : (pos - currentVideo.startTime) / 1000;
                                String statusMsg = "" + clickText + CachedFiles.formatTime(currentVideo.startTime / 1000) + " - " + CachedFiles.formatTime((int) (remainTime));
                                if (rangeText != null) {
                                    rangeText.setText(statusMsg);
                                }
                            }
                        }

                        try {
                            // Only a position less than 3 s past endTime is sent back to
                            // startTime. A jump far beyond the end is left alone, and an end of 0
                            // never loops.
                            if (currentVideo.endTime > 0 && pos > currentVideo.endTime && pos - currentVideo.endTime < 3000) {
                                ((b.c.a.a.a.h.r) player).f(currentVideo.startTime);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    // The countdown runs on every tick that gets this far, even when there is no
                    // chapter list.
                    if (seekCooldown > 0) {
                        seekCooldown--;
                    }

                    if (chapterList == null || chapterList.size() <= 0) {
                        return;
                    }
                    // After the timer moves playback, the next four ticks stop here (5→4 … 2→1)
                    // and the fifth checks chapters again.
                    if (seekCooldown > 0) {
                        return;
                    }

                    // Finds the first chapter whose endTime lies beyond pos. With ends 60000,
                    // 120000 and 180000, pos 130000 gives index 2, and pos 200000 runs past them
                    // all and is clamped to the last index, 2.
                    int newIndex = 0;
                    while (true) {
                        if (newIndex >= chapterList.size()) {
                            newIndex = chapterList.size() - 1;
                            break;
                        }
                        if ((int) pos < chapterList.getChapter(newIndex).endTime) {
                            break;
                        }
                        newIndex++;
                    }

                    // After playNote or refreshChapters set -1, the first tick simply adopts the
                    // chapter found for pos.
                    if (chapterIndex < 0) {
                        chapterIndex = newIndex;
                    }
                    int oldIndex = chapterIndex;
                    ChapterEntry entry = chapterList.getChapter(chapterIndex);
                    if (entry == null) {
                        return;
                    }

                    // The next chapter's start marks the end of the current one. When
                    // chapterList.getChapter returns null past the last entry, the video duration is used
                    // instead.
                    ChapterEntry nextEntry = chapterList.getChapter(chapterIndex + 1);
                    long endMs = nextEntry == null ? currentVideo.duration : nextEntry.startTime;

                    // With a repeat mode set, a change of chapter found for pos is not accepted as
                    // it is. Each mode decides whether to move back, jump elsewhere or follow the
                    // new chapter.
                    if (repeatMode > 0) {
                        if (newIndex != chapterIndex) {
                            if (repeatMode == 1) {
                                b.c.a.a.a.h.r impl = (b.c.a.a.a.h.r) player;
                                try {
                                    impl.b.c();
                                } catch (RemoteException ex) {
                                    throw new b.c.a.a.a.h.m(ex);
                                }
                            }
                            if (repeatMode == 2) {
                                // Mode 2 sends playback back to the chapter's start unless pos is
                                // 10 s or more past its end. For a chapter 60000–120000, pos
                                // 121000 returns to 60000, while a jump to 150000 moves
                                // chapterIndex on.
                                if (pos - endMs >= 10000) {
                                    chapterIndex = newIndex;
                                } else {
                                    ((b.c.a.a.a.h.r) player).f(entry.startTime);
                                    seekCooldown = 5;
                                }
                            } else if (repeatMode == 3) {
                                // pick a random chapter that has not been played yet
                                ChapterList chapters = chapterList;
                                List<ChapterEntry> entries = chapters.chapters;
                                int pick;
                                pickLoop:
                                {
                                    if (entries != null) {
                                        int size = entries.size();
                                        int idx;
                                        for (idx = 0; idx < size && chapters.chapters.get(idx).played; idx++) {
                                        }
                                        if (idx >= size) {
                                            List<ChapterEntry> all = chapters.chapters;
                                            if (all != null) {
                                                int count = all.size();
                                                for (int i = 0; i < count; i++) {
                                                    chapters.chapters.get(i).played = false;
                                                }
                                            }
                                        }
                                        int offset = new Random().nextInt(size);
                                        for (int i = 0; i < size; i++) {
                                            pick = i + offset;
                                            if (pick >= size) {
                                                pick -= size;
                                            }
                                            ChapterEntry candidate = chapters.chapters.get(pick);
                                            if (!candidate.played) {
                                                candidate.played = true;
                                                break pickLoop;
                                            }
                                        }
                                    }
                                    pick = -1;
                                }
                                // The picked chapter becomes current before the cooldown starts,
                                // so the ticks after it do not treat the jump as a chapter change.
                                if (pick >= 0) {
                                    chapterIndex = pick;
                                    ChapterEntry nextRand = chapterList.getChapter(pick);
                                    ((b.c.a.a.a.h.r) player).f(nextRand.startTime);
                                    seekCooldown = 5;
                                }
                            }
                        }
                    } else if (newIndex >= 0) {
                        chapterIndex = newIndex;
                    }

                    // The track list is redrawn only when this tick changed the chapter or someone
                    // set needsListRefresh, which is cleared here.
                    if (trackListPanel != null
                            && (oldIndex != chapterIndex || needsListRefresh)) {
                        needsListRefresh = false;
                        trackListPanel.refreshContent();
                        if (trackListPanel.trackListView != null) {
                            trackListPanel.trackAdapter.notifyDataSetChanged();
                        }
                    }

                    if (viewMode == 2) {
                        // Only lists with more than one chapter get a label and highlight. For
                        // example, chapter index 1 of 4 running 60000–120000 in 240000 ms on 1080
                        // px shows "2/4" with a 270 px bar at left margin 270.
                        if (chapterList != null && chapterList.size() > 1 && currentVideo.duration > 0) {
                            ChapterEntry cur = chapterList.getChapter(chapterIndex);
                            chapterNumberText.setText("" + (chapterIndex + 1) + "/" + chapterList.size());
                            chapterTitleText.setText(cur.title);
                            int chapterWidth = (int) (((endMs - entry.startTime) * AppConfig.screenWidth) / (long) currentVideo.duration);
                            RelativeLayout.LayoutParams chapterParams = new RelativeLayout.LayoutParams(
                                    chapterWidth,
                                    AppConfig.dp24 / 3);
                            chapterParams.leftMargin = (int) (((long) entry.startTime * AppConfig.screenWidth) / (long) currentVideo.duration);
                            chapterHighlight.setLayoutParams(chapterParams);
                        }
                    }
                }
            }
        };
    }

    /**
     * Moves chapterIndex for a button press and hands the new chapter's start to f. Mode 1 steps
     * forward but stops at the last chapter. Mode 2 steps back only within 2 s of the current
     * start, otherwise it restarts the current chapter: with a start at 60000, pos 61500 goes back
     * one, pos 70000 stays. Errors are dropped, and the play icon is redrawn unless the screen is
     * released.
     */
    public static void skipChapter(PlayerScreen player, int mode) {
        if (player.released) {
            return;
        }
        try {
            if (player.player == null || player.chapterList == null || player.chapterList.size() <= 1) {
                player.updatePlayIcon();
                return;
            }
            int pos = ((b.c.a.a.a.h.r) player.player).b();
            if (mode == 1) {
                if (player.chapterIndex < player.chapterList.size() - 1) {
                    player.chapterIndex++;
                }
            } else if (mode == 2) {
                if (player.chapterIndex > 0 && (pos - player.chapterList.getChapter(player.chapterIndex).startTime) < 2000) {
                    player.chapterIndex--;
                }
            }
            ChapterEntry entry = player.chapterList.getChapter(player.chapterIndex);
            ChapterEntry nextEntry = player.chapterList.getChapter(player.chapterIndex + 1);
            long endMs = nextEntry == null ? player.currentVideo.duration : nextEntry.startTime;
            ((b.c.a.a.a.h.r) player.player).f(entry.startTime);
            if (player.currentVideo.duration > 0) {
                int chapterWidth = (int) (((endMs - entry.startTime) * AppConfig.screenWidth) / (long) player.currentVideo.duration);
                RelativeLayout.LayoutParams chapterParams = new RelativeLayout.LayoutParams(
                        chapterWidth,
                        AppConfig.dp24 / 3);
                chapterParams.leftMargin = (int) (((long) entry.startTime * AppConfig.screenWidth) / (long) player.currentVideo.duration);
                player.chapterHighlight.setLayoutParams(chapterParams);
            }
        } catch (Exception ex) {
        }
        player.updatePlayIcon();
    }

    /**
     * Any mode other than 1 or 2 keeps the current mode and just rebuilds it; playNote passes -1
     * for this. Without a playerView only the mode is stored.
     */
    public void setViewMode(int mode) {
        if (mode == 1 || mode == 2) {
            viewMode = mode;
        }
        if (playerView == null) {
            return;
        }
        if (minimalControls != null) {
            root.removeView(minimalControls);
            minimalControls = null;
        }

        // Both layouts' views are removed before the chosen one is built, so switching modes never
        // leaves the other mode's views attached.
        removeViews();
        if (viewMode == 1) {
            viewMode = 1;
            RelativeLayout.LayoutParams minimalParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            minimalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.setLayoutParams(minimalParams);
            root.setBackgroundColor(0);

            // small video on the left
            int minHeight = AppConfig.marginBottom;
            // The compact video keeps 16:9 at the bottom margin's height, e.g. 180 px high gives
            // 320 px wide.
            int minWidth = minHeight * 16 / 9;
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                    minWidth,
                    minHeight);
            playerView.setLayoutParams(videoParams);
            if (player != null) {
                ((b.c.a.a.a.h.r) player).g(b.c.a.a.a.d.e.MINIMAL);
            }

            // control panel on the right
            int rightWidth = AppConfig.screenWidth - minWidth;
            RelativeLayout.LayoutParams controlPanelParams = new RelativeLayout.LayoutParams(
                    rightWidth,
                    minHeight);
            controlPanelParams.leftMargin = minWidth;
            minimalControls = new RelativeLayout(context);
            minimalControls.setBackgroundColor(0xf8ffffff);
            root.addView(minimalControls, controlPanelParams);

            // A third of the smaller side width spaces the two icons. On 1080 px with a 320 px
            // video the panel is 760 px and the gap 106.
            int gap = ((rightWidth <= minWidth) ? rightWidth : minWidth) / 3;
            ImageView fullScreenIcon = new ImageView(context);
            RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
                    AppConfig.iconSize,
                    AppConfig.iconSize);
            fullScreenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            fullScreenParams.leftMargin = gap - AppConfig.iconSize;
            minimalControls.addView(fullScreenIcon, fullScreenParams);
            fullScreenIcon.setBackgroundColor(0);
            fullScreenIcon.setColorFilter(0xff888888);
            fullScreenIcon.setImageResource(R.drawable.fic_4836_fullscreen);
            fullScreenIcon.setOnClickListener(new FullscreenClickListener(this));

            ImageView reloadIcon = new ImageView(context);
            RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(
                    AppConfig.iconSize,
                    AppConfig.iconSize);
            reloadParams.leftMargin = gap * 2 - AppConfig.iconSize / 2;
            reloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
            reloadParams.rightMargin = AppConfig.sideMargin;
            minimalControls.addView(reloadIcon, reloadParams);
            reloadIcon.setBackgroundColor(0);
            reloadIcon.setColorFilter(0xff888888);
            reloadIcon.setImageResource(R.drawable.fic_4836_outline_cancel);
            reloadIcon.setOnClickListener(new ReloadClickListener(this));

        } else if (viewMode == 2) {
            videoHeight = AppConfig.screenWidth * 9 / 16;
            RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(controlParams);
            root.setBackgroundColor(backgroundColor);

            controlRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams controlRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.dp54);
            root.addView(controlRow, controlRowParams);

            RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(
                    AppConfig.dp54,
                    AppConfig.dp54);
            downParams.addRule(RelativeLayout.CENTER_VERTICAL);
            downIcon = new ImageView(context);
            downIcon.setBackgroundColor(0);
            downIcon.setColorFilter(0xffcccccc);
            downIcon.setImageResource(R.drawable.mic_toolbar54_605424_down);
            controlRow.addView(downIcon, downParams);
            downIcon.setOnClickListener(new MinimizeClickListener(this));

            RelativeLayout.LayoutParams paramWord = new RelativeLayout.LayoutParams(
                    AppConfig.dp54,
                    AppConfig.dp54);
            paramWord.addRule(RelativeLayout.CENTER_VERTICAL);
            // Places the word icon between the down icon and the screen centre, e.g. a 1080 px
            // screen with dp54 = 162 gives (540 − 324 − 81) / 2 + 162 = 229.
            paramWord.leftMargin = (AppConfig.screenWidth / 2 - AppConfig.dp54 * 2 - AppConfig.dp54 / 2) / 2 + AppConfig.dp54;
            wordIcon = new ImageView(context);
            wordIcon.setBackgroundColor(0);
            wordIcon.setColorFilter(0xffcccccc);
            wordIcon.setImageResource(R.drawable.fic_6036_ch_word);
            controlRow.addView(wordIcon, paramWord);
            wordIcon.setOnClickListener(new ResetClickListener(this));

            RelativeLayout.LayoutParams paramCancel = new RelativeLayout.LayoutParams(
                    AppConfig.dp54,
                    AppConfig.dp54);
            paramCancel.addRule(RelativeLayout.CENTER_VERTICAL);
            // Centres the cancel icon on three quarters of the width: 810 − 81 = 729 on 1080 px.
            paramCancel.leftMargin = AppConfig.screenWidth * 3 / 4 - AppConfig.dp54 / 2;
            cancelIcon = new ImageView(context);
            cancelIcon.setBackgroundColor(0);
            cancelIcon.setColorFilter(0xffcccccc);
            cancelIcon.setImageResource(R.drawable.fic_6036_cancel);
            controlRow.addView(cancelIcon, paramCancel);
            cancelIcon.setOnClickListener(new RetryClickListener(this));

            RelativeLayout.LayoutParams commandParams = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.dp54);
            commandParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            commandParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ImageView commandLabel = new ImageView(context);
            commandLabel.setBackgroundColor(0);
            commandLabel.setImageResource(R.drawable.mic_toolbar54_6054b_youtube);
            controlRow.addView(commandLabel, commandParams);
            commandLabel.setOnClickListener(new OpenLinkClickListener(this));

            // The row of range controls sits just below the top bar: start mark on the left, end
            // mark and replay on the right, range text between.
            flashRow = new RelativeLayout(context);
            RelativeLayout.LayoutParams paramTouches = new RelativeLayout.LayoutParams(
                    -1,
                    AppConfig.marginTop);
            paramTouches.topMargin = headerBottom;
            root.addView(flashRow, paramTouches);

            RelativeLayout.LayoutParams paramTouch = new RelativeLayout.LayoutParams(
                    AppConfig.dp64 - AppConfig.barHeight,
                    AppConfig.marginTop);
            paramTouch.addRule(RelativeLayout.CENTER_VERTICAL);
            // Each touch background is centred on the icon it sits behind. Here the centre works
            // out to dp24 + marginTop / 2, which is also the start icon's centre.
            paramTouch.leftMargin = (AppConfig.marginTop - AppConfig.dp64 + AppConfig.barHeight) / 2 + AppConfig.dp24;
            startTouchIcon = new ImageView(context);
            startTouchIcon.setBackgroundColor(0);
            startTouchIcon.setColorFilter(backgroundColor);
            startTouchIcon.setImageResource(R.drawable.mic_72_word_start_touch);
            flashRow.addView(startTouchIcon, paramTouch);

            RelativeLayout.LayoutParams paramStart = new RelativeLayout.LayoutParams(
                    AppConfig.marginTop,
                    AppConfig.marginTop);
            paramStart.addRule(RelativeLayout.CENTER_VERTICAL);
            paramStart.leftMargin = AppConfig.dp24;
            startIcon = new ImageView(context);
            startIcon.setBackgroundColor(0);
            startIcon.setColorFilter(inactiveColor);
            startIcon.setImageResource(R.drawable.mic_72_word_start2);
            flashRow.addView(startIcon, paramStart);
            startIcon.setOnClickListener(new StartMarkClickListener(this));

            RelativeLayout.LayoutParams paramEndTouch = new RelativeLayout.LayoutParams(
                    AppConfig.dp64,
                    AppConfig.marginTop);
            paramEndTouch.addRule(RelativeLayout.CENTER_VERTICAL);
            paramEndTouch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramEndTouch.rightMargin = (AppConfig.marginTop - AppConfig.dp64) / 2 + AppConfig.marginTop;
            endTouchIcon = new ImageView(context);
            endTouchIcon.setBackgroundColor(0);
            endTouchIcon.setColorFilter(backgroundColor);
            endTouchIcon.setImageResource(R.drawable.mic_72_word_start_touch);
            flashRow.addView(endTouchIcon, paramEndTouch);

            RelativeLayout.LayoutParams paramEnd = new RelativeLayout.LayoutParams(
                    AppConfig.marginTop,
                    AppConfig.marginTop);
            paramEnd.addRule(RelativeLayout.CENTER_VERTICAL);
            paramEnd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramEnd.rightMargin = AppConfig.marginTop;
            endIcon = new ImageView(context);
            endIcon.setBackgroundColor(0);
            endIcon.setColorFilter(inactiveColor);
            endIcon.setImageResource(R.drawable.mic_72_word_end);
            flashRow.addView(endIcon, paramEnd);
            endIcon.setOnClickListener(new EndMarkClickListener(this));

            RelativeLayout.LayoutParams paramCircle = new RelativeLayout.LayoutParams(
                    AppConfig.dp54,
                    AppConfig.dp54);
            paramCircle.addRule(RelativeLayout.CENTER_VERTICAL);
            paramCircle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramCircle.rightMargin = (AppConfig.marginTop - AppConfig.dp54) / 2;
            background48Icon = new ImageView(context);
            background48Icon.setBackgroundColor(0);
            background48Icon.setColorFilter(backgroundColor);
            background48Icon.setImageResource(R.drawable.mic_background_48_touch);
            flashRow.addView(background48Icon, paramCircle);

            replayIcon = new ImageView(context);
            RelativeLayout.LayoutParams paramReplay = new RelativeLayout.LayoutParams(
                    AppConfig.marginTop,
                    AppConfig.marginTop);
            paramReplay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramReplay.addRule(RelativeLayout.CENTER_VERTICAL);
            replayIcon.setBackgroundColor(0);
            replayIcon.setImageResource(R.drawable.fic_9672_av_replay);
            replayIcon.setColorFilter(inactiveColor);
            replayIcon.setOnClickListener(new ShuffleClickListener(this));
            flashRow.addView(replayIcon, paramReplay);

            rangeText = new TextView(context);
            RelativeLayout.LayoutParams paramRange = new RelativeLayout.LayoutParams(
                    AppConfig.screenWidth - AppConfig.marginTop * 3,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramRange.addRule(RelativeLayout.CENTER_VERTICAL);
            paramRange.leftMargin = AppConfig.dp24 + AppConfig.marginTop;
            paramRange.rightMargin = AppConfig.marginTop * 2;
            rangeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.rangeTextSize);
            rangeText.setGravity(Gravity.CENTER);
            rangeText.setTextColor(textColor);
            rangeText.setText("repeat a part\nof the video");
            rangeText.setMaxLines(2);
            rangeText.setOnClickListener(new StartBackClickListener(this));
            flashRow.addView(rangeText, paramRange);

            // Children are drawn in the order added, so the progress bar covers the repeat range,
            // which covers the chapter highlight. Both of those start at 0×0 and are sized later
            // by the timer or the range methods.
            timelineLayout = new RelativeLayout(context);
            timelineLayout.setBackgroundColor(0);
            RelativeLayout.LayoutParams paramSeek = new RelativeLayout.LayoutParams(
                    -1,
                    controlsHeight);
            paramSeek.topMargin = controlsTop;
            root.addView(timelineLayout, paramSeek);

            RelativeLayout timelineSeek = new RelativeLayout(context);
            timelineSeek.setBackgroundColor(timelineColor);
            RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    AppConfig.barHeight);
            seekBarParams.topMargin = AppConfig.barTop;
            timelineLayout.addView(timelineSeek, seekBarParams);

            chapterHighlight = new RelativeLayout(context);
            chapterHighlight.setBackgroundColor(0xff00aa00);
            RelativeLayout.LayoutParams chapterHighlightParams = new RelativeLayout.LayoutParams(0, 0);
            timelineLayout.addView(chapterHighlight, chapterHighlightParams);

            repeatRange = new RelativeLayout(context);
            repeatRange.setBackgroundColor(0xffff0000);
            RelativeLayout.LayoutParams repeatRangeParams = new RelativeLayout.LayoutParams(0, 0);
            timelineLayout.addView(repeatRange, repeatRangeParams);

            seekProgress = new RelativeLayout(context);
            seekProgress.setBackgroundColor(progressColor);
            RelativeLayout.LayoutParams seekProgressParams = new RelativeLayout.LayoutParams(0, AppConfig.barHeight);
            seekProgressParams.topMargin = AppConfig.barTop;
            timelineLayout.addView(seekProgress, seekProgressParams);

            timeText = new TextView(context);
            RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                    -2,
                    -2);
            timeParams.rightMargin = timeParams.topMargin = AppConfig.spacing;
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.smallTextSize);
            timeText.setTextColor(textColor);
            timeText.setText(null);
            timeText.setGravity(Gravity.RIGHT);
            timeText.setOnClickListener(new DurationToggleClickListener(this));
            timelineLayout.addView(timeText, timeParams);

            chapterNumberText = new TextView(context);
            RelativeLayout.LayoutParams paramNumber = new RelativeLayout.LayoutParams(
                    AppConfig.iconSize,
                    AppConfig.iconSize);
            paramNumber.topMargin = AppConfig.dp24 / 3;
            paramNumber.leftMargin = AppConfig.spacing;
            chapterNumberText.setBackgroundColor(backgroundColor);
            chapterNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.chapterTextSize);
            chapterNumberText.setMaxLines(1);
            chapterNumberText.setGravity(Gravity.CENTER);
            chapterNumberText.setTextColor(0xFFFFFFFF);
            chapterNumberText.setText(null);
            timelineLayout.addView(chapterNumberText, paramNumber);

            chapterTitleText = new TextView(context);
            RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(
                    AppConfig.screenWidth - AppConfig.dp64 - AppConfig.dp64,
                    AppConfig.iconSize);
            paramTitle.topMargin = AppConfig.dp24 / 3;
            paramTitle.leftMargin = AppConfig.sideMargin + AppConfig.iconSize;
            chapterTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.chapterTextSize);
            chapterTitleText.setMaxLines(2);
            chapterTitleText.setTextColor(textColor);
            chapterTitleText.setGravity(Gravity.CENTER_VERTICAL);
            chapterTitleText.setText(null);
            timelineLayout.addView(chapterTitleText, paramTitle);

            buildSeekRow();

            // The screen is split into seven equal slots with icons centred in each. A 1080 px
            // screen gives slots of 154 px, and the chapter bar runs from the first icon's centre
            // (77) to the last one's.
            int c = AppConfig.screenWidth / 7;
            int half = c / 2;
            int startOffset = half - AppConfig.iconSize / 2;

            // seek buttons
            chapterLayout = new RelativeLayout(context);
            chapterLayout.setBackgroundColor(0);
            RelativeLayout.LayoutParams paramPos = new RelativeLayout.LayoutParams(
                    -1,
                    chapterHeight);
            paramPos.topMargin = chapterTop;
            root.addView(chapterLayout, paramPos);

            RelativeLayout chapterSeek = new RelativeLayout(context);
            RelativeLayout.LayoutParams paramFrame = new RelativeLayout.LayoutParams(
                    AppConfig.screenWidth - c,
                    AppConfig.barHeight);
            paramFrame.leftMargin = half;
            chapterSeek.setBackgroundColor(chapterBarColor);
            paramFrame.addRule(RelativeLayout.CENTER_VERTICAL);
            chapterLayout.addView(chapterSeek, paramFrame);

            for (int i = 0; i < 7; i++) {
                ImageView overlay = new ImageView(context);
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                        AppConfig.iconSize,
                        AppConfig.iconSize);
                int leftMargin = c * i + startOffset;
                overlayParams.leftMargin = leftMargin;
                chapterLayout.addView(overlay, overlayParams);
                overlay.setImageResource(R.drawable.mic_background_48_touch);
                overlay.setColorFilter(0xff0000ff);
                overlay.setVisibility(View.INVISIBLE);

                TextView label = null;
                // Slot 0 gets no label, which is why its branch below never uses label.
                if (i != 0) {
                    label = new TextView(context);
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                            AppConfig.iconSize,
                            AppConfig.iconSize);
                    labelParams.leftMargin = leftMargin;
                    labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    label.setGravity(Gravity.CENTER);
                    label.setBackgroundColor(0);
                    // Text colour 0 is fully transparent, so the labels take up their slots but
                    // their text does not show.
                    label.setTextColor(0x0);
                    chapterLayout.addView(label, labelParams);
                }
                ImageView icon = new ImageView(context);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        AppConfig.iconSize,
                        AppConfig.iconSize);
                iconParams.leftMargin = leftMargin;
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                chapterLayout.addView(icon, iconParams);
                int drawableRes;
                // Slot 0 is a square, slot 2 points back, slots 3 and 4 point forward, and slots
                // 1, 5 and 6 are circles. Slot 3 alone is tinted dark red.
                if (i == 0) {
                    drawableRes = R.drawable.fic_4812_square;
                } else if (i == 2) {
                    drawableRes = R.drawable.fic_4812_arrow_back;
                } else {
                    drawableRes = R.drawable.fic_4812_arrow_forward;
                    if (i != 3 && i != 4) {
                        drawableRes = R.drawable.fic_4806_circle;
                    }
                }
                icon.setImageResource(drawableRes);
                icon.setColorFilter(i == 3 ? 0xff880000 : markerColor);

                // Each slot keeps its icon, overlay and label in fields for later use. Slot 3
                // stores only its overlay.
                if (i == 0) {
                    icon.setOnClickListener(new PlayClickListener(this));
                    squareIcon = icon;
                    squareOverlay = overlay;
                } else if (i == 1) {
                    icon.setOnClickListener(new SeekBack60Listener(this));
                    back1mIcon = icon;
                    back1mOverlay = overlay;
                    label.setText("< 1m");
                    back1mLabel = label;
                } else if (i == 2) {
                    icon.setOnClickListener(new SeekBack15Listener(this));
                    backIcon = icon;
                    backOverlay = overlay;
                    label.setText("< 15");
                    back15Label = label;
                } else if (i == 3) {
                    icon.setOnClickListener(new SkipForwardListener(this));
                    shuffleOverlay = overlay;
                } else if (i == 4) {
                    icon.setOnClickListener(new Forward15ClickListener(this));
                    forward15Icon = icon;
                    forward15Overlay = overlay;
                    label.setText("15 >");
                    forward15Label = label;
                } else if (i == 5) {
                    icon.setOnClickListener(new Forward1mClickListener(this));
                    forward1mIcon = icon;
                    forward1mOverlay = overlay;
                    label.setText("1m >");
                    forward1mLabel = label;
                } else if (i == 6) {
                    icon.setOnClickListener(new Forward4mClickListener(this));
                    forward4mIcon = icon;
                    forward4mOverlay = overlay;
                    label.setText("4m >");
                    forward4mLabel = label;
                }
            }

            // note text
            noteTextLayout = new RelativeLayout(context);
            noteTextLayout.setBackgroundColor(backgroundColor);
            RelativeLayout.LayoutParams paramChapter = new RelativeLayout.LayoutParams(
                    -1,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramChapter.topMargin = noteTextTop;
            root.addView(noteTextLayout, paramChapter);

            noteTextView = new TextView(context);
            RelativeLayout.LayoutParams paramNoteText = new RelativeLayout.LayoutParams(
                    -2,
                    -2);
            paramNoteText.leftMargin = AppConfig.textMargin;
            paramNoteText.rightMargin = AppConfig.spacing;
            noteTextView.setText(noteText);
            noteTextView.setTextColor(0xffcccccc);
            noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.smallTextSize);
            noteTextLayout.addView(noteTextView, paramNoteText);
            noteTextView.setOnClickListener(new RateLaterClickListener(this));

            RelativeLayout.LayoutParams paramRate = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramRate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramRate.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramRate.rightMargin = AppConfig.sideMargin;
            rateView = new TextView(context);
            rateView.setBackgroundColor(0);
            rateView.setTextColor(0xffffffff);
            rateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.rateTextSize);
            rateView.setText("RATE");
            // The rate button starts hidden; savePlayState shows it only at the rating stages.
            rateView.setVisibility(View.INVISIBLE);
            noteTextLayout.addView(rateView, paramRate);
            rateView.setOnClickListener(new RateClickListener(this));

            infoIcon = new ImageView(context);
            infoIcon.setBackgroundColor(0);
            infoIcon.setColorFilter(infoColor);
            infoIcon.setImageResource(R.drawable.fic_toolbar60_24_info);

            RelativeLayout.LayoutParams paramInfo = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            paramInfo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(infoIcon, paramInfo);
            infoIcon.setOnClickListener(new AboutToggleClickListener(this));
            infoShown = false;

            RelativeLayout.LayoutParams paramYoutube = new RelativeLayout.LayoutParams(
                    AppConfig.dp64 * 3,
                    AppConfig.dp24);
            paramYoutube.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramYoutube.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramYoutube.bottomMargin = AppConfig.barHeight;

            youtubeLogo = new ImageView(context);
            youtubeLogo.setBackgroundColor(0);
            youtubeLogo.setColorFilter(logoColor);
            youtubeLogo.setImageResource(R.drawable.youtube_logo_developed_with_youtube);
            root.addView(youtubeLogo, paramYoutube);

            // Building the full view always closes an open track list panel.
            if (trackListPanel != null) {
                trackListPanel.close();
            }

            // In full mode the video spans the screen width at playerTop with the 16:9 height
            // recomputed above.
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                    AppConfig.screenWidth,
                    videoHeight);
            videoParams.topMargin = playerTop;
            playerView.setLayoutParams(videoParams);
            if (player != null) {
                ((b.c.a.a.a.h.r) player).g(b.c.a.a.a.d.e.DEFAULT);
            }
        }
    }

    /**
     * Called last by playNote. It first updates the history and the note's timestamp, which
     * happens even without a player. Next it passes the video key and resume position to the
     * player. Finally it normalises the repeat range, picks the hint or rating text and redraws
     * the controls.
     */
    public void savePlayState() {
        int id2 = CachedFiles.getInt(activity, "history-play1");
        // Shifts the previous note into the second history slot only when it differs. With play1 =
        // 7 and note 9, play2 becomes 7 and play1 becomes 9. Replaying note 9 leaves play2 as it
        // is.
        if (id2 > 0 && id2 != currentNote.id) {
            CachedFiles.putInt(activity, "history-play2", id2);
        }
        CachedFiles.putInt(activity, "history-play1", currentNote.id);

        SQLiteOpenHelper helper = AppConfig.database;
        NoteEntry note = currentNote;
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            // The timestamp update is built from the numeric id. Database errors here are
            // ignored.
            database.execSQL("UPDATE tb_note set ts=datetime() where db_id=" + note.id);
        } catch (Exception ex) {
        }

        // Without a player the rest is skipped and loadPending records that the key and position
        // were not passed on.
        if (player == null) {
            loadPending = true;
            return;
        }
        // When no key can be taken from the title, nothing below runs, so the range, note text and
        // icons stay as they were.
        String videoKey = CachedFiles.extractVideoId(currentVideo.title);
        if (videoKey != null) {
            // Both branches first reset position to the stored resume time; the playing flag only
            // selects whether e or j receives the key.
            if (!playing) {
                position = currentVideo.continueTime;
                b.c.a.a.a.h.r impl = (b.c.a.a.a.h.r) player;
                try {
                    impl.b.e(videoKey, position);
                } catch (RemoteException ex) {
                    throw new b.c.a.a.a.h.m(ex);
                }
            } else {
                position = currentVideo.continueTime;
                b.c.a.a.a.h.r impl = (b.c.a.a.a.h.r) player;
                try {
                    impl.b.j(videoKey, position);
                } catch (RemoteException ex) {
                    throw new b.c.a.a.a.h.m(ex);
                }
            }

            if (viewMode == 2) {
                // An end before the start is dropped and a missing start clears the end. A closed
                // range is drawn, and an open one is hidden until an end is marked.
                if (currentVideo.startTime >= 0 && currentVideo.endTime != -1 && currentVideo.endTime < currentVideo.startTime) {
                    currentVideo.endTime = -1;
                }
                if (currentVideo.startTime == -1) {
                    currentVideo.endTime = -1;
                    if (rangeText != null) {
                        rangeText.setText(null);
                    }
                    RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(0, 0);
                    repeatRange.setLayoutParams(rangeParams);
                } else if (currentVideo.startTime >= 0 && currentVideo.endTime > currentVideo.startTime && currentVideo.duration > 0) {
                    String statusMsg = "" + CachedFiles.formatTime(currentVideo.startTime / 1000) + " - " +
                            CachedFiles.formatTime((currentVideo.endTime - currentVideo.startTime) / 1000);
                    if (rangeText != null) {
                        rangeText.setText(statusMsg);
                    }
                    int barWidth = (int) (((long) (currentVideo.endTime - currentVideo.startTime) * AppConfig.screenWidth) / (long) currentVideo.duration);
                    if (barWidth < AppConfig.barHeight) {
                        barWidth = AppConfig.barHeight;
                    }
                    RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(
                            barWidth,
                            AppConfig.spacing);
                    rangeParams.leftMargin = (int) (((long) currentVideo.startTime * AppConfig.screenWidth) / (long) currentVideo.duration);
                    repeatRange.setLayoutParams(rangeParams);
                } else if (currentVideo.startTime >= 0 && currentVideo.endTime == -1) {
                    RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(0, 0);
                    repeatRange.setLayoutParams(rangeParams);
                }
            }
            if (viewMode == 0) {
                String title = currentVideo.title;
                throw null;
            }

            // The chapter label and highlight are cleared here and drawn again by the next timer
            // tick if the video has more than one chapter.
            if (chapterNumberText != null) {
                chapterNumberText.setText(null);
            }
            if (chapterTitleText != null) {
                chapterTitleText.setText(null);
            }
            if (chapterHighlight != null) {
                chapterHighlight.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
            }
            noteText = null;
            boolean showRateIcon = false;

            // Specific videos get a fixed tip, compared by key in order with the first match
            // winning. For those videos the rating branches below are never reached.
            if (currentVideo.key.equals("wV3N-wCRL2k")) {
                noteText = "You may click YouTube Logo above to go to YouTube";
            } else if (currentVideo.key.equals("EwsjyZoqjJY")) {
                noteText = "click [ Ch+ ] to move to the next song/chapter\n" +
                        "click [ Ch ] on the top to select a song to play\n" +
                        "click [→] to repeat a single song.";
            } else if (currentVideo.key.equals("oZsJwRcPEDM")) {
                // no tip for this video
            } else if (currentVideo.key.equals("t1hUpLG_gVs")) {
                noteText = "Clicking ↺ above, it will repeat a selected part. You can use [Start] / [End] to mark out a part to repeat.";
            } else if (currentVideo.key.equals("USKrBTvgY_s") || currentVideo.key.equals("TSAZKU1zVGM")) {
                noteText = "click [ Ch+ ] to move to the next lesson\n" +
                        "click [ Ch ] on the top to select a lesson to play\n" +
                        "click [→] to repeat a lesson";
            } else if (currentVideo.key.equals("GRxofEmo3HA")) {
                noteText = "You may click YouTube Logo above to go to YouTube";
            } else if (AppConfig.rateLater == 1 && (AppConfig.rateStage > 8 && AppConfig.rateStage < 12
                    || AppConfig.rateStage > 12 && AppConfig.rateStage < 16 || AppConfig.rateStage > 16 && AppConfig.rateStage < 30
                    || AppConfig.rateStage > 30 && AppConfig.rateStage < 50 || AppConfig.rateStage > 50)) {
                // "Later" holds until the start count moves past the stage where it was chosen.
                AppConfig.rateLater = 0;
                CachedFiles.putInt(activity, "rate-later", 0);
            } else if (AppConfig.rateLater == 0 && AppConfig.rateDone == 0 && (AppConfig.rateStage == 8
                    || AppConfig.rateStage == 12 || AppConfig.rateStage == 16 || AppConfig.rateStage == 30)) {
                showRateIcon = true;
                noteText = "Please help us by rating the App.  Later";
            } else if (AppConfig.rateLater == 0 && AppConfig.rateStage == 50) {
                showRateIcon = true;
                noteText = "Please help us by rating the App.  Later";
            }
            // The fallback tip appears only when nothing above set a text and the stage is below
            // 3.
            if (noteText == null && AppConfig.rateStage < 3) {
                noteText = "To add your favorite video, GO TO YouTube (you may click YouTube Logo above), use YouTube SHARE and select 'Repeat YT' to send the video here.";
            }
            // The text is put on screen only in full mode. In compact mode noteText is kept for
            // refreshNotes or a later rebuild.
            if (viewMode == 2 && noteTextLayout != null) {
                if (noteTextView != null) {
                    noteTextView.setText(noteText);
                }

                if (rateView != null) {
                    if (showRateIcon) {
                        rateView.setVisibility(View.VISIBLE);
                    } else {
                        rateView.setVisibility(View.INVISIBLE);
                    }
                    rateView.setText("RATE");
                }
            }
            // Range colours and text are set before the play icon and the final range layout.
            updateUi();
            updatePlayIcon();
            updateRangeLayout();
        }
    }

    /**
     * Every guard returns without touching any state, so an empty note or an index out of range
     * leaves the current video playing.
     */
    public void playNote(NoteEntry note, int videoIndex, boolean fullScreenOverride) {
        if (note == null) {
            return;
        }
        if (note.videos == null) {
            return;
        }
        if (note.videos.size() <= 0) {
            return;
        }
        if (videoIndex < 0 || videoIndex >= note.videos.size()) {
            return;
        }
        currentNote = note;
        // Runs before currentVideo is replaced, so the resume time is saved for the video being
        // left.
        syncPosition();
        playingNoteId = note.id;
        CachedFiles.putInt(activity, "playing-note-db-id", playingNoteId);
        videoList = note.videos;
        if (videoList != null && videoIndex < videoList.size()) {
            currentIndex = videoIndex;
            position = 0;
            currentVideo = videoList.get(videoIndex);
            NoteEntry note1 = currentNote;
            // The chosen video is remembered on the note and in tb_note's playing_video; a failing
            // update is ignored and the in-memory value stays.
            note1.playingVideoId = currentVideo.id;
            SQLiteDatabase db = AppConfig.database.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("playing_video", Integer.valueOf(note1.playingVideoId));
                db.update("tb_note", values, " db_id= ?", new String[]{String.valueOf(note1.id)});
            } catch (Exception ex) {
            }
            // A fresh chapter list per video. chapterIndex -1 lets the next tick adopt the chapter
            // at pos, and the repeat mode always starts at 0.
            chapterList = new ChapterList(currentVideo);
            chapterIndex = -1;
            repeatMode = 0;
        }
        active = true;
        if (!started) {
            if (!started) {
                // releasePlayer cancels the timer, so the timer is started again only after the
                // new player view is added and the layout rebuilt in the current mode.
                releasePlayer();
                AppConfig.controlLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                playerView = new b.c.a.a.a.g(context);
                root.addView(playerView);
                setViewMode(-1);
                progressTimer.start();
                playerInitialized = false;
                CachedFiles.checkNotEmpty("YOUR_YOUTUBE_API_KEY", "Developer key cannot be null or empty");
                playerView.d.b(playerView, "YOUR_YOUTUBE_API_KEY", activity);
            }
        }

        // Playback resumes from the video's stored continue time.
        position = currentVideo.continueTime;

        playing = true;
        repeating = false;
        // True forces the full screen. False switches to the compact bar only if it is not already
        // shown, so an unchanged compact layout is not rebuilt.
        if (fullScreenOverride) {
            setViewMode(2);
        } else if (!fullScreenOverride && viewMode != 1) {
            setViewMode(1);
        }
        savePlayState();
    }

    /**
     * Builds the play row only in full mode: a centred play button, plus previous, next and
     * repeat-mode buttons when there is more than one chapter. The row is split into five slots.
     * On 1080 px each slot is 216 px and leftInset = 108 − dp64 / 2, so previous sits in slot 1,
     * next in slot 3 and mode in slot 4.
     */
    public final void buildSeekRow() {
        if (viewMode != 2) {
            return;
        }
        int totalWidth = AppConfig.screenWidth / 5;
        int leftInset = totalWidth / 2 - AppConfig.dp64 / 2;
        seekLayout = new RelativeLayout(context);
        seekLayout.setBackgroundColor(backgroundColor);
        RelativeLayout.LayoutParams paramsSeek = new RelativeLayout.LayoutParams(
                -1,
                seekHeight);
        paramsSeek.topMargin = seekTop;
        root.addView(seekLayout, paramsSeek);

        bgIcon = new ImageView(context);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                AppConfig.marginTop,
                AppConfig.marginTop);
        params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        bgIcon.setBackgroundColor(0);
        bgIcon.setColorFilter(playBgColor);
        bgIcon.setImageResource(R.drawable.mic_background_48_touch);
        seekLayout.addView(bgIcon, params5);

        playPauseView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                AppConfig.dp64,
                AppConfig.dp64);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        playPauseView.setBackgroundColor(0);
        playPauseView.setColorFilter(playColor);
        playPauseView.setImageResource(R.drawable.fic_9672_av_play);
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        seekLayout.addView(playPauseView, params);

        if (chapterList != null && chapterList.size() > 1) {
            // previous chapter
            int leftMargin = totalWidth * 1 + leftInset;
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            params4.addRule(RelativeLayout.CENTER_VERTICAL);
            params4.leftMargin = leftMargin;
            prevChapterBg = new ImageView(context);
            prevChapterBg.setBackgroundColor(0);
            prevChapterBg.setColorFilter(backgroundColor);
            prevChapterBg.setImageResource(R.drawable.mic_background_48_touch);
            seekLayout.addView(prevChapterBg, params4);
            prevChapterIcon = new ImageView(context);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            params3.leftMargin = leftMargin;
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            prevChapterIcon.setColorFilter(inactiveColor);
            prevChapterIcon.setImageResource(R.drawable.fic_6036_ch_dec);
            prevChapterIcon.setOnClickListener(new PrevChapterClickListener(this));
            seekLayout.addView(prevChapterIcon, params3);

            // next chapter
            leftMargin = totalWidth * 3 + leftInset;
            RelativeLayout.LayoutParams paramsNext = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            paramsNext.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsNext.leftMargin = leftMargin;
            nextChapterBg = new ImageView(context);
            nextChapterBg.setBackgroundColor(0);
            nextChapterBg.setColorFilter(backgroundColor);
            nextChapterBg.setImageResource(R.drawable.mic_background_48_touch);
            seekLayout.addView(nextChapterBg, paramsNext);
            nextChapterIcon = new ImageView(context);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            params6.leftMargin = leftMargin;
            params6.addRule(RelativeLayout.CENTER_VERTICAL);
            nextChapterIcon.setColorFilter(inactiveColor);
            nextChapterIcon.setImageResource(R.drawable.fic_6036_ch_inc);
            nextChapterIcon.setOnClickListener(new NextChapterClickListener(this));
            seekLayout.addView(nextChapterIcon, params6);

            // repeat mode
            leftMargin = totalWidth * 4 + leftInset;
            RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            params7.addRule(RelativeLayout.CENTER_VERTICAL);
            params7.leftMargin = leftMargin;
            modeBg = new ImageView(context);
            modeBg.setBackgroundColor(0);
            modeBg.setColorFilter(backgroundColor);
            modeBg.setImageResource(R.drawable.mic_background_48_touch);
            seekLayout.addView(modeBg, params7);
            modeIcon = new ImageView(context);
            RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
                    AppConfig.buttonSize,
                    AppConfig.buttonSize);
            params8.leftMargin = leftMargin;
            params8.addRule(RelativeLayout.CENTER_VERTICAL);
            modeIcon.setColorFilter(inactiveColor);
            modeIcon.setOnClickListener(new RepeatModeClickListener(this));
            seekLayout.addView(modeIcon, params8);
            // The mode icon's image follows repeatMode, so a rebuilt row keeps showing the current
            // mode; repeatMode 1 sets no image.
            if (modeIcon != null) {
                int modeDrawable;
                if (repeatMode == 0) {
                    modeDrawable = R.drawable.fic_6036_arrow_right;
                    modeIcon.setImageResource(modeDrawable);
                } else if (repeatMode == 2) {
                    modeDrawable = R.drawable.fic_6036_repeat_one;
                    modeIcon.setImageResource(modeDrawable);
                } else if (repeatMode == 3) {
                    modeDrawable = R.drawable.fic_6036_shuffle;
                    modeIcon.setImageResource(modeDrawable);
                }
            }
        }

        // status line of the control panel
        statusText = new TextView(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                -2,
                -2);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.statusTextSize);
        statusText.setTextColor(0xffcccccc);
        statusText.setText(null);
        seekLayout.addView(statusText, params2);
    }

    /**
     * Reads the player's value into position before anything is torn down. Any failure in the
     * release calls is dropped, and player is set to null either way. The player view, the compact
     * panel and the full-screen views are then removed, and the timer is cancelled.
     */
    public final void releasePlayer() {
        if (player != null) {
            try {
                position = ((b.c.a.a.a.h.r) player).b();
                b.c.a.a.a.h.r impl = (b.c.a.a.a.h.r) player;
                try {
                    impl.b.s(new b.c.a.a.a.h.p(impl, null));
                } catch (RemoteException ex) {
                    throw new b.c.a.a.a.h.m(ex);
                }
                b.c.a.a.a.h.r impl2 = (b.c.a.a.a.h.r) player;
                try {
                    impl2.b.v(new b.c.a.a.a.h.o(impl2, null));
                } catch (RemoteException ex) {
                    throw new b.c.a.a.a.h.m(ex);
                }
                ((b.c.a.a.a.h.r) player).a(true);
            } catch (Exception ex) {
            }
            player = null;
        }
        if (playerView != null) {
            root.removeView(playerView);
            playerView = null;
        }
        if (minimalControls != null) {
            root.removeView(minimalControls);
            minimalControls = null;
        }

        removeViews();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Picks the video the note last played. With video ids 4, 9, 12 and playingVideoId 9 it plays
     * index 1. An id that is not found leaves idx at the list size, which falls back to 0.
     */
    public void selectNote(NoteEntry note, boolean autoSwitch) {
        if (note == null) {
            return;
        }
        if (note.videos == null) {
            return;
        }
        int idx;
        currentNote = note;
        videoList = note.videos;
        for (idx = 0; idx < videoList.size() && videoList.get(idx).id != note.playingVideoId; idx++) {
        }
        playNote(note, idx < videoList.size() ? idx : 0, autoSwitch);
    }

    /**
     * Starts repeating, restarting from the start mark or from 0 when none is set.
     */
    public final void toggleRepeat() {
        if (player == null) {
            return;
        }
        if (released) {
            return;
        }
        repeating = true;
        updateUi();
        updatePlayIcon();
        try {
            if (currentVideo.startTime >= 0) {
                ((b.c.a.a.a.h.r) player).f(currentVideo.startTime);
                // A closed range shorter than 5 s is stretched: start 10000 with end 12000 becomes
                // end 15000. An open range is left open.
                if (currentVideo.endTime >= 0 && currentVideo.endTime - currentVideo.startTime < 5000) {
                    currentVideo.endTime = currentVideo.startTime + 5000;
                }
            } else {
                ((b.c.a.a.a.h.r) player).f(0);
            }
            if (!((b.c.a.a.a.h.r) player).c()) {
                ((b.c.a.a.a.h.r) player).d();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Copies the player's value into the video's continue time and saves it. Without a player
     * nothing is saved.
     */
    public final void syncPosition() {
        if (player != null) {
            currentVideo.continueTime = ((b.c.a.a.a.h.r) player).b();
            currentVideo.saveContinueTime();
        }
    }

    /**
     * Child views are removed from seekLayout before seekLayout itself leaves root. Each step is
     * null-checked, so calling this again does nothing.
     */
    public final void removeControls() {
        if (playPauseView != null) {
            seekLayout.removeView(playPauseView);
            playPauseView = null;
        }
        if (bgIcon != null) {
            seekLayout.removeView(bgIcon);
            bgIcon = null;
        }
        if (prevChapterIcon != null) {
            seekLayout.removeView(prevChapterIcon);
            prevChapterIcon = null;
        }
        if (prevChapterBg != null) {
            seekLayout.removeView(prevChapterBg);
            prevChapterBg = null;
        }
        if (nextChapterIcon != null) {
            seekLayout.removeView(nextChapterIcon);
            nextChapterIcon = null;
        }
        if (nextChapterBg != null) {
            seekLayout.removeView(nextChapterBg);
            nextChapterBg = null;
        }
        if (modeIcon != null) {
            seekLayout.removeView(modeIcon);
            modeIcon = null;
        }
        if (modeBg != null) {
            seekLayout.removeView(modeBg);
            modeBg = null;
        }
        if (statusText != null) {
            seekLayout.removeView(statusText);
            statusText = null;
        }
        if (seekLayout != null) {
            root.removeView(seekLayout);
            seekLayout = null;
        }
    }

    /**
     * Repeating always shows the play image; pause shows only when playing without repeating.
     */
    public final void updatePlayIcon() {
        if (viewMode != 2) {
            return;
        }
        if (playPauseView == null) {
            return;
        }
        int resId = 0;
        if (!repeating) {
            if (playing) {
                if (!playing) {
                    return;
                }
                resId = R.drawable.mic_4824_av_pause;
            } else {
                resId = R.drawable.fic_9672_av_play;
            }
        } else {
            resId = R.drawable.fic_9672_av_play;
        }
        playPauseView.setImageResource(resId);
    }

    /**
     * Repeating tints the range controls with stopRepeatColor and paints the range bar bright red.
     * Otherwise the range is drawn in a darker red, or hidden when the range is incomplete or the
     * duration unknown, and the status line is cleared.
     */
    public void updateUi() {
        String statusMsg;
        if (repeating) {
            tintColor = stopRepeatColor;
            if (repeatRange != null) {
                repeatRange.setBackgroundColor(0xffff0000);
            }
            if (stopRepeatMsgCount < 3) {
                if (statusText != null) {
                    statusText.setText("\u270b stop repeating");
                }
            }
        } else {
            tintColor = inactiveColor;
            if (currentVideo == null
                    || currentVideo.startTime < 0
                    || currentVideo.endTime <= currentVideo.startTime
                    || currentVideo.duration <= 0) {
                if (rangeText != null) {
                    rangeText.setText(null);
                }
                if (repeatRange != null) {
                    RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(0, 0);
                    repeatRange.setLayoutParams(rangeParams);
                }
            } else {
                statusMsg = "" + CachedFiles.formatTime(currentVideo.startTime / 1000) + " - " + CachedFiles.formatTime((currentVideo.endTime - currentVideo.startTime) / 1000);
                if (rangeText != null) {
                    rangeText.setText(statusMsg);
                }
                if (repeatRange != null) {
                    int barWidth = (int) (((long) (currentVideo.endTime - currentVideo.startTime) * AppConfig.screenWidth) / (long) currentVideo.duration);
                    if (barWidth < AppConfig.barHeight) {
                        barWidth = AppConfig.barHeight;
                    }
                    RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(
                            barWidth,
                            AppConfig.spacing);
                    rangeParams.leftMargin = (int) (((long) currentVideo.startTime * AppConfig.screenWidth) / (long) currentVideo.duration);
                    repeatRange.setBackgroundColor(0xff600000);
                    repeatRange.setLayoutParams(rangeParams);
                }
            }

            statusMsg = null;
            if (statusText != null) {
                statusText.setText(statusMsg);
            }
        }
        updateRangeLayout();

        if (startIcon != null) {
            startIcon.setColorFilter(tintColor);
        }
        if (endIcon != null) {
            endIcon.setColorFilter(tintColor);
        }
        if (replayIcon != null) {
            replayIcon.setColorFilter(tintColor);
        }
        if (rangeText != null) {
            rangeText.setTextColor(tintColor);
        }
        if (playPauseView != null) {
            playPauseView.setColorFilter(playColor);
        }
    }

    /**
     * Needs a non-null currentVideo. An end before the start is reset to -1 first, so start 30000
     * with end 20000 is treated as an open range and hidden.
     */
    public final void updateRangeLayout() {
        if (currentVideo.startTime >= 0 && currentVideo.endTime != -1 && currentVideo.endTime < currentVideo.startTime) {
            currentVideo.endTime = -1;
        }
        if (currentVideo.startTime == -1) {
            currentVideo.endTime = -1;
            if (rangeText != null) {
                rangeText.setText(null);
            }
            if (repeatRange == null) {
                return;
            }
            RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(0, 0);
            repeatRange.setLayoutParams(rangeParams);
            return;
        }
        if (currentVideo.startTime >= 0 && currentVideo.endTime > currentVideo.startTime && currentVideo.duration > 0) {
            String statusMsg = "" + CachedFiles.formatTime(currentVideo.startTime / 1000) + " - " +
                    CachedFiles.formatTime((currentVideo.endTime - currentVideo.startTime) / 1000);
            if (rangeText != null) {
                rangeText.setText(statusMsg);
            }
            if (repeatRange != null) {
                int barWidth = AppConfig.barHeight + (int) (((long) (currentVideo.endTime - currentVideo.startTime) * AppConfig.screenWidth) / (long) currentVideo.duration);
                if (barWidth < AppConfig.barHeight) {
                    barWidth = AppConfig.barHeight;
                }
                RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(
                        barWidth,
                        AppConfig.spacing);
                rangeParams.leftMargin = (int) (((long) currentVideo.startTime * AppConfig.screenWidth) / (long) currentVideo.duration);
                repeatRange.setLayoutParams(rangeParams);
            }
            return;
        }
        if (currentVideo.startTime >= 0 && currentVideo.endTime == -1) {
            if (repeatRange == null) {
                return;
            }
            RelativeLayout.LayoutParams rangeParams = new RelativeLayout.LayoutParams(0, 0);
            repeatRange.setLayoutParams(rangeParams);
        }
    }

    /**
     * Writes elapsed over total time in full mode; -1 reads the value from the player. For
     * example, 75000 ms of 240000 ms gives formatTime(75), a newline and formatTime(240). A failed
     * read leaves only the total.
     */
    public final void setCurrentTime(int millis) {
        if (viewMode != 2) {
            return;
        }
        String timeString = "";
        if (timeMode == 1) {
            try {
                if (millis == -1 && player != null) {
                    millis = ((b.c.a.a.a.h.r) player).b();
                }
                timeString = CachedFiles.formatTime(millis / 1000) + "\n";
            } catch (Exception ex) {
            }
        }
        timeString += CachedFiles.formatTime(currentVideo.duration / 1000);
        timeText.setText(timeString);
    }

    /**
     * The position is saved before the player is released, then root and the shared control layout
     * shrink to 0×0 so the screen no longer takes space.
     */
    public void stop() {
        syncPosition();
        if (trackListPanel != null) {
            trackListPanel.close();
        }
        releasePlayer();

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(0, 0);
        root.setLayoutParams(rootParams);

        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(0, 0);
        AppConfig.controlLayout.setLayoutParams(controlParams);
        active = false;
        started = false;
        position = 0;
    }

    /**
     * Removes every full-screen view, including the seek row through removeControls, and clears
     * their fields. Nothing is rebuilt here.
     */
    public final void removeViews() {
        if (controlRow != null) {
            root.removeView(controlRow);
            controlRow = null;
        }
        if (flashRow != null) {
            root.removeView(flashRow);
            flashRow = null;
        }
        if (timelineLayout != null) {
            root.removeView(timelineLayout);
            timelineLayout = null;
        }
        removeControls();
        if (chapterLayout != null) {
            root.removeView(chapterLayout);
            chapterLayout = null;
        }
        if (noteTextLayout != null) {
            root.removeView(noteTextLayout);
            noteTextLayout = null;
        }
        if (infoIcon != null) {
            root.removeView(infoIcon);
            infoIcon = null;
        }
        if (youtubeLogo != null) {
            root.removeView(youtubeLogo);
            youtubeLogo = null;
        }
    }

    /**
     * After a fetch: the chapter buttons are rebuilt for the new chapter list, and the next tick
     * picks the chapter again.
     */
    public void refreshChapters() {
        chapterIndex = -1;
        // seekLayout exists only in full mode, so the compact bar has no buttons to rebuild.
        if (seekLayout != null) {
            removeControls();
            buildSeekRow();
        }
    }

    /**
     * After a fetch: the note text below the player is drawn again.
     */
    public void refreshNotes() {
        if (noteTextView != null) {
            noteTextView.setText(noteText);
        }
    }

    /**
     * a() marks playback as running and b() as stopped; each redraws the play button right away.
     */
    public final class PlayerListener implements b.c.a.a.a.d.c {
        public PlayerListener() {
        }

        public void a() {
            playing = true;
            updatePlayIcon();
        }

        public void b() {
            playing = false;
            updatePlayIcon();
        }
    }

    /**
     * a(key) ignores the key, reads h() from the player and stores a positive value as the video's
     * duration when it changed. The timer's bar math, which divides by the duration, needs that
     * value.
     */
    public final class StateListener implements b.c.a.a.a.d.d_2 {
        public StateListener() {
        }

        // The player knows the length once the video is loaded; it is stored when it changed.
        public void a(String key) {
            int millis = ((b.c.a.a.a.h.r) player).h();
            if (millis > 0 && currentVideo.duration != millis) {
                currentVideo.setDuration(millis);
            }
        }
    }
}
