/*
 * Writes a warning and its throwable to the Android log under the tag "Ads".
 */
package unnamed;

import android.util.Log;

public final class AdsLog {
    static void log(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
