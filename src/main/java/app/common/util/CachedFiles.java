package app.common.util;

import android.content.Context;
import android.net.Uri;

import app.notes.AppConfig;

import java.io.File;
import java.io.FileInputStream;

/**
 * Small helpers: the "app-data" preferences, cached text files in the files folder, a YouTube
 * link's video id and times as text.
 */
public class CachedFiles {

    /**
     * Null and "" both count as empty, but whitespace-only text does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void checkNotEmpty(String s, String message) {
        if (isEmpty(s)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A missing key reads as 0. Both helpers use the same private "app-data" preferences file.
     */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("app-data", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously, and its result is ignored.
        context.getSharedPreferences("app-data", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * The id of a youtu.be/ID, youtube.com/watch?v=ID, /embed/ID or /shorts/ID link, or null.
     */
    public static String extractVideoId(String url) {
        if (isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        String id = null;
        // endsWith also matches subdomains such as m.youtube.com, and any host ending in these
        // names.
        if (host.endsWith("youtu.be")) {
            id = uri.getLastPathSegment();
        } else if (host.endsWith("youtube.com")) {
            id = uri.getQueryParameter("v");
            // With no v parameter, only a path of exactly two segments gives an id, such as
            // /embed/ID or /shorts/ID.
            if (id == null && uri.getPathSegments().size() == 2) {
                id = uri.getPathSegments().get(1);
            }
        }
        return isEmpty(id) ? null : id;
    }

    /**
     * Seconds as m:ss, or h:mm:ss from one hour on.
     */
    public static String formatTime(int seconds) {
        // e.g. 3725 gives 1:02:05 and 65 gives 1:05.
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }

    /**
     * A text file cached in the files folder, or null when there is none.
     */
    public static String readText(String filename) {
        // AppConfig.shareUrl must be set before any call, because the folder is taken from it.
        File file = new File(AppConfig.shareUrl, filename);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            // Reads until the buffer is full or the stream ends, so a file that shrank yields the
            // shorter text.
            while (n < data.length) {
                int c = in.read(data, n, data.length - n);
                if (c < 0) {
                    break;
                }
                n += c;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (Exception e) {
            // Any read or decoding failure gives null, the same as a missing file.
            return null;
        }
    }
}
