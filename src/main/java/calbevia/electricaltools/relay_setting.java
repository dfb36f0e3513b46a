/*
 * Calculates the time multiplier setting (TMS) of an inverse-time overcurrent relay from a plug
 * setting, a fault current and a required operating time, using one of four IEC curve constant
 * pairs. The equal button parses the text fields into base-unit fields, works out the secondary
 * fault current either from primary values and a CT ratio or directly, and then calls computeTms.
 * Each unit spinner rewrites its own field in the new unit. It reads the previous position from a
 * matching selection field and prefers the base value cached by the last calculation. The other
 * buttons clear the form, open the info screen or go back to the main screen, and they show an
 * interstitial ad first when one has loaded.
 */
package calbevia.electricaltools;

import android.content.Intent;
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
import android.widget.RelativeLayout;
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
 * Every input, cached value and unit position lives in fields of this activity, and the anonymous
 * listeners below all read and write them, so a change in one handler is seen by every other.
 */
public class relay_setting extends BaseActivity {

    /**
     * Banner ad that becomes visible only once an ad has loaded, and is destroyed in onDestroy.
     */
    private AdView adView;
    private Spinner curvesSpinner, systemSpinner, psSpinner, pfaultSpinner, sfaultSpinner, timeSpinner, tmsSpinner;
    /**
     * The TMS field holds the calculated result, but its spinner can still convert it like the
     * input fields.
     */
    private EditText psEdit, priEdit, secEdit, pfaultEdit, sfaultEdit, timeEdit, tmsEdit;
    /**
     * Black marks plain input, changeColor marks a field just rewritten by a unit switch, green
     * marks a non-negative TMS result and mismatchColor marks a negative one.
     */
    private int blackColor, greenColor, changeColor, mismatchColor;
    /**
     * Base-unit values from the last calculation, which the unit spinners also use as caches; 0
     * means nothing is cached, which is why resetValues sets the cached ones to 0.
     */
    private double psValue, timeValue, tmsValue, priValue, secValue, pfaultValue, sfaultValue;
    /**
     * Spinner position that each field's text was last known to be in; a handler undoes the old
     * unit from here and stores the new position at its end, e.g. a plug setting of "5000" at
     * position 1 is read as 5.
     */
    private int psSelection, pfaultSelection, sfaultSelection, tmsSelection, timeSelection;
    /**
     * Screen size in pixels from the launching intent, and the number format preference passed to
     * every ValueFormatter call.
     */
    private int screenWidth, screenHeight, numberFormat;
    /**
     * Bottom button bar whose sizes are set from the screen width.
     */
    private LinearLayout fabEqual, fabClear, fabInfo, fabHome;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before the layout is inflated so that AppCompat can load vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idmt);
        curvesSpinner = (Spinner) findViewById(R.id.idmt_spinner_curves);
        systemSpinner = (Spinner) findViewById(R.id.idmt_spinner_system);
        psSpinner = (Spinner) findViewById(R.id.idmt_spinner_ps);
        pfaultSpinner = (Spinner) findViewById(R.id.idmt_spinner_pfault);
        sfaultSpinner = (Spinner) findViewById(R.id.idmt_spinner_sfault);
        timeSpinner = (Spinner) findViewById(R.id.idmt_spinner_time);
        tmsSpinner = (Spinner) findViewById(R.id.idmt_spinner_tms);
        psEdit = (EditText) findViewById(R.id.idmt_editText_ps);
        priEdit = (EditText) findViewById(R.id.idmt_editText_pri);
        secEdit = (EditText) findViewById(R.id.idmt_editText_sec);
        pfaultEdit = (EditText) findViewById(R.id.idmt_editText_pfault);
        sfaultEdit = (EditText) findViewById(R.id.idmt_editText_sfault);
        timeEdit = (EditText) findViewById(R.id.idmt_editText_time);
        tmsEdit = (EditText) findViewById(R.id.idmt_editText_tms);

        greenColor = ContextCompat.getColor(this, R.color.listen_it_green);
        changeColor = ContextCompat.getColor(this, R.color.unit_change);
        blackColor = ContextCompat.getColor(this, R.color.text_black);
        mismatchColor = ContextCompat.getColor(this, R.color.mismatch_value);

        // One fade is shared by all four buttons, going from full to half opacity over 300 ms as
        // click feedback.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300);

        fabEqual = (LinearLayout) findViewById(R.id.idmt_fab_equal);
        fabClear = (LinearLayout) findViewById(R.id.idmt_fab_clear);
        fabInfo = (LinearLayout) findViewById(R.id.idmt_fab_info);
        fabHome = (LinearLayout) findViewById(R.id.idmt_fab_home);

        final Intent intent = getIntent();
        // Both default to 0 when the extra is absent, which makes the buttons zero-sized and takes
        // the icon-hiding branch below.
        screenWidth = intent.getIntExtra("screen_width",0);
        screenHeight = intent.getIntExtra("screen_height",0);

        // Each button is a quarter of the screen width wide and a seventh of it high, so a 1080 px
        // width gives 270 by 154 px.
        fabEqual.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabClear.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabInfo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabHome.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));

        // Screens narrower than 500 px show only the labels, while wider ones also get icons and
        // scaled text through resizeFab.
        if (screenWidth<500) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));

            TextView calcText = (TextView) findViewById(R.id.textView1);
            TextView clearText = (TextView) findViewById(R.id.textView2);
            TextView infoText = (TextView) findViewById(R.id.textView3);
            TextView homeText = (TextView) findViewById(R.id.textView4);

            resizeFab(findViewById(R.id.fab_image1),screenWidth,calcText);
            resizeFab(findViewById(R.id.fab_image2),screenWidth,clearText);
            resizeFab(findViewById(R.id.fab_image3),screenWidth,infoText);
            resizeFab(findViewById(R.id.fab_image4),screenWidth,homeText);
        }

        adView = (AdView) findViewById(R.id.idmt_adView);
        // Both ad requests include the test device id read from resources.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();

        adView.loadAd(adRequest);

        // The listener is attached after loadAd is called, and on load it only switches the banner
        // to visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The "format" preference, default 1, is read only here and reused for all later
        // formatting.
        numberFormat = PreferenceManager.getDefaultSharedPreferences(this).getInt("format", 1);

        fabEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabEqual.startAnimation(alphaAnimation);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if (!ValueFormatter.readsAsNumbers(psEdit, priEdit, secEdit, pfaultEdit, sfaultEdit, timeEdit)) {
                    Toast.makeText(relay_setting.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Clearing the caches first means every value below comes from the current text,
                // and the spinner handlers later convert from these fresh base values.
                resetValues();

                // The lengths only tell empty fields from filled ones; the number check above has
                // already rejected text that cannot be parsed.
                int psSize = psEdit.getText().length();
                int priSize = priEdit.getText().length();
                int secSize = secEdit.getText().length();
                int pfaultSize = pfaultEdit.getText().length();
                int sfaultSize = sfaultEdit.getText().length();
                int timeSize = timeEdit.getText().length();

                // The positions are read again so the conversions below use the units currently on
                // screen.
                psSelection = psSpinner.getSelectedItemPosition();
                pfaultSelection = pfaultSpinner.getSelectedItemPosition();
                sfaultSelection = sfaultSpinner.getSelectedItemPosition();
                tmsSelection = tmsSpinner.getSelectedItemPosition();
                timeSelection = timeSpinner.getSelectedItemPosition();

                // Plug setting position 1 is divided by 1000 to reach the base unit, e.g. 500
                // becomes 0.5.
                if (psSize > 0) {
                    psValue = Double.parseDouble(psEdit.getText().toString());
                    if (psSelection == 1) {
                        psValue /= 1000;
                    }
                }

                // Time is parsed before the mode branch because both modes need it; position 1
                // divides by 1000, so 300 becomes 0.3.
                if (timeSize > 0) {
                    timeValue = Double.parseDouble(timeEdit.getText().toString());
                    if (timeSelection == 1) {
                        timeValue /= 1000;
                    }
                }

                // Position 0 works from primary quantities and needs the plug setting, the CT
                // primary and secondary ratings, the primary fault current and the time.
                if (systemSpinner.getSelectedItemPosition() == 0) {
                    if (psSize != 0 && priSize != 0 && secSize != 0 && pfaultSize != 0 && timeSize != 0) {
                        if (psSize > 0 && priSize > 0 && secSize > 0 && pfaultSize > 0 && timeSize > 0) {

                            priValue = Double.parseDouble(priEdit.getText().toString());
                            secValue = Double.parseDouble(secEdit.getText().toString());
                            pfaultValue = Double.parseDouble(pfaultEdit.getText().toString());
                            // Primary fault position 1 multiplies by 1000, e.g. 4 becomes 4000.
                            if (pfaultSelection == 1) {
                                pfaultValue *= 1000;
                            }

                            // The primary fault is brought to the CT secondary: a 400/5 CT gives a
                            // ratio of 80, so 4000 becomes 50, and with a plug setting of 5
                            // computeTms then sees a ratio of 10.
                            double ctRatio = priValue / secValue;
                            sfaultValue = pfaultValue / ctRatio;

                            computeTms();
                        }
                    } else {
                        Toast.makeText(relay_setting.this,"All values are required to calculate TMS."
                                ,Toast.LENGTH_SHORT).show();
                    }
                } else if (systemSpinner.getSelectedItemPosition() == 1) {
                    if (psSize != 0 && sfaultSize != 0 && timeSize != 0) {
                        if (psSize > 0 && sfaultSize > 0 && timeSize > 0) {
                            sfaultValue = Double.parseDouble(sfaultEdit.getText().toString());

                            // Position 1 divides by 1000, and position 2 treats the entry as a
                            // multiple of the plug setting, so 10 with a plug setting of 5 gives
                            // 50; this relies on psValue having been parsed above.
                            if (sfaultSelection == 1) {
                                sfaultValue /= 1000;
                            } else if (sfaultSelection == 2) {
                                sfaultValue *= psValue;
                            }

                            computeTms();
                        }
                    } else {
                        Toast.makeText(relay_setting.this,"All values are required to calculate TMS."
                                ,Toast.LENGTH_SHORT).show();
                    }
                }

                // Stored again after computeTms, which sets the TMS spinner to position 0, so the
                // next unit switch starts from the positions now shown.
                psSelection = psSpinner.getSelectedItemPosition();
                pfaultSelection = pfaultSpinner.getSelectedItemPosition();
                sfaultSelection = sfaultSpinner.getSelectedItemPosition();
                tmsSelection = tmsSpinner.getSelectedItemPosition();
                timeSelection = timeSpinner.getSelectedItemPosition();
            }
        });

        // Starting positions for the handlers below, which compare against these before any
        // calculation has run.
        psSelection = psSpinner.getSelectedItemPosition();
        pfaultSelection = pfaultSpinner.getSelectedItemPosition();
        sfaultSelection = sfaultSpinner.getSelectedItemPosition();
        tmsSelection = tmsSpinner.getSelectedItemPosition();
        timeSelection = timeSpinner.getSelectedItemPosition();

        psSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int psSize = psEdit.getText().length();
                int priSize = priEdit.getText().length();
                int secSize = secEdit.getText().length();
                int pfaultSize = pfaultEdit.getText().length();
                int sfaultSize = sfaultEdit.getText().length();
                int timeSize = timeEdit.getText().length();
                int tmsSize = tmsEdit.getText().length();

                // A conversion happens only when one mode's full set, including a TMS, is filled
                // and the plug text parses; otherwise only the new position is recorded at the
                // end.
                if (((psSize > 0 && priSize > 0 & secSize > 0 && pfaultSize > 0 && timeSize > 0 && tmsSize > 0) ||
                        (psSize > 0 && sfaultSize > 0 & timeSize > 0 && tmsSize > 0)) && ValueFormatter.readsAsNumbers(psEdit)) {

                    // Undoes the previous unit, using the position stored before this change.
                    double tmpRefValue = Double.parseDouble(psEdit.getText().toString());
                    if (psSelection == 1) {
                        tmpRefValue /= 1000;
                    }

                    // A cached base value is preferred over re-parsing the formatted text, so
                    // repeated unit switches do not build up rounding from the display format. It
                    // is used only while the text still shows it, so a plug setting edited after a
                    // calculation is converted as typed. The first conversion fills the cache.
                    if (psValue != 0 && psEdit.getText().toString().equals(ValueFormatter.formatScaled(psValue, -psSelection, numberFormat))) {
                        tmpRefValue = psValue;
                    }
                    // This only fills an empty cache; a nonzero cache is never overwritten from
                    // the text here.
                    if (psValue == 0 && psValue != tmpRefValue) {
                        psValue = tmpRefValue;
                    }

                    int spinnerPos = psSpinner.getSelectedItemPosition();
                    // Rewrites the field from the base value for the newly selected position and
                    // colours it to show that it was converted.
                    psEdit.setText(ValueFormatter.formatScaled(tmpRefValue, -spinnerPos, numberFormat));
                    psEdit.setTextColor(changeColor);
                }

                // Stored on every call, whether or not the text was converted.
                psSelection = psSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pfaultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int psSize = psEdit.getText().length();
                int priSize = priEdit.getText().length();
                int secSize = secEdit.getText().length();
                int pfaultSize = pfaultEdit.getText().length();
                int timeSize = timeEdit.getText().length();
                int tmsSize = tmsEdit.getText().length();

                // The primary fault field is converted only when the primary mode's full set is
                // filled.
                if (psSize > 0 && priSize > 0 & secSize > 0 && pfaultSize > 0 && timeSize > 0 && tmsSize > 0 && ValueFormatter.readsAsNumbers(pfaultEdit)) {

                    // Position 1 multiplies by 1000 to reach the base unit, the same as in the
                    // calculation.
                    double tmpRefValue = Double.parseDouble(pfaultEdit.getText().toString());
                    if (pfaultSelection == 1) {
                        tmpRefValue *= 1000;
                    }

                    // Any nonzero cached primary fault takes precedence over the text, without the
                    // text-match check used for the plug setting.
                    if (pfaultValue != 0) {
                        tmpRefValue = pfaultValue;
                    }
                    if (pfaultValue == 0 && pfaultValue != tmpRefValue) {
                        pfaultValue = tmpRefValue;
                    }

                    pfaultEdit.setText(ValueFormatter.formatScaled(tmpRefValue, pfaultSpinner.getSelectedItemPosition(), numberFormat));
                    pfaultEdit.setTextColor(changeColor);
                }

                pfaultSelection = pfaultSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sfaultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int psSize = psEdit.getText().length();
                int sfaultSize = sfaultEdit.getText().length();
                int timeSize = timeEdit.getText().length();
                int tmsSize = tmsEdit.getText().length();

                // Both the secondary fault and the plug text must parse, because a fault given as
                // a multiple is converted through the plug setting.
                if (psSize > 0 && sfaultSize > 0 & timeSize > 0 && tmsSize > 0 && ValueFormatter.readsAsNumbers(sfaultEdit, psEdit)) {

                    double currentRefValue = Double.parseDouble(sfaultEdit.getText().toString());
                    // The plug setting is brought to its base value as in its own handler, with
                    // the same check that the cache still matches the text.
                    double tmpPsValue = Double.parseDouble(psEdit.getText().toString());
                    if (psSelection == 1) {
                        tmpPsValue /= 1000;
                    }

                    if (psValue != 0 && psEdit.getText().toString().equals(ValueFormatter.formatScaled(psValue, -psSelection, numberFormat))) {
                        tmpPsValue = psValue;
                    }
                    if (psValue == 0 && psValue != tmpPsValue) {
                        psValue = tmpPsValue;
                    }

                    // Undoes the old unit: position 1 divides by 1000, and position 2 multiplies
                    // the entered multiple by the plug setting.
                    if (sfaultSelection == 1) {
                        currentRefValue /= 1000;
                    } else if (sfaultSelection == 2) {
                        currentRefValue *= tmpPsValue;
                    }

                    // A nonzero cached secondary fault takes precedence over the value read from
                    // the text.
                    if (sfaultValue != 0) {
                       currentRefValue = sfaultValue;
                    }
                    if (sfaultValue == 0 && sfaultValue != currentRefValue) {
                        sfaultValue = currentRefValue;
                    }

                    int spinnerPos = sfaultSpinner.getSelectedItemPosition();
                    // Position 2 shows the fault as a multiple of the plug setting, so 50 with a
                    // plug setting of 5 is shown as 10; the other positions are formatted with a
                    // scale.
                    if (spinnerPos == 2) {
                        double multiple = currentRefValue / tmpPsValue;
                        sfaultEdit.setText(ValueFormatter.formatNumber(multiple, numberFormat));
                    } else {
                        sfaultEdit.setText(ValueFormatter.formatScaled(currentRefValue, -spinnerPos, numberFormat));
                    }

                    sfaultEdit.setTextColor(changeColor);
                }

                sfaultSelection = sfaultSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int psSize = psEdit.getText().length();
                int priSize = priEdit.getText().length();
                int secSize = secEdit.getText().length();
                int pfaultSize = pfaultEdit.getText().length();
                int sfaultSize = sfaultEdit.getText().length();
                int timeSize = timeEdit.getText().length();
                int tmsSize = tmsEdit.getText().length();

                // Same fill condition as the plug setting handler, but the parse check is on the
                // time text.
                if (((psSize > 0 && priSize > 0 & secSize > 0 && pfaultSize > 0 && timeSize > 0 && tmsSize > 0) ||
                        (psSize > 0 && sfaultSize > 0 & timeSize > 0 && tmsSize > 0)) && ValueFormatter.readsAsNumbers(timeEdit)) {

                    double tmpRefValue = Double.parseDouble(timeEdit.getText().toString());
                    // Position 1 divides by 1000, matching the calculation's handling of time.
                    if (timeSelection == 1) {
                        tmpRefValue /= 1000;
                    }

                    // A nonzero cached time from the last calculation takes precedence over the
                    // text.
                    if (timeValue != 0) {
                        tmpRefValue = timeValue;
                    }
                    if (timeValue == 0 && timeValue != tmpRefValue) {
                        timeValue = tmpRefValue;
                    }

                    timeEdit.setText(ValueFormatter.formatScaled(tmpRefValue, -timeSpinner.getSelectedItemPosition(), numberFormat));
                    timeEdit.setTextColor(changeColor);

                }

                timeSelection = timeSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tmsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int psSize = psEdit.getText().length();
                int priSize = priEdit.getText().length();
                int secSize = secEdit.getText().length();
                int pfaultSize = pfaultEdit.getText().length();
                int sfaultSize = sfaultEdit.getText().length();
                int timeSize = timeEdit.getText().length();
                int tmsSize = tmsEdit.getText().length();

                // The TMS field converts like the others, with position 1 dividing by 1000.
                if (((psSize > 0 && priSize > 0 & secSize > 0 && pfaultSize > 0 && timeSize > 0 && tmsSize > 0) ||
                        (psSize > 0 && sfaultSize > 0 & timeSize > 0 && tmsSize > 0)) && ValueFormatter.readsAsNumbers(tmsEdit)) {

                    double tmpRefValue = Double.parseDouble(tmsEdit.getText().toString());
                    if (tmsSelection == 1) {
                        tmpRefValue /= 1000;
                    }

                    // tmsValue is filled by computeTms, so after a calculation the conversion
                    // starts from the unrounded result.
                    if (tmsValue != 0) {
                        tmpRefValue = tmsValue;
                    }
                    if (tmsValue == 0 && tmsValue != tmpRefValue) {
                        tmsValue = tmpRefValue;
                    }

                    tmsEdit.setText(ValueFormatter.formatScaled(tmpRefValue, -tmsSpinner.getSelectedItemPosition(), numberFormat));
                    tmsEdit.setTextColor(changeColor);
                }

                tmsSelection = tmsSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        systemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RelativeLayout ctr = (RelativeLayout) findViewById(R.id.idmt_rl_ctr);
                RelativeLayout pfault = (RelativeLayout) findViewById(R.id.idmt_rl_pfault);
                RelativeLayout sfault = (RelativeLayout) findViewById(R.id.idmt_rl_sfault);

                // Position 0 shows the CT ratio and primary fault rows and hides the secondary
                // fault row, and any other position does the reverse; each branch empties the
                // other mode's inputs and the TMS.
                if (systemSpinner.getSelectedItemPosition() == 0) {
                    ctr.setVisibility(View.VISIBLE);
                    pfault.setVisibility(View.VISIBLE);
                    sfault.setVisibility(View.GONE);
                    sfaultEdit.setText("");
                    tmsEdit.setText("");

                    // Colours go back to black so no conversion or result marking carries over
                    // into the new mode.
                    psEdit.setTextColor(blackColor);
                    priEdit.setTextColor(blackColor);
                    secEdit.setTextColor(blackColor);
                    pfaultEdit.setTextColor(blackColor);
                    sfaultEdit.setTextColor(blackColor);
                    timeEdit.setTextColor(blackColor);
                    tmsEdit.setTextColor(blackColor);

                } else {
                    ctr.setVisibility(View.GONE);
                    pfault.setVisibility(View.GONE);
                    sfault.setVisibility(View.VISIBLE);
                    priEdit.setText("");
                    secEdit.setText("");
                    pfaultEdit.setText("");
                    tmsEdit.setText("");
                    // The primary fault spinner returns to its first position, to go with its now
                    // empty text.
                    pfaultSpinner.setSelection(0);

                    psEdit.setTextColor(blackColor);
                    priEdit.setTextColor(blackColor);
                    secEdit.setTextColor(blackColor);
                    pfaultEdit.setTextColor(blackColor);
                    sfaultEdit.setTextColor(blackColor);
                    timeEdit.setTextColor(blackColor);
                    tmsEdit.setTextColor(blackColor);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final View parent = findViewById(R.id.idmt_parent_rl);
        final LinearLayout fabLayout = (LinearLayout) findViewById(R.id.idmt_fab_layout);

        // Hide the button bar while the soft keyboard takes up the screen
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view height minus the content height is the space taken by the keyboard
                // and window decorations.
                View view = parent.getRootView();
                int heightDiff = view.getHeight() - parent.getHeight();
                // The keyboard counts as open when that gap is more than 20% of the screen height,
                // e.g. 384 px for a height of 1920.
                if (heightDiff > screenHeight * .20 ) {
                    fabLayout.setVisibility(View.GONE);

                } else {
                    // Showing the bar again is posted 100 ms later, through a new Handler on each
                    // layout pass that takes this branch.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fabLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });

        // Clear resets the cached values as well as the text, so a unit switch afterwards cannot
        // reuse values from a past calculation.
        fabClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabClear.startAnimation(alphaAnimation);
                resetValues();
                psEdit.setText("");
                priEdit.setText("");
                secEdit.setText("");
                pfaultEdit.setText("");
                sfaultEdit.setText("");
                timeEdit.setText("");
                tmsEdit.setText("");

                psEdit.requestFocus();

                // Every spinner except the mode spinner returns to its first position, so the rows
                // of the current mode stay shown.
                curvesSpinner.setSelection(0);
                psSpinner.setSelection(0);
                pfaultSpinner.setSelection(0);
                sfaultSpinner.setSelection(0);
                timeSpinner.setSelection(0);
                tmsSpinner.setSelection(0);

                psEdit.setTextColor(blackColor);
                priEdit.setTextColor(blackColor);
                secEdit.setTextColor(blackColor);
                pfaultEdit.setTextColor(blackColor);
                sfaultEdit.setTextColor(blackColor);
                timeEdit.setTextColor(blackColor);
                tmsEdit.setTextColor(blackColor);
            }
        });

        // The interstitial is loaded once here and is shown by the info button, the home button or
        // back, whichever comes first.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();

        interstitialAd.loadAd(adRequest1);

        fabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabInfo.startAnimation(alphaAnimation);
                // Shows the ad when it is loaded and otherwise opens info at once; the listener
                // set next makes closing the ad open info and replaces any listener set earlier by
                // goToMain.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openInfo();
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        openInfo();
                    }
                });
            }
        });

        // Home and back both go through goToMain.
        fabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabHome.startAnimation(alphaAnimation);
                goToMain();
            }
        });
    }

    /**
     * Starts the info screen, passes on the screen size this activity received, slides it in from
     * the top and finishes this activity.
     */
    private void openInfo() {
        Intent intent = new Intent(relay_setting.this,info_idmt.class);
        intent.putExtra("screen_width",screenWidth);
        intent.putExtra("screen_height",screenHeight);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        finish();
    }

    /**
     * Zeroes the five cached base values; priValue and secValue are left alone because the
     * calculation always parses them again before use.
     */
    private void resetValues() {
        psValue = 0;
        pfaultValue = 0;
        sfaultValue = 0;
        timeValue = 0;
        tmsValue = 0;
    }

    /**
     * Applies TMS = t × ((If / Is)^e − 1) / k to the base time, secondary fault and plug setting
     * values. With IEC normal, If/Is = 10 and t = 1 s, 10^0.02 ≈ 1.0471, so TMS ≈ 0.0471 / 0.14 ≈
     * 0.336; with IEC very inverse the same inputs give (10 − 1) / 13.5 ≈ 0.667.
     */
    private void computeTms() {
        double k, e;
        int curveSelection = curvesSpinner.getSelectedItemPosition();
        if (curveSelection == 0) {
            //IEC normal
            e = 0.02;
            k = 0.14;
        } else if (curveSelection == 1) {
            //IEC very
            k = 13.5;
            e = 1.0;
        } else if (curveSelection == 2) {
            //IEC extreme
            e = 2.0;
            k = 80.0;
        } else if (curveSelection == 3) {
            //IEC long
            k = 120.0;
            e = 1.0;
        } else {
            e = 0;
            k = 0;
        }

        // The TMS spinner is put at position 0 before the result is written, so the text and
        // tmsValue share the base unit.
        tmsSpinner.setSelection(0);
        tmsValue = timeValue * (Math.pow(sfaultValue / psValue, e) - 1) / k;
        tmsEdit.setText(ValueFormatter.formatNumber(tmsValue, numberFormat));
        // A fault current below the plug setting makes the ratio less than 1, so the power is less
        // than 1 and the TMS negative; this is shown in the mismatch colour with a toast.
        if (tmsValue<0){
            Toast.makeText(this,"TMS value cannot be negative, check the inputs.",Toast.LENGTH_SHORT).show();
            tmsEdit.setTextColor(mismatchColor);
        } else {
            tmsEdit.setTextColor(greenColor);
        }

        // The inputs go back to black, which clears any conversion colour, and focus moves to the
        // result.
        psEdit.setTextColor(blackColor);
        priEdit.setTextColor(blackColor);
        secEdit.setTextColor(blackColor);
        pfaultEdit.setTextColor(blackColor);
        sfaultEdit.setTextColor(blackColor);
        timeEdit.setTextColor(blackColor);
        tmsEdit.requestFocus();
    }

    /**
     * The icon is a square screenWidth/13 wide and the label is screenWidth/20 px, using integer
     * division, so a width of 1080 gives an 83 px icon and 54 px text.
     */
    private void resizeFab(View image, int screenWidth, TextView textView) {

        image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/13, screenWidth/13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/20);

    }

    @Override
    public void onBackPressed() {
        // Back takes the same route as the home button, including the interstitial.
        goToMain();
    }

    /**
     * When the interstitial has loaded it is shown and the navigation runs once it closes;
     * otherwise the navigation runs at once. CLEAR_TOP goes back to a main activity already in the
     * back stack instead of stacking a new one, and this activity finishes.
     */
    private void goToMain() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(relay_setting.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, and only if it was found in the layout.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
