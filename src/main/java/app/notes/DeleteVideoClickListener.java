package app.notes;

import android.content.DialogInterface;

import java.util.List;

/**
 * Confirm handler that removes panel.selectedVideo from the note's videos, saves the note and
 * refreshes the list.
 */
public class DeleteVideoClickListener implements DialogInterface.OnClickListener
{
    public final MoveController panel;

    public DeleteVideoClickListener(MoveController panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        List<VideoEntry> videos = panel.noteData.videos;
        if (videos == null)
            return;

        VideoEntry video = panel.selectedVideo;
        if (video == null)
            return;

        // remove(Object) matches by equals. If the entry is absent nothing is removed, but save
        // and refresh still run.
        videos.remove(video);
        panel.noteData.saveVideos();
        panel.noteAdapter.notifyDataSetChanged();
    }
}
