// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** An ad view's holder of its context. */
public class zzzv {
    private final Context context;

    public zzzv(Context context) {
        this.context = context;
    }

    public static Context b(zzzv view) {
        return view.context;
    }
}
