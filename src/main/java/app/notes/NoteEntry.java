package app.notes;

import android.content.ContentValues;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One note of tb_note with its videos; video_list holds the videos' ids as a JSON array.
 */
public class NoteEntry {
    public int id;
    public String text;
    public String altText;
    public List<VideoEntry> videos;
    public int videoId;          // the video whose thumbnail stands for the note
    public int playingVideoId;
    public int position;
    public int mark;
    public int state;            // 0 until the videos are loaded with their info
    public int pending;
    public int pendingApproved;
    public int pub;
    public int iconId;
    public String videoList;
    public int playMode;
    public String ts;

    /**
     * Reads the videos named by videoList from the database; once, unless forced.
     */
    public void load(boolean force) {
        // refresh sets state to 1 only when every video has its info, so a note still waiting
        // reloads on each load(false).
        if (state > 0 && !force) {
            return;
        }
        videos = new ArrayList<>();
        // Ids with no row are dropped, and refresh writes the shorter videoList. A malformed list
        // or failed lookup stops the loop but keeps the videos found so far.
        try {
            JSONArray ids = new JSONArray(videoList == null ? "[]" : videoList);
            for (int i = 0; i < ids.length(); i++) {
                VideoEntry v = AppConfig.database.findVideo(ids.getInt(i));
                if (v != null) {
                    videos.add(v);
                }
            }
        } catch (Exception e) {
        }
        refresh();
    }

    public void reload() {
        load(true);
    }

    /**
     * Loads the videos when asked; true when one of them still waits for its info.
     */
    public boolean verify(boolean load) {
        // With load false, videos must already be set, or the loop throws.
        if (load) {
            load(false);
        }
        for (VideoEntry v : videos) {
            if (v.type == 0 || v.type == 1 || v.chapterInfoDownloaded == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works out videoList, the thumbnail video and its text from the videos.
     */
    public void refresh() {
        JSONArray ids = new JSONArray();
        VideoEntry first = null;
        for (VideoEntry v : videos) {
            ids.put(v.id);
            // Picks the video whose id is videoId, else the first one. With ids [5,8,9], videoId 8
            // picks 8, while videoId 3 picks 5 and videoId becomes 5.
            if (v.id == videoId || first == null) {
                first = v;
            }
        }
        videoList = ids.toString();
        videoId = first == null ? 0 : first.id;
        altText = first == null || first.line1 == null ? null : first.line1 + "\n" + first.line2;
        // verify(false) checks the current videos without loading again.
        state = verify(false) ? 0 : 1;
    }

    public void saveVideos() {
        refresh();
        ContentValues values = new ContentValues();
        values.put("video_list", videoList);
        values.put("video_id", videoId);
        // Only video_list and video_id are written; the note's other columns stay as stored.
        AppConfig.database.getWritableDatabase().update("tb_note", values, "db_id=?", new String[]{String.valueOf(id)});
    }
}
