/*
 * Dialog button listener: on click it asks the host for an intent, calls zzbv.zzek(), then passes
 * the host's context and that intent to IntentHelper.openIntent.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.internal.zzbv;

final class OpenIntentClickListener implements DialogInterface.OnClickListener {
    private final RateDialogHost owner;

    OpenIntentClickListener(RateDialogHost host) {
        this.owner = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = this.owner.buildIntent();
        zzbv.zzek();
        IntentHelper.openIntent(this.owner.context, intent);
    }
}
