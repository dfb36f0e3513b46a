package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import calbevia.electricaltools.R;

/**
 * Holds the context of a rate dialog and builds the intent that its button opens.
 */
class RateDialogHost {
    final Context context;

    RateDialogHost(Context context) {
        this.context = context;
    }

    Intent buildIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.rate_store)));
    }
}
