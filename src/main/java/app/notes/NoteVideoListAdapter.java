/*
 * Adapter for the single-note list. It shows one editable text row for the note, one row per entry
 * in note.videos, and a blank spacer row at the end. getCount refreshes itemCount, which
 * getItemViewType uses to find the spacer. getView builds each row type once and rebinds video
 * rows on every call. Views inside a row are found again by fixed numeric ids, so creation and
 * binding must use the same ids.
 */
package app.notes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.CachedFiles;
import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.R;

import java.io.File;

// Rows: 0 = note text, 1 .. itemCount = videos, last = end marker.
// View ids: 1 note text, 2 image, 4 name text, 5 time display, 6 current video marker.
public class NoteVideoListAdapter extends BaseAdapter {

              public MoveController controller ;
              public A2NoteList activity ;
              public NoteEntry note ;
              /**
               * Video count from the last getCount call. getItemViewType depends on it, so it is
               * valid only after getCount has run.
               */
              public int itemCount = 0 ;

              public NoteVideoListAdapter(A2NoteList activity, MoveController controller) {
                this.controller = controller ;
                this.activity = activity ;
                note = controller.noteData ;
              }

           @Override
              public int getCount() {
                // Example: three videos give a count of 5 (text at 0, videos at 1 to 3, spacer at
                // 4), and a null list gives 2.
                itemCount = (note.videos == null) ? 0 : (int) note.videos.size();
                return 1 + itemCount + 1 ;
              }

              @Override
              public Object getItem(int arg0) {
                  // Item and id are both just the position.
                  return arg0;
              }

              @Override
              public long getItemId(int arg0) {
                  return arg0;
              }

              @Override
              public int getViewTypeCount() {
                  // Matches the three values getItemViewType returns, so a recycled row is only
                  // handed back to a row of the same type.
                  return 3;
              }

              @Override
              public int getItemViewType(int position) {
                if (position == 0) 
                    return 0;  // top text
                else if (position == (1 + itemCount)) 
                  return 2;   // end marker
                else 
                    return 1 ;
              }



           @Override
              public View getView(int position, View convertView, ViewGroup parent) {
                 int type = getItemViewType(position);
                 // The text row is filled from note.text and gets its NoteTextWatcher only when
                 // first created; a recycled text row is returned unchanged.
                 if (type == 0)  // top note text
                 { if (convertView == null) 
                   {
                     convertView = new RelativeLayout(activity);
                     convertView.setBackgroundColor(0xFFFFFFFF);
                     EditText text = new EditText(activity);
                     Log.d("cmcode:A3Cell", "create-edit-text:" + text.toString()) ;
                     text.setId(1);
                     RelativeLayout.LayoutParams p = new 
                         RelativeLayout.LayoutParams(
                             RelativeLayout.LayoutParams.MATCH_PARENT,
                             RelativeLayout.LayoutParams.WRAP_CONTENT);
                     text.setHintTextColor(0xFFCCCCCC);
                     text.setHint("Write note here ......");
                     text.setText((CharSequence)null);
                     text.setTextColor(0xFF000000);
                     text.setBackgroundColor(0xFFFFFFFF);
                     text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                     text.setGravity(Gravity.LEFT);
                     text.setInputType(android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                     text.setSingleLine(false);
                     text.setPadding(10, 0, 10, 10);
                     ((RelativeLayout)convertView).addView(text,p);
                     text.setText(note.text); 
                     text.addTextChangedListener(new NoteTextWatcher(this));
                     text.setCursorVisible(true);
                     text.setFocusableInTouchMode(true); 
                   }
                 } else if (type == 2) // end marker
                 { if (convertView == null) 
                   {
                     // An empty view, dp1 wide and marginBottom tall, gives the list its bottom
                     // spacing.
                     convertView = new RelativeLayout(activity);
                     ((RelativeLayout)convertView).setBackgroundColor(0xFFFFFFFF);
                     ((RelativeLayout)convertView).addView(new View(activity),new RelativeLayout.LayoutParams(
                               AppConfig.dp1,
                               AppConfig.marginBottom));
                   }
                 }  else // type 1: a video
                  { int index = position - 1 ;
                    // Row position p shows note.videos at index p - 1, since row 0 is the note
                    // text.
                    VideoEntry video = null ; 
                    ImageView iview = null ;
                    // Stays true until a thumbnail is set, so a row whose image cannot be loaded
                    // is cleared rather than keeping a previous video's picture.
                    boolean invalidateImage = true ;
                    if (convertView == null)   
                    {
                    
                      // The division runs before the multiplication, so the 16:9 height is
                      // truncated: thumbWidth 330 gives 20 * 9 = 180.
                      int imageHeight = AppConfig.thumbWidth / 16 * 9;
                      convertView = new RelativeLayout(activity);
                      ((RelativeLayout)convertView).setBackgroundColor(0xFFFFFFFF);
                     (iview = new ImageView(activity)).setScaleType(ImageView.ScaleType.CENTER_CROP); 
                    
                       RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            
                            AppConfig.thumbWidth,imageHeight);
                      
                      iview.setId(2);
                    
                      ((RelativeLayout)convertView).addView(iview,p);
                  
                      TextView timeDisplay = new TextView(activity);
                      timeDisplay.setId(5);
                      timeDisplay.setBackgroundColor(0xFF000000);
                      timeDisplay.setTextColor(0xFFFFFFFF);
                      timeDisplay.setTextSize(
                      TypedValue.COMPLEX_UNIT_DIP, AppConfig.requestOpenFile);
                      
                      RelativeLayout.LayoutParams p2 = new 
                                   RelativeLayout.LayoutParams(
                                  RelativeLayout.LayoutParams.WRAP_CONTENT,
                                  RelativeLayout.LayoutParams.WRAP_CONTENT);
                      p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                      // With a row as wide as the screen, this margin puts the duration badge's
                      // right edge dp24/4 inside the thumbnail's right edge. Its top lies dp24 -
                      // dp2 above the thumbnail's bottom.
                      p2.rightMargin = AppConfig.screenWidth - AppConfig.thumbWidth + (AppConfig.dp24/4) ;
                      p2.topMargin = (imageHeight - AppConfig.dp24) + AppConfig.dp2 ;
                      ((RelativeLayout)convertView).addView(timeDisplay,p2);
         
                      TextView t = new TextView(activity);
                      t.setId(4);
                      t.setMaxLines(5);
                      t.setTextColor(0xFF000000);
                      t.setTextSize(
                      TypedValue.COMPLEX_UNIT_DIP, AppConfig.requestSettings);
                      RelativeLayout.LayoutParams p3 = new 
                                   RelativeLayout.LayoutParams(
                                  AppConfig.screenWidth - AppConfig.thumbWidth - (AppConfig.touchSlop/3),
                                  RelativeLayout.LayoutParams.WRAP_CONTENT);
                      // The title column fills the width to the right of the thumbnail, minus a
                      // touchSlop/3 gap.
                      p3.leftMargin = AppConfig.thumbWidth + (AppConfig.touchSlop/3);
                      ((RelativeLayout)convertView).addView(t,p3);
                     View v = new View(activity);
                     v.setId(6);
                     v.setBackgroundColor(0xFF1F618D);
                     // Marker bar, touchSlop/4 high, along the row's bottom to the right of the
                     // thumbnail.
                     p3 = new RelativeLayout.LayoutParams(
                       AppConfig.screenWidth - AppConfig.thumbWidth,
                        AppConfig.touchSlop/4);
                     p3.leftMargin = AppConfig.thumbWidth ;
                     p3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                     ((RelativeLayout)convertView).addView(v,p3);
                    }
                    // The binding below runs for both new and recycled rows.
                    if (note.videos != null)
                    { video = note.videos.get(index); 
                     
                      iview = (ImageView) convertView.findViewById(2);
           

                        if (video.type == 3) // thumbnail stored as a file
                        {
                              // Type 3 thumbnails come from a file named by video id: id 42 gives
                              // shareUrl + "/video_image.42.jpg". A missing file or failed decode
                              // leaves invalidateImage true.
                              String thumbnail = AppConfig.shareUrl + "/video_image." + video.id + ".jpg";
                              File file = new File(thumbnail);
                              if (file.exists()) 
                              {
                                 Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                                 if (bmp != null) { iview.setImageBitmap(bmp); invalidateImage = false ; }
                              }
                         }
                         else if (video.type == -1)
                         {
                           iview.setImageResource(R.drawable.image_open_in_browser);
                           invalidateImage = false ;
                        }
                        if (invalidateImage == true) iview.setImageBitmap(null);
               
                          TextView t = (TextView) convertView.findViewById(4);
                          // Uses the two-line form when line1 is set, and otherwise the title
                          // alone.
                          if (video.line1 != null)
                            t.setText(video.line1 + "\n" + video.line2);
                          else
                            t.setText(video.title);
                      // Both colours are set on every bind because rows are reused; the playing
                      // video's title is blue.
                      if (video.id == note.playingVideoId) t.setTextColor(0xFF0000FF);
                      else t.setTextColor(0xFF000000);
                    TextView timeDisplay = (TextView) convertView.findViewById(5);
                     
                     if (video.duration > 0) {
                       
                      // Duration is in milliseconds, and formatTime receives whole seconds, so
                      // 125400 ms gives 125. A zero or negative duration clears the text.
                      timeDisplay.setText(" " + CachedFiles.formatTime(video.duration/1000) + " ");
                      timeDisplay.setBackgroundColor(0xFF000000);
                     }
                     else
                     {
                       timeDisplay.setText((CharSequence)null);
                       
                     }
                      View vm = convertView.findViewById(6);
                     
                      // The marker follows AppConfig.player.currentVideo, which is separate from
                      // the note.playingVideoId used for the title colour. With no current video,
                      // every marker is hidden.
                      VideoEntry v1 = AppConfig.player.currentVideo ;
                      if ((v1 != null) && (video.id == v1.id))
                      { vm.setVisibility(View.VISIBLE);
                        vm.setBackgroundColor(0xFF0000FF);
                      }
                      else vm.setVisibility(View.INVISIBLE);
                       
                      // The tag is the video index (position - 1), not the list position.
                      convertView.setTag(Integer.valueOf(index));
                    }  
                }   
        return convertView;
      }
  }
