/*
 * Decides on each call whether to show a rate-the-app dialog, keeping its counters in default
 * shared preferences. maybeShowRatePrompt counts calls and stores the first call time, then has
 * showRateDialog build the dialog once both the count and the elapsed time are high enough. Both
 * methods share one editor, so the No thanks button can store dont_show_again and stop every later
 * prompt.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import calbevia.electricaltools.R;

public class RatePrompter {
    private static String strClassName = "Rater";

    public static void maybeShowRatePrompt(final Context context, int dialogWidth) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // show_share is set true on every call, even after opting out; apply makes it readable at
        // once, and it turns false only when this call shows the dialog, which gates
        // SharePrompter.
        editor.putBoolean("show_share", true);
        editor.apply();
        Log.d(strClassName, "show_share-" + sharedPref.getBoolean("show_share", false));
        // Once opted out, the method returns before counting, so launch_count stops growing.
        if (sharedPref.getBoolean("dont_show_again", false)) {
            Log.d(strClassName, "dont_show_again-" + sharedPref.getBoolean("dont_show_again", false));
            return;
        }
        long launch_count = sharedPref.getLong("launch_count", 0) + 1;
        Log.d(strClassName, "launch_count-" + launch_count);
        editor.putLong("launch_count", launch_count);

        long date_firstLaunch = sharedPref.getLong("date_first_launch", 0);
        Log.d(strClassName, "date_first_launch-" + sharedPref.getLong("date_first_launch", 0));
        // Zero means no first launch is stored yet, so the current time becomes the start of the
        // waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }

        if (launch_count >= 3) {
            // 259200000 ms is three days: with a first launch at T, the third call or any later
            // one at T plus 72 hours or more shows the dialog; nothing resets the count, so every
            // such call shows it again until No thanks.
            if (System.currentTimeMillis() >= date_firstLaunch + (259200000)) {
                showRateDialog(context, editor, dialogWidth);
                editor.putBoolean("show_share",false);
            }
        }
        editor.apply();
        Log.d(strClassName, "show_share-" + sharedPref.getBoolean("show_share", false));
        Log.d(strClassName, "date_first_launch-" + sharedPref.getLong("date_first_launch", 0));
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor, int dialogWidth) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_rate_app);

        // Width is 90 percent of dialogWidth, multiplied before dividing: 1080 gives 972.
        dialog.getWindow().setLayout(dialogWidth * 90 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView btnRateNow = (TextView) dialog.findViewById(R.id.one);
        TextView btnLater = (TextView) dialog.findViewById(R.id.two);
        TextView btnNoThanks = (TextView) dialog.findViewById(R.id.three);

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Targets the Play Store app first; if no activity handles that, the web URL
                    // from rate_web is opened instead.
                    Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.rate_store)));
                    marketIntent.setPackage("com.android.vending");
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.rate_web))));
                }
                dialog.dismiss();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes the flag synchronously, so the next maybeShowRatePrompt returns at
                // the opt-out check.
                if (editor != null) {
                    editor.putBoolean("dont_show_again", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
