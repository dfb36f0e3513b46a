/*
 * Client-side binder helper like RemoteProxyBase, adding transact for calls whose reply carries no
 * data, which recycles both parcels itself. transactAndRead instead returns the reply, which the
 * caller must read and recycle. Both consume the request parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyWithTransact implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxyWithTransact(IBinder remote, String descriptor) {
        binder = remote;
        this.descriptor = descriptor;
    }

    protected Parcel obtainInterfaceParcel() {
        Parcel data = Parcel.obtain();
        // The token goes first so that the receiving stub's enforceInterface check accepts the
        // request.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes a synchronous call that blocks until the remote side replies, so
            // readException can then report a remote error.
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    protected Parcel transactAndRead(int code, Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
