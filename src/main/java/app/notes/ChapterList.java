/*
 * Keeps one video's chapters in a list and in the tb_chapter table through AppConfig.database. The
 * video constructor loads the rows, adds one whole-video chapter when there are none, then runs
 * normalize(true). That pass starts the first chapter at 0, fills missing ends and folds chapters
 * under 9 seconds into their neighbours, saving each change when asked. getChapter and size read
 * the list and cope with it being null.
 */
package app.notes;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class ChapterList {
    public int videoId;
    public List<ChapterEntry> chapters;
    public int duration;

    public ChapterList() {
        videoId = 0;
        chapters = null;
        duration = 0;
    }

    /**
     * Deletes the stored rows for the given video id, then inserts every chapter of the list again
     * under that id; a failed delete is ignored and the inserts still run.
     */
    public void clearChapters(int videoId) {
        if (chapters == null) {
            return;
        }

        SQLiteDatabase database = AppConfig.database.getWritableDatabase();
        try {
            database.execSQL("DELETE from tb_chapter WHERE video_db_id=" + videoId);
        } catch (Exception e) {
        }

        for (int i = 0; i < chapters.size(); i++) {
            ChapterEntry ce = chapters.get(i);
            AppConfig.database.insertChapter(videoId, ce);
        }
    }

    public ChapterList(VideoEntry video) {
        videoId = video.id;
        duration = video.duration;

        // Relies on getChapters returning a list rather than null, since its size is read at once.
        chapters = AppConfig.database.getChapters(videoId);
        if (chapters.size() == 0) {
            ChapterEntry chapter = new ChapterEntry();

            chapter.startTime = 0;
            // A duration of 0 or less leaves the end at -1, which normalize treats as unknown.
            chapter.endTime = video.duration > 0 ? video.duration : -1;
            AppConfig.database.insertChapter(videoId, chapter);

            chapters.add(0, chapter);
        }
        normalize(true);
    }

    public void normalize(boolean save) {
        if (chapters == null) {
            return; // nothing changed
        }

        if (chapters.size() <= 0) {
            return;
        }

        ChapterEntry chapter = chapters.get(0);
        // A first start under 10 s snaps to 0 (for example 5000); a first start of 30000 instead
        // gets a new chapter from 0 to 30000 titled 0:00 in front of it.
        if (chapter.startTime != 0) {
            if (chapter.startTime < 10000) {
                chapter.startTime = 0;
                if (save) {
                    AppConfig.database.updateChapterTime("start-time", chapter);
                }
            } else {
                ChapterEntry first = new ChapterEntry();
                first.startTime = 0;
                first.endTime = chapter.startTime;
                first.title = "0:00";
                chapters.add(0, first);
                if (save) {
                    AppConfig.database.insertChapter(videoId, first);
                }
            }
        }

        boolean adjust = false;
        // Counted after the possible insert above, so a new first chapter is walked too.
        int chapterCount = chapters.size();
        // normalize chapters (remove duration less then limit), but should NOT remove first one
        for (int i = 0; i < chapterCount; i++) {
            boolean needUpdate = false;
            chapter = chapters.get(i);

            if (i < chapterCount - 1) {
                // An end that is unset, under 9 s long or past the next start becomes 1 s before
                // the next start: start 10000 with the next at 15000 gives 14000.
                ChapterEntry nextChapter = chapters.get(i + 1);
                // amend end time of this chapter
                if (chapter.endTime <= 0 || (chapter.endTime - chapter.startTime < 9000) || (chapter.endTime > nextChapter.startTime)) {
                    chapter.endTime = nextChapter.startTime - 1000;
                    needUpdate = true;
                }

                // This chapter will to be removed anyway, so no need update
                if (chapter.endTime - chapter.startTime < 9000) {
                    // Still under 9 s (10000 to 14000 gives 4000), so the next chapter is
                    // stretched back to 10000, and this one is removed below unless it is the
                    // first.
                    nextChapter.startTime = chapter.startTime;
                    adjust = true;
                    if (save) {
                        AppConfig.database.updateChapterTime("start-time", nextChapter);
                    }
                }
            }

            // The last chapter has no next start, so an unset end takes the video duration when
            // that is known (above 0).
            if (chapter.endTime <= 0 && i == chapterCount - 1 && duration > 0) {
                chapter.endTime = duration;
                needUpdate = true;
            }

            if (save && needUpdate) {
                AppConfig.database.updateChapterTime("end-time", chapter);
            }
        }

        if (adjust) {
            // remove chapters that are too short; an unknown end (-1) is no length
            for (int i = chapterCount - 1; i > 0; i--) {
                // Walks backwards so a removal does not shift the indices still to visit; index 0
                // is never removed.
                chapter = chapters.get(i);
                if (chapter.endTime > 0 && chapter.endTime - chapter.startTime < 9000) {
                    chapters.remove(i);

                    if (save) {
                        SQLiteDatabase database = AppConfig.database.getWritableDatabase();
                        try {
                            database.execSQL("DELETE from tb_chapter WHERE db_id=" + chapter.id);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for any index outside 0 to size()-1, which covers every index while the list is
     * null.
     */
    public ChapterEntry getChapter(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }

        return chapters.get(index);
    }

    public int size() {
        return chapters == null ? 0 : chapters.size();
    }
}
