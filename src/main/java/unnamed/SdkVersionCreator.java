/*
 * Rebuilds an SdkVersion from a parcel written by SdkVersion.writeToParcel: it reads field headers
 * until the object's end, keeps ids 1 to 3 and skips any other id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SdkVersionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        int end = ParcelReader.readObjectEnd(source);
        int major = 0;
        int minor = 0;
        int micro = 0;
        // Fields may arrive in any order and missing ones stay 0: a parcel with only field 1 set
        // to 20 and field 3 set to 4 gives 20.0.4.
        while (source.dataPosition() < end) {
            int header = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    major = ParcelReader.readInt(source, header);
                    break;
                case 2:
                    minor = ParcelReader.readInt(source, header);
                    break;
                case 3:
                    micro = ParcelReader.readInt(source, header);
                    break;
                default:
                    ParcelReader.skipField(source, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(source, end);
        return new SdkVersion(major, minor, micro);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SdkVersion[size];
    }
}
