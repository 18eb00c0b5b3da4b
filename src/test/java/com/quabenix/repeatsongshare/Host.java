package com.quabenix.repeatsongshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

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
}
