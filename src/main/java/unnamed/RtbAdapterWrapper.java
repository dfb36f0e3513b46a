/*
 * Exposes a MediationAdapter through the RtbAdapter binder interface, registering the descriptor
 * string with InterfaceStub. Version queries convert the adapter's VersionTriple with
 * SdkVersion.fromVersion. Signal collection and each ad load hand the adapter a wrapper object
 * that pairs this instance with the caller's binder callbacks, so results flow back from the
 * adapter rather than being returned. The video controller is always null, and destroy does
 * nothing.
 */
package unnamed;

import android.os.Bundle;

/**
 * Serves a loaded MediationAdapter as an RtbAdapter.
 */
public class RtbAdapterWrapper extends InterfaceStub implements RtbAdapter {
    private final MediationAdapter adapter;

    RtbAdapterWrapper(MediationAdapter adapter) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
        this.adapter = adapter;
    }

    @Override
    public SdkVersion getSdkVersion() {
        return SdkVersion.fromVersion(adapter.getSdkVersionInfo());
    }

    @Override
    public void collectSignals(ObjectHandle context, String adUnitId, Bundle params, SignalsCallback callback) {
        // The adapter gets only a SignalsHolder pairing this wrapper with the caller's callback;
        // the context, ad unit id and params stay here.
        adapter.collectSignals(new SignalsHolder(this, callback));
    }

    @Override
    public SdkVersion getAdapterVersion() {
        return SdkVersion.fromVersion(adapter.getVersionInfo());
    }

    // The adapters served here have no video.
    @Override
    public VideoControllerInterface getVideoController() {
        return null;
    }

    @Override
    public void loadRtbRewardedAd(byte[] encodedAdRequest, String serverParameters, Bundle loadParams,
                                  ObjectHandle adapterResponseInfo, RtbRewardedCallback rtbCallback, RemoteListener listener) {
        // The adapter drives the load and reports through RewardedErrorCallback, which holds this
        // wrapper, rtbCallback and listener.
        adapter.loadRewardedAd(new RewardedErrorCallback(this, rtbCallback, listener));
    }

    @Override
    public void loadRtbInterstitialAd(byte[] encodedAdRequest, String serverParameters, Bundle loadParams,
                                      ObjectHandle adapterResponseInfo, RtbInterstitialCallback rtbCallback, RemoteListener listener,
                                      AdSizeSpec adSizeParcel) {
        // The same pattern as the rewarded load, using InterstitialErrorCallback around the
        // interstitial callback and listener.
        adapter.loadInterstitialAd(new InterstitialErrorCallback(this, rtbCallback, listener));
    }

    @Override
    public void destroy() {
    }
}
