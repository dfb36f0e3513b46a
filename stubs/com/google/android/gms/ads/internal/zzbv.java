// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads.internal;

/** The ad SDK's internal registry; it holds nothing here. */
public class zzbv {
    public static zzbv zzei() {
        return null;
    }

    public static zzbv zzek() {
        return null;
    }
}
