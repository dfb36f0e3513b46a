/*
 * Robolectric tests of the distance protection tool at card position 5, filling inputs and
 * checking the primary or secondary zone reaches, in rectangular or polar form. The zone reaches
 * are built from the CT/VT ratios and the protected, shortest and longest adjacent lines, together
 * with the earth-fault factor (Z0 − Z1)/(3·Z1). Unit spinners rescale inputs and results in place,
 * and incomplete inputs give toasts. Field order follows FIELDS and RESULTS, and a null in the
 * helpers' value lists marks a position that a call doesn't address.
 */
package calbevia.electricaltools;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static calbevia.electricaltools.Screens.click;
import static calbevia.electricaltools.Screens.expect;
import static calbevia.electricaltools.Screens.fill;
import static calbevia.electricaltools.Screens.openTool;
import static calbevia.electricaltools.Screens.pick;
import static calbevia.electricaltools.Screens.text;
import static calbevia.electricaltools.Screens.toast;
import static calbevia.electricaltools.Screens.type;
import static calbevia.electricaltools.Screens.view;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DistanceTest {
    /** CT and VT ratios; PL length, Z1 and Z0; ASL length and Z1; ALL length and Z1; zone settings. */
    private static final int[] FIELDS = {R.id.dist_CTpri, R.id.dist_CTsec, R.id.dist_VTpri, R.id.dist_VTsec,
            R.id.pl_length, R.id.pl_pImp_R, R.id.pl_pImp_X, R.id.pl_zImp_R, R.id.pl_zImp_X,
            R.id.asl_length, R.id.asl_pImp_R, R.id.asl_pImp_X, R.id.all_length, R.id.all_pImp_R, R.id.all_pImp_X,
            R.id.set_z1_2, R.id.set_z2_2, R.id.set_z2_3, R.id.set_z3_2, R.id.set_z3_4, R.id.set_z4_2};
    /**
     * Zones 1 to 4, the earth-fault factor, and the note showing the protected line length.
     */
    private static final int[] RESULTS = {R.id.result_z1_2, R.id.result_z2_2, R.id.result_z3_2, R.id.result_z4_2,
            R.id.result_gf, R.id.text_note};

    private Activity open() {
        return openTool(distance.class, 5);
    }

    @Test
    public void allFourZonesAndTheEarthFaultFactorInEachForm() {
        Activity a = open();
        // Results stay hidden until a calculation has run.
        assertEquals(View.GONE, view(a, R.id.result_layout).getVisibility());
        fill(a, FIELDS, "600", "1", "132000", "110", "50", "0.1", "0.4", "0.3", "1.2", "20", "0.1", "0.4",
                "80", "0.12", "0.45", "80", "100", "50", "100", "120", "25");
        click(a, R.id.dist_fab_equal);
        // Per km, PL Z1 is 0.1+j0.4, so 50 km gives 5+j20. Zone 1 is 80% of that, 4+j16. Zone 2 is
        // PL plus 50% of ASL (20 km → 2+j8), 6+j24. Zone 3 is PL plus 120% of ALL (80 km →
        // 9.6+j36), 16.52+j63.2. Zone 4 is 25%, 1.25+j5. Since Z0 = 3·Z1, the factor is 2·Z1/3·Z1
        // = 0.6667.
        expect(a, RESULTS, "4 + j 16", "6 + j 24", "16.52 + j 63.2", "1.25 + j 5", "0.6667 + j 0.0",
                "Protected Line Length: 50.0 km");
        assertEquals(View.VISIBLE, view(a, R.id.result_z4).getVisibility());
        pick(a, R.id.result_unit, 1);
        // Unit 1 is polar: |4+j16| = 16.4924 at atan(16/4) = 75.9638°.
        expect(a, RESULTS, "16.4924 ∠ 75.9638", null, "65.3234 ∠ 75.3511", null, "0.6667 ∠ 0.0");
        pick(a, R.id.result_type, 1);
        // Type 1 is secondary, scaling by CT ratio / VT ratio = 600 / 1200 = 0.5, so 16.4924
        // becomes 8.2462.
        expect(a, RESULTS, "8.2462 ∠ 75.9638", "12.3693 ∠ 75.9638");
        pick(a, R.id.result_unit, 0);
        // Secondary rectangular is half of each primary value, for example 4+j16 becomes 2+j8; the
        // factor is a ratio and doesn't scale.
        expect(a, RESULTS, "2 + j 8", "3 + j 12", "8.26 + j 31.6", "0.625 + j 2.5", "0.6667 + j 0.0");
        pick(a, R.id.result_type, 0);
        expect(a, RESULTS, "4 + j 16");

        pick(a, R.id.pl_pImp_unit, 1);
        assertEquals("∠", text(a, R.id.pl_p));
        // Switching PL Z1 to polar rewrites the entered 0.1+j0.4 as 0.4123 ∠ 75.9638.
        expect(a, FIELDS, null, null, null, null, null, "0.4123", "75.9638");
        pick(a, R.id.pl_pImp_unit, 0);
        expect(a, FIELDS, null, null, null, null, null, "0.1", "0.4");
        click(a, R.id.dist_fab_clear);
        // Clearing empties every field except the zone-2 and zone-3 protected-line percentages,
        // which return to 100, and hides the results again.
        expect(a, FIELDS, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "100", "", "100", "", "");
        assertEquals(View.GONE, view(a, R.id.result_layout).getVisibility());

        // R0 below R1: Z0 - Z1 has a negative real part, so the factor's angle is in the second quadrant
        a = open();
        fill(a, FIELDS, "600", "1", "132000", "110", "10", "0.1", "0.4", "0.08", "1.2");
        type(a, R.id.set_z1_2, "80");
        click(a, R.id.dist_fab_equal);
        // Zone 1 is 0.8 × 10 × (0.1+j0.4) = 0.8+j3.2. The factor is (−0.02+j0.8)/(0.3+j1.2) =
        // (0.954+j0.264)/1.53 = 0.6235+j0.1725.
        expect(a, RESULTS, "0.8 + j 3.2", null, null, null, "0.6235 + j 0.1725");
    }

    @Test
    public void polarInputsAndLengthsInMetres() {
        Activity a = open();
        pick(a, R.id.pl_length_unit, 1);
        pick(a, R.id.pl_pImp_unit, 1);
        assertEquals("Positive Sequence Impedance per metre", text(a, R.id.pl_tV_pImp));
        // The line is 50,000 m and Z1 is 0.0005 ∠ 60° per metre, giving 25 ∠ 60°; 80% of that is
        // 20 ∠ 60° = 10+j17.3205, and the note reports the length as 50.0 km.
        fill(a, FIELDS, "600", "1", "132000", "110", "50000", "0.0005", "60", "0.0006", "0.0015");
        type(a, R.id.set_z1_2, "80");
        click(a, R.id.dist_fab_equal);
        expect(a, RESULTS, "10 + j 17.3205", null, null, null, "0.7327 + j 0.1536", "Protected Line Length: 50.0 km");
        // With only zone 1 set, the other zones are left out and a toast asks for zones 2 to 4.
        assertEquals("Enter Zone-2, 3 & 4 Settings for further evaluation.", toast());

        a = open();
        pick(a, R.id.pl_zImp_unit, 1);
        fill(a, FIELDS, "600", "1", "132000", "110", "30", "0.05", "0.3", "0.9", "75");
        type(a, R.id.set_z4_2, "20");
        click(a, R.id.dist_fab_equal);
        // Zone 4 at 20% is 0.2 × 30 × (0.05+j0.3) = 0.3+j1.8, and Z0 entered in polar makes the
        // factor's imaginary part negative.
        expect(a, RESULTS, null, null, null, "0.3 + j 1.8", "0.6485 - j 0.0952");
        assertEquals("Enter the Zone-1, 2 & 3 Settings for further evaluation.", toast());
    }

    @Test
    public void aLengthUnitChangeRescalesLengthAndImpedance() {
        Activity a = open();
        fill(a, FIELDS, null, null, null, null, "50", "0.1", "0.4");
        pick(a, R.id.pl_length_unit, 1);
        // Switching km to m multiplies the length by 1000 and divides the per-unit impedance by
        // 1000, and switching back reverses both.
        expect(a, FIELDS, null, null, null, null, "50000", "0.0001", "0.0004");
        pick(a, R.id.pl_length_unit, 0);
        expect(a, FIELDS, null, null, null, null, "50", "0.1", "0.4");
        fill(a, FIELDS, null, null, null, null, null, null, "", "0.3", "1.2");
        pick(a, R.id.pl_length_unit, 1);
        // An empty impedance part stays empty while the filled parts, including Z0, are rescaled.
        expect(a, FIELDS, null, null, null, null, "50000", "0.1", "", "0.0003", "0.0012");
    }

    @Test
    public void missingRatiosLinesAndZonesAreReported() {
        Activity a = open();
        // Pairs of inputs and expected toast. Each case adds to what earlier cases entered, so the
        // ratios entered first still stand when the line checks run. The checks come in order:
        // numbers, ratios, PL, ASL needed by zone 2, and ALL needed by zone 3.
        String[][] cases = {
                {"600", "1", "132000", "."}, {"Please enter valid numbers."},
                {"600", "", "132000", "110"}, {"Please enter CT & VT ratios."},
                {"600", "1", "132000", "110"}, {"Protected line(PL) details are required."},
                {null, null, null, null, "10", "0.2", "0.35", "", "", "", "", "", "", "", "", "", "100", "20"},
                {"Adjacent shortest line(ASL) details are required."},
                {null, null, null, null, null, null, null, null, null, "5", "0.2", "0.35", "", "", "", "", "100", "20", "100", "50"},
                {"Adjacent longest line(ALL) details are required."},
                {null, null, null, null, null, null, null, null, null, null, null, null, "15", "0.25", "0.4"},
                {"Enter the Zone-1 & 4 Settings for further evaluation."}};
        for (int i = 0; i < cases.length; i += 2) {
            fill(a, FIELDS, cases[i]);
            click(a, R.id.dist_fab_equal);
            assertEquals(cases[i + 1][0], toast());
        }
        // Zone 2 is PL plus 20% of ASL: 2+j3.5 + 0.2+j0.35 = 2.2+j3.85. Zone 3 is PL plus 50% of
        // ALL: 2+j3.5 + 1.875+j3 = 3.875+j6.5. With no Z0 entered, the factor reads "Need Data".
        expect(a, RESULTS, "", "2.2 + j 3.85", "3.875 + j 6.5", "", "Need Data");
    }
}
