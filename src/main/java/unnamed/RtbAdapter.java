/*
 * Operations of a mediation adapter reachable over binder: two version queries, signal collection,
 * loading rewarded and interstitial ads, fetching a video controller, and destroy. Every method
 * can throw RemoteException. RtbAdapterProxy implements them as remote calls, and AdapterLoader
 * returns an RtbAdapterWrapper as one.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RtbAdapter extends IInterface {
    SdkVersion getSdkVersion() throws RemoteException;

    void collectSignals(ObjectHandle context, String adUnitId, Bundle params, SignalsCallback callback) throws RemoteException;

    SdkVersion getAdapterVersion() throws RemoteException;


    VideoControllerInterface getVideoController() throws RemoteException;

    void loadRtbRewardedAd(byte[] encodedAdRequest, String serverParameters, Bundle loadParams,
                        ObjectHandle adapterResponseInfo, RtbRewardedCallback rtbCallback, RemoteListener listener)
            throws RemoteException;


    void loadRtbInterstitialAd(byte[] encodedAdRequest, String serverParameters, Bundle loadParams,
                               ObjectHandle adapterResponseInfo, RtbInterstitialCallback rtbCallback, RemoteListener listener,
                               AdSizeSpec adSizeParcel) throws RemoteException;

    void destroy() throws RemoteException;
}
