/*
 * Builds a full-screen track panel inside the given container: a toolbar with back and refresh
 * buttons above a content area. refreshContent fills that area with either a chapter list or a
 * help text, depending on how many chapters AppConfig.player.chapterList holds. It removes
 * whichever of the two is no longer wanted and does not rebuild the one already shown. close
 * empties the container, shrinks it to 0 by 0 and clears AppConfig.player.trackListPanel.
 */
package app.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.R;

public class TrackListPanel
{
    public TrackListPanel self;

    public Context context;
    public A2NoteList activity;
    public RelativeLayout container;
    /**
     * Holds the toolbar and either trackListView or helpText; at most one of those two is present
     * at a time.
     */
    public RelativeLayout contentLayout;       // note content layout
    public ImageView backButton;
    public ImageView refreshButton;
    public ListView trackListView;
    public TextView helpText;
    public TrackListAdapter trackAdapter;

    public TrackListPanel(A2NoteList activity, RelativeLayout container)
    {
        this.activity = activity;
        this.context = this.activity;
        this.self = this;
        this.container = container;

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(containerParams);

        contentLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setBackgroundColor(Color.WHITE);
        // An empty listener makes the panel clickable, so taps on blank areas are consumed and do
        // not fall through to the views underneath.
        contentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        contentLayout.setLayoutParams(contentLayoutParams);
        container.addView(contentLayout);

        // button bar
        RelativeLayout toolbar = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppConfig.toolbarHeight);
        toolbar.setBackgroundColor(0xFFE8E8E8);
        contentLayout.addView(toolbar, contentParams);

        // back button
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(AppConfig.toolbarHeight, AppConfig.toolbarHeight);
        buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        this.backButton = new ImageView(this.context);
        this.backButton.setBackgroundColor(0);
        this.backButton.setColorFilter(0xFF444444);
        this.backButton.setImageResource(R.drawable.fic_6036_back);
        // The back button is wired to ForwardClickListener, which is given this panel.
        this.backButton.setOnClickListener(new ForwardClickListener(this));
        toolbar.addView(backButton, buttonParam);

        // refresh button
        buttonParam = new RelativeLayout.LayoutParams(AppConfig.toolbarHeight, AppConfig.toolbarHeight);
        buttonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshButton = new ImageView(this.context);
        refreshButton.setBackgroundColor(0);
        refreshButton.setColorFilter(0xFF444444);
        refreshButton.setImageResource(R.drawable.fic_6036_refresh);
        // The refresh button receives this panel through RefreshClickListener.
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        toolbar.addView(this.refreshButton, buttonParam);

        // Both start as null so the first refreshContent call builds whichever view fits the
        // current chapter list.
        this.trackListView = null;
        this.helpText = null;
        refreshContent();
    }

    public void close()
    {
        // Removing all views drops contentLayout and its children together.
        container.removeAllViews();
        container.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        container = null;
        // Clears the player's link to this panel; the container is null after this, so the panel
        // is not reused.
        AppConfig.player.trackListPanel = null;
    }

    public void refreshContent()
    {
        // Shows the list only when there are at least two chapters. A null list, 0 chapters or 1
        // chapter all show the help text instead.
        if ((AppConfig.player.chapterList != null) && (AppConfig.player.chapterList.size() > 1))
        {
            if (helpText != null)
            {
                contentLayout.removeView(helpText);
                helpText = null;
            }

            // If the list is already shown, nothing is rebuilt and the existing adapter is kept.
            if (trackListView != null)
                return;

            int top = AppConfig.toolbarHeight;
            this.trackListView = new ListView(this.context);
            RelativeLayout.LayoutParams noteListParamClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            noteListParamClose.topMargin = top;
            this.trackListView.setBackgroundColor(Color.WHITE);
            this.trackListView.setDivider(new ColorDrawable(0xFFDDDDDD));
            // A divider height of 0 hides the dividers between rows.
            this.trackListView.setDividerHeight(0);
            trackAdapter = new TrackListAdapter(activity, self);
            this.trackListView.setAdapter(trackAdapter);
            this.trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    PlayerScreen aps = AppConfig.player;
                    // Rows map directly to chapter indexes; clicking the trailing spacer row gets
                    // no chapter and does nothing, unless getChapter returns one for that
                    // position.
                    ChapterEntry item = aps.chapterList.getChapter(position);
                    if (item != null)
                    {
                        // Setting chapterIndex makes the adapter colour this row blue on its
                        // next redraw.
                        aps.needsListRefresh = true;
                        // Marks the clicked chapter as current and sets needsListRefresh on the
                        // player screen.
                        aps.chapterIndex = position;
                        // With a player present, the chapter's startTime is passed to f and then d
                        // is called.
                        if (aps.player != null)
                        {
                            ((b.c.a.a.a.h.r) aps.player).f(item.startTime);
                            ((b.c.a.a.a.h.r) aps.player).d();
                        }
                    }
                }
            });
            // The list sits below the toolbar because its top margin equals the toolbar height.
            contentLayout.addView(trackListView, noteListParamClose);
        }
        else
        {
            // Mirrors the branch above: the list is removed before the help text is added, and an
            // existing help text is not rebuilt.
            if (trackListView != null)
            {
                contentLayout.removeView(trackListView);
                trackListView = null;
            }

            if (helpText != null)
                return;

            helpText = new TextView(context);
            RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            helpParams.topMargin = AppConfig.toolbarHeight;
            // The left margin uses touchSlop and the right margin dp6.
            helpParams.leftMargin = AppConfig.touchSlop;
            helpParams.rightMargin = AppConfig.dp6;
            helpText.setText("HOW TO ADD TRACK LIST\n\n" +
                    "The App cannot find YouTube Video Chapters (track list) of this video in YouTube. " +
                    "If this video is an ablum video, and you need to play it as an ablum, you can\n\n" +
                    "1. GO TO YouTube;\n" +
                    "2. in the Comments of the video, add YouTube video chapters using the format below.\n\n" +
                    "YouTube Video Chapters:\n" +
                    "00:00 Wheres on the Bus\n" +
                    "03:37 Are We There Yet?\n" +
                    "06:08 Baya Shark 2\n" +
                    "...\n\n" +
                    "After adding the chapters in the YouTube Comments, click Refresh button above, " +
                    "and the added track list will appear here.\n\n" +
                    "What is YouTube Video Chapters?\n" +
                    "https://support.google.com/youtube/answer/9884579?hl=en");

            // Makes the web address inside the help text tappable.
            Linkify.addLinks(helpText, Linkify.WEB_URLS);
            helpText.setTextColor(0xFF444444);
            // Help text size in dip comes from AppConfig.requestDelete.
            helpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.requestDelete);

            contentLayout.addView(helpText, helpParams);
        }
    }
}
