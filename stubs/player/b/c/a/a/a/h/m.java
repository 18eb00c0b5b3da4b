// Stand-in for the YouTube player library's shrunk classes: the unchecked wrapper of a RemoteException.
package b.c.a.a.a.h;

import android.os.RemoteException;

public final class m extends RuntimeException {
    public m(RemoteException cause) {
        super(cause);
    }
}
