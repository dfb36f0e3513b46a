/*
 * Parcelable holding a three-part version number. fromVersion copies the parts of a VersionTriple,
 * toString joins them with dots, and writeToParcel stores them as fields 1, 2 and 3 inside an
 * object frame that SdkVersionCreator reads back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@ClassMarker
public final class SdkVersion extends ParcelableBase {
    public static final Parcelable.Creator<SdkVersion> CREATOR = new SdkVersionCreator();
    private final int major;
    private final int minor;
    private final int micro;

    SdkVersion(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    public static SdkVersion fromVersion(VersionTriple version) {
        return new SdkVersion(version.major, version.minor, version.micro);
    }

    @Override
    public final String toString() {
        // Example: major 20, minor 1 and micro 0 give "20.1.0".
        return (new StringBuilder(35)).append(major).append(".").append(minor).append(".").append(micro).toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // beginObject returns a position that finishObject needs to close the frame, so every
        // field write must fall between those two calls.
        int savePosition = ParcelWriter.beginObject(dest);
        ParcelWriter.writeInt(dest, 1, this.major);
        ParcelWriter.writeInt(dest, 2, this.minor);
        ParcelWriter.writeInt(dest, 3, this.micro);
        ParcelWriter.finishObject(dest, savePosition);
    }
}
