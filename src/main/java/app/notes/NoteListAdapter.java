/*
 * Builds the rows of the note list from the shared AppConfig.noteAdapter, plus one blank footer
 * row after the visible notes. getView builds a RelativeLayout row with numbered child views only
 * when no row is passed in, then looks those children up by id on every call. It resets their
 * text, bitmap and layout params each time, because a reused row still holds the previous note's
 * state. A note row shows its text, an optional thumbnail read from a video image file under
 * AppConfig.shareUrl, a playlist marker, a selection background and a playing underline. Tapping
 * the thumbnail asks the activity to play that note.
 */
package app.notes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.R;

import java.io.File;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    /**
     * One more than the visible notes; the last position is the blank footer row handled at the
     * top of getView.
     */
    @Override
    public int getCount() {
        return AppConfig .noteAdapter.countVisible() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified by position only; getView reads the note itself from visibleNotes.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Supplies the context for new views, plus titleView, lineCount and playNote, which getView
     * and the thumbnail click use.
     */
    public A2NoteList activity;
    public NoteListAdapter(A2NoteList activity) {
        this.activity = activity;
    }

    //when count()=0, position=0
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        View recycleView = convertView;
		// The ids assigned in this block are what the findViewById calls below depend on, so
		// changing one means changing the other.
		if(recycleView == null){
            RelativeLayout  relativeLayout= new RelativeLayout(activity);
            recycleView = relativeLayout;
            relativeLayout.setBackgroundColor(Color .WHITE );

            // Main text block, at most five lines; in the wide-image layout it holds only the part
            // of the text that fits beside the thumbnail.
            TextView line1View = new TextView(activity );
            line1View.setId( 2 );
            line1View.setMaxLines(5 );
            line1View.setTextColor(Color .BLACK );
            line1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.requestShare );
            relativeLayout .addView( line1View ,new RelativeLayout.LayoutParams(ViewGroup .LayoutParams .MATCH_PARENT , ViewGroup .LayoutParams .WRAP_CONTENT ) );

            // Second text block that takes the overflow of a split text; it is collapsed to 0x0
            // whenever no split happens.
            TextView line2View = new TextView(activity );
            line2View .setId ( 4 );
            line2View .setTextColor(Color .BLACK );
            line2View .setMaxLines(4 );
            line2View .setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig .requestShare) ;
            relativeLayout.addView(line2View, new RelativeLayout .LayoutParams(ViewGroup .LayoutParams.MATCH_PARENT, ViewGroup
                                                                                        .LayoutParams .WRAP_CONTENT )) ;

            ImageView thumbImageView = new ImageView(activity );
            thumbImageView.setId( 3 );
            thumbImageView .setBackgroundColor (Color .WHITE );
            thumbImageView.setScaleType(ImageView .ScaleType .FIT_CENTER );
            thumbImageView .setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the note id set in getView; the footer row clears it, so a tap
                    // there does nothing.
                    Object tag = view .getTag();
                    if ( tag != null ){
                        activity .playNote((Integer )tag );
                    }
                }
            });
            relativeLayout.addView( thumbImageView, new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT ));

            ImageView iconImageView = new ImageView(activity );
            iconImageView.setBackgroundColor(Color.TRANSPARENT);
            iconImageView.setId(6 );
            // A dp24 square whose bottom edge sits touchSlop/2 above noteRowHeight and whose left
            // edge is touchSlop/4 right of the thumbnail column start; e.g. screenWidth 1080,
            // thumbWidth 300, touchSlop 24, noteRowHeight 200, dp24 72 gives left 786 and top 116.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams( AppConfig.dp24, AppConfig.dp24 );
            layoutParams1.topMargin = AppConfig.noteRowHeight- (AppConfig.dp24 + AppConfig.touchSlop /2 );
            layoutParams1.leftMargin = AppConfig.screenWidth- (AppConfig.thumbWidth - AppConfig.touchSlop /4 );
            relativeLayout.addView(iconImageView, layoutParams1 );

            // Shows the video count for notes with several videos, at the icon's left edge with
            // its top dp24 above the row height.
            TextView noteListView = new TextView(activity);
            noteListView .setId( 7 );
            noteListView.setBackgroundColor(Color .BLACK );
            noteListView.setTextColor(Color .WHITE );
            noteListView.setTextSize(TypedValue .COMPLEX_UNIT_DIP, AppConfig .requestOpenFile );
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.
                    WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
            layoutParams .leftMargin = AppConfig .screenWidth - (AppConfig .thumbWidth - AppConfig .touchSlop /4);
            layoutParams .topMargin = AppConfig .noteRowHeight - AppConfig .dp24 ;
            relativeLayout .addView( noteListView, layoutParams );

            // Thin blue underline, touchSlop/4 high and as wide as the text area, made visible
            // only for the note that is playing.
            View lineView = new View( activity );
            lineView.setId( 8 );
            lineView .setBackgroundColor( Color .BLUE );
            RelativeLayout .LayoutParams lineParams = new RelativeLayout.LayoutParams( AppConfig .screenWidth- AppConfig
                    .thumbWidth, AppConfig .touchSlop / 4);
            lineParams .addRule(RelativeLayout .ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(lineView, lineParams);
        }

        ImageView thumbImageView = (ImageView )recycleView. findViewById(3 );
        // Id 1 is not assigned in the block above, so in rows built here this lookup finds
        // nothing, and the footer branch checks it for null.
        TextView line0View = (TextView) recycleView.findViewById(1);
        TextView line1View = (TextView )recycleView.findViewById(2 );
        TextView line2View = (TextView )recycleView.findViewById(4 );
        ImageView iconImageView = (ImageView )recycleView.findViewById(6 );
        TextView playListView = (TextView )recycleView.findViewById(7 );
        View lineView = recycleView.findViewById(8 );

        // Footer row: an empty dp1 by marginBottom thumbnail gives the row its height, and every
        // child is cleared so a reused note row shows nothing.
        if ( position == AppConfig .noteAdapter .countVisible() ){
            RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(AppConfig .dp1, AppConfig .marginBottom);
            thumbImageView .setLayoutParams( tp );
            thumbImageView .setImageBitmap( null );
            thumbImageView .setTag( null );
            if ( line0View != null )
                line0View.setText(null );
            line1View.setText(null );
            line2View .setText(null );
            if ( iconImageView != null )
                iconImageView .setImageBitmap( null );
            if ( playListView != null )
                playListView .setText(null );
            if ( lineView != null )
                lineView.setVisibility(View .INVISIBLE );
            recycleView .setBackgroundColor(Color .WHITE );
            recycleView .setTag( null );
            return recycleView;
        }

        boolean yes = false;
        // The text falls back in order: the note's own text, then altText for video notes, then
        // the stored video's line1 and line2 for type 1 or 3, then the first video's title when
        // videoId is 0.
        NoteEntry noteEntry = AppConfig .noteAdapter .visibleNotes.get(position );
        String line = noteEntry .text ;
        if ( line == null && noteEntry .videoId > 0 && noteEntry .altText != null )
            line = noteEntry.altText;
        if ( line == null && noteEntry .videoId > 0 ){
            Log.d("cmcode:A2Cell", "should not exec this code 1122, what happen???");
            int videoId = noteEntry.videoId;
            VideoEntry videoEntry = AppConfig.database.findVideo ( videoId );
            if ( videoEntry != null && (videoEntry.type == 1 || videoEntry.type == 3)){
                line = videoEntry.line1 + "\n" + videoEntry.line2 ;
            }
        }else if ( line == null && noteEntry . videoId == 0 ) {
            List<VideoEntry> videoEntryList = noteEntry . videos;
            if ( videoEntryList != null && videoEntryList .size() > 0 )
                line = videoEntryList .get( 0 ).title;
        }

        NoteEntry selectedNote = AppConfig .noteAdapter .selected;
        // Selection is matched by id, not by object, so an entry reloaded with the same id still
        // gets the grey background.
        if ( selectedNote != null && selectedNote .id == noteEntry .id ){
            recycleView .setBackgroundColor(Color .rgb (0xee, 0xee, 0xee ));
        }else {
            recycleView .setBackgroundColor(Color.WHITE);
        }
        // The note id set here is what the thumbnail's click handler passes to playNote.
        thumbImageView .setTag( noteEntry .id );
        if ( noteEntry.videoId != 0 ) {
            // Example: videoId 42 reads shareUrl + "/video_image.42.jpg". A missing or undecodable
            // file leaves yes false, and the row falls back to the text-only layout below.
            String imagePath = AppConfig .shareUrl + "/video_image."+ noteEntry .videoId + ".jpg" ;
            File imageFile = new File( imagePath );
            if ( imageFile.exists() ) {
                Bitmap bitmap = BitmapFactory .decodeFile(imageFile .getAbsolutePath () );
                if ( bitmap != null ) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Images wider than dp120 get a full-height thumbnail on the right and
                    // text that wraps into two blocks; narrower ones get a small square thumbnail.
                    boolean wideImage = width > AppConfig .dp120;
                    if ( wideImage ) {
                        // The thumbnail fills a thumbWidth column on the right for the full row
                        // height, cropped to fill it.
                        RelativeLayout. LayoutParams p = new RelativeLayout.LayoutParams(AppConfig .thumbWidth,
                                AppConfig .noteRowHeight );
                        p.topMargin = 0;
                        p.rightMargin = 0;
                        p.addRule(RelativeLayout .ALIGN_PARENT_RIGHT);
                        thumbImageView .setLayoutParams( p );
                        thumbImageView .setScaleType(ImageView .ScaleType .CENTER_CROP );
                        thumbImageView .setImageBitmap( bitmap );
                        // titleView serves as a measuring tool: it is given the full text, and its
                        // line count is compared with activity.lineCount to decide whether the
                        // text must be split.
                        activity.titleView.setText(line );
                        int count = activity.titleView.getLineCount();
                        if ( count > activity .lineCount ){
                            int lines = 0;
                            int middle = line.length ();
                            int bottomCount = activity .lineCount;
                            // The first guess scales the text length by the share of lines that
                            // fit, in integer steps; e.g. 300 characters over 6 lines with
                            // lineCount 3 gives 300 / 6 * 3 = 150.
                            int L = middle / count * bottomCount;
                            boolean isAutoAdjusted = false;
                            // move the cut until the first part just fits into bottomCount lines
                            while ( true ){
                                String subL = line.substring ( 0, L );
                                activity.titleView.setText( subL );
                                count = activity.titleView.getLineCount();
                                if ( lines < bottomCount + 1 || count > bottomCount ){
                                    if ( count == bottomCount + 1 || count > bottomCount + 1 && isAutoAdjusted ){
                                        --L;
                                    }else if ( count > bottomCount + 1 ){
                                        L = L - 10;
                                    }else if ( count <= bottomCount ){
                                        L = L + 10;
                                        isAutoAdjusted = true;
                                    }
                                    // Caps L at the text length, so upward steps never go past the
                                    // end of the text.
                                    if ( L >= middle )
                                        L = middle;
                                   lines = count;
                                }else {
                                     // L is the first character of the second block. If that
                                     // character is a visible ASCII character, the cut moves back
                                     // to the nearest blank within 19 characters, and that blank
                                     // is dropped from both blocks. Characters at 128 or above are
                                     // cut right at L. A newline or blank at L is skipped by
                                     // starting the second block at L + 1.
                                     char c = line.charAt(L);
                                     int next = L ;
                                     if ( c != '\n' && (int )c > (int )' ' ){
                                        if ( (int )c < 128 ) {
                                            // break at the last blank before the cut
                                            for ( int m = 1; m < 20; m++ ){
                                                // Example: in "hello world" with L=8, m=3 finds the
                                                // blank at 5, so the blocks are "hello" and "world".
                                                int s = L - m;
                                                if ( (int )line.charAt( s ) <= (int )' ' ){
                                                    next = s + 1;
                                                    L = s;
                                                    break;
                                                }
                                            }
                                        }
                                    }else {
                                        next = L + 1;
                                    }
                                    line1View .setText(line .substring( 0, L ));
                                    line2View.setText(line .substring( next ));
                                    RelativeLayout.LayoutParams p1 = new RelativeLayout. LayoutParams(RelativeLayout
                                            .LayoutParams .MATCH_PARENT, RelativeLayout.LayoutParams .WRAP_CONTENT );
                                    // The second block starts lineCount of titleView's line
                                    // heights down, just under what the first block can fill, with
                                    // the same left inset.
                                    p1.topMargin = 0+ bottomCount *activity.titleView.getLineHeight();
                                    p1.leftMargin = AppConfig .touchSlop /4;
                                    line2View.setLayoutParams( p1 );
                                    break;
                                }
                            }
                        }else {
                            // The text fits within lineCount lines, so it goes whole into
                            // line1View and the second block collapses.
                            line1View.setText(line );
                            line2View.setLayoutParams(new RelativeLayout. LayoutParams ( 0, 0 ) );
                            line2View.setText(null );
                        }
                        // In both wide-image cases the first block stays left of the thumbnail
                        // column; e.g. 1080 - 300 - 24/2 gives a width of 768.
                        RelativeLayout.LayoutParams p1 = new RelativeLayout. LayoutParams( AppConfig .screenWidth-
                                AppConfig .thumbWidth - AppConfig .touchSlop /2 , RelativeLayout.LayoutParams .WRAP_CONTENT );
                        p1.leftMargin = AppConfig .touchSlop /4;
                        p1.topMargin = 0;
                        line1View .setLayoutParams( p1 );
                    }else {
                        // Narrow image: a thumbSize square on the right, its top thumbSize/2 below
                        // the row top and touchSlop/2 in from the right edge.
                        RelativeLayout. LayoutParams p = new RelativeLayout.LayoutParams(AppConfig .thumbSize,
                                AppConfig .thumbSize );
                        p.addRule(RelativeLayout .ALIGN_PARENT_RIGHT);
                        p.topMargin = AppConfig .thumbSize /2 ;
                        // Marked notes push the thumbnail down by dp44, and in the
                        // text-only layout reserve that width on the right.
                        if ( noteEntry .mark > 0 ) {
                            p.topMargin +=  AppConfig .dp44;
                        }
                        p.rightMargin = AppConfig .touchSlop /2 ;
                        thumbImageView .setLayoutParams( p );
                        thumbImageView .setScaleType(ImageView .ScaleType .CENTER_CROP );
                        thumbImageView .setImageBitmap( bitmap );

                        // The text is never split here; line1View takes the whole text at a width
                        // of screenWidth minus dp120.
                        line2View.setLayoutParams(new RelativeLayout. LayoutParams ( 0, 0 ) );
                        line2View.setText(null );
                        RelativeLayout.LayoutParams p1 = new RelativeLayout. LayoutParams( AppConfig .screenWidth-
                                AppConfig .dp120, RelativeLayout.LayoutParams .WRAP_CONTENT );
                        p1.leftMargin = AppConfig .touchSlop /4;
                        p1.topMargin = 0;
                        line1View .setLayoutParams( p1 );
                        line1View .setText(line );
                    }
                    // Set only once a bitmap has been decoded; every other path ends in the
                    // text-only layout below.
                    yes = true;
                }
            }
        }
        if( yes == false ) {
            // Text-only layout: the thumbnail and second block collapse to 0x0 and the text takes
            // the full width, minus dp44 on the right for marked notes.
            thumbImageView .setLayoutParams(new RelativeLayout. LayoutParams ( 0, 0 ) );
            thumbImageView .setImageBitmap( null );
            line2View.setLayoutParams(new RelativeLayout. LayoutParams ( 0, 0 ) );
            line2View.setText(null );
            RelativeLayout.LayoutParams p1 = new RelativeLayout. LayoutParams( RelativeLayout.LayoutParams
                    .MATCH_PARENT, RelativeLayout.LayoutParams .WRAP_CONTENT );
            p1 .topMargin = 0;
            p1.leftMargin = AppConfig .touchSlop /4;
            if (noteEntry .mark > 0 )
                p1.rightMargin = AppConfig .dp44;
            line1View .setLayoutParams ( p1 );
            line1View.setText(line );
        }
        // Covers notes whose text is still null, including video notes whose video record gave no
        // lines; the first video's title is shown instead.
        if ( line == null && noteEntry .videos != null && noteEntry . videos.size() > 0 )
            line1View.setText(noteEntry . videos.get(0 ).title );
        // line is reused here as the playlist label. One video shows the play icon with no label,
        // several show the count with two spaces on each side (3 videos gives "  3  "), and none
        // clears both.
        if ( noteEntry .videos != null && noteEntry .videos.size() == 1 ){
            iconImageView .setImageResource(R .drawable .fic_play_24 );
            line = null;
        } else {
            iconImageView .setImageBitmap(null );
            if ( noteEntry .videos != null && noteEntry .videos.size() > 1 ) {
                line = "  " + noteEntry .videos.size() + "  ";
            }else {
                line = null;
            }
        }
        playListView .setText(line );

        int visible = View .INVISIBLE ;
        // The playing note, matched by id with player.playingNoteId, gets blue text and the
        // visible underline; every other row gets black text and a hidden underline, which resets
        // reused rows.
        if ( noteEntry.id == AppConfig.player.playingNoteId ){
            line1View.setTextColor(Color.BLUE );
            visible = View .VISIBLE;
        }else {
            line1View.setTextColor(Color.BLACK );
        }
        lineView.setVisibility(visible );
        // The row's tag also carries the note id, while the footer row's tag is null.
        recycleView.setTag( noteEntry.id );
		return recycleView;
	}
}
