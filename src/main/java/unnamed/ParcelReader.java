/*
 * A caller bounds an object with readObjectEnd, then reads each field's header and either takes
 * its int payload or skips it by the length in the header. Finally ensureAtEnd confirms the
 * position landed exactly on the bound.
 */
package unnamed;

import android.os.Parcel;

/**
 * Reads the object format of ParcelWriter. Malformed input throws IllegalStateException.
 */
public final class ParcelReader {

    // Reads the object's size and returns the position where the object ends.
    static int readObjectEnd(Parcel parcel) {
        int size = parcel.readInt();
        // The size counts the bytes after the size int, matching the end - start - 4 that
        // ParcelWriter.finishObject stores, so an object holding one int field has size 8 (4
        // header + 4 payload).
        int end = parcel.dataPosition() + size;
        if (size < 0 || end > parcel.dataSize()) {
            throw new IllegalStateException("Bad object size: " + size);
        }
        return end;
    }

    static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    static int readInt(Parcel parcel, int header) {
        // The high 16 bits hold the payload length and must be 4, the only length
        // ParcelWriter.writeInt produces; for example, header 0x00040007 is field 7 carrying an
        // int.
        if ((header >>> 16) != 4) {
            throw new IllegalStateException("Field " + getFieldId(header) + " is not an int");
        }
        return parcel.readInt();
    }

    static void skipField(Parcel parcel, int header) {
        // Advancing by the header's payload length lets a reader pass over a field it doesn't
        // handle without knowing its type.
        parcel.setDataPosition(parcel.dataPosition() + (header >>> 16));
    }

    static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread object: ends at " + end + ", read to " + parcel.dataPosition());
        }
    }
}
