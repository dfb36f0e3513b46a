/*
 * Builds the main menu: a list of eight tools, a banner ad shown once it loads, a collapsing app
 * bar sized from the screen height, and a floating button that opens a decimal-format picker. The
 * chosen format index is kept in default shared preferences under "format", where the tool screens
 * read it. startActivityByName opens a tool, hands the screen size on as extras and finishes the
 * menu. A launch whose action is ACTION_MAIN also offers rate and share prompts, and back must be
 * pressed twice within two seconds to leave.
 */
package calbevia.electricaltools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.BaseActivity;
import unnamed.MenuAdapter;
import unnamed.RatePrompter;
import unnamed.SharePrompter;

/**
 * Main menu screen.
 * Also handles Navigation between Activities and Close the App on Back Key
 */

public class MainActivity extends BaseActivity {
    /**
     * Shared by the format dialog's Ok, Cancel and cancel handlers to turn the button back after
     * the clockwise turn started by a click.
     */
    private Animation antiClockwiseAnimation;
    /**
     * pendingFormat holds the choice made in the open dialog and becomes decimalFormat only when
     * Ok is pressed; the screen sizes are in pixels and are passed to each tool.
     */
    private int screenWidth, decimalFormat, screenHeight, pendingFormat;
    /**
     * Set by the first back press and cleared two seconds later; a second press while it is set
     * exits.
     */
    boolean backPressedOnce = false;
    private FloatingActionButton formatButton;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        formatButton = (FloatingActionButton) findViewById(R.id.fab_share);

        //Implementation of General Recycler View
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tab1_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        String[] titles = {getString(R.string.ohm_law_dc_menu_text),
                getString(R.string.machines_menu_text),
                getString(R.string.transformer_menu_text),
                getString(R.string.relay_calculation_menu_text),
                getString(R.string.idmt_settings_menu_text),
                getString(R.string.distance_menu_text),
                getString(R.string.error_calculator_menu_text),
                getString(R.string.res_vs_temp_menu_text)
        };
        String[] description = {getString(R.string.ohm_law_dc_des_text),
                getString(R.string.ac_machine_dc_des_text),
                getString(R.string.transformer_dc_des_text),
                getString(R.string.relay_cal_des_text),
                getString(R.string.idmt_settings_des_text),
                getString(R.string.distance_des_text),
                getString(R.string.error_calculator_des_text),
                getString(R.string.res_vs_temp_des_text)};
        // The three arrays are read in parallel, index by index, so a tool added here needs its
        // title, description and id at the same position in each.
        int[] toolIds = {101, 102, 103, 104, 105, 106, 107, 108};
        recyclerView.setAdapter(new MenuAdapter(titles, description, toolIds));


        //Admob
        adView = (AdView) findViewById(R.id.hm_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only a loaded ad makes the banner and its mask visible; nothing here shows them
                // after a failed load.
                findViewById(R.id.hm_ad_mask).setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.mCollapsingToolbarLayout);
        setSupportActionBar(toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        // Multiplying before dividing keeps integer precision: a 1920-pixel-high screen gives 1920
        // * 10 / 32 = 600 pixels, a bar just under a third of the screen.
        int barHeight = screenHeight * 10 / 32;
        params.height = barHeight;
        appBarLayout.setLayoutParams(params);

        //Collapsed Toolbar Text Formatting
        collapsingToolbarLayout.setTitle("Electrical Tools");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        //FabButton ClockWise Animation
        final Animation clockwiseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        antiClockwiseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value is an index into the decimal_type choices and defaults to 1 when
        // nothing has been saved; the dialog and its toast both work from this index.
        decimalFormat = prefs.getInt("format", 1);
        pendingFormat = decimalFormat;

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the bar is fully expanded. The clockwise animation object
                // is also used by the click handler, which sets its duration to 200 ms, so each
                // path sets its own duration before starting it.
                if (i == 0) {
                    clockwiseAnimation.setDuration(500);
                    formatButton.startAnimation(clockwiseAnimation);
                    formatButton.startAnimation(antiClockwiseAnimation);
                } else {
                    clockwiseAnimation.setDuration(200);
                    formatButton.startAnimation(clockwiseAnimation);
                }
            }
        });

        formatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clockwiseAnimation.setDuration(200);
                formatButton.startAnimation(clockwiseAnimation);
                Log.d("Test", "onClickInitialized");
                // The button is left turned clockwise while the dialog is open; each way of
                // closing the dialog starts the anti-clockwise turn.
                showFormatDialog();

            }
        });

        // getAction() can be null, so it is checked first. Only a start whose intent action is
        // ACTION_MAIN reaches the prompts: the launch through the splash sets it, while returns to
        // the menu from the tools use class intents with no action.
        if (getIntent().getAction() != null &&
                getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            RatePrompter.maybeShowRatePrompt(this, screenWidth);
            SharePrompter.maybeShowSharePrompt(this, screenWidth);
        }
    }

    /**
     * Picking a radio item only updates pendingFormat, and Ok copies it into decimalFormat and
     * saves it. Cancel, and cancelling by back or an outside touch, put pendingFormat back;
     * otherwise, pressing Ok on the next opening without touching a choice would save the
     * discarded pick.
     */
    private void showFormatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Decimal Format")
                .setSingleChoiceItems(R.array.decimal_type, decimalFormat, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingFormat = which;
                    }
                });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                decimalFormat = pendingFormat;
                saveFormat();
                // Digits shown are 5 minus the index: index 4 gives "1" with the singular text and
                // index 3 gives "2" with the plural, both with the recommendation line; index 1
                // gives "4" with the plural only.
                if (5 - decimalFormat == 1) {
                    Toast.makeText(MainActivity.this, 5 - decimalFormat + " " + getString(R.string.digits_format_toast) + "\n" + getString(R.string.digits_format_recommend), Toast.LENGTH_SHORT).show();
                } else if (5 - decimalFormat == 2) {
                    Toast.makeText(MainActivity.this, 5 - decimalFormat + " " + getString(R.string.digits_format_toast_plural) + "\n" + getString(R.string.digits_format_recommend), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(MainActivity.this, 5 - decimalFormat + " " + getString(R.string.digits_format_toast_plural), Toast.LENGTH_SHORT).show();
                formatButton.startAnimation(antiClockwiseAnimation);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingFormat = decimalFormat;
                formatButton.startAnimation(antiClockwiseAnimation);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Registering after show still works, since the listener is only read when the dialog is
        // cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                pendingFormat = decimalFormat;
                formatButton.startAnimation(antiClockwiseAnimation);
            }
        });
    }

    /**
     * apply writes the value in the background; tools opened afterwards read the same "format" key
     * from default shared preferences.
     */
    private void saveFormat() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("format", decimalFormat);
        editor.apply();
    }

    //Starting Activity by Name
    public void startActivityByName(String className) {
        // Class.forName needs the fully qualified class name; an unknown name is caught and
        // ignored, so the menu stays open and nothing happens.
        try {
            Class activityClass = Class.forName(className);
            Intent i = new Intent(this, activityClass);
            // Tool screens read these extras to size their buttons and fall back to 0 when they
            // are missing.
            i.putExtra("screen_width", screenWidth);
            i.putExtra("screen_height", screenHeight);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Finishing the menu leaves only the tool on the stack; tools come back by starting a
            // new MainActivity intent.
            finish();
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window falls through to the default back handling,
        // which closes this screen.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.exit_prompt, Toast.LENGTH_SHORT).show();
        // Each first press posts its own reset, so the flag is cleared two seconds after the press
        // that set it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, and the field is nulled so a later call
        // does not destroy it twice.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

}
