/*
 * Runs a DC Ohm's-law calculator screen: from any two of voltage, current, resistance and power,
 * it finds the other two and writes them back into the empty boxes. The equal button converts each
 * filled box to base units, using the position of the unit spinner beside it. It then solves by
 * the pair that was filled and stores all four results in shared double fields. The four spinner
 * listeners read those fields, and the unit positions saved with them, to rewrite a value in a
 * newly chosen unit. The screen also shows a banner ad and an interstitial ad before the info and
 * home screens.
 */
package calbevia.electricaltools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.ValueFormatter;
import unnamed.BaseActivity;

/**
 * Activity for the DC calculator; all of its state is set up in onCreate and changed only by the
 * button and spinner listeners.
 */
public class ohm_dc extends BaseActivity {

    private Spinner voltSpinner, ampSpinner, resSpinner, powerSpinner;
    private EditText voltText, ampText, resText, powerText;
    /**
     * Values in base units after conversion: the scaled spinner positions are undone, so each
     * listener compares and shows numbers in one scale.
     */
    private double voltage, current, resistance, power;
    /**
     * Each unit field holds the spinner position last recorded; the spinner listeners treat it as
     * the unit the box's text was written in before the new selection.
     */
    private int voltUnit, ampUnit, resUnit, powerUnit, screenWidth, screenHeight, numberFormat;
    private LinearLayout equalFab, clearFab, infoFab, homeFab;
    /**
     * One interstitial, loaded once in onCreate, serves both the info button and the home path.
     */
    private InterstitialAd mInterstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohm_dc);

        voltSpinner = (Spinner) findViewById(R.id.spinner_volt);
        ampSpinner = (Spinner) findViewById(R.id.spinner_amp);
        resSpinner = (Spinner) findViewById(R.id.spinner_res);
        powerSpinner = (Spinner) findViewById(R.id.spinner_power);
        voltText = (EditText) findViewById(R.id.editText_volt);
        ampText = (EditText) findViewById(R.id.editText_amp);
        resText = (EditText) findViewById(R.id.editText_res);
        powerText = (EditText) findViewById(R.id.editText_power);

        // Green marks computed outputs, black marks the two inputs, and unit_change marks a box
        // that a spinner rewrote.
        final int listen_it_green = ContextCompat.getColor(this, R.color.listen_it_green);
        final int unitChange = ContextCompat.getColor(this, R.color.unit_change);
        final int black = ContextCompat.getColor(this, R.color.text_black);
        // One fade animation is shared by all four buttons and restarted on each click.
        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
        buttonClick.setDuration(300);

        equalFab = (LinearLayout) findViewById(R.id.fab_equal_ohm);
        clearFab = (LinearLayout) findViewById(R.id.fab_clear_ohm);
        infoFab = (LinearLayout) findViewById(R.id.fab_info_ohm);
        homeFab = (LinearLayout) findViewById(R.id.fab_home_ohm);

        Intent intent = getIntent();
        // Width and height come from the launching screen; if the extras are missing both are 0,
        // which makes every size below 0.
        screenWidth = intent.getIntExtra("screen_width", 0);
        screenHeight = intent.getIntExtra("screen_height", 0);

        // Each button is a quarter of the screen wide and a seventh tall, e.g. 1080 px gives 270
        // by 154 px.
        equalFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        clearFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        infoFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        homeFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));

        // hide images on small screens, otherwise scale images and text to the screen width
        if (screenWidth < 500) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));

            TextView text1 = (TextView) findViewById(R.id.textView1);
            TextView text2 = (TextView) findViewById(R.id.textView2);
            TextView text3 = (TextView) findViewById(R.id.textView3);
            TextView text4 = (TextView) findViewById(R.id.textView4);

            scaleFab(findViewById(R.id.fab_image1), screenWidth, text1);
            scaleFab(findViewById(R.id.fab_image2), screenWidth, text2);
            scaleFab(findViewById(R.id.fab_image3), screenWidth, text3);
            scaleFab(findViewById(R.id.fab_image4), screenWidth, text4);
        }

        adView = (AdView) findViewById(R.id.ohm_adView);
        // The test device id comes from a string resource, so that device receives test ads.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(request);
        // Sets the banner visible only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The number-format choice is read once here and passed to every ValueFormatter call on
        // this screen.
        numberFormat = sharedPreferences.getInt("format", 1);

        equalFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                equalFab.startAnimation(buttonClick);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if (!ValueFormatter.readsAsNumbers(voltText, ampText, resText, powerText)) {
                    Toast.makeText(ohm_dc.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zeroes the cached values so a box left empty this time does not keep a number
                // from an earlier run, and so the spinner listeners below see only this run's
                // results.
                resetValues();

                // Only the text lengths decide which boxes count as inputs; an empty box is
                // treated as unknown.
                int voltLength = voltText.getText().length();
                int ampLength = ampText.getText().length();
                int resLength = resText.getText().length();
                int powerLength = powerText.getText().length();

                // Unit positions are read before parsing because the scale of each typed number
                // depends on them.
                voltUnit = voltSpinner.getSelectedItemPosition();
                ampUnit = ampSpinner.getSelectedItemPosition();
                resUnit = resSpinner.getSelectedItemPosition();
                powerUnit = powerSpinner.getSelectedItemPosition();

                // Voltage, current and power divide by 1000 at position 1 and by 1000000 at
                // position 2; e.g. "12" at position 1 becomes 0.012.
                if (voltLength > 0) {
                    voltage = Double.parseDouble(voltText.getText().toString());
                    if (voltUnit == 1) {
                        voltage = voltage / 1000.0;
                    } else if (voltUnit == 2) {
                        voltage = voltage / 1000000.0;
                    }
                }

                if (ampLength > 0) {
                    current = Double.parseDouble(ampText.getText().toString());
                    if (ampUnit == 1) {
                        current = current / 1000.0;
                    } else if (ampUnit == 2) {
                        current = current / 1000000.0;
                    }
                }

                // Resistance scales the other way, multiplying: "4.7" at position 1 becomes 4700.
                if (resLength > 0) {
                    resistance = Double.parseDouble(resText.getText().toString());
                    if (resUnit == 1) {
                        resistance = resistance * 1000;
                    } else if (resUnit == 2) {
                        resistance = resistance * 1000000;
                    }
                }

                if (powerLength > 0) {
                    power = Double.parseDouble(powerText.getText().toString());
                    if (powerUnit == 1) {
                        power = power / 1000.0;
                    } else if (powerUnit == 2) {
                        power = power / 1000000.0;
                    }
                }

                // True when three or four boxes are empty, since each clause names three empty
                // boxes; at least two inputs are needed.
                if ( (voltLength == 0 && ampLength == 0 && resLength == 0) ||
                        (ampLength == 0 && resLength == 0 && powerLength == 0) ||
                        (voltLength == 0 && resLength == 0 && powerLength == 0) ||
                        (voltLength == 0 && ampLength == 0 && powerLength == 0) ) {

                    Toast.makeText(ohm_dc.this, "Requires Two Parameters.", Toast.LENGTH_SHORT).show();

                } else if ( (voltLength > 0 && ampLength > 0 && resLength > 0) ||
                        (ampLength > 0 && resLength > 0 && powerLength > 0) ||
                        (voltLength > 0 && resLength > 0 && powerLength > 0) ||
                        (voltLength > 0 && ampLength > 0 && powerLength > 0) ) {

                    // Reached when three or four boxes are filled, which over-specifies the
                    // circuit; nothing is computed.
                    Toast.makeText(ohm_dc.this, "Requires Only Two Parameters.", Toast.LENGTH_SHORT).show();

                } else if (voltLength > 0 && ampLength > 0) {
                    // From here on exactly two boxes are filled, so exactly one of the six pair
                    // branches runs. Output spinners go to position 0 because the results are
                    // written in base units.
                    resSpinner.setSelection(0);
                    powerSpinner.setSelection(0);
                    // E.g. 12 V and 2 A give R = 6 and P = 24. A zero divisor in any branch gives
                    // Infinity or NaN as a double, not an exception.
                    resistance = voltage / current;
                    power = voltage * current;
                    resText.setText(ValueFormatter.formatNumber(resistance, numberFormat));
                    powerText.setText(ValueFormatter.formatNumber(power, numberFormat));
                    resText.setTextColor(listen_it_green);
                    powerText.setTextColor(listen_it_green);
                    voltText.setTextColor(black);
                    ampText.setTextColor(black);
                } else if (voltLength > 0 && resLength > 0) {
                    ampSpinner.setSelection(0);
                    powerSpinner.setSelection(0);
                    // E.g. 12 V across 6 ohms gives I = 2 and P = 144 / 6 = 24.
                    current = voltage / resistance;
                    power = (voltage * voltage) / resistance;
                    ampText.setText(ValueFormatter.formatNumber(current, numberFormat));
                    powerText.setText(ValueFormatter.formatNumber(power, numberFormat));
                    ampText.setTextColor(listen_it_green);
                    powerText.setTextColor(listen_it_green);
                    resText.setTextColor(black);
                    voltText.setTextColor(black);
                } else if (voltLength > 0 && powerLength > 0) {
                    ampSpinner.setSelection(0);
                    resSpinner.setSelection(0);
                    // E.g. 12 V at 24 W gives I = 2 and R = 144 / 24 = 6.
                    current = power / voltage;
                    resistance = (voltage * voltage) / power;
                    ampText.setText(ValueFormatter.formatNumber(current, numberFormat));
                    resText.setText(ValueFormatter.formatNumber(resistance, numberFormat));
                    ampText.setTextColor(listen_it_green);
                    resText.setTextColor(listen_it_green);
                    powerText.setTextColor(black);
                    voltText.setTextColor(black);
                } else if (ampLength > 0 && resLength > 0) {
                    voltSpinner.setSelection(0);
                    powerSpinner.setSelection(0);
                    // E.g. 2 A through 6 ohms gives V = 12 and P = 4 * 6 = 24.
                    voltage = resistance * current;
                    power = (current * current) * resistance;
                    voltText.setText(ValueFormatter.formatNumber(voltage, numberFormat));
                    powerText.setText(ValueFormatter.formatNumber(power, numberFormat));
                    voltText.setTextColor(listen_it_green);
                    powerText.setTextColor(listen_it_green);
                    resText.setTextColor(black);
                    ampText.setTextColor(black);
                } else if (ampLength > 0 && powerLength > 0) {
                    voltSpinner.setSelection(0);
                    resSpinner.setSelection(0);
                    // E.g. 24 W at 2 A gives V = 12 and R = 24 / 4 = 6.
                    voltage = power / current;
                    resistance = power / (current * current);
                    voltText.setText(ValueFormatter.formatNumber(voltage, numberFormat));
                    resText.setText(ValueFormatter.formatNumber(resistance, numberFormat));
                    voltText.setTextColor(listen_it_green);
                    resText.setTextColor(listen_it_green);
                    powerText.setTextColor(black);
                    ampText.setTextColor(black);
                } else if (resLength > 0 && powerLength > 0) {
                    voltSpinner.setSelection(0);
                    ampSpinner.setSelection(0);
                    // E.g. 24 W in 6 ohms gives V = sqrt(144) = 12 and I = sqrt(4) = 2. A negative
                    // product or ratio yields NaN from Math.sqrt.
                    voltage = Math.sqrt(power * resistance);
                    current = Math.sqrt(power / resistance);
                    voltText.setText(ValueFormatter.formatNumber(voltage, numberFormat));
                    ampText.setText(ValueFormatter.formatNumber(current, numberFormat));
                    voltText.setTextColor(listen_it_green);
                    ampText.setTextColor(listen_it_green);
                    resText.setTextColor(black);
                    powerText.setTextColor(black);
                }

                // Saved again after the setSelection(0) calls, so a listener that later reports
                // those changes treats the freshly written base-unit text as position 0.
                voltUnit = voltSpinner.getSelectedItemPosition();
                ampUnit = ampSpinner.getSelectedItemPosition();
                resUnit = resSpinner.getSelectedItemPosition();
                powerUnit = powerSpinner.getSelectedItemPosition();

            }
        });

        // Records the starting positions before the listeners are attached, so their first
        // callback has a previous unit to compare against.
        voltUnit = voltSpinner.getSelectedItemPosition();
        ampUnit = ampSpinner.getSelectedItemPosition();
        resUnit = resSpinner.getSelectedItemPosition();
        powerUnit = powerSpinner.getSelectedItemPosition();

        // Rewrites the voltage box in the newly chosen unit, but only when all four boxes hold
        // text, as they do after a calculation. Otherwise, including the callback on first layout,
        // it only records the position.
        voltSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int vL = voltText.getText().length();
                int aL = ampText.getText().length();
                int rL = resText.getText().length();
                int pL = powerText.getText().length();

                if (vL > 0 && aL > 0 && rL > 0 && pL > 0 && ValueFormatter.readsAsNumbers(voltText)) {
                    double value = Double.parseDouble(voltText.getText().toString());

                    // The text is converted from the previously recorded unit back to volts, the
                    // same scaling the equal button uses.
                    if (voltUnit == 1) {
                        value = value * 0.001;
                    } else if (voltUnit == 2) {
                        value = value * 0.000001;
                    }
                    // A nonzero cached voltage wins over the parsed text, so repeated unit changes
                    // restart from the computed value rather than from rounded display text. A
                    // zero cache is filled from the text instead.
                    if (voltage != 0) value = voltage;
                    if (voltage == 0 && voltage != value) voltage = value;
                    int newUnit = voltSpinner.getSelectedItemPosition();
                    // The new position is passed negated, matching the division used for volts;
                    // e.g. 0.012 V shown at position 1 would be scaled by 10^3.
                    voltText.setText(ValueFormatter.formatScaled(value, -newUnit, numberFormat));
                    voltText.setTextColor(unitChange);
                }
                // Always updated, even when nothing was rewritten, so the next change knows the
                // current unit.
                voltUnit = voltSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rescaling as the voltage spinner, applied to current and the cached current value.
        ampSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int vL = voltText.getText().length();
                int aL = ampText.getText().length();
                int rL = resText.getText().length();
                int pL = powerText.getText().length();

                if (vL > 0 && aL > 0 && rL > 0 && pL > 0 && ValueFormatter.readsAsNumbers(ampText)) {
                    double value = Double.parseDouble(ampText.getText().toString());

                    // Undoes the previous current unit with the same factors the equal button
                    // divides by.
                    if (ampUnit == 1) {
                        value = value * .001;
                    } else if (ampUnit == 2) {
                        value = value * .000001;
                    }
                    if (current != 0) value = current;
                    if (current == 0 && current != value) current = value;
                    int newUnit = ampSpinner.getSelectedItemPosition();
                    ampText.setText(ValueFormatter.formatScaled(value, -newUnit, numberFormat));
                    ampText.setTextColor(unitChange);
                }
                ampUnit = ampSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rescaling for resistance, except the spinner position is passed without negation
        // because resistance units multiply rather than divide.
        resSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int vL = voltText.getText().length();
                int aL = ampText.getText().length();
                int rL = resText.getText().length();
                int pL = powerText.getText().length();

                if (vL > 0 && aL > 0 && rL > 0 && pL > 0 && ValueFormatter.readsAsNumbers(resText)) {
                    double value = Double.parseDouble(resText.getText().toString());

                    // Undoes the previous resistance unit, multiplying as the equal button does.
                    if (resUnit == 1) {
                        value = value * 1000;
                    } else if (resUnit == 2) {
                        value = value * 1000000;
                    }
                    if (resistance != 0) value = resistance;
                    if (resistance == 0 && resistance != value) resistance = value;
                    resText.setText(ValueFormatter.formatScaled(value, resSpinner.getSelectedItemPosition(), numberFormat));
                    resText.setTextColor(unitChange);
                }
                resUnit = resSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rescaling for power, with the position negated as for voltage and current.
        powerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int vL = voltText.getText().length();
                int aL = ampText.getText().length();
                int rL = resText.getText().length();
                int pL = powerText.getText().length();

                if (vL > 0 && aL > 0 && rL > 0 && pL > 0 && ValueFormatter.readsAsNumbers(powerText)) {
                    double value = Double.parseDouble(powerText.getText().toString());

                    // Undoes the previous power unit, dividing as the equal button does.
                    if (powerUnit == 1) {
                        value = value * .001;
                    } else if (powerUnit == 2) {
                        value = value * .000001;
                    }
                    if (power != 0) value = power;
                    if (power == 0 && power != value) power = value;
                    int newUnit = powerSpinner.getSelectedItemPosition();
                    powerText.setText(ValueFormatter.formatScaled(value, -newUnit, numberFormat));
                    powerText.setTextColor(unitChange);
                }
                powerUnit = powerSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final View parentView = findViewById(R.id.ohm_parent_rl);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ohm_fab_layout);
        // Called on every layout pass; it compares the root view's height with the parent view's
        // height to decide whether the button bar has room.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = parentView.getRootView().getHeight() - parentView.getHeight();
                // Hides the buttons when the parent is shorter than the root by more than a fifth
                // of the screen height, e.g. more than 384 px on a 1920 px screen. With
                // screenHeight 0 any positive difference hides them.
                if (heightDiff > screenHeight*0.2) {
                    layout.setVisibility(View.GONE);
                } else {
                    // Showing again is delayed 100 ms and posted on each layout pass.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layout.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });

        // Returns the screen to its start state: empty black boxes, base units and zeroed cached
        // values.
        clearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFab.startAnimation(buttonClick);
                // The cache must be zeroed, or a later spinner change after a new calculation
                // could show an old nonzero value.
                resetValues();

                voltText.setText("");
                ampText.setText("");
                resText.setText("");
                powerText.setText("");
                voltText.requestFocus();
                voltText.setTextColor(Color.BLACK);
                ampText.setTextColor(Color.BLACK);
                resText.setTextColor(Color.BLACK);
                powerText.setTextColor(Color.BLACK);
                // Setting position 0 with empty boxes only records the unit, because the listeners
                // need all four boxes filled to rewrite anything.
                voltSpinner.setSelection(0);
                ampSpinner.setSelection(0);
                resSpinner.setSelection(0);
                powerSpinner.setSelection(0);

            }
        });

        // The interstitial is requested once here; if it has not loaded by the time a button is
        // pressed, navigation goes ahead without it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        mInterstitialAd.loadAd(adRequest);

        infoFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoFab.startAnimation(buttonClick);
                // If the ad is ready it is shown and the info screen opens when it closes, through
                // the listener set just below; otherwise the info screen opens at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    openInfo();
                }
                // The listener is replaced on every click; only the latest one decides where
                // closing the ad leads.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        openInfo();
                    }
                });
            }
        });

        homeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFab.startAnimation(buttonClick);
                goHome();
            }
        });

    }

    /**
     * Passes the same screen size on to the info screen, then finishes this screen.
     */
    private void openInfo() {
        Intent intent2 = new Intent(this, info_ohm_dc.class);
        intent2.putExtra("screen_width", screenWidth);
        intent2.putExtra("screen_height", screenHeight);
        startActivity(intent2);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        finish();
    }

    /**
     * Clears the cached results that the spinner listeners prefer over the box text.
     */
    private void resetValues() {
        voltage = 0;
        current = 0;
        power = 0;
        resistance = 0;
    }

    /**
     * Icons become a 13th of the width square and labels a 20th in pixels; e.g. 1080 px gives 83
     * px icons and 54 px text.
     */
    private void scaleFab(View view, int screenWidth, TextView text) {
        view.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 13, screenWidth / 13));
        int textSize = screenWidth / 20;
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same ad-then-home path as the home button.
        goHome();
    }

    private void goHome() {
        // With an ad ready, it shows the ad and the listener below navigates on close; otherwise
        // it clears the activities above MainActivity, returns to it and finishes this screen.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(ohm_dc.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner view is destroyed before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
