/*
 * Exercises the transformer screen from menu card 2, which turns HV and LV ratings into full-load
 * currents, then into percentage impedance, short-circuit test values and CT secondary currents.
 * rated() sets up a three-phase 100 kVA, 11 kV to 433 V unit through its unit spinners. Each test
 * then adds test data, presses equal and checks the filled fields by their index in FIELDS.
 * Without impedance or test data a toast asks for them, and mismatching or unparsable ratings are
 * reported.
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
import static calbevia.electricaltools.Screens.toast;
import static calbevia.electricaltools.Screens.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransformerTest {
    /** HV P, V, I; LV P, V, I; HV and LV %Z; test voltage, HV and LV test currents; CT pairs; CT currents. */
    private static final int[] FIELDS = {R.id.tr_et_priP, R.id.tr_et_priV, R.id.tr_et_priA,
            R.id.tr_et_secP, R.id.tr_et_secV, R.id.tr_et_secA, R.id.tr_et_zh, R.id.tr_et_zl,
            R.id.tr_et_volt, R.id.tr_et_hvamp, R.id.tr_et_lvamp, R.id.tr_et_hvpri, R.id.tr_et_hvsec,
            R.id.tr_et_lvpri, R.id.tr_et_lvsec, R.id.tr_et_prict, R.id.tr_et_secct};
    private static final String NEED_TEST = "Requires Percentage Impedance or Short Circuit Test Voltage and HV or LV Current for further Evaluation.";

    /** Three phase, 100 kVA, 11 kV to 433 V. */
    private Activity rated() {
        Activity a = openTool(transformer.class, 2);
        pick(a, R.id.tr_spinner_phase, 1);
        pick(a, R.id.tr_spinner_priP, 1);
        pick(a, R.id.tr_spinner_priV, 1);
        pick(a, R.id.tr_spinner_secP, 1);
        fill(a, FIELDS, "100", "11", "", "100", "433");
        return a;
    }

    @Test
    public void ratingsGiveTheMissingCurrentsAndAreReexpressedInTheirUnits() {
        Activity a = rated();
        click(a, R.id.tr_fab_equal);
        // 100 kVA over √3 × 11 kV is 5.2486 A, and over √3 × 433 V it is 133.3372 A.
        expect(a, FIELDS, null, null, "5.2486", null, null, "133.3372");
        assertEquals(NEED_TEST, toast());
        pick(a, R.id.tr_spinner_priP, 2);
        pick(a, R.id.tr_spinner_secV, 1);
        expect(a, FIELDS, "0.1", null, null, null, "0.433");
        assertEquals(ContextCompat.getColor(a, R.color.unit_change), color(a, R.id.tr_et_priP));
    }

    @Test
    public void shortCircuitTestGivesImpedanceTheOtherCurrentAndCtCurrents() {
        Activity a = rated();
        fill(a, FIELDS, null, null, null, null, null, null, null, null, "500", "5", null, "10", "5", "200", "5");
        click(a, R.id.tr_fab_equal);
        // A 500 V test at 5 A against 5.2486 A rated on 11 kV gives 500/11000 × 5.2486/5 × 100 =
        // 4.7715 %. The LV test current is 5 × 11000/433 = 127.0208, and the CTs carry 5 × 5/10 =
        // 2.5 and 127.0208 × 5/200 = 3.1755.
        expect(a, FIELDS, null, null, null, null, null, null, "4.7715", "4.7715", null, null, "127.0208",
                null, null, null, null, "2.5", "3.1755");

        click(a, R.id.tr_fab_clear);
        expect(a, FIELDS, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        pick(a, R.id.tr_spinner_priP, 1);
        pick(a, R.id.tr_spinner_priV, 1);
        pick(a, R.id.tr_spinner_secP, 1);
        pick(a, R.id.tr_spinner_short, 1);
        fill(a, FIELDS, "100", "11", "", "100", "433", "", "", "", "20", "", "133.3333", "10", "5", "200", "5");
        click(a, R.id.tr_fab_equal);
        // With the short-circuit spinner at 1 the 20 V is taken against the 433 V side, so 20/433
        // × 100 ≈ 4.6191 %, and the HV test current follows as 133.3333 × 433/11000 = 5.2485.
        expect(a, FIELDS, null, null, null, null, null, null, "4.6191", "4.6191", null, "5.2485", null,
                null, null, null, null, "2.6242", "3.3333");
    }

    @Test
    public void impedanceGivesTheShortCircuitTestValues() {
        Activity a = rated();
        fill(a, FIELDS, null, null, null, null, null, null, "4.5", null, "495", null, null, "10", "5", "200", "5");
        click(a, R.id.tr_fab_equal);
        // 4.5 % of 11 kV is 495 V, so the test currents equal the full-load currents.
        expect(a, FIELDS, null, null, null, null, null, null, null, "4.5", null, "5.2486", "133.3372",
                null, null, null, null, "2.6243", "3.3334");
        pick(a, R.id.tr_spinner_hvamp, 1);
        expect(a, FIELDS, null, null, null, null, null, null, null, null, null, "5248.6388");

        click(a, R.id.tr_fab_clear);
        pick(a, R.id.tr_spinner_priP, 1);
        pick(a, R.id.tr_spinner_priV, 1);
        pick(a, R.id.tr_spinner_secP, 1);
        pick(a, R.id.tr_spinner_short, 1);
        fill(a, FIELDS, "100", "11", "", "100", "433", "", "", "5", "", "2");
        click(a, R.id.tr_fab_equal);
        // 2 × 11000/433 gives 50.8083 A, and 5 % of 433 V scaled by 50.8083/133.3372 gives the
        // 8.2498 V test voltage.
        expect(a, FIELDS, null, null, null, null, null, null, "5", null, "8.2498", null, "50.8083");
    }

    @Test
    public void missingOrMismatchingRatingsAreReported() {
        Activity a = openTool(transformer.class, 2);
        click(a, R.id.tr_fab_equal);
        assertEquals("Requires any two HV & LV side ratings.", toast());
        a = rated();
        type(a, R.id.tr_et_priA, "6");
        click(a, R.id.tr_fab_equal);
        assertEquals("HV Side Ratings are Mismatching.", toast());
        assertEquals(ContextCompat.getColor(a, R.color.mismatch_value), color(a, R.id.tr_et_priA));
        // After the HV mismatch the LV current is left blank.
        expect(a, FIELDS, null, null, null, null, null, "");
        type(a, R.id.tr_et_priA, ".");
        click(a, R.id.tr_fab_equal);
        assertEquals("Please enter valid numbers.", toast());
    }
}
