// Stand-in for the YouTube player library's shrunk classes: the player implementation. Its position
// advances on the app's clock (SystemClock.uptimeMillis) while playing; a video's length comes from
// the YouTube stand-in's data file named by the system property youtube.data (unknown without it).
package b.c.a.a.a.h;

import android.os.RemoteException;
import android.os.SystemClock;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

import b.c.a.a.a.d;

public final class r implements d {
    public final k b = new k();
    public d.e style = d.e.DEFAULT;
    String key;
    int duration = -1;
    int base;
    long since;
    boolean playing;
    d.c events;
    d.d_2 states;

    /** The position in ms. */
    public int b() {
        if (playing) {
            long now = SystemClock.uptimeMillis();
            base += (int) (now - since);
            since = now;
            if (duration > 0 && base >= duration) {
                base = duration;
                stop();
            }
        }
        return base;
    }

    public boolean c() {
        b();
        return playing;
    }

    public void d() {
        if (key != null && !playing) {
            playing = true;
            since = SystemClock.uptimeMillis();
            if (events != null) {
                events.a();
            }
        }
    }

    /** Seeks by ms. */
    public void e(int ms) {
        f(b() + ms);
    }

    /** Seeks to ms. */
    public void f(int ms) {
        b();
        base = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
    }

    public void g(d.e style) {
        this.style = style;
    }

    /** The video's length in ms, -1 when unknown. */
    public int h() {
        return duration;
    }

    public void a(boolean release) {
        playing = false;
        key = null;
    }

    void stop() {
        if (playing) {
            playing = false;
            if (events != null) {
                events.b();
            }
        }
    }

    void cue(String videoKey, int ms) {
        stop();
        key = videoKey;
        duration = -1;
        String data = System.getProperty("youtube.data");
        try {
            if (data != null) {
                JSONObject video = new JSONObject(new String(Files.readAllBytes(new File(data).toPath()), "UTF-8")).optJSONObject(videoKey);
                if (video != null && video.optInt("duration", -1) > 0) {
                    duration = video.getInt("duration") * 1000;
                }
            }
        } catch (Exception ex) {
        }
        base = 0;
        f(ms);
        if (states != null) {
            states.a(videoKey);
        }
    }

    /** The player service. */
    public final class k {
        public void e(String videoKey, int ms) throws RemoteException {
            cue(videoKey, ms);
        }

        public void j(String videoKey, int ms) throws RemoteException {
            cue(videoKey, ms);
            d();
        }

        /** Pauses. */
        public void c() throws RemoteException {
            b();
            stop();
        }

        public void s(p holder) throws RemoteException {
            events = holder.a;
        }

        public void v(o holder) throws RemoteException {
            states = holder.a;
        }
    }
}
