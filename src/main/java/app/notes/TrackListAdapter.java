/*
 * Supplies rows for the track list panel from AppConfig.player.chapterList, with one extra spacer
 * row at the end. It uses two view types, so chapter rows and the spacer are recycled separately.
 * Each chapter row holds one TextView with id 1, built once and refilled on every bind. The row
 * whose index equals AppConfig.player.chapterIndex is drawn in blue and the others in black.
 */
package app.notes;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenix.repeatsongshare.A2NoteList;

/**
 * Rows for AppConfig.player.chapterList, followed by one blank spacer row at the end.
 */
public class TrackListAdapter extends BaseAdapter
{
    public A2NoteList activity;
    /**
     * Text size in dip for chapter titles, read once from AppConfig.requestShare when the adapter
     * is built.
     */
    public int textSize;

    public TrackListAdapter(A2NoteList activity, TrackListPanel self)
    {
        this.activity = activity;
        this.textSize = AppConfig.requestShare;
    }

    @Override
    public int getCount()
    {
        // One more than the number of chapters, to make room for the spacer. Example: 4 chapters
        // give 5 rows, where positions 0 to 3 are chapters and 4 is the spacer.
        return AppConfig.player.chapterList.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the two values returned by getItemViewType, so a recycled spacer is never
        // handed to a chapter row.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position past the last chapter is type 1, which in practice is only the final
        // spacer row.
        if (position < AppConfig.player.chapterList.size())
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        int typeID = getItemViewType(position);

        if (typeID == 0)
        {
            if (convertView == null)
            {
                RelativeLayout mainContainer = new RelativeLayout(this.activity);
                mainContainer.setBackgroundColor(Color.WHITE);
                convertView = mainContainer;

                TextView noteTitle = new TextView(this.activity);
                // This id lets the bind step below find the title again in a recycled row through
                // findViewById(1).
                noteTitle.setId(1);
                noteTitle.setMaxLines(2);
                noteTitle.setGravity(Gravity.CENTER_VERTICAL);
                noteTitle.setTextColor(0xFF000000);
                noteTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                // Width is the screen width minus the left margin, so the title ends at the screen
                // edge.
                RelativeLayout.LayoutParams noteTitleParam = new RelativeLayout.LayoutParams(AppConfig.screenWidth - AppConfig.dp6, RelativeLayout.LayoutParams.WRAP_CONTENT);
                noteTitleParam.leftMargin = AppConfig.dp6;
                noteTitleParam.setMargins(AppConfig.dp6, AppConfig.noteTextPaddingTop, 0, AppConfig.dp6);

                mainContainer.addView(noteTitle, noteTitleParam);
            }

            if (AppConfig.player.chapterList.size() > 0)
            {
                ChapterEntry item = AppConfig.player.chapterList.getChapter(position);

                // chapter title
                TextView title = (TextView) convertView.findViewById(1);

                String desc;
                if ((item == null) || (item.title == null))
                    desc = "" + (position + 1) + " ";
                else
                    desc = item.title;

                title.setText(desc);
                // Only the row at AppConfig.player.chapterIndex is blue, so the list must be
                // redrawn after chapterIndex changes.
                title.setTextColor((AppConfig.player.chapterIndex == position) ? Color.BLUE : Color.BLACK);

                // Stores the chapter position on the row view.
                convertView.setTag(position);
            }
        }
        else if (typeID == 1)
        {
            if (convertView == null)
            {
                RelativeLayout mainContainer = new RelativeLayout(this.activity);
                mainContainer.setBackgroundColor(Color.WHITE);
                convertView = mainContainer;

                View tail = new View(this.activity);
                // The spacer is an empty view of AppConfig.dp1 by AppConfig.marginBottom
                // pixels, built once per recycled row.
                RelativeLayout.LayoutParams tailCommentParam = new RelativeLayout.LayoutParams(AppConfig.dp1, AppConfig.marginBottom);
                mainContainer.addView(tail, tailCommentParam);
            }
        }

        return convertView;
    }
}
