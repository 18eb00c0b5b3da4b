/*
 * Opens the current video's title as a URI through an ACTION_VIEW intent; a null video, a bad URI
 * or no app to handle it is silently ignored.
 */
package app.notes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenLinkClickListener implements View.OnClickListener {
    public final PlayerScreen player;

    public OpenLinkClickListener(PlayerScreen player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        try {
            player.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(player.currentVideo.title)));
        } catch (Exception ignored) {
        }
    }
}
