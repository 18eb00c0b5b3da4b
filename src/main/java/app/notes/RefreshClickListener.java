/*
 * Refreshes the track list panel, starts a single-video fetch for the current video when no fetch
 * is running, and flashes the refresh button.
 */
package app.notes;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import com.quabenix.repeatsongshare.cNetVideoInfo;

public class RefreshClickListener implements View.OnClickListener {
    public final TrackListPanel owner;

    public RefreshClickListener(TrackListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshContent();

        // fetch the info of the current video, unless a fetch is already running
        cNetVideoInfo ni = AppConfig.netVideoInfo;
        VideoEntry video = AppConfig.player.currentVideo;

        // When a fetch is already running, the click starts nothing; otherwise singleVideo and
        // singleMode are set first and a new FetchTask is created for this click.
        if (!ni.running) {
            ni.singleVideo = video;
            ni.singleMode = true;
            ni.fetchTask = ni.new FetchTask();
            ni.fetchTask.execute();
        }

        owner.refreshButton.setColorFilter(Color.WHITE);
        owner.refreshButton.setBackgroundColor(Color.BLUE);
        // The button shows white on blue, then goes back to dark grey on transparent after one
        // second.
        CountDownTimer t2 = new CountDownTimer(1000, 1500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                owner.refreshButton.setColorFilter(Color.DKGRAY);
                owner.refreshButton.setBackgroundColor(Color.TRANSPARENT);
            }
        };
        t2.start();
    }
}
