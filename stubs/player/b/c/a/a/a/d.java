// Stand-in for the YouTube player library's shrunk classes: the player interface (YouTubePlayer)
// with its initialise callback, its two listener interfaces and its style enum.
package b.c.a.a.a;

public interface d {
    /** Initialise callback: receives the player once the view is ready. */
    interface b {
        void a(d player);
    }

    /** Playback events. */
    interface c {
        void a(); // playing

        void b(); // paused, or stopped at the video's end
    }

    /** Player state changes. */
    interface d_2 {
        void a(String key); // video loaded or cued
    }

    enum e {
        DEFAULT, MINIMAL
    }
}
