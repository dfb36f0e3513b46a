// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads.internal.overlay;

public class AdOverlayInfoParcel {
}
