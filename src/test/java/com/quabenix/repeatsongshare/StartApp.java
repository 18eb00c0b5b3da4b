/*
 * Starts A2NoteList under Robolectric on a 360 by 760 dp xhdpi screen, either as a plain launch
 * or, when the link system property is set, as the target of an ACTION_SEND carrying that text. It
 * then advances the main looper for a while and prints one line for each visible note row, built
 * from chosen text views and marked when that note is playing. Finally it draws the window into
 * target/screen.png. Host.prepare runs first, as in the other tests.
 */
package com.quabenix.repeatsongshare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.notes.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: A2NoteList as Android starts it (-Dlink=URL: as the target of a shared link),
 * the main looper run for a while, the rows of the note list printed and target/screen.png written.
 * A phone-sized screen. Run by name only: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.prepare();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // An empty default keeps the ACTION_MAIN launch, so a share intent is only built for a
        // non-empty link.
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        }
        A2NoteList activity = Robolectric.buildActivity(A2NoteList.class, intent).setup().get();
        // 40 rounds of 250 ms advance the looper clock by 10 s in total. The 50 ms of real sleep
        // per round, about 2 s overall, gives background threads time to post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        for (int i = 0; i < AppConfig.noteAdapter.countVisible(); i++) {
            View row = activity.adapter.getView(i, null, activity.listView);
            StringBuilder text = new StringBuilder();
            // Only views with these ids that are non-empty TextViews are printed. Trimming and
            // replacing newlines keeps each row on one output line.
            for (int id : new int[]{2, 4, 7}) {
                View v = row.findViewById(id);
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    text.append(" | ").append(((TextView) v).getText().toString().trim().replace('\n', ' '));
                }
            }
            // A row is marked when its note id equals the player's playingNoteId.
            String playing = AppConfig.noteAdapter.visibleNotes.get(i).id == AppConfig.player.playingNoteId ? "  (playing)" : "";
            System.out.println("row " + (i + 1) + text + playing);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window at
        // pixel resolution.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
