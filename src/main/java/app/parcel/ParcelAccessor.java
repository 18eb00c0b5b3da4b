package app.parcel;

import android.os.Parcelable;

import app.collection.CacheMap;

import java.lang.reflect.Method;

/**
 * Base of the keyed record readers/writers: field read/write primitives, record control, and the
 * method and class caches that children share.
 */
public abstract class ParcelAccessor {
    /**
     * The caches are passed in, so accessors built with the same maps share one set of lookups.
     */
    protected final CacheMap<String, Method> writeMethods;
    protected final CacheMap<String, Method> readMethods;
    protected final CacheMap<String, Class> classCache;

    /**
     * The maps are kept as given; no null check is made here.
     */
    public ParcelAccessor(CacheMap<String, Method> wm, CacheMap<String, Method> rm,
            CacheMap<String, Class> cc){
        writeMethods = wm;
        readMethods = rm;
        classCache = cc;
    }

    // field write methods
    public abstract void writeString(String value);
    public abstract void writeBoolean(boolean value);
    public abstract void writeCharSequence(CharSequence value);
    public abstract void writeParcelable(Parcelable value);
    public abstract void writeInt(int value);
    public abstract void writeByteArray(byte[] value);

    // field read methods
    public abstract String readString();
    public abstract boolean readBoolean();
    public abstract CharSequence readCharSequence();
    /**
     * The result type comes from the caller's assignment and is not checked at this level.
     */
    public abstract <T extends Parcelable> T readParcelable();
    public abstract int readInt();
    public abstract byte[] readByteArray();

    // record control methods
    /** Closes any open record and opens one with this key. */
    public abstract void startRecord(int key);
    /** Closes the open record. */
    public abstract void finishRecord();
    /** Moves to the record with this key; false if there is none. */
    public abstract boolean seekKey(int key);
    /** An accessor for the records inside the current record. */
    public abstract ParcelAccessor createChild();
}
