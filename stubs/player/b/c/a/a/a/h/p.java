// Stand-in for the YouTube player library's shrunk classes: holder of a playback event listener.
package b.c.a.a.a.h;

import b.c.a.a.a.d;

public final class p {
    public final d.c a;

    public p(r player, d.c listener) {
        a = listener;
    }
}
