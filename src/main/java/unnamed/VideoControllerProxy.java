package unnamed;

import android.os.IBinder;

/**
 * Carries only the video controller descriptor and declares no transactions of its own.
 */
public final class VideoControllerProxy extends RemoteProxyWithTransact implements VideoControllerInterface {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IVideoController";

    VideoControllerProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
