/*
 * Turns a binder into an AdvertisingIdInterface: a null binder gives null, an in-process object
 * registered under the descriptor is returned directly, and any other binder is wrapped in an
 * AdvertisingIdProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends RemoteStubBase implements AdvertisingIdInterface {

    public static AdvertisingIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (local instanceof AdvertisingIdInterface) {
            return (AdvertisingIdInterface) local;
        }
        return new AdvertisingIdProxy(binder);
    }
}
