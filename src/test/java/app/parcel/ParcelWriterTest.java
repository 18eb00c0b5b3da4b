/*
 * Tests ParcelWriter's keyed records over an Android Parcel. A writer opens records with
 * startRecord(key), writes fields and closes the last one with finishRecord. A reader on the same
 * Parcel, rewound to position 0, finds a record with seekKey and reads its fields in the order
 * written. The tests seek keys in increasing order: a missing key returns false without losing a
 * later record, and a child accessor sees only its parent's record.
 */
package app.parcel;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    private static ParcelWriter reader(Parcel p) {
        // Writing leaves the data position at the end, so it must be rewound before reading.
        p.setDataPosition(0);
        return new ParcelWriter(p);
    }

    @Test
    public void recordsAreFoundByKeyAndFieldsReadBack() {
        Parcel p = Parcel.obtain();
        ParcelWriter w = new ParcelWriter(p);
        w.startRecord(1);
        w.writeInt(42);
        w.writeString("song");
        w.startRecord(3);
        w.writeBoolean(true);
        w.writeByteArray(new byte[] {1, 2, 3});
        // A null byte array is written and read back as null.
        w.writeByteArray(null);
        w.startRecord(12);
        w.writeCharSequence("chapter");
        w.writeParcelable(new Rect(1, 2, 3, 4));
        // No finishRecord stands between records, yet keys 1 and 3 are found, so each startRecord
        // closes the record before it.
        w.finishRecord();

        ParcelWriter r = reader(p);
        assertTrue(r.seekKey(1));
        assertEquals(42, r.readInt());
        assertEquals("song", r.readString());
        assertTrue(r.seekKey(3));
        assertTrue(r.readBoolean());
        assertArrayEquals(new byte[] {1, 2, 3}, r.readByteArray());
        assertNull(r.readByteArray());
        assertTrue(r.seekKey(12));
        assertEquals("chapter", r.readCharSequence().toString());
        assertEquals(new Rect(1, 2, 3, 4), r.readParcelable());
        p.recycle();
    }

    @Test
    public void missingKeyIsReportedAndLaterRecordStillFound() {
        Parcel p = Parcel.obtain();
        ParcelWriter w = new ParcelWriter(p);
        w.startRecord(2);
        w.writeInt(7);
        w.startRecord(5);
        w.writeInt(9);
        w.finishRecord();

        ParcelWriter r = reader(p);
        // Key 4 is absent, and seekKey returns false without consuming record 5, which is found
        // next. Key 6 lies past the end.
        assertFalse(r.seekKey(4));
        assertTrue(r.seekKey(5));
        assertEquals(9, r.readInt());
        assertFalse(r.seekKey(6));
        p.recycle();
    }

    @Test
    public void childReadsOnlyWithinItsRecord() {
        Parcel p = Parcel.obtain();
        ParcelWriter w = new ParcelWriter(p);
        w.startRecord(1);
        // The child writes record 4 nested inside record 1, and its finishRecord closes only that
        // nested record.
        ParcelAccessor child = w.createChild();
        child.startRecord(4);
        child.writeString("inner");
        child.finishRecord();
        w.startRecord(8);
        w.writeString("outer");
        w.finishRecord();

        ParcelWriter r = reader(p);
        assertTrue(r.seekKey(1));
        ParcelAccessor c = r.createChild();
        assertTrue(c.seekKey(4));
        assertEquals("inner", c.readString());
        // Key 8 lies after the end of record 1, so the child cannot reach it while the parent
        // reader still finds it.
        assertFalse(c.seekKey(8));
        assertTrue(r.seekKey(8));
        assertEquals("outer", r.readString());
        p.recycle();
    }
}
