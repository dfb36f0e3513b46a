/*
 * Implements an interactive calculator for an AC machine that relates power, voltage, current,
 * power factor, horsepower and efficiency, for single-phase or three-phase supplies. On each press
 * of the equal button, every filled field is parsed into a field holding a base-unit value, and a
 * large decision tree picks which quantities are given. It then fills in the missing ones through
 * the compute helpers, or shows a message when there are too few, too many or inconsistent values.
 * The unit spinners share the last-known unit positions with that handler, so a unit change can
 * rescale the shown number. Other buttons clear the form, open an info screen or return to the
 * main screen, and these last two first show an interstitial ad if one is loaded.
 */
package calbevia.electricaltools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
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
 * Screen controller whose state lives in the fields below; the numeric fields are rewritten on
 * every calculation and read back by the unit-change listeners.
 */
public class machines extends BaseActivity {

    private Spinner spinnerPowerAc, spinnerVoltAc, spinnerAmpere, spinnerPhase;
    private EditText editTextPowerAc, editTextVoltAc, editTextAmpere, editTextHp, editTextPf, editTextEff;
    /**
     * Values in base units (the unscaled spinner position 0); resetValues() zeroes them so an
     * empty field reads as 0. phaseFactor is 1 for single phase or the square root of 3 (about
     * 1.732) for three phase.
     */
    private double power, voltage, current, horsepower, efficiency, powerFactor, phaseFactor;
    /**
     * powerUnit, voltUnit and currentUnit hold the spinner positions seen most recently, which the
     * spinner listeners treat as the unit the displayed text is still in. numberFormat is the
     * formatting choice passed to ValueFormatter.
     */
    private int screenWidth, screenHeight, colorResult, powerUnit, voltUnit, currentUnit, colorText, colorUnitChange, colorMismatch, numberFormat;
    private LinearLayout fabEqual, fabClear, fabInfo, fabHome;
    /**
     * Shared by the info and home buttons; whichever of them sets its listener last decides where
     * the app goes when the ad closes.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate and setContentView so that vector drawables referenced by
        // the inflated layout can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines);

        spinnerPhase = (Spinner) findViewById(R.id.spinner_phase);
        spinnerPowerAc = (Spinner) findViewById(R.id.spinner_power_ac);
        spinnerVoltAc = (Spinner) findViewById(R.id.spinner_volt_ac);
        spinnerAmpere = (Spinner) findViewById(R.id.spinner_ampere);

        editTextPowerAc = (EditText) findViewById(R.id.editText_power_ac);
        editTextVoltAc = (EditText) findViewById(R.id.editText_volt_ac);
        editTextAmpere = (EditText) findViewById(R.id.editText_ampere);
        editTextHp = (EditText) findViewById(R.id.editText_hp);
        editTextEff = (EditText) findViewById(R.id.editText_eff);
        editTextPf = (EditText) findViewById(R.id.editText_pf);

        colorResult = ContextCompat.getColor(this, R.color.listen_it_green);
        colorUnitChange = ContextCompat.getColor(this, R.color.unit_change);
        colorText = ContextCompat.getColor(this, R.color.text_black);
        colorMismatch = ContextCompat.getColor(this, R.color.mismatch_value);

        // One fade from full to half opacity over 300 ms, reused as click feedback on all four
        // buttons.
        final AlphaAnimation buttonClick = new AlphaAnimation(1.F, 0.5F);
        buttonClick.setDuration(300);

        fabEqual = (LinearLayout) findViewById(R.id.fab_equal_ac);
        fabClear = (LinearLayout) findViewById(R.id.fab_clear_ac);
        fabInfo = (LinearLayout) findViewById(R.id.fab_info_ac);
        fabHome = (LinearLayout) findViewById(R.id.fab_home_ac);

        Intent intent = getIntent();
        // Both sizes come from the launching intent and default to 0 when the extra is absent; all
        // button sizing below is derived from the width.
        screenWidth = intent.getIntExtra("screen_width", 0);
        screenHeight = intent.getIntExtra("screen_height", 0);

        // Each button is a quarter of the screen wide and a seventh as tall, e.g. a width of 1080
        // gives 270 by 154 pixels.
        fabEqual.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabClear.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabInfo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        fabHome.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));

        // On narrow screens under 500 pixels only the button labels remain; wider screens also get
        // icons and label sizes scaled by resizeButton.
        if (screenWidth < 500) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));
            TextView textView1 = (TextView) findViewById(R.id.textView1);
            TextView textView2 = (TextView) findViewById(R.id.textView2);
            TextView textView3 = (TextView) findViewById(R.id.textView3);
            TextView textView4 = (TextView) findViewById(R.id.textView4);

            resizeButton(findViewById(R.id.fab_image1), screenWidth, textView1);
            resizeButton(findViewById(R.id.fab_image2), screenWidth, textView2);
            resizeButton(findViewById(R.id.fab_image3), screenWidth, textView3);
            resizeButton(findViewById(R.id.fab_image4), screenWidth, textView4);
        }

        // The banner stays as laid out until the ad loads, then the listener makes it visible.
        adView = (AdView) findViewById(R.id.ac_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to 1 when no "format" preference has been stored.
        numberFormat = sharedPreferences.getInt("format", 1);

        // Runs one calculation per press. Input is checked, all values are reset and parsed into
        // base units, and then a chain of branches keyed on which fields are non-empty picks the
        // formula.
        fabEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabEqual.startAnimation(buttonClick);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if (!ValueFormatter.readsAsNumbers(editTextPowerAc, editTextVoltAc, editTextAmpere, editTextHp, editTextEff, editTextPf)) {
                    Toast.makeText(machines.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zeroing first matters because parsing below only assigns the fields that have
                // text; without it a value from an earlier press would survive in an empty field.
                resetValues();

                int powerLength = editTextPowerAc.getText().length(), voltLength = editTextVoltAc.getText().length(), currentLength = editTextAmpere.getText().length();
                int hpLength = editTextHp.getText().length(), effLength = editTextEff.getText().length(), pfLength = editTextPf.getText().length();

                powerUnit = spinnerPowerAc.getSelectedItemPosition();
                voltUnit = spinnerVoltAc.getSelectedItemPosition();
                currentUnit = spinnerAmpere.getSelectedItemPosition();

                // Phase spinner position 0 is treated as single phase; every other position uses
                // the three-phase factor.
                if (spinnerPhase.getSelectedItemPosition() == 0) {
                    phaseFactor = 1.0;
                } else {
                    phaseFactor = Math.sqrt(3);
                }

                // Power at position 1 is multiplied by 1000 and at position 2 by 1,000,000, e.g.
                // 2.5 at position 1 becomes 2500.
                if (powerLength > 0) {
                    power = Double.parseDouble(editTextPowerAc.getText().toString());
                    if (powerUnit == 1)
                        power *= 1000;
                    else if (powerUnit == 2)
                        power *= 1000000;
                }
                // Voltage at position 1 is multiplied by 1000, so 11 becomes 11000.
                if (voltLength > 0) {
                    voltage = Double.parseDouble(editTextVoltAc.getText().toString());
                    if (voltUnit == 1)
                        voltage *= 1000;
                }
                // Current at position 1 is divided by 1000 instead, so 250 becomes 0.25.
                if (currentLength > 0) {
                    current = Double.parseDouble(editTextAmpere.getText().toString());
                    if (currentUnit == 1)
                        current /= 1000;
                }
                if (hpLength > 0) {
                    horsepower = Double.parseDouble(editTextHp.getText().toString());
                }
                if (effLength > 0) {
                    efficiency = Double.parseDouble(editTextEff.getText().toString());
                }
                if (pfLength > 0) {
                    powerFactor = Double.parseDouble(editTextPf.getText().toString());
                }

                // The branch order matters: the early branches reject too-sparse input, so later
                // branches can assume enough fields are present.
                if (powerLength == 0 && voltLength == 0 && currentLength == 0 && pfLength == 0 && hpLength == 0 && effLength == 0) {
                    Toast.makeText(machines.this, "Parameters should be filled.", Toast.LENGTH_SHORT).show();
                } else if (hpLength == 0 && effLength == 0 && ((powerLength > 0 && (voltLength == 0 && currentLength == 0 || currentLength == 0 && pfLength == 0 || pfLength == 0 && voltLength == 0)) ||
                        (voltLength > 0 && (powerLength == 0 && currentLength == 0 || currentLength == 0 && pfLength == 0 || pfLength == 0 && powerLength == 0)) ||
                        (currentLength > 0 && (powerLength == 0 && voltLength == 0 || voltLength == 0 && pfLength == 0 || pfLength == 0 && powerLength == 0)) ||
                        (pfLength > 0 && (powerLength == 0 && voltLength == 0 || voltLength == 0 && currentLength == 0 || currentLength == 0 && powerLength == 0)))) {
                    // Reached when horsepower and efficiency are both empty and at most two of
                    // power, voltage, current and power factor are filled, e.g. power and voltage
                    // only.
                    Toast.makeText(machines.this, "Requires More Parameters.", Toast.LENGTH_SHORT).show();
                } else if ((voltLength == 0 && currentLength == 0 || currentLength == 0 && pfLength == 0 || pfLength == 0 && voltLength == 0) &&
                        (powerLength > 0 && hpLength == 0 && effLength == 0 || hpLength > 0 && powerLength == 0 && effLength == 0 || effLength > 0 && powerLength == 0 && hpLength == 0)) {
                    // Reached when at least two of voltage, current and power factor are empty and
                    // exactly one of power, horsepower and efficiency is filled, e.g. horsepower
                    // plus voltage.
                    Toast.makeText(machines.this, "Requires More Parameters.", Toast.LENGTH_SHORT).show();
                } else if ((voltLength != 0 && currentLength != 0 && pfLength != 0) || powerLength != 0 || (hpLength != 0 && effLength != 0)) {
                    // All six filled, or all but power, is over-determined and only produces a
                    // message.
                    if (powerLength == 0 && voltLength > 0 && currentLength > 0 && pfLength > 0 && hpLength > 0 && effLength > 0 ||
                            powerLength > 0 && voltLength > 0 && currentLength > 0 && pfLength > 0 && hpLength > 0 && effLength > 0) {
                        Toast.makeText(machines.this, "All these parameters are not required.", Toast.LENGTH_SHORT).show();
                    } else if (hpLength > 0 && effLength > 0 && powerLength == 0) {
                        // Efficiency is taken as a percentage above 0 and up to 100, since power
                        // is divided by it.
                        if (efficiency > 0 && efficiency <= 100) {
                            // The result is written in base units, so the power unit spinner is
                            // set back to position 0 to match.
                            spinnerPowerAc.setSelection(0);
                            // Input power from output horsepower and percent efficiency; 74600 is
                            // the 746 of the later check times 100. Example: 10 hp at 80 gives 10
                            // * 74600 / 80 = 9325.
                            power = (horsepower * 74600 / efficiency);
                            editTextPowerAc.setText(ValueFormatter.formatNumber(power, numberFormat));
                            editTextPowerAc.setTextColor(colorResult);
                            editTextVoltAc.setTextColor(colorText);
                            editTextAmpere.setTextColor(colorText);
                            editTextPf.setTextColor(colorText);
                            editTextHp.setTextColor(colorText);
                            editTextEff.setTextColor(colorText);

                            // With the power now known, one more unknown can be solved: voltage or
                            // current from a valid power factor, or the power factor from voltage
                            // and current.
                            if (pfLength > 0) {
                                if (powerFactor >= 0 && powerFactor <= 1) {
                                    if (currentLength > 0 && voltLength == 0) {
                                        computeVoltage();
                                        // Recolored because computeVoltage and computeCurrent set
                                        // the power field back to the plain text color.
                                        editTextPowerAc.setTextColor(colorResult);
                                    } else if (voltLength > 0 && currentLength == 0) {
                                        computeCurrent();
                                        editTextPowerAc.setTextColor(colorResult);
                                    }
                                } else {
                                    Toast.makeText(machines.this, "Check the power factor value.", Toast.LENGTH_SHORT).show();
                                    editTextPf.setTextColor(colorMismatch);
                                }
                            } else {
                                if (voltLength > 0 && currentLength > 0) {
                                    computePowerFactor();
                                    editTextPowerAc.setTextColor(colorResult);
                                }
                            }
                        } else {
                            Toast.makeText(machines.this, "Check the efficiency value.", Toast.LENGTH_SHORT).show();
                            editTextEff.setTextColor(colorMismatch);
                        }
                    } else if (voltLength > 0 && currentLength >0 && pfLength > 0 && powerLength == 0) {
                        // Power factor is accepted from 0 to 1 inclusive before it is used as an
                        // input.
                        if (powerFactor >= 0 && powerFactor <= 1) {
                            spinnerPowerAc.setSelection(0);
                            // Single phase at 230 V, 10 A and 0.8 gives 1840; three phase at 400
                            // V, 10 A and 0.8 gives about 5542.6.
                            power = phaseFactor * voltage * current * powerFactor;
                            editTextPowerAc.setText(ValueFormatter.formatNumber(power, numberFormat));
                            editTextPowerAc.setTextColor(colorResult);
                            editTextVoltAc.setTextColor(colorText);
                            editTextAmpere.setTextColor(colorText);
                            editTextPf.setTextColor(colorText);
                            editTextHp.setTextColor(colorText);
                            editTextEff.setTextColor(colorText);

                            // Power then feeds computeHorsepower or computeEfficiency, whichever
                            // of the pair is missing; when both or neither are given nothing more
                            // is computed.
                            if (effLength > 0 && hpLength == 0) {
                                computeHorsepower();
                                editTextPowerAc.setTextColor(colorResult);
                            } else if (hpLength > 0 && effLength == 0) {
                                computeEfficiency();
                                editTextPowerAc.setTextColor(colorResult);
                            }
                        } else {
                            Toast.makeText(machines.this, "Check the power factor value.", Toast.LENGTH_SHORT).show();
                            editTextPf.setTextColor(colorMismatch);
                        }
                    } else if (currentLength > 0 && pfLength > 0 && powerLength > 0 && voltLength == 0) {
                        // Voltage is the unknown here; the horsepower and efficiency cases below
                        // differ only in what else is computed or checked.
                        if (powerFactor >= 0 && powerFactor <= 1) {
                            if (hpLength == 0 && effLength == 0) {
                                computeVoltage();
                            } else if (effLength > 0 && hpLength == 0) {
                                computeVoltage();
                                computeHorsepower();
                                // Set again because computeHorsepower and computeEfficiency reset
                                // the voltage field to the plain text color.
                                editTextVoltAc.setTextColor(colorResult);
                            } else if (hpLength > 0 && effLength == 0) {
                                computeVoltage();
                                computeEfficiency();
                                editTextVoltAc.setTextColor(colorResult);
                            } else if (hpLength > 0 && effLength > 0) {
                                if (efficiency > 0 && efficiency <= 100) {
                                    double tempPower = horsepower * 74600 / efficiency;
                                    // Values agree when the power derived from horsepower and
                                    // efficiency is within 2% of the entered power. Example: 9000
                                    // entered against 9325 derived differs by 325, more than 180,
                                    // so the three fields are flagged.
                                    if (tempPower - power > power * 0.02 || power - tempPower > power * 0.02) {
                                        Toast.makeText(machines.this, "Parameters Mismatching Found.", Toast.LENGTH_SHORT).show();
                                        editTextPowerAc.setTextColor(colorMismatch);
                                        editTextHp.setTextColor(colorMismatch);
                                        editTextEff.setTextColor(colorMismatch);
                                    } else {
                                        computeVoltage();
                                    }
                                } else {
                                    Toast.makeText(machines.this, "Check the efficiency value.", Toast.LENGTH_SHORT).show();
                                    editTextEff.setTextColor(colorMismatch);
                                }
                            }
                        } else {
                            Toast.makeText(machines.this, "Check the power factor value.", Toast.LENGTH_SHORT).show();
                            editTextPf.setTextColor(colorMismatch);
                        }
                    } else if (voltLength > 0 && pfLength > 0 && powerLength > 0 && currentLength == 0) {
                        // Mirrors the voltage branch above with current as the unknown.
                        if (powerFactor >= 0 && powerFactor <= 1) {
                            if (hpLength == 0 && effLength == 0) {
                                computeCurrent();
                            } else if (effLength > 0 && hpLength == 0) {
                                computeCurrent();
                                computeHorsepower();
                                // Set again because the following compute step resets the current
                                // field to the plain text color.
                                editTextAmpere.setTextColor(colorResult);
                            } else if (hpLength > 0 && effLength == 0) {
                                computeCurrent();
                                computeEfficiency();
                                editTextAmpere.setTextColor(colorResult);
                            } else if (hpLength > 0 && effLength > 0) {
                                if (efficiency > 0 && efficiency <= 100) {
                                    double tempPower = horsepower * 74600 / efficiency;
                                    if (tempPower - power > power * 0.02 || power - tempPower > power * 0.02) {
                                        Toast.makeText(machines.this, "Parameters Mismatching Found.", Toast.LENGTH_SHORT).show();
                                        editTextPowerAc.setTextColor(colorMismatch);
                                        editTextHp.setTextColor(colorMismatch);
                                        editTextEff.setTextColor(colorMismatch);
                                    } else {
                                        computeCurrent();
                                    }
                                } else {
                                    Toast.makeText(machines.this, "Check the efficiency value.", Toast.LENGTH_SHORT).show();
                                    editTextEff.setTextColor(colorMismatch);
                                }
                            }
                        } else {
                            Toast.makeText(machines.this, "Check the power factor value.", Toast.LENGTH_SHORT).show();
                            editTextPf.setTextColor(colorMismatch);
                        }
                    } else if (voltLength > 0 && currentLength > 0 && powerLength > 0 && pfLength == 0) {
                        // The power factor is an output here, so its range is checked inside
                        // computePowerFactor instead of before.
                        if (hpLength == 0 && effLength == 0) {
                            computePowerFactor();
                        } else if (effLength > 0 && hpLength == 0) {
                            computePowerFactor();
                            computeHorsepower();
                            editTextPf.setTextColor(colorResult);
                        } else if (hpLength > 0 && effLength == 0) {
                            computePowerFactor();
                            computeEfficiency();
                            editTextPf.setTextColor(colorResult);
                        } else if (hpLength > 0 && effLength > 0) {
                            if (efficiency > 0 && efficiency <= 100) {
                                double tempPower = horsepower * 74600 / efficiency;
                                if (tempPower - power > power * 0.02 || power - tempPower > power * 0.02) {
                                    Toast.makeText(machines.this, "Parameters Mismatching Found.", Toast.LENGTH_SHORT).show();
                                    editTextPowerAc.setTextColor(colorMismatch);
                                    editTextHp.setTextColor(colorMismatch);
                                    editTextEff.setTextColor(colorMismatch);
                                } else {
                                    computePowerFactor();
                                }
                            } else {
                                Toast.makeText(machines.this, "Check the efficiency value.", Toast.LENGTH_SHORT).show();
                                editTextEff.setTextColor(colorMismatch);
                            }
                        }
                    } else if (voltLength > 0 && currentLength > 0 && pfLength > 0 && powerLength > 0) {
                        // All four electrical values are given, so they are first checked against
                        // each other within the same 2% band before horsepower or efficiency is
                        // derived.
                        if (powerFactor >= 0 && powerFactor <= 1) {
                            double tempPower = phaseFactor * voltage * current * powerFactor;
                            if (tempPower - power > power * 0.02 || power - tempPower > power * 0.02) {
                                Toast.makeText(machines.this, "Parameters Mismatching Found.", Toast.LENGTH_SHORT).show();
                                editTextPowerAc.setTextColor(colorMismatch);
                                editTextVoltAc.setTextColor(colorMismatch);
                                editTextAmpere.setTextColor(colorMismatch);
                                editTextPf.setTextColor(colorMismatch);
                            } else {
                                if (hpLength == 0 && effLength == 0) {
                                    Toast.makeText(machines.this, "Requires More Parameters.", Toast.LENGTH_SHORT).show();
                                } else if (effLength > 0 && hpLength == 0) {
                                    computeHorsepower();
                                } else if (hpLength > 0 && effLength == 0) {
                                    computeEfficiency();
                                }
                            }
                        } else {
                            Toast.makeText(machines.this, "Check the power factor value.", Toast.LENGTH_SHORT).show();
                            editTextPf.setTextColor(colorMismatch);
                        }
                    } else if (hpLength > 0 && effLength > 0 && powerLength > 0) {
                        // Only a consistency check: power, horsepower and efficiency are given,
                        // and too few electrical values remain to solve for anything.
                        if (efficiency > 0 && efficiency <= 100) {
                            // Same as horsepower * 74600 / efficiency used elsewhere.
                            double tempPower = horsepower * 746 * 100 / efficiency;
                            if (tempPower - power > power * 0.02 || power - tempPower > power * 0.02) {
                                Toast.makeText(machines.this, "Parameters Mismatching Found.", Toast.LENGTH_SHORT).show();
                                editTextPowerAc.setTextColor(colorMismatch);
                                editTextHp.setTextColor(colorMismatch);
                                editTextEff.setTextColor(colorMismatch);
                            } else if (voltLength == 0 && currentLength == 0 || currentLength == 0 && pfLength == 0 || pfLength == 0 && voltLength == 0) {
                                Toast.makeText(machines.this, "Requires More Parameters.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(machines.this, "Check the efficiency value.", Toast.LENGTH_SHORT).show();
                            editTextEff.setTextColor(colorMismatch);
                        }
                    } else if (powerLength > 0 && voltLength == 0 && currentLength == 0 && pfLength == 0) {
                        // Power alone can only yield horsepower from efficiency or efficiency from
                        // horsepower.
                        if (effLength > 0 && hpLength == 0) {
                            computeHorsepower();
                        } else if (hpLength > 0 && effLength == 0) {
                            computeEfficiency();
                        }
                    }
                } else {
                    // Example: horsepower, voltage and current with neither power factor nor
                    // efficiency.
                    Toast.makeText(machines.this, "Requires More Parameters.", Toast.LENGTH_SHORT).show();
                }
                // Remember the current unit selections
                powerUnit = spinnerPowerAc.getSelectedItemPosition();
                // Re-read after the calculation because the compute steps may have reset spinners
                // to position 0, and the unit listeners compare against these fields.
                voltUnit = spinnerVoltAc.getSelectedItemPosition();
                currentUnit = spinnerAmpere.getSelectedItemPosition();
            }
        });

        // Set before the listeners are registered, so the first selection event has a previous
        // unit to convert from.
        powerUnit = spinnerPowerAc.getSelectedItemPosition();
        voltUnit = spinnerVoltAc.getSelectedItemPosition();
        currentUnit = spinnerAmpere.getSelectedItemPosition();

        spinnerPhase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 is treated as three phase, where the voltage field is
                // labelled as line voltage.
                if (spinnerPhase.getSelectedItemPosition() != 0)
                    editTextVoltAc.setHint("Line Voltage");
                else
                    editTextVoltAc.setHint("Phase Voltage");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rescales the displayed power when its unit changes, converting from the previous unit in
        // powerUnit to the newly selected one.
        spinnerPowerAc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int powerLength = editTextPowerAc.getText().length(), voltLength = editTextVoltAc.getText().length(), currentLength = editTextAmpere.getText().length();
                int pfLength = editTextPf.getText().length(), hpLength = editTextHp.getText().length(), effLength = editTextEff.getText().length();

                // Acts only when the form holds a complete set, either the four electrical values
                // or power with horsepower and efficiency, and the power text parses as a number.
                if ((powerLength > 0 & voltLength > 0 & currentLength > 0 & pfLength > 0 || powerLength > 0 & hpLength > 0 & effLength > 0) && ValueFormatter.readsAsNumbers(editTextPowerAc)) {
                    // The displayed text is still in the old unit; the lines below bring it back
                    // to base units with the same factors as the equal button.
                    double tempPower = Double.parseDouble(editTextPowerAc.getText().toString());

                    if (powerUnit == 1)
                        tempPower *= 1000;
                    if (powerUnit == 2)
                        tempPower *= 1000000;
                    Log.i("Electrical Power", power + "");
                    Log.i("Electrical pwr", tempPower + "");

                    // A non-zero power from the last calculation is preferred over the re-parsed
                    // text. When it is zero the parsed value is stored instead, so later unit
                    // changes reuse it.
                    if (power != 0.0)
                        tempPower = power;
                    if (power == 0 && power != tempPower)
                        power = tempPower;
                    // Reformatted from the base-unit value for the new position and colored to
                    // show a unit change, not a computed result.
                    editTextPowerAc.setText(ValueFormatter.formatScaled(tempPower, spinnerPowerAc.getSelectedItemPosition(), numberFormat));
                    editTextPowerAc.setTextColor(colorUnitChange);
                }
                // Always updated, even when nothing was rescaled, so the next change converts from
                // the right unit.
                powerUnit = spinnerPowerAc.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rescaling as for power, applied to voltage, but only when all four electrical
        // fields are filled.
        spinnerVoltAc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int powerLength = editTextPowerAc.getText().length(), voltLength = editTextVoltAc.getText().length(), currentLength = editTextAmpere.getText().length();
                int pfLength = editTextPf.getText().length();

                if (powerLength > 0 & voltLength > 0 & currentLength > 0 & pfLength > 0 && ValueFormatter.readsAsNumbers(editTextVoltAc)) {
                    double tempVolt = Double.parseDouble(editTextVoltAc.getText().toString());
                    // Position 1 again means a factor of 1000, as in the equal button.
                    if (voltUnit == 1)
                        tempVolt *= 1000;
                    Log.i("Electrical Voltage", voltage + "");
                    Log.i("Electrical volt", tempVolt + "");

                    // Prefers the stored voltage over the re-parsed text whenever a non-zero value
                    // is present.
                    if (voltage != 0.0)
                        tempVolt = voltage;
                    if (voltage == 0 && voltage != tempVolt)
                        voltage = tempVolt;
                    editTextVoltAc.setText(ValueFormatter.formatScaled(tempVolt, spinnerVoltAc.getSelectedItemPosition(), numberFormat));
                    editTextVoltAc.setTextColor(colorUnitChange);
                }
                voltUnit = spinnerVoltAc.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same rescaling for current, where position 1 divides by 1000 instead of multiplying.
        spinnerAmpere.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int powerLength = editTextPowerAc.getText().length(), voltLength = editTextVoltAc.getText().length(), currentLength = editTextAmpere.getText().length();
                int pfLength = editTextPf.getText().length();

                if (powerLength > 0 & voltLength > 0 & currentLength > 0 & pfLength > 0 && ValueFormatter.readsAsNumbers(editTextAmpere)) {
                    double tempCurrent = Double.parseDouble(editTextAmpere.getText().toString());
                    if (currentUnit == 1)
                        tempCurrent /= 1000;
                    Log.i("Electrical Current", current + "");
                    Log.i("Electrical amp", tempCurrent + "");

                    if (current != 0.0)
                        tempCurrent = current;
                    if (current == 0 && current != tempCurrent)
                        current = tempCurrent;
                    // The position is passed negated, the opposite sign from the power and voltage
                    // listeners, matching the division by 1000 for current.
                    editTextAmpere.setText(ValueFormatter.formatScaled(tempCurrent, -spinnerAmpere.getSelectedItemPosition(), numberFormat));
                    editTextAmpere.setTextColor(colorUnitChange);
                }
                // Records the new position as the unit the current text is now in.
                currentUnit = spinnerAmpere.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fabClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabClear.startAnimation(buttonClick);
                // Clears the stored values as well as the text, so the unit listeners find no old
                // result to reuse.
                resetValues();

                editTextPowerAc.setText("");
                editTextVoltAc.setText("");
                editTextAmpere.setText("");
                editTextHp.setText("");
                editTextEff.setText("");
                editTextPf.setText("");

                editTextPowerAc.requestFocus();
                editTextPowerAc.setTextColor(colorText);
                editTextVoltAc.setTextColor(colorText);
                editTextAmpere.setTextColor(colorText);
                editTextHp.setTextColor(colorText);
                editTextEff.setTextColor(colorText);
                editTextPf.setTextColor(colorText);

                // Resetting the spinners also puts the hint back to phase voltage through the
                // phase listener.
                spinnerPhase.setSelection(0);
                spinnerPowerAc.setSelection(0);
                spinnerVoltAc.setSelection(0);
                spinnerAmpere.setSelection(0);
            }
        });

        // Loaded once here so it can be shown from either the info or the home button.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        interstitialAd.loadAd(interstitialAdRequest);

        fabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabInfo.startAnimation(buttonClick);
                // Without a loaded ad the info screen opens at once; otherwise it opens from
                // onAdClosed when the ad is dismissed.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openInfoScreen();
                }
                // Replaces any listener set by goToMain, so closing the ad leads to the info
                // screen after this button.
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
                fabHome.startAnimation(buttonClick);
                goToMain();
            }
        });

        // The button bar is hidden while something takes up more than a fifth of the screen height
        // and reappears otherwise.
        final View parentLayout = findViewById(R.id.parent_rl);
        final LinearLayout acFabLayout = (LinearLayout) findViewById(R.id.ac_fab_layout);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root view height minus this layout's height is the vertical space not given to
                // the layout.
                int heightDiff = parentLayout.getRootView().getHeight() - parentLayout.getHeight();
                if (heightDiff > screenHeight * 0.2) { // if more than 20% of the screen height is covered
                    acFabLayout.setVisibility(View.GONE);
                } else {
                    // Shown again after a 100 ms delay, not immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acFabLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Passes the screen size on so the info screen can size itself as this one did, then finishes
     * this screen so it is not left on the back stack.
     */
    private void openInfoScreen() {
        Intent openInfo = new Intent(machines.this, info_machines.class);
        openInfo.putExtra("screen_width", screenWidth);
        openInfo.putExtra("screen_height", screenHeight);
        startActivity(openInfo);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        finish();
    }

    /**
     * Called before parsing and on clear; every base-unit value reads as 0 until it is set from
     * its field.
     */
    private void resetValues() {
        power = 0.0;
        voltage = 0.0;
        current = 0.0;
        powerFactor = 0.0;
        horsepower = 0.0;
        efficiency = 0.0;
    }

    /**
     * Solves voltage as power / (phase factor * current * power factor), e.g. 1840 / (1 * 10 *
     * 0.8) = 230. It resets the voltage spinner to position 0 because the result is in base units.
     * All other fields get the plain text color, so callers that want another field highlighted
     * must recolor it afterwards.
     */
    private void computeVoltage() {
        spinnerVoltAc.setSelection(0);
        voltage = power / (phaseFactor * current * powerFactor);
        editTextVoltAc.setText(ValueFormatter.formatNumber(voltage, numberFormat));
        editTextVoltAc.setTextColor(colorResult);
        editTextPowerAc.setTextColor(colorText);
        editTextAmpere.setTextColor(colorText);
        editTextPf.setTextColor(colorText);
        editTextHp.setTextColor(colorText);
        editTextEff.setTextColor(colorText);
    }

    /**
     * Solves current as power / (phase factor * voltage * power factor), e.g. 1840 / (1 * 230 *
     * 0.8) = 10, in base units with its spinner reset to position 0; every other field is set back
     * to the plain text color.
     */
    private void computeCurrent() {
        spinnerAmpere.setSelection(0);
        current = power / (phaseFactor * voltage * powerFactor);
        editTextAmpere.setText(ValueFormatter.formatNumber(current, numberFormat));
        editTextAmpere.setTextColor(colorResult);
        editTextPowerAc.setTextColor(colorText);
        editTextVoltAc.setTextColor(colorText);
        editTextPf.setTextColor(colorText);
        editTextHp.setTextColor(colorText);
        editTextEff.setTextColor(colorText);
    }

    /**
     * Solves the power factor as power / (phase factor * voltage * current), e.g. 1840 / (1 * 230
     * * 10) = 0.8. The result is shown even when it falls outside 0 to 1, but then it is flagged
     * with the mismatch color and a message. No spinner is touched, since the power factor has no
     * unit selector.
     */
    private void computePowerFactor() {
        powerFactor = power / (phaseFactor * voltage * current);
        editTextPf.setText(ValueFormatter.formatNumber(powerFactor, numberFormat));
        editTextPf.setTextColor(colorResult);
        if (powerFactor > 1 || powerFactor < 0) {
            Toast.makeText(machines.this, "Calculated power factor is invalid.", Toast.LENGTH_SHORT).show();
            editTextPf.setTextColor(colorMismatch);
        }
        editTextPowerAc.setTextColor(colorText);
        editTextVoltAc.setTextColor(colorText);
        editTextAmpere.setTextColor(colorText);
        editTextHp.setTextColor(colorText);
        editTextEff.setTextColor(colorText);
    }

    /**
     * Derives output horsepower as power * efficiency / 74600, e.g. 9325 * 80 / 74600 = 10. The
     * result is written only when efficiency is within 0 to 100; otherwise the efficiency field is
     * flagged.
     */
    private void computeHorsepower() {
        if (efficiency >= 0 && efficiency <= 100) {
            horsepower = power * efficiency / 74600;
            editTextHp.setText(ValueFormatter.formatNumber(horsepower, numberFormat));
            editTextHp.setTextColor(colorResult);
            editTextPowerAc.setTextColor(colorText);
            editTextVoltAc.setTextColor(colorText);
            editTextAmpere.setTextColor(colorText);
            editTextPf.setTextColor(colorText);
            editTextEff.setTextColor(colorText);
        } else {
            Toast.makeText(machines.this, "Check the efficiency value.", Toast.LENGTH_SHORT).show();
            editTextEff.setTextColor(colorMismatch);
        }
    }

    /**
     * Derives efficiency as 100 * horsepower * 746 / power, e.g. 100 * 10 * 746 / 9325 = 80. The
     * result is always shown, and values outside 0 to 100 are additionally flagged with a message.
     */
    private void computeEfficiency() {
        efficiency = 100 * horsepower * 746 / power;
        editTextEff.setText(ValueFormatter.formatNumber(efficiency, numberFormat));
        editTextEff.setTextColor(colorResult);
        if (efficiency > 100 || efficiency < 0) {
            Toast.makeText(machines.this, "Calculated efficiency is invalid.", Toast.LENGTH_SHORT).show();
            editTextEff.setTextColor(colorMismatch);
        }
        editTextPowerAc.setTextColor(colorText);
        editTextVoltAc.setTextColor(colorText);
        editTextAmpere.setTextColor(colorText);
        editTextPf.setTextColor(colorText);
        editTextHp.setTextColor(colorText);
    }

    /**
     * Makes the icon a square one thirteenth of the screen width and the label text one twentieth,
     * in pixels; a width of 1080 gives an 83 pixel icon and 54 pixel text.
     */
    private void resizeButton(View icon, int screenWidth, TextView textView) {
        icon.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 13, screenWidth / 13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
    }

    /**
     * Back goes through the same path as the home button, so a loaded interstitial is shown first.
     */
    @Override
    public void onBackPressed() {
        goToMain();
    }

    /**
     * Opens the main screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this one, either at once or,
     * when an ad is loaded, after the ad is closed.
     */
    private void goToMain() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent openMain = new Intent(machines.this, MainActivity.class);
            openMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(openMain);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        // Replaces the info listener set by the info button, so a close after this call leads to
        // the main screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent openMain = new Intent(machines.this, MainActivity.class);
                openMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(openMain);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the superclass teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
