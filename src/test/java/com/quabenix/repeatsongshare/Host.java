package com.quabenix.repeatsongshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.content.pm.Signature;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import app.notes.AppConfig;

import stubs.web.YouTubeStandIn;

/**
 * What a device answers the app: a device id, the installed package's signing certificate, and
 * YouTube (here the local stand-in).
 */
public class Host {
    public static void prepare() throws Exception {
        YouTubeStandIn.start();
        System.setProperty("youtube.data", new java.io.File("stubs/web/videos.json").getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e4b68");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2a0030201020204")};
    }

    /** The start's fetch runs on a background thread; its DownloadDoneRunnable then runs on the main looper. */
    public static void awaitFetch() throws InterruptedException {
        AsyncTask<?, ?, ?> task = AppConfig.netVideoInfo.fetchTask;
        // Waits at most 3000 × 10 ms, about 30 s, and not at all without a task. Each round idles
        // the main looper so its posts run meanwhile.
        for (int i = 0; i < 3000 && task != null && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs what the task posted as it finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
