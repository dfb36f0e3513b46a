/*
 * Client side of the advertising ID binder interface: each method builds a request that starts
 * with the interface token, sends it with its own transaction code through transactAndRead, reads
 * one value from the reply and recycles that reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxyBase implements AdvertisingIdInterface {
    
    AdvertisingIdProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {

        // transactAndRead has already recycled the request, so only the reply is recycled here.
        Parcel reply = transactAndRead(1, obtainInterfaceParcel());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean setOptOutEnabled(boolean flag) throws RemoteException {

        Parcel parcel = obtainInterfaceParcel();
        AdsParcelHelper.writeBoolean(parcel, flag);
        Parcel reply = transactAndRead(2, parcel);
        // The parameter is reused to hold the value read back from the reply.
        flag = AdsParcelHelper.readBoolean(reply);
        reply.recycle();
        return flag;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
 
        Parcel reply = transactAndRead(6, obtainInterfaceParcel());
        boolean result = AdsParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
