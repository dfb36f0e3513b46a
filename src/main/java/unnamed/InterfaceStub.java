/*
 * Binder base for incoming calls: onTransact first lets onFrameworkTransact pass system codes to
 * Binder and check the interface token, then gives user codes to onCustomTransact, which
 * subclasses override.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {

    protected InterfaceStub(String descriptor) {
        // Registering this object under the descriptor lets queryLocalInterface return it directly
        // to callers in the same process.
        attachInterface(this, descriptor);
    }

    /**
     * Subclasses handle codes here. Returning false means the code was not handled.
     */
    protected boolean onCustomTransact(int code, Parcel input, Parcel output, int flags) throws RemoteException{
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Codes above the user transaction range are handled by Binder itself.
    protected boolean onFrameworkTransact(int code, Parcel input, Parcel output, int flags) throws RemoteException{
        if(code > IBinder.LAST_CALL_TRANSACTION){
            return super.onTransact(code, input, output, flags);
        }
        // Throws SecurityException when the caller's token does not match, so the call never
        // reaches onCustomTransact; returning false hands a matching call on to it.
        input.enforceInterface(getInterfaceDescriptor());
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel input, Parcel output, int flags) throws RemoteException {
        if(onFrameworkTransact(code,input,output,flags)){
            return true;
        }
        return onCustomTransact(code,input,output,flags);
    }

    private static DefaultStub defaultImpl = null;
}
