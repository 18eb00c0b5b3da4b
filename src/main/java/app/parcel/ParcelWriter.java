/*
 * Reads and writes values on an Android Parcel and groups them into keyed records, so a reader can
 * skip to a given key. Each record starts with a length int and a key int: startRecord writes a
 * zero placeholder for the length, and finishRecord fills in the real length once the payload is
 * written. When reading, seekKey walks the record headers between readPos and endPos. createChild
 * gives a nested accessor bounded by the record just reached, sharing the parcel and the method
 * and class caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.collection.CacheMap;

import java.lang.reflect.Method;

public class ParcelWriter extends ParcelAccessor {
    public final Parcel parcel;
    /**
     * Bounds of the region this instance reads; readPos is where the next record header starts,
     * and currentKey is the key of the header last read.
     */
    public final int startPos, endPos;
    public final String prefix;
    /**
     * Maps a record key to the parcel offset of its length placeholder.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public int markerPos = -1, readPos = 0, currentKey = -1;

    public ParcelWriter(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "",
            new CacheMap<String, Method>(), new CacheMap<String, Method>(),
            new CacheMap<String, Class>());
    }

    public ParcelWriter(Parcel p, int start, int end, String pref,
            CacheMap<String, Method> wm, CacheMap<String, Method> rm,
            CacheMap<String, Class> cc){
        super(wm, rm, cc);
        parcel = p;
        startPos = start;
        endPos = end;
        readPos = start;
        prefix = pref;
    }

    // field write methods
    @Override public void writeString(String value) {parcel.writeString(value);}
    @Override public void writeBoolean(boolean value) {parcel.writeInt(value ? 1 : 0);}
    @Override public void writeCharSequence(CharSequence value) {TextUtils.writeToParcel(value, parcel, 0);}
    @Override public void writeParcelable(Parcelable value) {parcel.writeParcelable(value, 0);}
    @Override public void writeInt(int value) {parcel.writeInt(value);}


    // field read methods
    @Override public String readString() {return parcel.readString();}
    @Override public boolean readBoolean() {return parcel.readInt() != 0;}
    @Override public CharSequence readCharSequence() {return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);}
    @Override public <T extends Parcelable> T readParcelable() { return parcel.readParcelable(ParcelWriter.class.getClassLoader());}
    @Override public int readInt() {return parcel.readInt();}
    /**
     * An extra leading int holds the length, or -1 for null, so a null array reads back as null;
     * Parcel.writeByteArray then writes its own length and the bytes.
     */
    @Override public void writeByteArray(byte[] value){if (value != null) {parcel.writeInt(value.length);parcel.writeByteArray(value);} else {parcel.writeInt(-1);}}
    @Override public byte[] readByteArray() {int length = parcel.readInt(); if (length < 0) {return null;} else {byte[] b = new byte[length]; parcel.readByteArray(b); return b;}}


    // record control methods
    @Override public void startRecord(int key){
        // Calling finishRecord first closes any open record, so records written one after another
        // are not nested.
        finishRecord();
        markerPos = key;
        positions.put(key, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    @Override public void finishRecord(){
        if (markerPos >= 0){
            int pos = positions.get(markerPos);
            int cur = parcel.dataPosition();
            parcel.setDataPosition(pos);
            // The stored length includes the header: a record started at offset 100 with a one-int
            // payload ends at 112, giving 12.
            parcel.writeInt(cur - pos);
            parcel.setDataPosition(cur);
        }
    }

    /**
     * Records must come in ascending key order: reaching a larger key returns false without
     * reading past it.
     */
    @Override public boolean seekKey(int key){
        //scan forward for the record with this key
        while(readPos < endPos){
            if (currentKey == key) return true;
            else if (currentKey > key) return false;
            else{
                // After the header is read the parcel sits just past the key, so the next read
                // calls return that record's payload.
                parcel.setDataPosition(readPos);
                int len = parcel.readInt();
                currentKey = parcel.readInt();
                readPos += len;
            }
        }
        return currentKey == key;
    }

    @Override public ParcelAccessor createChild(){
        ParcelWriter c = new ParcelWriter(parcel, parcel.dataPosition(),
            readPos == startPos ? endPos : readPos, prefix + "  ",
            writeMethods, readMethods, classCache);
        return c;
    }



}
