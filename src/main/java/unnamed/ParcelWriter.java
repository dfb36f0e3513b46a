package unnamed;

import android.os.Parcel;

/**
 * Writes an object as [int size][fields], each field as a header (payload length << 16 | field
 * id) followed by its payload.
 */
public final class ParcelWriter {

    // Leaves a placeholder for the size and returns its position for finishObject.
    static int beginObject(Parcel parcel) {
        int position = parcel.dataPosition();
        parcel.writeInt(0);
        return position;
    }

    static void writeInt(Parcel parcel, int fieldId, int value) {
        parcel.writeInt((4 << 16) | fieldId);
        parcel.writeInt(value);
    }

    // Back-fills the size of the object begun at savedPosition.
    static void finishObject(Parcel parcel, int savedPosition) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(savedPosition);
        parcel.writeInt(end - savedPosition - 4);
        parcel.setDataPosition(end);
    }
}
