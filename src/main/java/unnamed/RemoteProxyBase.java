/*
 * Client-side binder helper: obtainInterfaceParcel starts each request with the interface token,
 * and transactAndRead sends it synchronously and returns the reply, leaving the caller to read and
 * recycle it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    private final IBinder binder;

    private final String descriptor;

    protected RemoteProxyBase(IBinder impl, String description) {
        this.binder = impl;
        this.descriptor = description;
    }

    protected final Parcel obtainInterfaceParcel() {
        Parcel out = Parcel.obtain();
        out.writeInterfaceToken(descriptor);
        return out;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    /**
     * The request is always recycled in finally; readException rethrows an error sent back by the
     * remote side, and on such a RuntimeException the reply is recycled before rethrowing.
     */
    protected final Parcel transactAndRead(int code, Parcel parcel)
            throws RemoteException {
        Parcel output = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, output, 0);
            output.readException();
            return output;
        } catch (RuntimeException e) {
            output.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
