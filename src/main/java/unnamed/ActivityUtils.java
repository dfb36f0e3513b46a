package unnamed;

import android.support.v7.app.AppCompatDelegate;

public final class ActivityUtils {

    // Lets vector drawables load from resources; it must run before the layout inflates.
    public static void setVectorsFromResourcesEnabled(boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }
}
