/*
 * Robolectric tests of the AC machines tool at card position 1, which fills whichever of power,
 * voltage, current, horsepower, efficiency and power factor can be derived from the others, for
 * single phase (index 0) or three phase (index 1). Unit spinners re-express results. Bad, missing
 * or contradictory sets give toasts, and a contradicting field is recoloured.
 */
package calbevia.electricaltools;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static calbevia.electricaltools.Screens.click;
import static calbevia.electricaltools.Screens.color;
import static calbevia.electricaltools.Screens.expect;
import static calbevia.electricaltools.Screens.fill;
import static calbevia.electricaltools.Screens.openTool;
import static calbevia.electricaltools.Screens.pick;
import static calbevia.electricaltools.Screens.solveEach;
import static calbevia.electricaltools.Screens.toast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MachinesTest {
    /** P, V, I, hp, efficiency and power factor. */
    private static final int[] FIELDS = {R.id.editText_power_ac, R.id.editText_volt_ac, R.id.editText_ampere,
            R.id.editText_hp, R.id.editText_eff, R.id.editText_pf};

    @Test
    public void eachQuantityComesFromTheOthers() {
        Activity a = openTool(machines.class, 1);
        // phase, then the inputs, then the results
        String[][] cases = {
                {"1"}, {"", "400", "10", "", "", "0.8"}, {"5542.5626"},
                {"0"}, {"", "", "", "2", "80", ""}, {"1865"},
                {"0"}, {"", "230", "", "2", "80", "0.9"}, {"1865", null, "9.0097"},
                {"1"}, {"", "", "10", "7.5", "88", "0.85"}, {"6357.9545", "431.8549"},
                {"0"}, {"1500", "", "7", "", "", "0.95"}, {null, "225.5639"},
                {"0"}, {"1500", "230", "", "", "", "0.85"}, {null, null, "7.6726"},
                {"0"}, {"2000", "230", "10", "", "", ""}, {null, null, null, null, null, "0.8696"},
                {"0"}, {"1865", "", "", "", "80", ""}, {null, null, null, "2"},
                {"0"}, {"4000", "", "", "5", "", ""}, {null, null, null, null, "93.25"},
                {"0"}, {"1035", "230", "5", "", "90", "0.9"}, {null, null, null, "1.2487"}};
        solveEach(a, R.id.spinner_phase, R.id.fab_equal_ac, R.id.fab_clear_ac, FIELDS, cases);
        expect(a, FIELDS, "", "", "", "", "", "");
    }

    @Test
    public void resultsAreReexpressedInTheirUnits() {
        Activity a = openTool(machines.class, 1);
        pick(a, R.id.spinner_phase, 1);
        pick(a, R.id.spinner_power_ac, 1);
        fill(a, FIELDS, "15", "0.4", "", "", "", "0.85");
        pick(a, R.id.spinner_volt_ac, 1);
        click(a, R.id.fab_equal_ac);
        // The calculation reads 15 kW at 0.4 kV, giving 15000 / (√3 × 400 × 0.85) = 25.4713 A.
        expect(a, FIELDS, null, null, "25.4713");
        pick(a, R.id.spinner_power_ac, 0);
        pick(a, R.id.spinner_volt_ac, 0);
        pick(a, R.id.spinner_ampere, 1);
        // Switching units rewrites the shown values by factors of 1000: 15 kW becomes 15000 W, 0.4
        // kV becomes 400 V, and 25.4713 A becomes 25471.3354 in the smaller unit.
        expect(a, FIELDS, "15000", "400", "25471.3354");
        // A field rewritten by a unit change takes the unit_change colour.
        assertEquals(ContextCompat.getColor(a, R.color.unit_change), color(a, R.id.editText_ampere));
    }

    @Test
    public void inconsistentOrMissingValuesAreReported() {
        Activity a = openTool(machines.class, 1);
        // A pf of 1.2 or an efficiency of 120% is rejected on input. 3000 / 2300 would give a pf
        // above 1, and 5 × 746 / 3000 an efficiency above 100%. 230 × 5 × 0.9 = 1035 W, not 1200,
        // is a mismatch. Six filled fields are too many.
        String[][] cases = {
                {"", "", "", "", "", ""}, {"Parameters should be filled."},
                {"", "230", "10", "", "", ""}, {"Requires More Parameters."},
                {"", "230", ".", "", "", "0.9"}, {"Please enter valid numbers."},
                {"", "230", "10", "", "", "1.2"}, {"Check the power factor value."},
                {"", "", "", "2", "120", ""}, {"Check the efficiency value."},
                {"3000", "230", "10", "", "", ""}, {"Calculated power factor is invalid."},
                {"3000", "", "", "5", "", ""}, {"Calculated efficiency is invalid."},
                {"1200", "230", "5", "", "", "0.9"}, {"Parameters Mismatching Found."},
                {"1", "1", "1", "1", "1", "1"}, {"All these parameters are not required."}};
        for (int i = 0; i < cases.length; i += 2) {
            fill(a, FIELDS, cases[i]);
            click(a, R.id.fab_equal_ac);
            assertEquals(cases[i + 1][0], toast());
            click(a, R.id.fab_clear_ac);
        }
        fill(a, FIELDS, "1200", "230", "5", "", "", "0.9");
        click(a, R.id.fab_equal_ac);
        // In the mismatch, the power field is marked with the mismatch_value colour.
        assertEquals(ContextCompat.getColor(a, R.color.mismatch_value), color(a, R.id.editText_power_ac));
    }
}
