/*
 * Static helpers that move values through a Parcel, so each read has to mirror its write. A
 * Parcelable goes behind an int flag, with 0 for null and 1 followed by writeToParcel with flags
 * 0. An interface goes as its strong binder, or null.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel marshalling in the AIDL convention: booleans as int 1/0, Parcelables behind a null flag,
 * interfaces as their binder.
 */
public final class AdsParcelHelper {

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static <T extends Parcelable> T read(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag int is consumed before the creator runs, so the value has to have been written
        // by write(Parcel, Parcelable) for the parcel to stay in step.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    static void write(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
