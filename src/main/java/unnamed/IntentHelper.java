/*
 * Starts the given intent from the given context, and any exception thrown by startActivity
 * reaches the caller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class IntentHelper {
    static void openIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
