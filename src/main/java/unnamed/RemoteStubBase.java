/*
 * Binder base whose onTransact and asBinder both throw NoSuchMethodError; AdvertisingIdStub
 * extends it and relies on its own static asInterface.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteStubBase extends Binder implements IInterface {
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        throw new NoSuchMethodError();
    }
    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    private static StubInstance instance;
}
