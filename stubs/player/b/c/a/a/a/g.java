// Stand-in for the YouTube player library's shrunk classes: the player view (YouTubePlayerView).
package b.c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class g extends FrameLayout {
    public final a d = new a();

    public g(Context context) {
        super(context);
        setBackgroundColor(0xff000000);
    }

    public static final class a {
        /** Hands a new player to the callback on the main looper, unless the view was removed by then. */
        public void b(final g view, String key, final b.c.a.a.a.d.b callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (view.getParent() != null) {
                        callback.a(new b.c.a.a.a.h.r());
                    }
                }
            });
        }
    }
}
