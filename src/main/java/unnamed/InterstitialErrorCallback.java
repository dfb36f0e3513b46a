/*
 * Relays a load failure reason to the interstitial callback; a RemoteException from that remote
 * call is logged with an empty message rather than thrown, so onFailure does not pass it on.
 */
package unnamed;

import android.os.RemoteException;

final class InterstitialErrorCallback implements LoadCallback<Object, Object> {
    private final RtbInterstitialCallback callback;
    private final RemoteListener listener;

    InterstitialErrorCallback(RtbAdapterWrapper wrapper, RtbInterstitialCallback cb,
                              RemoteListener listener) {
        this.callback = cb;
        this.listener = listener;
    }

    @Override
    public final void onFailure(String reason) {
        try {
            this.callback.onFailure(reason);
        } catch (RemoteException e) {
            AdsLog.log("", e);
        }
    }
}
