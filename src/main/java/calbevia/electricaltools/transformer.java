/*
 * Transformer calculator: the user enters rated power, voltage and current for the HV and LV
 * sides, and optionally percentage impedances, short-circuit test voltage and currents, and CT
 * ratios; the equal button fills in whatever can be derived from them. The equal handler reads
 * every field into base-unit doubles and text-length fields. The steps then run in a fixed order:
 * the HV ratings in the handler, then solveLvSide, then solveImpedance, then solveShortCircuit or
 * directly computeCtValues. Each step continues only when its inputs are complete and consistent,
 * and otherwise stops, usually with a toast. The methods share activity fields rather than
 * parameters, so the handler must capture lengths, units, phaseFactor and shortCircuitMode before
 * the chain runs. Unit spinners convert a value already shown from the stored previous unit to the
 * new one, so the stored unit positions are refreshed after every calculation.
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
 * Activity holding all inputs, the derived values and the navigation and ad handling for the
 * transformer calculator; all calculation state lives in the fields below and is rebuilt on each
 * press of the equal button.
 */
public class transformer extends BaseActivity{


    /**
     * Unit selectors that sit beside the matching edit fields; shortSpinner instead picks the side
     * the short-circuit test refers to (position 0 HV, 1 LV), and phaseSpinner picks single phase
     * (position 0) or three phase.
     */
    private Spinner priPSpinner, priVSpinner, priASpinner, shortSpinner, voltSpinner, hvAmpSpinner, priCtSpinner, phaseSpinner;
    private Spinner secPSpinner, secVSpinner, secASpinner, lvAmpSpinner, secCtSpinner;
    private EditText priPEdit, priVEdit, priAEdit, voltEdit, hvAmpEdit, priCtEdit;
    private EditText secPEdit, secVEdit, secAEdit, lvAmpEdit, secCtEdit;
    /**
     * The four hvPri/hvSec/lvPri/lvSec fields hold the primary and secondary parts of the two CT
     * ratios; computeCtValues is the only code that parses them.
     */
    private EditText hvImpedanceEdit, hvPriEdit, hvSecEdit, lvImpedanceEdit, lvPriEdit, lvSecEdit;

    /**
     * Text colours that mark a field's state: validColor for values the code computed,
     * changedColor for values re-expressed after a unit change, mismatchColor for inconsistent
     * inputs, defaultTextColor for plain user input.
     */
    private int validColor, changedColor, defaultTextColor, mismatchColor;
    private LinearLayout equalFab, clearFab, infoFab, homeFab;
    /**
     * Screen size passed in by the launching intent; it sizes the buttons and sets the
     * keyboard-detection threshold, and is forwarded to the info activity.
     */
    private int screenWidth, screenHeight;
    private AdView adView; private InterstitialAd interstitialAd;
    private int numberFormat;
    /**
     * Spinner positions last applied to each field. A unit listener converts from this stored
     * position to the new one, so the value must stay in step with what the field currently shows.
     */
    private int priPUnit, secPUnit, priVUnit, secVUnit, priAUnit, secAUnit, voltUnit, hvAmpUnit, priCtUnit;
    private int lvAmpUnit, secCtUnit, shortCircuitMode;

    /**
     * Text lengths captured by the equal handler and read by the solve methods; a length of zero
     * means the field was left empty. hvCount and lvCount record how many of each side's three
     * ratings were filled (1, 2 or 3).
     */
    private int priPLen, secPLen, priVLen, secVLen, priALen, secALen, voltLen, hvAmpLen, hvPriLen, hvSecLen, hvCount = 0;
    private int lvAmpLen, lvPriLen, lvSecLen, lvCount = 0, hvImpedanceLen, lvImpedanceLen;
    /**
     * Values in base units after spinner scaling, shared by the whole solve chain; impedances are
     * percentages, and the unit listeners treat a nonzero value as the result of the last
     * calculation.
     */
    private double priPower, priVoltage, priCurrent, secPower, secVoltage, secCurrent, hvImpedance, lvImpedance;
    private double voltageValue, hvAmpValue, lvAmpValue, priCtValue, secCtValue, phaseFactor;

    /**
     * Binds every view, sizes the button bar from the screen width passed in the intent, loads the
     * banner and interstitial ads, reads the number-format preference, captures the initial unit
     * positions and installs all listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer);

        priPSpinner = findViewById(R.id.tr_spinner_priP);  secPSpinner = findViewById(R.id.tr_spinner_secP);
        priVSpinner = findViewById(R.id.tr_spinner_priV);  secVSpinner = findViewById(R.id.tr_spinner_secV);
        priASpinner = findViewById(R.id.tr_spinner_priA);  secASpinner = findViewById(R.id.tr_spinner_secA);
        shortSpinner = findViewById(R.id.tr_spinner_short);    voltSpinner = findViewById(R.id.tr_spinner_volt);
        hvAmpSpinner = findViewById(R.id.tr_spinner_hvamp);    lvAmpSpinner = findViewById(R.id.tr_spinner_lvamp);
        priCtSpinner = findViewById(R.id.tr_spinner_prict);    secCtSpinner = findViewById(R.id.tr_spinner_secct);
        phaseSpinner = findViewById(R.id.tr_spinner_phase);

        priPEdit = findViewById(R.id.tr_et_priP);  secPEdit = findViewById(R.id.tr_et_secP);
        priVEdit = findViewById(R.id.tr_et_priV);  secVEdit = findViewById(R.id.tr_et_secV);
        priAEdit = findViewById(R.id.tr_et_priA);  secAEdit = findViewById(R.id.tr_et_secA);
        voltEdit = findViewById(R.id.tr_et_volt);  hvAmpEdit = findViewById(R.id.tr_et_hvamp);
        lvAmpEdit = findViewById(R.id.tr_et_lvamp);   hvImpedanceEdit = findViewById(R.id.tr_et_zh);
        lvImpedanceEdit = findViewById(R.id.tr_et_zl); priCtEdit = findViewById(R.id.tr_et_prict);
        secCtEdit = findViewById(R.id.tr_et_secct);
        hvPriEdit = findViewById(R.id.tr_et_hvpri); hvSecEdit = findViewById(R.id.tr_et_hvsec);
        lvPriEdit = findViewById(R.id.tr_et_lvpri);   lvSecEdit = findViewById(R.id.tr_et_lvsec);

        validColor = ContextCompat.getColor(this, R.color.listen_it_green);
        changedColor = ContextCompat.getColor(this, R.color.unit_change);
        defaultTextColor = ContextCompat.getColor(this, R.color.text_black);
        mismatchColor = ContextCompat.getColor(this, R.color.mismatch_value);
        //load animation
        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);buttonClick.setDuration(300);
        //Floating Action Bar setup

        equalFab = findViewById(R.id.tr_fab_equal); clearFab = findViewById(R.id.tr_fab_clear);
        infoFab = findViewById(R.id.tr_fab_info); homeFab = findViewById(R.id.tr_fab_home);
        Intent intent = getIntent();
        // Both extras default to 0 when absent, which gives zero-size buttons and takes the
        // narrow-screen branch below.
        screenWidth = intent.getIntExtra("screen_width", 0);
        screenHeight = intent.getIntExtra("screen_height", 0);
        // Each of the four buttons is a quarter of the screen wide and a seventh as tall; at 1080
        // px that is 270 by 154 px after integer division.
        equalFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, screenWidth/7));
        clearFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, screenWidth/7));
        infoFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, screenWidth/7));
        homeFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, screenWidth/7));
        // Under 500 px the icons are hidden and only the labels remain; wider screens get
        // drawables and a scaled icon and label through sizeFabIcon.
        if(screenWidth<500)
        {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);findViewById(R.id.fab_image4).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));
            TextView textView1 = findViewById(R.id.textView1);
            TextView textView2 = findViewById(R.id.textView2);
            TextView textView3 = findViewById(R.id.textView3);
            TextView textView4 = findViewById(R.id.textView4);
            sizeFabIcon(findViewById(R.id.fab_image1),screenWidth, textView1); sizeFabIcon(findViewById(R.id.fab_image2),screenWidth, textView2);
            sizeFabIcon(findViewById(R.id.fab_image3),screenWidth, textView3); sizeFabIcon(findViewById(R.id.fab_image4),screenWidth, textView4);
        }
        //initialize and load AdView
        //Get the adView.
        adView = findViewById(R.id.tr_adView);
        AdRequest adRequest  = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { super.onAdLoaded();adView.setVisibility(View.VISIBLE);}
        });
        //Get Format preference
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The "format" preference, default 1, is passed to every ValueFormatter call so results
        // follow the chosen number style.
        numberFormat = settings.getInt("format", 1);
        //Phase Spinner events
        phaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                //change machine phase
                if (phaseSpinner.getSelectedItemPosition() == 0) //single_phase
                {
                    priVEdit.setHint("Phase Voltage"); secVEdit.setHint("Phase Voltage"); voltEdit.setHint("Phase Voltage");
                } //Line Voltage hint value
                else
                {
                    priVEdit.setHint("Line Voltage"); secVEdit.setHint("Line Voltage"); voltEdit.setHint("Line Voltage");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        //Floating Action Button("clickEqual") Events
        equalFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                equalFab.startAnimation(buttonClick);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if (!ValueFormatter.readsAsNumbers(priPEdit, priVEdit, priAEdit, secPEdit, secVEdit, secAEdit, hvImpedanceEdit,
                        lvImpedanceEdit, voltEdit, hvAmpEdit, lvAmpEdit, hvPriEdit, hvSecEdit, lvPriEdit, lvSecEdit)) {
                    Toast.makeText(transformer.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zeroing first matters because a value is parsed only when its field has text;
                // without this, a field emptied since the last run would keep its old number in
                // the shared state.
                clearComputedValues();
                // Current spinner positions decide how each parsed value is scaled below, so they
                // are read before any parsing.
                priPUnit = priPSpinner.getSelectedItemPosition();
                secPUnit = secPSpinner.getSelectedItemPosition();
                priVUnit = priVSpinner.getSelectedItemPosition();
                secVUnit = secVSpinner.getSelectedItemPosition();
                priAUnit = priASpinner.getSelectedItemPosition();
                secAUnit = secASpinner.getSelectedItemPosition();
                shortCircuitMode = shortSpinner.getSelectedItemPosition();
                voltUnit = voltSpinner.getSelectedItemPosition();
                hvAmpUnit = hvAmpSpinner.getSelectedItemPosition();
                lvAmpUnit = lvAmpSpinner.getSelectedItemPosition();
                priCtUnit = priCtSpinner.getSelectedItemPosition();
                secCtUnit = secCtSpinner.getSelectedItemPosition();
                // Lengths are stored in fields because solveLvSide, solveImpedance,
                // solveShortCircuit and computeCtValues decide their branches from them.
                priPLen = priPEdit.getText().length();
                secPLen = secPEdit.getText().length();
                priVLen = priVEdit.getText().length();
                secVLen = secVEdit.getText().length();
                priALen = priAEdit.getText().length();
                secALen = secAEdit.getText().length();
                hvImpedanceLen = hvImpedanceEdit.getText().length();
                lvImpedanceLen = lvImpedanceEdit.getText().length();
                voltLen = voltEdit.getText().length();
                hvAmpLen = hvAmpEdit.getText().length();
                lvAmpLen = lvAmpEdit.getText().length();
                hvPriLen = hvPriEdit.getText().length();
                hvSecLen = hvSecEdit.getText().length();
                lvPriLen = lvPriEdit.getText().length();
                lvSecLen = lvSecEdit.getText().length();
                // Three-phase ratings use the square root of 3 in P = k·V·I. For example 100000 W
                // at 11000 V gives about 5.25 A three-phase, while single phase 10000 W at 250 V
                // gives 40 A.
                if(phaseSpinner.getSelectedItemPosition()==0) //single-Phase
                {
                    phaseFactor = 1.0;
                }
                else
                {
                    phaseFactor = Math.sqrt(3);
                }
                //Fetch the given values - Transformer rating & load/short circuit test values
                resetTextColors();
                //Count the given ratings of each side
                if (priPLen > 0 && priVLen > 0 && priALen == 0)
                    hvCount = 2;
                else if (priPLen > 0 && priVLen == 0 && priALen > 0)
                    hvCount = 2;
                else if (priPLen == 0 && priVLen > 0 && priALen > 0)
                    hvCount = 2;
                else if (priPLen > 0 && priVLen > 0 && priALen > 0)
                    hvCount = 3;
                else  //exception handling done below... In case of no-matching conditions
                    hvCount = 1;
                // The LV side is counted like the HV side: 2 when exactly two of the three ratings
                // are filled, 3 when all are, and 1 when none or only one is, which the checks
                // below treat as incomplete.
                if (secPLen > 0 && secVLen > 0 && secALen == 0)
                    lvCount = 2;
                else if (secPLen > 0 && secVLen == 0 && secALen > 0)
                    lvCount = 2;
                else if (secPLen == 0 && secVLen > 0 && secALen > 0)
                    lvCount = 2;
                else if (secPLen > 0 && secVLen > 0 && secALen > 0)
                    lvCount = 3;
                else  //exception handling done below..
                    lvCount = 1;
                // Power is scaled to base units: position 1 multiplies by 1000 and position 2 by
                // 1000000, so 2.5 at position 1 becomes 2500.
                if (priPLen > 0)
                {
                    priPower = Double.parseDouble(priPEdit.getText().toString());
                    if (priPUnit == 1) { priPower *= 1000.0; }
                    if (priPUnit == 2) { priPower *= 1000000.0; }
                }
                // Voltages have one larger unit: position 1 multiplies by 1000.
                if (priVLen > 0)
                {
                    priVoltage = Double.parseDouble(priVEdit.getText().toString());
                    if (priVUnit == 1) { priVoltage *= 1000.0; }
                }
                if (priALen > 0)
                {
                    priCurrent = Double.parseDouble(priAEdit.getText().toString());
                    if (priAUnit == 1) { priCurrent *= 1000.0; }
                }
                if (secPLen > 0)
                {
                    secPower = Double.parseDouble(secPEdit.getText().toString());
                    if (secPUnit == 1) { secPower *= 1000.0; }
                    if (secPUnit == 2) { secPower *= 1000000.0; }
                }
                if (secVLen > 0)
                {
                    secVoltage = Double.parseDouble(secVEdit.getText().toString());
                    if (secVUnit == 1) { secVoltage *= 1000.0; }
                }
                if (secALen > 0)
                {
                    secCurrent = Double.parseDouble(secAEdit.getText().toString());
                    if (secAUnit == 1) { secCurrent *= 1000.0; }
                }
                // Percentage impedances carry no unit spinner and are used as entered.
                if (hvImpedanceLen > 0) { hvImpedance = Double.parseDouble(hvImpedanceEdit.getText().toString()); }
                if (lvImpedanceLen > 0) { lvImpedance = Double.parseDouble(lvImpedanceEdit.getText().toString()); }
                if (voltLen > 0) { voltageValue = Double.parseDouble(voltEdit.getText().toString());
                    if (voltUnit == 1) { voltageValue *= 1000.0; } }
                // The short-circuit current spinners work the other way: position 1 divides by
                // 1000, so 500 at position 1 becomes 0.5.
                if (hvAmpLen > 0) { hvAmpValue = Double.parseDouble(hvAmpEdit.getText().toString());
                    if (hvAmpUnit == 1) { hvAmpValue /= 1000.0; } }
                if (lvAmpLen > 0) { lvAmpValue = Double.parseDouble(lvAmpEdit.getText().toString());
                    if (lvAmpUnit == 1) { lvAmpValue /= 1000.0; } }
                // Both sides need at least two ratings before anything is solved; the else
                // branches below name the side that falls short.
                if (hvCount >= 2 && lvCount >= 2) //This is connected with 1phase & 3phase Machines
                {
                    // Exactly one HV rating is missing, and it is derived from the other two; the
                    // first three branches are mutually exclusive and each then continues on the
                    // LV side.
                    if (priPLen > 0 && priVLen > 0 && priALen == 0)
                    {
                        // The computed value is in base units, so its unit spinner is reset to the
                        // first position to match.
                        priASpinner.setSelection(0);
                        priCurrent = priPower / (phaseFactor * priVoltage);
                        priAEdit.setText(ValueFormatter.formatNumber(priCurrent, numberFormat));
                        priAEdit.setTextColor(validColor);
                        solveLvSide();
                    }
                    else if (priPLen > 0 && priALen > 0 && priVLen == 0)
                    {
                        priVSpinner.setSelection(0);
                        // V = P / (k·I), for example 100000 W over 1.732 × 5.25 A gives about
                        // 11000 V.
                        priVoltage = priPower / (phaseFactor * priCurrent);
                        priVEdit.setText(ValueFormatter.formatNumber(priVoltage, numberFormat));
                        priVEdit.setTextColor(validColor);
                        solveLvSide();
                    }
                    else if (priPLen == 0 && priVLen > 0 && priALen > 0)
                    {
                        priPSpinner.setSelection(0);
                        // P = k·V·I; single phase 250 V × 40 A gives 10000 W.
                        priPower = phaseFactor * priVoltage * priCurrent;
                        priPEdit.setText(ValueFormatter.formatNumber(priPower, numberFormat));
                        priPEdit.setTextColor(validColor);
                        solveLvSide();
                    }
                    else if (hvCount == 3)
                    {
                        //If more than 2% mismatch in value do not evaluate further
                        double calculatedPower = phaseFactor * priVoltage * priCurrent;
                        if ((calculatedPower-priPower) > (priPower*0.02) || (priPower-calculatedPower) > (priPower*0.02))
                        {
                            Toast.makeText(transformer.this, "HV Side Ratings are Mismatching.", Toast.LENGTH_SHORT).show();
                            priPEdit.setTextColor(mismatchColor); priVEdit.setTextColor(mismatchColor); priAEdit.setTextColor(mismatchColor);
                        }
                        else
                        {
                            solveLvSide();
                        }
                    }
                }
                else if (hvCount < 2 && lvCount < 2)
                {
                    // Both sides have fewer than two ratings; the next two branches cover one side
                    // short.
                    Toast.makeText(transformer.this, "Requires any two HV & LV side ratings.", Toast.LENGTH_SHORT).show();
                }
                else if (hvCount < 2)
                {
                    Toast.makeText(transformer.this, "Requires any two HV side ratings.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(transformer.this, "Requires any two LV side ratings.", Toast.LENGTH_SHORT).show();
                }
                //Update stored units
                priPUnit = priPSpinner.getSelectedItemPosition();
                // Re-read because the branches above may have reset some spinners to position 0
                // while writing results, and later unit changes must convert from what is now
                // displayed.
                secPUnit = secPSpinner.getSelectedItemPosition();
                priVUnit = priVSpinner.getSelectedItemPosition();
                secVUnit = secVSpinner.getSelectedItemPosition();
                priAUnit = priASpinner.getSelectedItemPosition();
                secAUnit = secASpinner.getSelectedItemPosition();
                voltUnit = voltSpinner.getSelectedItemPosition();
                hvAmpUnit = hvAmpSpinner.getSelectedItemPosition();
                lvAmpUnit = lvAmpSpinner.getSelectedItemPosition();
                priCtUnit = priCtSpinner.getSelectedItemPosition();
                secCtUnit = secCtSpinner.getSelectedItemPosition();
            }
        });
        // Initial positions are stored before the listeners are installed, so the first unit
        // change has a correct starting unit.
        priPUnit = priPSpinner.getSelectedItemPosition();
        secPUnit = secPSpinner.getSelectedItemPosition();
        priVUnit = priVSpinner.getSelectedItemPosition();
        secVUnit = secVSpinner.getSelectedItemPosition();
        priAUnit = priASpinner.getSelectedItemPosition();
        secAUnit = secASpinner.getSelectedItemPosition();
        voltUnit = voltSpinner.getSelectedItemPosition();
        hvAmpUnit = hvAmpSpinner.getSelectedItemPosition();
        lvAmpUnit = lvAmpSpinner.getSelectedItemPosition();
        priCtUnit = priCtSpinner.getSelectedItemPosition();
        secCtUnit = secCtSpinner.getSelectedItemPosition();
        //Events of Spinners - calculation
        priPSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On a power-unit change the displayed HV power is re-expressed in the new unit,
                // but only when all six rating fields are filled and the impedance section is
                // either empty or complete. These locals shadow the same-named fields, so the
                // lengths the solve chain uses stay as the last calculation set them.
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0) && ValueFormatter.readsAsNumbers(priPEdit))
                {
                    if (((hvImpedanceLen == 0 && lvImpedanceLen == 0)) ||
                            ((hvImpedanceLen > 0 && lvImpedanceLen > 0) && (voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0)))
                    {
                        // The text is turned into base units using the old unit stored in
                        // priPUnit, not the new selection.
                        double temp = Double.parseDouble(priPEdit.getText().toString());
                        if (priPUnit == 1) { temp *= 1000.0; }
                        if (priPUnit == 2) { temp *= 1000000.0; }
                        // A nonzero priPower is the base-unit value from the last calculation and
                        // is used instead of the text. When it is zero, the parsed value is stored
                        // so a further unit change starts from it.
                        if (priPower != 0) { temp = priPower; }
                        if (priPower == 0) { if (priPower != temp) { priPower = temp; } }
                        // formatScaled receives the new position so the base value is shown in
                        // that unit, and the changed colour marks the field as converted.
                        priPEdit.setText(ValueFormatter.formatScaled(temp, priPSpinner.getSelectedItemPosition(), numberFormat));
                        priPEdit.setTextColor(changedColor);
                    }
                }
                // Stored in every case, even when nothing was converted, so the next change starts
                // from the unit now shown.
                priPUnit = priPSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same conversion for the LV power field, using secPUnit and secPower.
        secPSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0) && ValueFormatter.readsAsNumbers(secPEdit))
                {
                    if (((hvImpedanceLen == 0 && lvImpedanceLen == 0)) ||
                            ((hvImpedanceLen > 0 && lvImpedanceLen > 0) && (voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0)))
                    {
                        double temp = Double.parseDouble(secPEdit.getText().toString());
                        if (secPUnit == 1) { temp *= 1000.0; }
                        if (secPUnit == 2) { temp *= 1000000.0; }
                        if (secPower != 0) { temp = secPower; }
                        if (secPower == 0) { if (secPower != temp) { secPower = temp; } }
                        secPEdit.setText(ValueFormatter.formatScaled(temp, secPSpinner.getSelectedItemPosition(), numberFormat));
                        secPEdit.setTextColor(changedColor);
                    }
                }
                secPUnit = secPSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same conversion for the HV voltage, which has only one scaled position (×1000).
        priVSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0) && ValueFormatter.readsAsNumbers(priVEdit))
                {
                    if (((hvImpedanceLen == 0 && lvImpedanceLen == 0)) ||
                            ((hvImpedanceLen > 0 && lvImpedanceLen > 0) && (voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0)))
                    {
                        double temp = Double.parseDouble(priVEdit.getText().toString());
                        if (priVUnit == 1) { temp *= 1000.0; }
                        if (priVoltage != 0) { temp = priVoltage; }
                        if (priVoltage == 0) { if (priVoltage != temp) { priVoltage = temp; } }
                        priVEdit.setText(ValueFormatter.formatScaled(temp, priVSpinner.getSelectedItemPosition(), numberFormat));
                        priVEdit.setTextColor(changedColor);
                    }
                }
                priVUnit = priVSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same conversion for the LV voltage.
        secVSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0) && ValueFormatter.readsAsNumbers(secVEdit))
                {
                    if (((hvImpedanceLen == 0 && lvImpedanceLen == 0)) ||
                            ((hvImpedanceLen > 0 && lvImpedanceLen > 0) && (voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0)))
                    {
                        double temp = Double.parseDouble(secVEdit.getText().toString());
                        if (secVUnit == 1) { temp *= 1000.0; }
                        if (secVoltage != 0) { temp = secVoltage; }
                        if (secVoltage == 0) { if (secVoltage != temp) { secVoltage = temp; } }
                        secVEdit.setText(ValueFormatter.formatScaled(temp, secVSpinner.getSelectedItemPosition(), numberFormat));
                        secVEdit.setTextColor(changedColor);
                    }
                }
                secVUnit = secVSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same conversion for the HV rated current, scaled by 1000 at position 1.
        priASpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0) && ValueFormatter.readsAsNumbers(priAEdit))
                {
                    if (((hvImpedanceLen == 0 && lvImpedanceLen == 0)) ||
                            ((hvImpedanceLen > 0 && lvImpedanceLen > 0) && (voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0)))
                    {
                        double temp = Double.parseDouble(priAEdit.getText().toString());
                        if (priAUnit == 1) { temp *= 1000.0; }
                        if (priCurrent != 0) { temp = priCurrent; }
                        if (priCurrent == 0) { if (priCurrent != temp) { priCurrent = temp; } }
                        priAEdit.setText(ValueFormatter.formatScaled(temp, priASpinner.getSelectedItemPosition(), numberFormat));
                        priAEdit.setTextColor(changedColor);
                    }
                }
                priAUnit = priASpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same conversion for the LV rated current.
        secASpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0) && ValueFormatter.readsAsNumbers(secAEdit))
                {
                    if (((hvImpedanceLen == 0 && lvImpedanceLen == 0)) ||
                            ((hvImpedanceLen > 0 && lvImpedanceLen > 0) && (voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0)))
                    {
                        double temp = Double.parseDouble(secAEdit.getText().toString());
                        if (secAUnit == 1) { temp *= 1000.0; }
                        if (secCurrent != 0) { temp = secCurrent; }
                        if (secCurrent == 0) { if (secCurrent != temp) { secCurrent = temp; } }
                        secAEdit.setText(ValueFormatter.formatScaled(temp, secASpinner.getSelectedItemPosition(), numberFormat));
                        secAEdit.setTextColor(changedColor);
                    }
                }
                secAUnit = secASpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // The test-voltage conversion needs every rating, both impedances and all three
        // short-circuit test fields filled, a stricter gate than the rating spinners use.
        voltSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0 &&
                        hvImpedanceLen > 0 && lvImpedanceLen > 0 && voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0) && ValueFormatter.readsAsNumbers(voltEdit))
                {
                    double temp = Double.parseDouble(voltEdit.getText().toString());
                    if (voltUnit == 1) { temp *= 1000.0; }
                    if (voltageValue != 0) { temp = voltageValue; }
                    if (voltageValue == 0) { if (voltageValue != temp) { voltageValue = temp; } }
                    voltEdit.setText(ValueFormatter.formatScaled(temp, voltSpinner.getSelectedItemPosition(), numberFormat));
                    voltEdit.setTextColor(changedColor);
                }
                voltUnit = voltSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        }); //negative value used to adjust inverted HV & LV units..
        // The HV test current is read by dividing by 1000 at position 1, and formatScaled is given
        // the negated position, the reverse direction from the power and voltage spinners.
        hvAmpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0 &&
                        hvImpedanceLen > 0 && lvImpedanceLen > 0 && voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0) && ValueFormatter.readsAsNumbers(hvAmpEdit))
                {
                    double temp = Double.parseDouble(hvAmpEdit.getText().toString());
                    // Base value from the old unit: 500 at position 1 becomes 0.5.
                    if (hvAmpUnit == 1) { temp /= 1000.0; }
                    if (hvAmpValue != 0) { temp = hvAmpValue; }
                    if (hvAmpValue == 0) { if (hvAmpValue != temp) { hvAmpValue = temp; } }
                    hvAmpEdit.setText(ValueFormatter.formatScaled(temp, -(hvAmpSpinner.getSelectedItemPosition()), numberFormat));
                    hvAmpEdit.setTextColor(changedColor);
                }
                hvAmpUnit = hvAmpSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same handling for the LV short-circuit current.
        lvAmpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0 &&
                        hvImpedanceLen > 0 && lvImpedanceLen > 0 && voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0) && ValueFormatter.readsAsNumbers(lvAmpEdit))
                {
                    double temp = Double.parseDouble(lvAmpEdit.getText().toString());
                    if (lvAmpUnit == 1) { temp /= 1000.0; }
                    if (lvAmpValue != 0) { temp = lvAmpValue; }
                    if (lvAmpValue == 0) { if (lvAmpValue != temp) { lvAmpValue = temp; } }
                    lvAmpEdit.setText(ValueFormatter.formatScaled(temp, -(lvAmpSpinner.getSelectedItemPosition()), numberFormat));
                    lvAmpEdit.setTextColor(changedColor);
                }
                lvAmpUnit = lvAmpSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // The HV CT value converts only when its CT ratio parts and its own field are filled, in
        // addition to everything the current spinners require.
        priCtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                int priCtLen = priCtEdit.getText().length();
                int hvPriLen = hvPriEdit.getText().length();
                int hvSecLen = hvSecEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0 &&
                        hvImpedanceLen > 0 && lvImpedanceLen > 0 && voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0
                        && hvPriLen > 0 && hvSecLen > 0 && priCtLen > 0) && ValueFormatter.readsAsNumbers(priCtEdit))
                {
                    double temp = Double.parseDouble(priCtEdit.getText().toString());
                    // Like the test currents, position 1 divides by 1000 and the display uses the
                    // negated position.
                    if (priCtUnit == 1) { temp /= 1000.0; }
                    if (priCtValue != 0) { temp = priCtValue; }
                    if (priCtValue == 0) { if (priCtValue != temp) { priCtValue = temp; } }
                    priCtEdit.setText(ValueFormatter.formatScaled(temp, -(priCtSpinner.getSelectedItemPosition()), numberFormat));
                    priCtEdit.setTextColor(changedColor);
                }
                priCtUnit = priCtSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        // Same handling for the LV CT value and its ratio fields.
        secCtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int priPLen = priPEdit.getText().length();
                int secPLen = secPEdit.getText().length();
                int priVLen = priVEdit.getText().length();
                int secVLen = secVEdit.getText().length();
                int priALen = priAEdit.getText().length();
                int secALen = secAEdit.getText().length();
                int hvImpedanceLen = hvImpedanceEdit.getText().length();
                int lvImpedanceLen = lvImpedanceEdit.getText().length();
                int voltLen = voltEdit.getText().length();
                int hvAmpLen = hvAmpEdit.getText().length();
                int lvAmpLen = lvAmpEdit.getText().length();
                int secCtLen = secCtEdit.getText().length();
                int lvPriLen = lvPriEdit.getText().length();
                int lvSecLen = lvSecEdit.getText().length();
                if ((priPLen > 0 && secPLen > 0 && priVLen > 0 && secVLen > 0 && priALen > 0 && secALen > 0 &&
                        hvImpedanceLen > 0 && lvImpedanceLen > 0 && voltLen > 0 && hvAmpLen > 0 && lvAmpLen > 0
                        && lvPriLen > 0 && lvSecLen > 0 && secCtLen > 0) && ValueFormatter.readsAsNumbers(secCtEdit))
                {
                    double temp = Double.parseDouble(secCtEdit.getText().toString());
                    if (secCtUnit == 1) { temp /= 1000.0; }
                    if (secCtValue != 0) { temp = secCtValue; }
                    if (secCtValue == 0) { if (secCtValue != temp) { secCtValue = temp; } }
                    secCtEdit.setText(ValueFormatter.formatScaled(temp, -(secCtSpinner.getSelectedItemPosition()), numberFormat));
                    secCtEdit.setTextColor(changedColor);
                }
                secCtUnit = secCtSpinner.getSelectedItemPosition();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        //Hide floatingActionBar on softKeyboard visible
        final View parentView = findViewById(R.id.tr_parent_rl);
        final LinearLayout fabLayout = findViewById(R.id.tr_fab_layout);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The difference between root view and layout height grows when the soft keyboard
                // takes space; above 20 % of the screen height (384 px on a 1920 px screen) the
                // button bar is hidden.
                int heightDiff = parentView.getRootView().getHeight() - parentView.getHeight();
                if (heightDiff > screenHeight*0.2) { fabLayout.setVisibility(View.GONE); }
                else { Handler handler = new Handler();
                    // The bar reappears after 100 ms rather than at once.
                    handler.postDelayed(new Runnable() { public void run() { fabLayout.setVisibility(View.VISIBLE); } }, 100);
                }
            }
        });
        //Floating Action Button("clickClear") Events
        clearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFab.startAnimation(buttonClick);
                // Shared values are zeroed as well as the text, so a unit change right after
                // clearing has no stored value to reuse.
                clearComputedValues();
                priPEdit.setText("");  secPEdit.setText("");
                priVEdit.setText("");  secVEdit.setText("");
                priAEdit.setText("");  secAEdit.setText("");
                hvImpedanceEdit.setText(""); lvImpedanceEdit.setText("");
                voltEdit.setText(""); hvAmpEdit.setText("");
                lvAmpEdit.setText(""); priCtEdit.setText("");
                secCtEdit.setText(""); hvPriEdit.setText(""); hvSecEdit.setText("");
                lvPriEdit.setText("");  lvSecEdit.setText("");
                // Focus passes through the layout container before landing on the HV power field.
                findViewById(R.id.tr_rl_system).requestFocus();
                priPEdit.requestFocus();
                // The text is already empty here, so the unit listeners' filled-field gates stop
                // any conversion; they only record position 0 as the stored unit.
                priPSpinner.setSelection(0); secPSpinner.setSelection(0);
                priVSpinner.setSelection(0); secVSpinner.setSelection(0);
                priASpinner.setSelection(0); secASpinner.setSelection(0);
                voltSpinner.setSelection(0); hvAmpSpinner.setSelection(0);
                lvAmpSpinner.setSelection(0); priCtSpinner.setSelection(0);
                secCtSpinner.setSelection(0);
                // Drops the valid, changed and mismatch colours left by earlier runs.
                resetTextColors();
            }
        });
        //Load adDisplay content
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        // The interstitial is requested once at creation and shared by the info and home actions.
        interstitialAd.loadAd(interstitialRequest);
        //Floating Action Button("clickInfo") Events
        infoFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { infoFab.startAnimation(buttonClick);
                // If the ad is ready it is shown and the info screen opens when it is closed;
                // otherwise the info screen opens at once.
                if (interstitialAd.isLoaded()) { interstitialAd.show(); }else{openInfo(); }
                // setAdListener replaces any earlier listener, so when the ad closes it goes to
                // whichever destination was requested last.
                interstitialAd.setAdListener(new AdListener() { @Override
                public void onAdClosed() { openInfo(); }});
            }
        });
        //Floating Action Button("Home")
        homeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { homeFab.startAnimation(buttonClick); goToMain(); }
        });
    }
    /**
     * The screen size is forwarded so the info activity can size itself the same way; finish()
     * ends this activity, so the entered values are not kept.
     */
    private void openInfo(){ Intent intent = new Intent(this,info_transformer.class); intent.putExtra("screen_width",screenWidth);
        intent.putExtra("screen_height",screenHeight); startActivity(intent); overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom); finish(); }
    /*Evaluation by knowing any two input values (HV & LV)
      i)=> Both Rating or Both Load tests are assumed to be given on raising case
      ii)=> If given only rating -->evaluate all,ii)=>If given only Load tests
      iii)=> If given rating and load test evaluate all, else show error msgs*/
    private void solveLvSide()
    {
        //Evaluate rated parameters of LV sides
        if(secPLen>0 && secVLen>0 && secALen==0)
        {
            // Mirrors the HV step in the equal handler: exactly two LV ratings are filled, the
            // third is derived and shown in base units, and each branch goes on to solveImpedance.
            secASpinner.setSelection(0);
            secCurrent = secPower / (phaseFactor * secVoltage);
            secAEdit.setText(ValueFormatter.formatNumber(secCurrent, numberFormat));
            secAEdit.setTextColor(validColor);
            solveImpedance();
        }
        else if(secPLen>0 && secALen>0 && secVLen==0)
        {
            secVSpinner.setSelection(0);
            // V = P / (k·I) on the LV side.
            secVoltage = secPower / (phaseFactor * secCurrent);
            secVEdit.setText(ValueFormatter.formatNumber(secVoltage, numberFormat));
            secVEdit.setTextColor(validColor);
            solveImpedance();
        }
        else if(secPLen==0 && secVLen>0 && secALen>0)
        {
            secPSpinner.setSelection(0);
            // Single phase, 400 V × 125 A gives 50000 W.
            secPower = phaseFactor*secVoltage*secCurrent;
            secPEdit.setText(ValueFormatter.formatNumber(secPower, numberFormat));
            secPEdit.setTextColor(validColor);
            solveImpedance();
        }
        // lvCount 3 cannot overlap the three branches above, which each need exactly two filled
        // fields. The 2 % check matches the HV one in the equal handler.
        if(lvCount==3)
        {
            //If more than 2% mismatch in value do not evaluate further
            double calculatedPower = phaseFactor*secVoltage*secCurrent;
            if ((calculatedPower-secPower) > (secPower*0.02) || (secPower-calculatedPower) > (secPower*0.02))
            {
                Toast.makeText(transformer.this, "LV Side Ratings are Mismatching.", Toast.LENGTH_SHORT).show();
                secPEdit.setTextColor(mismatchColor); secVEdit.setTextColor(mismatchColor); secAEdit.setTextColor(mismatchColor);
            }
            else
            {
                solveImpedance();
            }
        }
    }
    private void solveImpedance()
    {
        // The ratio of LV to HV rated voltage, for example 400 / 11000; it is squared when moving
        // impedances between sides.
        double voltageRatio = secVoltage / priVoltage;
        if(hvImpedanceLen==0 && lvImpedanceLen==0)
        {
            // Require test detail & short circuit test values..
            if(voltLen !=0 && (hvAmpLen !=0 || lvAmpLen !=0))
            {
                // With the test voltage and both test currents given, the inputs are
                // over-specified and nothing is computed.
                if(voltLen >0 && lvAmpLen >0 && hvAmpLen >0)
                {
                    Toast.makeText(transformer.this, "Both HV and LV Side Short Circuit Test Currents are not required.", Toast.LENGTH_SHORT).show();
                } //We are handling Tests performed on the HV side or LV side of Transformer.
                else if (voltLen >0 && hvAmpLen >0)
                {
                    if (shortCircuitMode == 0) //HV Side testing
                    {
                        // HV test form: percentage = test voltage × rated HV current × 100 / (test
                        // current × rated HV voltage). 550 V, 10 A rated, 10 A test and 11000 V
                        // gives 5 %.
                        hvImpedance = (voltageValue * priCurrent * 100.0) / (hvAmpValue * priVoltage);
                        hvImpedanceEdit.setText(ValueFormatter.formatNumber(hvImpedance, numberFormat));
                        hvImpedanceEdit.setTextColor(validColor);
                        lvImpedance = hvImpedance * priVoltage / priCurrent * Math.pow(voltageRatio, 2) / (secVoltage / secCurrent);
                        lvImpedanceEdit.setText(ValueFormatter.formatNumber(lvImpedance, numberFormat));
                        lvImpedanceEdit.setTextColor(validColor);
                    }
                    else //LV Side testing
                    {
                        // By the ratio used below, hvAmpValue × priVoltage equals the LV test
                        // current × secVoltage. This is therefore the LV-side form of the same
                        // formula, with secCurrent as the rated current.
                        lvImpedance = (voltageValue * secCurrent * 100.0) / (hvAmpValue * priVoltage);
                        lvImpedanceEdit.setText(ValueFormatter.formatNumber(lvImpedance, numberFormat));
                        lvImpedanceEdit.setTextColor(validColor);
                        // Inverse of the HV-to-LV step above: it divides by the squared ratio and
                        // the HV base impedance instead of multiplying by them.
                        hvImpedance = lvImpedance * secVoltage/secCurrent /  Math.pow(voltageRatio, 2) / (priVoltage / priCurrent);
                        hvImpedanceEdit.setText(ValueFormatter.formatNumber(hvImpedance, numberFormat));
                        hvImpedanceEdit.setTextColor(validColor);
                    }
                    // The derived LV current is in base units, so its spinner is reset to the
                    // first position.
                    lvAmpSpinner.setSelection(0);
                    // Carries the HV test current to the LV side by priVoltage/secVoltage. For
                    // example 5 A at 11000 V over 440 V gives 125 A. Stored, because
                    // computeCtValues reads it.
                    lvAmpValue = (hvAmpValue * priVoltage) / secVoltage;
                    lvAmpEdit.setText(ValueFormatter.formatNumber(lvAmpValue, numberFormat));
                    lvAmpEdit.setTextColor(validColor);
                    computeCtValues(); //CT Evaluation
                }
                else if (voltLen > 0 && lvAmpLen > 0)
                {
                    if (shortCircuitMode == 0) //HV Side testing
                    {
                        // An LV test current times secVoltage equals the HV test current times
                        // priVoltage, so this is the same HV formula with the current taken from
                        // the LV side.
                        hvImpedance = (voltageValue* priCurrent * 100.0) / (lvAmpValue * secVoltage);
                        hvImpedanceEdit.setText(ValueFormatter.formatNumber(hvImpedance, numberFormat));
                        hvImpedanceEdit.setTextColor(validColor);
                        lvImpedance = hvImpedance * priVoltage / priCurrent * Math.pow(voltageRatio, 2) / (secVoltage / secCurrent);
                        lvImpedanceEdit.setText(ValueFormatter.formatNumber(lvImpedance, numberFormat));
                        lvImpedanceEdit.setTextColor(validColor);
                    }
                    else //LV Side testing
                    {
                        // LV form with the LV test current: percentage = test voltage × rated LV
                        // current × 100 / (test current × rated LV voltage).
                        lvImpedance = (voltageValue *secCurrent * 100.0) / (lvAmpValue * secVoltage);
                        lvImpedanceEdit.setText(ValueFormatter.formatNumber(lvImpedance, numberFormat));
                        lvImpedanceEdit.setTextColor(validColor);
                        hvImpedance = lvImpedance * secVoltage/secCurrent /  Math.pow(voltageRatio, 2) / (priVoltage / priCurrent);
                        hvImpedanceEdit.setText(ValueFormatter.formatNumber(hvImpedance, numberFormat));
                        hvImpedanceEdit.setTextColor(validColor);
                    }
                    hvAmpSpinner.setSelection(0);
                    // Carries the LV test current to the HV side: 275 A at 400 V over 11000 V
                    // gives 10 A.
                    hvAmpValue = (secVoltage * lvAmpValue) / priVoltage;
                    hvAmpEdit.setText(ValueFormatter.formatNumber(hvAmpValue, numberFormat));
                    hvAmpEdit.setTextColor(validColor);
                    computeCtValues(); //Evaluate CT values if given..
                }
            }
            else
            {
                // Neither impedance nor a usable test voltage and current pair was given, so the
                // chain stops here.
                Toast.makeText(transformer.this, "Requires Percentage Impedance or Short Circuit Test Voltage and HV or LV Current for further Evaluation.", Toast.LENGTH_SHORT).show();
            }
        }
        else if( hvImpedanceLen !=0 && lvImpedanceLen ==0) //HV side to LV side
        {
            // The HV percentage is given, so the LV percentage is derived from it and the test
            // values are then solved from the impedance.
            lvImpedance = hvImpedance * priVoltage / priCurrent * Math.pow(voltageRatio, 2) / (secVoltage / secCurrent);
            lvImpedanceEdit.setText(ValueFormatter.formatNumber(lvImpedance, numberFormat));
            lvImpedanceEdit.setTextColor(validColor);
            solveShortCircuit();
        }
        else if(lvImpedanceLen !=0 && hvImpedanceLen ==0) //LV side to HV side
        {
            // The LV percentage is given, so the HV percentage is derived by the inverse
            // conversion.
            hvImpedance = lvImpedance * secVoltage/secCurrent /  Math.pow(voltageRatio, 2) / (priVoltage / priCurrent);
            hvImpedanceEdit.setText(ValueFormatter.formatNumber(hvImpedance, numberFormat));
            hvImpedanceEdit.setTextColor(validColor);
            solveShortCircuit();
        }
        else if( hvImpedanceLen !=0 && lvImpedanceLen !=0)
        {
            //We will assume HV percentage impedance as correct value & compare it with LV side value
            //If more than 3% mismatch in value do not evaluate further
            double zLvCalc = hvImpedance * priVoltage / priCurrent * Math.pow(voltageRatio, 2) / (secVoltage / secCurrent);
            // The tolerance is 3 % of the value derived from the HV side: with 5.0 % derived it is
            // 0.15, so an entered 5.1 passes and 5.2 is flagged.
            double zDiff = zLvCalc-lvImpedance;
            if (zDiff > (zLvCalc*0.03) || (lvImpedance-zLvCalc) > (zLvCalc*0.03) )
            {
                Toast.makeText(transformer.this, "Both Percentage Impedances are Mismatching.", Toast.LENGTH_SHORT).show();
                hvImpedanceEdit.setTextColor(mismatchColor); lvImpedanceEdit.setTextColor(mismatchColor);
            }
            else
            {
                solveShortCircuit();
            }
        }
    }
    private void solveShortCircuit()
    {
        // With a known impedance exactly one test value must be given; position 0 solves the rest
        // from the HV percentage, position 1 from the LV percentage, and any other position does
        // nothing here.
        if(shortCircuitMode==0) //Evaluate HV Side short circuit tests..
        {
            // No test value at all stops the evaluation.
            if(voltLen ==0 && hvAmpLen ==0 && lvAmpLen ==0)
            {
                Toast.makeText(transformer.this, "Requires Any One Short Circuit Test Detail for further Evaluation.", Toast.LENGTH_SHORT).show();
            }
            else if((voltLen >0 && hvAmpLen >0) || (hvAmpLen >0 && lvAmpLen >0) || (lvAmpLen >0 && voltLen >0))
            {
                // Any two filled test values, and therefore all three, count as over-specified.
                Toast.makeText(transformer.this, "Requires Any One Short Circuit Test Detail Only.", Toast.LENGTH_SHORT).show();
            }
            else if(voltLen >0) //to solve both current state -- hv side
            {
                //Short Circuit Current Evaluation
                hvAmpSpinner.setSelection(0);
                // solveImpedance's HV test formula solved for the test current. With 500 V, 5 A
                // rated, 4.55 % and 11000 V this gives about 5 A.
                hvAmpValue = (voltageValue * priCurrent * 100.0) / (hvImpedance * priVoltage);
                hvAmpEdit.setText(ValueFormatter.formatNumber(hvAmpValue, numberFormat));
                hvAmpEdit.setTextColor(validColor);
                //Solve other
                lvAmpSpinner.setSelection(0);
                // Carries the HV test current to the LV side: 10 A × 11000 / 400 gives 275 A.
                lvAmpValue = hvAmpValue * priVoltage/secVoltage;
                lvAmpEdit.setText(ValueFormatter.formatNumber(lvAmpValue, numberFormat));
                lvAmpEdit.setTextColor(validColor);
                computeCtValues(); //Evaluate CT values if given..
            }
            else if(hvAmpLen >0)
            {
                voltSpinner.setSelection(0);
                // solveImpedance's HV test formula solved for the voltage that drives hvAmpValue
                // through the HV percentage impedance.
                voltageValue = hvImpedance * priVoltage * hvAmpValue / (priCurrent * 100.0);
                voltEdit.setText(ValueFormatter.formatNumber(voltageValue, numberFormat));
                voltEdit.setTextColor(validColor);
                //Short Circuit Current Evaluation..
                lvAmpSpinner.setSelection(0);
                lvAmpValue = hvAmpValue * priVoltage/secVoltage;
                lvAmpEdit.setText(ValueFormatter.formatNumber(lvAmpValue, numberFormat));
                lvAmpEdit.setTextColor(validColor);
                computeCtValues(); //Evaluate CT values if given..
            }
            else if(lvAmpLen >0)
            {
                voltSpinner.setSelection(0);
                // Because lvAmpValue × secVoltage equals the HV test current × priVoltage, this
                // gives the same voltage as the HV current branch.
                voltageValue = hvImpedance * secVoltage * lvAmpValue / (priCurrent * 100.0);
                voltEdit.setText(ValueFormatter.formatNumber(voltageValue, numberFormat));
                voltEdit.setTextColor(validColor);
                hvAmpSpinner.setSelection(0);
                // The inverse transfer: 275 A × 400 / 11000 gives 10 A on the HV side.
                hvAmpValue = lvAmpValue * secVoltage / priVoltage;
                hvAmpEdit.setText(ValueFormatter.formatNumber(hvAmpValue, numberFormat));
                hvAmpEdit.setTextColor(validColor);
                computeCtValues(); //Evaluate CT values if given..
            }
        }
        else if(shortCircuitMode==1) //Evaluate LV Side short circuit tests..
        {
            // Same three cases, with the LV percentage and the rated LV current in the formulas.
            if(voltLen ==0 && hvAmpLen ==0 && lvAmpLen ==0)
            {
                Toast.makeText(transformer.this, "Requires Any One Short Circuit Test Detail for further Evaluation.", Toast.LENGTH_SHORT).show();
            }
            else if((voltLen >0 && hvAmpLen >0) || (hvAmpLen >0 && lvAmpLen >0) || (lvAmpLen >0 && voltLen >0))
            {
                Toast.makeText(transformer.this, "Requires Any One Short Circuit Test Detail Only.", Toast.LENGTH_SHORT).show();
            }
            else if(voltLen >0) //to solve both current state -- lv side
            {
                //Short Circuit Current Evaluation
                hvAmpSpinner.setSelection(0);
                // The LV form solved for the HV test current: 20 V, 250 A rated, 5 % and 11000 V
                // give about 9.09 A.
                hvAmpValue = (voltageValue * secCurrent * 100.0) / (lvImpedance * priVoltage);
                hvAmpEdit.setText(ValueFormatter.formatNumber(hvAmpValue, numberFormat));
                hvAmpEdit.setTextColor(validColor);
                //Solve other state..
                lvAmpSpinner.setSelection(0);
                lvAmpValue = hvAmpValue * priVoltage/secVoltage;
                lvAmpEdit.setText(ValueFormatter.formatNumber(lvAmpValue, numberFormat));
                lvAmpEdit.setTextColor(validColor);
                computeCtValues(); //Evaluate CT values if given..
            }
            else if(hvAmpLen >0)
            {
                voltSpinner.setSelection(0);
                // Counterpart of mode 0's branch, using the LV percentage and rated LV current.
                voltageValue = lvImpedance * priVoltage * hvAmpValue / (secCurrent * 100.0);
                voltEdit.setText(ValueFormatter.formatNumber(voltageValue, numberFormat));
                voltEdit.setTextColor(validColor);
                //Short Circuit Current Evaluation..
                lvAmpSpinner.setSelection(0);
                lvAmpValue = hvAmpValue * priVoltage/secVoltage;
                lvAmpEdit.setText(ValueFormatter.formatNumber(lvAmpValue, numberFormat));
                lvAmpEdit.setTextColor(validColor);
                computeCtValues(); //Evaluate CT values if given..
            }
            else if(lvAmpLen>0)
            {
                voltSpinner.setSelection(0);
                // The LV form solved for the voltage: 5 %, 400 V, 250 A test and 250 A rated give
                // 20 V.
                voltageValue = lvImpedance * secVoltage * lvAmpValue / (secCurrent * 100.0);
                voltEdit.setText(ValueFormatter.formatNumber(voltageValue, numberFormat));
                voltEdit.setTextColor(validColor);
                hvAmpSpinner.setSelection(0);
                // Transfers the LV test current to the HV side by the voltage ratio, as in mode 0.
                hvAmpValue = lvAmpValue * secVoltage/priVoltage;
                hvAmpEdit.setText(ValueFormatter.formatNumber(hvAmpValue, numberFormat));
                hvAmpEdit.setTextColor(validColor);
                computeCtValues(); //Evaluate CT values if given..
            }
        }
    } /* CT values from the short circuit currents and the given CT ratios */
    /**
     * Each side is independent: a CT value is computed only when both parts of that side's ratio
     * are filled, and a side with missing parts is skipped without a message.
     */
    private void computeCtValues()
    {
        if(hvPriLen>0 && hvSecLen>0)
        {
            double hvPriCt = Double.parseDouble(hvPriEdit.getText().toString());
            double hvSecCt = Double.parseDouble(hvSecEdit.getText().toString());
            priCtSpinner.setSelection(0);
            // The HV test current is scaled by secondary over primary: 10 A through a 100/5 ratio
            // gives 0.5.
            priCtValue = (hvAmpValue*hvSecCt)/(hvPriCt);
            priCtEdit.setText(ValueFormatter.formatNumber(priCtValue, numberFormat));
            priCtEdit.setTextColor(validColor);
        }
        if(lvPriLen>0 && lvSecLen>0)
        {
            double lvPriCt = Double.parseDouble(lvPriEdit.getText().toString());
            double lvSecCt = Double.parseDouble(lvSecEdit.getText().toString());
            secCtSpinner.setSelection(0);
            // Same scaling for the LV side: 275 A through 300/5 gives about 4.58.
            secCtValue = (lvAmpValue*lvSecCt)/(lvPriCt);
            secCtEdit.setText(ValueFormatter.formatNumber(secCtValue, numberFormat));
            secCtEdit.setTextColor(validColor);
        }
    }
    /**
     * Zero means "no stored value" to the unit listeners and lets each calculation start only from
     * the fields that are filled now.
     */
    private void clearComputedValues()
    { //clear values..
        priPower = 0; priVoltage = 0; priCurrent = 0;
        secPower = 0; secVoltage = 0; secCurrent = 0;
        hvImpedance = 0; lvImpedance = 0;
        voltageValue = 0; hvAmpValue = 0; lvAmpValue = 0;
        priCtValue = 0; secCtValue = 0;
    }
    /**
     * Returns every field, including the CT ratio parts, to the plain text colour; the equal
     * handler calls it before colouring results.
     */
    private void resetTextColors(){
        priPEdit.setTextColor(defaultTextColor);    secPEdit.setTextColor(defaultTextColor);
        priVEdit.setTextColor(defaultTextColor);    secVEdit.setTextColor(defaultTextColor);
        priAEdit.setTextColor(defaultTextColor);    secAEdit.setTextColor(defaultTextColor);
        hvImpedanceEdit.setTextColor(defaultTextColor); lvImpedanceEdit.setTextColor(defaultTextColor);
        voltEdit.setTextColor(defaultTextColor);    hvAmpEdit.setTextColor(defaultTextColor);
        lvAmpEdit.setTextColor(defaultTextColor);   priCtEdit.setTextColor(defaultTextColor);
        secCtEdit.setTextColor(defaultTextColor);   hvPriEdit.setTextColor(defaultTextColor);
        hvSecEdit.setTextColor(defaultTextColor);   lvPriEdit.setTextColor(defaultTextColor);
        lvSecEdit.setTextColor(defaultTextColor);
    }
    /**
     * The icon is a square of width/13 and the label is width/20 pixels; at 1080 px that is 83 px
     * and 54 px after integer division.
     */
    private void sizeFabIcon(View icon,int width,TextView text)
    {
        icon.setLayoutParams(new LinearLayout.LayoutParams(width/13,width/13)); text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width/20);
    }
    // handles the physical "back" button of the device.
    @Override
    public void onBackPressed() { goToMain(); }
    //Function used in home button & back button events..
    private void goToMain()
    {
        // Shared by the home button and back: a ready interstitial is shown first and navigation
        // waits for it to close, otherwise MainActivity opens at once with CLEAR_TOP and this
        // activity finishes.
        if (interstitialAd.isLoaded()) { interstitialAd.show(); }
        else { Intent ii = new Intent(transformer.this,MainActivity.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(ii);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();}
        // The listener is set after the call above; if no ad was shown, it only matters for a
        // later ad shown from this activity.
        interstitialAd.setAdListener(new AdListener() { @Override
        public void onAdClosed() { Intent i = new Intent(transformer.this,MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); finish();}});
    }
    /**
     * The banner is destroyed before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() { if (adView != null) { adView.destroy(); } super.onDestroy(); }
}
