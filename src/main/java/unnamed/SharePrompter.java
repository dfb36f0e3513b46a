/*
 * Decides on each call whether to show a share-the-app dialog, using counters in default shared
 * preferences. maybeShowSharePrompt counts every call, stops while show_share is false, and has
 * showShareDialog show the dialog after enough calls and time, then resets both counters so the
 * cycle restarts.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import calbevia.electricaltools.R;

public class SharePrompter {

    public static void maybeShowSharePrompt(final Context context, int dialogWidth) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The count is incremented and applied before the show_share check, so calls are counted
        // even while sharing is gated off.
        long share_launch_count = sharedPref.getLong("share_launch_count", 0) + 1;
        Log.d("RaterSharer", "share_launch_count-" + share_launch_count);
        editor.putLong("share_launch_count", share_launch_count);
        editor.apply();

        // An absent show_share counts as true; RatePrompter sets it true on each of its calls and
        // false when it shows its own dialog.
        if (!sharedPref.getBoolean("show_share", true)) {
            Log.d("RaterSharer", "show_share-" + sharedPref.getBoolean("show_share", false));
            return;
        }

        long date_share_launch = sharedPref.getLong("date_share_launch", 0);
        Log.d("RaterSharer", "date_share_launch-" + sharedPref.getLong("date_share_launch", 0));
        if (date_share_launch == 0) {
            date_share_launch = System.currentTimeMillis();
            editor.putLong("date_share_launch", date_share_launch);
        }

        if (share_launch_count >= 10) {
            // 864000000 ms is ten days: with a stored start time T, the tenth call or any later
            // one at T plus 240 hours or more shows the dialog.
            if (System.currentTimeMillis() >= date_share_launch + (864000000)) {
                showShareDialog(context, editor, dialogWidth);
                // Zero makes the next call store a fresh start time and count again from 1, so
                // another 10 calls and ten days are needed.
                editor.putLong("date_share_launch", 0);
                editor.putLong("share_launch_count", 0);
            }
        }

        editor.apply();
        Log.d("RaterSharer", "date_share_launch-" + sharedPref.getLong("date_share_launch", 0));
    }

    private static void showShareDialog(final Context context, final SharedPreferences.Editor editor, int dialogWidth) {
        final Dialog shareDialog = new Dialog(context);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.popup_share_app);
        shareDialog.getWindow().setLayout(dialogWidth * 90 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareDialog.setCanceledOnTouchOutside(false);

        // Here id one is the Later button and id two is Share now, unlike the rate dialog, where
        // id one is Rate now.
        TextView btnLater = (TextView) shareDialog.findViewById(R.id.one);
        TextView btnShareNow = (TextView) shareDialog.findViewById(R.id.two);

        btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody=context.getString(R.string.share_body);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Electrical Tools for Smart Grid Peoples");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(shareIntent, "Share Smarter Via"));
                shareDialog.dismiss();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });

        shareDialog.show();
    }
}
