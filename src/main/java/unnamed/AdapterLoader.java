package unnamed;

import android.os.RemoteException;

@ClassMarker
public class AdapterLoader {
    // Any failure while loading or creating the adapter is reported as a RemoteException.
    public static RtbAdapter loadAdapter(String className) throws RemoteException {
        try {
            // Loads the class without initializing it. It needs an accessible no-argument
            // constructor and must be a MediationAdapter.
            MediationAdapter adapter = (MediationAdapter) Class
                    .forName(className, false, AdapterLoader.class.getClassLoader())
                    .getDeclaredConstructor()
                    .newInstance();
            return new RtbAdapterWrapper(adapter);
        } catch (Throwable e) {
            // The cause is dropped, so callers see only a bare RemoteException.
            throw new RemoteException();
        }
    }
}
