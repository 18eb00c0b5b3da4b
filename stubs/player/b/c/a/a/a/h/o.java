// Stand-in for the YouTube player library's shrunk classes: holder of a player state listener.
package b.c.a.a.a.h;

import b.c.a.a.a.d;

public final class o {
    public final d.d_2 a;

    public o(r player, d.d_2 listener) {
        a = listener;
    }
}
