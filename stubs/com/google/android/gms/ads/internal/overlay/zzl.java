// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads.internal.overlay;

import android.content.Context;

/** Shows an ad overlay; with no ad network there is no overlay to show. */
public class zzl {
    public static void zza(Context context, AdOverlayInfoParcel info, boolean showNow) {
    }
}
