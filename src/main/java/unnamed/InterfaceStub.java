package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface {

    /**
     * Registers this object under the descriptor, so queryLocalInterface hands it to in-process
     * callers.
     */
    protected InterfaceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /**
     * Subclasses handle codes here. Returning false means the code was not handled. The first
     * parameter is the transaction code.
     */
    protected boolean onCustomTransact(int flags, Parcel input, Parcel output, int type) throws RemoteException{
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Codes above the user transaction range are handled by Binder itself.
    protected boolean onFrameworkTransact(int flags, Parcel input, Parcel output, int type) throws RemoteException{
        if(flags > 16777215){
            return super.onTransact(flags, input, output, type);
        }
        // Rejects parcels with a different interface token, then returns false so onCustomTransact
        // handles the code.
        input.enforceInterface(getInterfaceDescriptor());
        return false;
    }

    @Override
    public boolean onTransact(int flags, Parcel input, Parcel output, int type) throws RemoteException {
        if(onFrameworkTransact(flags,input,output,type)){
            return true;
        }
        return onCustomTransact(flags,input,output,type);
    }

    private static DefaultStub defaultImpl = null;
}
