/*
 * Binder interface for three advertising ID calls; any of them may throw RemoteException when the
 * call across processes fails.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {

    String getAdvertisingId() throws RemoteException;

    boolean setOptOutEnabled(boolean mode) throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
