/*
 * Binder client for the signals callback interface, built from a remote binder and its descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class SignalsCallbackProxy extends RemoteProxyWithTransact implements SignalsCallback {

    SignalsCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
    }
}
