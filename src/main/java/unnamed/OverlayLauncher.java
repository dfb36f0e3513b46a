/*
 * Runnable holding an ad view and its overlay info; when run it calls zzbv.zzei() and then zzl.zza
 * with the value from zzzv.b(adView), the stored overlay info and true.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.zzbv;
import com.google.android.gms.internal.ads.zzzv;

public final class OverlayLauncher implements Runnable {
    
    private final zzzv adView;
    
    private final AdOverlayInfoParcel overlayInfo;

    
    public OverlayLauncher(zzzv view, AdOverlayInfoParcel info) {
        this.adView = view;
        this.overlayInfo = info;
    }

    @Override
    public final void run() {
        zzbv.zzei();
        zzl.zza(zzzv.b(this.adView), this.overlayInfo, true);
    }
}
