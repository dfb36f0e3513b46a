package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class VideoControllerStub {

    /**
     * Returns null for a null binder, the local object when the controller runs in-process, and
     * otherwise a proxy.
     */
    public static VideoControllerInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(VideoControllerProxy.DESCRIPTOR);
        if (local instanceof VideoControllerInterface) {
            return (VideoControllerInterface) local;
        }
        return new VideoControllerProxy(binder);
    }
}
