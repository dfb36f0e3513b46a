/*
 * Solves one inverse-time relay relation, time = b·tms / ((value/ps)^a − 1), for whichever of its
 * four input fields the user leaves blank, with the constants a and b picked by the curve spinner.
 * onCreate wires everything: it sizes the four bottom buttons from the screen width handed over in
 * the launching intent, loads a banner and an interstitial ad, and attaches click handlers. The
 * equal button reads the fields, checks that exactly three are filled, computes the fourth and
 * colours the result. The info and home buttons, and the back key, show the interstitial when it
 * has loaded and otherwise navigate at once, with the ad's close listener doing the navigation
 * after it is dismissed.
 */
package calbevia.electricaltools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.ValueFormatter;

/**
 * Keeps inputs and last results in fields so the equal handler, the clear handler and the
 * navigation helpers all work on the same state.
 */
public class relay_calculator extends BaseActivity {
    private Spinner curveSpinner;
    private EditText psEditText;
    private EditText tmsEditText;
    private EditText valueEditText;
    private EditText timeEditText;
    /**
     * Colour ints resolved once in onCreate: black marks fields the user typed, green a freshly
     * computed result, and the mismatch colour a computed time or tms that came out negative.
     */
    private int blackColor;
    private int greenColor;
    private int mismatchColor;
    /**
     * Last parsed or computed values; an empty field keeps its previous number here, but each
     * solve reads only the three filled fields and overwrites the fourth, so a stale value never
     * enters a formula.
     */
    private double ps;
    private double tms;
    private double value;
    private double time;
    private LinearLayout fabEqual;
    private LinearLayout fabClear;
    private LinearLayout fabInfo;
    private LinearLayout fabHome;
    /**
     * Pixel sizes from the intent extras "screen_width" and "screen_height"; both are 0 when the
     * extra is missing, and openInfoScreen passes them on to the next screen.
     */
    private int screenWidth, screenHeight;
    /**
     * Output format code read from default shared preferences under "format" (1 when unset) and
     * passed unchanged to ValueFormatter.formatNumber.
     */
    private int format;
    private InterstitialAd interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay);

        curveSpinner = (Spinner) findViewById(R.id.relay_spinner_curve);
        psEditText = (EditText) findViewById(R.id.relay_editText_ps);
        tmsEditText = (EditText) findViewById(R.id.relay_editText_tms);
        valueEditText = (EditText) findViewById(R.id.relay_editText_value);
        timeEditText = (EditText) findViewById(R.id.relay_editText_time);

        greenColor = ContextCompat.getColor(this, R.color.listen_it_green);
        blackColor = ContextCompat.getColor(this, R.color.text_black);
        mismatchColor = ContextCompat.getColor(this, R.color.mismatch_value);

        // One shared fade from full to half opacity over 300 ms, started on whichever button is
        // tapped as click feedback.
        AlphaAnimation fabClick = new AlphaAnimation(1.0f, 0.5f);
        fabClick.setDuration(300);

        fabEqual = (LinearLayout) findViewById(R.id.relay_fab_equal);
        fabClear = (LinearLayout) findViewById(R.id.relay_fab_clear);
        fabInfo = (LinearLayout) findViewById(R.id.relay_fab_info);
        fabHome = (LinearLayout) findViewById(R.id.relay_fab_home);

        Intent intent = getIntent();
        screenWidth = intent.getIntExtra("screen_width", 0);
        screenHeight = intent.getIntExtra("screen_height", 0);

        //setting layoutParams of each LinearLayout FAB
        fabEqual.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        // Like the equal button above, each button is a quarter of the screen width wide and a
        // seventh of it tall, using integer division; on a 1080 px wide screen that is 270 by 154
        // px.
        fabClear.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabInfo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabHome.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));

        // Below 500 px width the icons are hidden and only the titles remain; at 500 px or more
        // the icons get their drawables and are scaled by resizeViews.
        if (screenWidth < 500) {
            //hide all FAB items
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        } else {
            //Set drawable of each fab item
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));

            //resizing each FAB item and its title
            TextView text1 = (TextView) findViewById(R.id.textView1);
            TextView text2 = (TextView) findViewById(R.id.textView2);
            TextView text3 = (TextView) findViewById(R.id.textView3);
            TextView text4 = (TextView) findViewById(R.id.textView4);
            resizeViews(findViewById(R.id.fab_image1), screenWidth, text1);
            resizeViews(findViewById(R.id.fab_image2), screenWidth, text2);
            resizeViews(findViewById(R.id.fab_image3), screenWidth, text3);
            resizeViews(findViewById(R.id.fab_image4), screenWidth, text4);
        }

        adView = (AdView) findViewById(R.id.relay_adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        // The banner is set visible only from onAdLoaded, so nothing here shows it unless a load
        // succeeds.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                //Show the Ad view if ad loaded successfully
                adView.setVisibility(View.VISIBLE);
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        format = preferences.getInt("format", 1);   //as default value is 1

        //onClickListener for FAB EQUAL
        fabEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabEqual.startAnimation(fabClick);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if (!ValueFormatter.readsAsNumbers(psEditText, tmsEditText, valueEditText, timeEditText)) {
                    Toast.makeText(relay_calculator.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // a is the exponent and b the multiplier of the selected curve; spinner positions
                // 0 to 3 select the pairs below, e.g. position 1 gives b = 13.5 and a = 1.
                double a = 0.0, b = 0.0;

                int psLength = psEditText.getText().length();
                int tmsLength = tmsEditText.getText().length();
                int valueLength = valueEditText.getText().length();
                int timeLength = timeEditText.getText().length();

                int curveIndex = curveSpinner.getSelectedItemPosition();
                if (curveIndex == 0) {
                    b = 0.14;
                    a = 0.02;
                } else if (curveIndex == 1) {
                    b = 13.5;
                    a = 1;
                } else if (curveIndex == 2) {
                    b = 80.0;
                    a = 2;
                } else if (curveIndex == 3) {
                    b = 120.0;
                    a = 1;
                }

                if (psLength > 0)
                    ps = Double.parseDouble(psEditText.getText().toString());
                if (tmsLength > 0)
                    tms = Double.parseDouble(tmsEditText.getText().toString());
                if (valueLength > 0)
                    value = Double.parseDouble(valueEditText.getText().toString());
                if (timeLength > 0)
                    time = Double.parseDouble(timeEditText.getText().toString());


                // These pairwise checks catch two or more empty fields; the next test catches all
                // four filled, so each remaining branch has exactly one empty field, and that
                // field is the one solved for.
                if ((psLength == 0 && tmsLength == 0) || (psLength == 0 && valueLength == 0)
                        || (psLength == 0 && timeLength == 0) || (tmsLength == 0 && valueLength == 0)
                        || (tmsLength == 0 && timeLength == 0) || (valueLength == 0 && timeLength == 0)) {
                    Toast.makeText(relay_calculator.this, "Requires Three Values.", Toast.LENGTH_SHORT).show();
                } else if ((psLength > 0 && tmsLength > 0 && valueLength > 0 && timeLength > 0)) {
                    Toast.makeText(relay_calculator.this, "Requires Only Three Values.", Toast.LENGTH_SHORT).show();
                } else if ((psLength > 0 && tmsLength > 0 && valueLength > 0 && timeLength == 0)) {
                    // Worked example with curve position 1 (b = 13.5, a = 1), tms = 1, value = 20
                    // and ps = 10: the ratio is 2, 2^1 − 1 = 1, so time = 13.5. When value is
                    // below ps the power is under 1, the denominator turns negative and so does
                    // time, which the check below flags.
                    time = (b * tms) / (Math.pow((value / ps), a) - 1);
                    timeEditText.setText(ValueFormatter.formatNumber(time, format));

                    if (time < 0) {
                        Toast.makeText(relay_calculator.this, "Time cannot be negative, check the inputs.", Toast.LENGTH_SHORT).show();
                        timeEditText.setTextColor(mismatchColor);
                    } else {
                        timeEditText.setTextColor(greenColor);
                    }

                    // The three inputs are reset to black so colours left from an earlier solve
                    // for a different field do not linger.
                    psEditText.setTextColor(blackColor);
                    tmsEditText.setTextColor(blackColor);
                    valueEditText.setTextColor(blackColor);
                } else if ((psLength > 0 && tmsLength == 0 && valueLength > 0 && timeLength > 0)) {
                    // Rearranged from the time formula; with the same curve, time = 13.5, value =
                    // 20 and ps = 10 give tms = 13.5 × 1 / 13.5 = 1. A negative result arises the
                    // same way as for time, when value is below ps.
                    tms = (time * (Math.pow((value / ps), a) - 1)) / b;
                    tmsEditText.setText(ValueFormatter.formatNumber(tms, format));

                    if (tms < 0) {
                        Toast.makeText(relay_calculator.this, "TMS value cannot be negative, check the inputs.", Toast.LENGTH_SHORT).show();
                        tmsEditText.setTextColor(mismatchColor);
                    } else {
                        tmsEditText.setTextColor(greenColor);
                    }

                    psEditText.setTextColor(blackColor);
                    timeEditText.setTextColor(blackColor);
                    valueEditText.setTextColor(blackColor);
                } else if ((psLength > 0 && tmsLength > 0 && valueLength == 0 && timeLength > 0)) {
                    // Inverts the formula by raising (b·tms/time + 1) to 1/a; with the example
                    // numbers 13.5 × 1 / 13.5 + 1 = 2, so value = 10 × 2 = 20.
                    value = ps * Math.pow(((b * tms) / time + 1), (1 / a));
                    valueEditText.setText(ValueFormatter.formatNumber(value, format));
                    valueEditText.setTextColor(greenColor);

                    psEditText.setTextColor(blackColor);
                    tmsEditText.setTextColor(blackColor);
                    timeEditText.setTextColor(blackColor);
                } else if ((psLength == 0 && tmsLength > 0 && valueLength > 0 && timeLength > 0)) {
                    // Same factor as above but dividing value by it, so value = 20 with the
                    // example inputs gives ps = 20 / 2 = 10.
                    ps = value / Math.pow(((b * tms) / time + 1), (1 / a));
                    psEditText.setText(ValueFormatter.formatNumber(ps, format));
                    psEditText.setTextColor(greenColor);

                    timeEditText.setTextColor(blackColor);
                    tmsEditText.setTextColor(blackColor);
                    valueEditText.setTextColor(blackColor);
                }
            }
        });

        final View activityRootView = findViewById(R.id.parent_rl_relay);
        final LinearLayout fabLayout = (LinearLayout) findViewById(R.id.relay_fab_layout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view's height minus this layout's height measures the space taken by
                // the soft keyboard; more than 20% of screenHeight counts as open and hides the
                // buttons. If the screen_height extra was missing, screenHeight is 0 and any
                // positive gap hides them.
                if (screenHeight * 0.2 < (activityRootView.getRootView().getHeight() - activityRootView.getHeight())) {
                    // keyboard is opened
                    fabLayout.setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restored 100 ms after a layout pass that finds the keyboard closed;
                            // every such pass posts another delayed show.
                            fabLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });

        fabClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabClear.startAnimation(fabClick);

                // Resets the text, focus, curve selection and colours, but not the stored doubles.
                psEditText.setText("");
                tmsEditText.setText("");
                valueEditText.setText("");
                timeEditText.setText("");
                psEditText.requestFocus();

                curveSpinner.setSelection(0);

                psEditText.setTextColor(blackColor);
                tmsEditText.setTextColor(blackColor);
                valueEditText.setTextColor(blackColor);
                timeEditText.setTextColor(blackColor);
            }
        });

        // Requested once per activity instance; the info button, home button and back key all
        // share this one interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        interstitialAd.loadAd(interstitialAdRequest);

        fabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabInfo.startAnimation(fabClick);
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
                else
                    openInfoScreen();

                // The close listener is replaced on every tap, so after the ad is dismissed the
                // destination is whichever of info or home set it last; when the ad was not loaded
                // the listener is still installed, but the info screen has already been opened.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        openInfoScreen();
                    }
                });
            }
        });

        fabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabHome.startAnimation(fabClick);
                showAdAndGoToMain();
            }
        });
    }

    /**
     * Forwards the screen size extras to the info activity and finishes this one, so it is removed
     * rather than left under the info screen.
     */
    private void openInfoScreen() {
        Intent infoIntent = new Intent(this, info_relay.class);
        infoIntent.putExtra("screen_width", screenWidth);
        infoIntent.putExtra("screen_height", screenHeight);
        startActivity(infoIntent);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        finish();
    }

    /**
     * Makes the icon a square of screenWidth/13 px and sets its title to screenWidth/20 px; at
     * 1080 px that is 83 px and 54 px after integer division.
     */
    private void resizeViews(View fabView, int screenWidth, TextView textView) {
        fabView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 13, screenWidth / 13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same ad-then-main path as the home button instead of the default
        // finish.
        showAdAndGoToMain();
    }

    private void showAdAndGoToMain() {
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else {
            final Intent backIntent = new Intent(relay_calculator.this, MainActivity.class);
            // CLEAR_TOP closes the activities above an existing MainActivity in the task rather
            // than stacking another copy on top of them.
            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

        // Same listener replacement as the info button, so once the ad closes this opens
        // MainActivity exactly as the else branch does.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                final Intent backIntent = new Intent(relay_calculator.this, MainActivity.class);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
