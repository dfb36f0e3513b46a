/*
 * Binder callback that receives the failure reason of an interstitial load, and the call may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RtbInterstitialCallback extends IInterface {
    void onFailure(String reason) throws RemoteException;
}
