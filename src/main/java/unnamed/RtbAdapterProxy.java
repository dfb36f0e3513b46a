/*
 * Client side of the RTB adapter binder interface. Each method writes the interface token and then
 * its arguments in a fixed order and sends its own transaction code from 1 to 7; calls without a
 * result go through transact, and calls with one read it through transactAndRead and recycle the
 * reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RtbAdapterProxy extends RemoteProxyWithTransact implements RtbAdapter {

    RtbAdapterProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
    }

    @Override
    public final SdkVersion getSdkVersion() throws RemoteException {
        Parcel reply = transactAndRead(2, obtainInterfaceParcel());
        // The version is read as a parcelable through SdkVersion.CREATOR; the reply is recycled
        // here because transactAndRead hands it over.
        SdkVersion result = AdsParcelHelper.read(reply, SdkVersion.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void collectSignals(ObjectHandle context, String adUnitId, Bundle params,
                                     SignalsCallback callback) throws RemoteException {
        // Argument order must match what the receiving side reads; code 1 expects no result, so
        // transact recycles both parcels.
        Parcel parcel = obtainInterfaceParcel();
        AdsParcelHelper.write(parcel, context);
        parcel.writeString(adUnitId);
        AdsParcelHelper.write(parcel, params);
        AdsParcelHelper.write(parcel, callback);
        transact(1, parcel);
    }

    @Override
    public final void loadRtbInterstitialAd(byte[] encodedAdRequest, String serverParameters, Bundle loadParams,
                                            ObjectHandle adapterResponseInfo, RtbInterstitialCallback callback,
                                            RemoteListener listener, AdSizeSpec adSize)
            throws RemoteException {
        Parcel parcel = obtainInterfaceParcel();
        // Layout: request bytes, server parameters, load bundle, response info, callback,
        // listener, then ad size; the rewarded call uses the same order without the ad size.
        parcel.writeByteArray(encodedAdRequest);
        parcel.writeString(serverParameters);
        AdsParcelHelper.write(parcel, loadParams);
        AdsParcelHelper.write(parcel, adapterResponseInfo);
        AdsParcelHelper.write(parcel, callback);
        AdsParcelHelper.write(parcel, listener);
        AdsParcelHelper.write(parcel, adSize);
        transact(4, parcel);
    }

    @Override
    public final void loadRtbRewardedAd(byte[] encodedAdRequest, String serverParameters, Bundle loadParams, ObjectHandle
            adapterResponseInfo, RtbRewardedCallback callback, RemoteListener listener)
            throws RemoteException {
        Parcel parcel = obtainInterfaceParcel();
        parcel.writeByteArray(encodedAdRequest);
        parcel.writeString(serverParameters);
        AdsParcelHelper.write(parcel, loadParams);
        AdsParcelHelper.write(parcel, adapterResponseInfo);
        AdsParcelHelper.write(parcel, callback);
        AdsParcelHelper.write(parcel, listener);
        transact(6, parcel);
    }

    @Override
    public final SdkVersion getAdapterVersion() throws RemoteException {
        Parcel parcel = transactAndRead(3, obtainInterfaceParcel());
        SdkVersion version = AdsParcelHelper.read(parcel, SdkVersion.CREATOR);
        parcel.recycle();
        return version;
    }

    @Override
    public final VideoControllerInterface getVideoController() throws RemoteException {
        Parcel parcel = transactAndRead(5, obtainInterfaceParcel());
        // The reply holds a binder, which VideoControllerStub.asInterface wraps as a
        // VideoControllerInterface.
        VideoControllerInterface controller = VideoControllerStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return controller;
    }

    @Override
    public final void destroy() throws RemoteException {
        // Destroy sends nothing but the interface token.
        transact(7, obtainInterfaceParcel());
    }
}
