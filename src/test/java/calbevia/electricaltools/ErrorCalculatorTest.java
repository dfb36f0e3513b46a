/*
 * Robolectric tests of the error calculator at card position 6, which solves for the third of
 * actual, measured and error % once two are given. Type 0 takes the error as a share of the actual
 * value, and type 1 as a share of a full scale range, whose field is shown only for that type.
 * Each solveEach case is a type index, the inputs and the expected fields.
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
import static calbevia.electricaltools.Screens.solveEach;
import static calbevia.electricaltools.Screens.toast;
import static calbevia.electricaltools.Screens.view;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorCalculatorTest {
    /** Actual, measured, error % and full scale range. */
    private static final int[] FIELDS = {R.id.error_editText_actual, R.id.error_editText_dep,
            R.id.error_editText_tolerance, R.id.error_editText_fsr};

    @Test
    public void anyTwoGiveTheThirdAsPercentOfActualOrOfFullScale() {
        Activity a = openTool(error_calculator.class, 6);
        assertEquals(View.GONE, view(a, R.id.error_relativeLayout_fsr).getVisibility());
        // Type 0: (210 − 200)/200 = 5%, and 98.2 at −1.8% comes from an actual of 100. An actual
        // of 0 divides by zero and shows "Infinity". Type 1: 10/500 = 2%, and 4.37 + 0.5% × 10 =
        // 4.42.
        String[][] cases = {
                {"0"}, {"200", "210", ""}, {null, null, "5"},
                {"0"}, {"", "98.2", "-1.8"}, {"100"},
                {"0"}, {"230", "", "1.5"}, {null, "233.45"},
                {"0"}, {"0", "210", ""}, {null, null, "Infinity"},
                {"1"}, {"200", "210", "", "500"}, {null, null, "2"},
                {"1"}, {"", "4.37", "-0.5", "10"}, {"4.42"},
                {"1"}, {"200", "", "0.5", "500"}, {null, "202.5"}};
        solveEach(a, R.id.error_spinner_type, R.id.error_fab_equal, R.id.error_fab_clear, FIELDS, cases);
        // The fields end up empty once the cases have run.
        expect(a, FIELDS, "", "", "", "");
    }

    @Test
    public void wrongCountsAndAnActualAboveFullScaleAreReported() {
        Activity a = openTool(error_calculator.class, 6);
        fill(a, FIELDS, "200");
        click(a, R.id.error_fab_equal);
        assertEquals("Requires Two Values.", toast());
        fill(a, FIELDS, "200", "210", "5");
        click(a, R.id.error_fab_equal);
        assertEquals("Requires Only Two Values.", toast());
        pick(a, R.id.error_spinner_type, 1);
        assertEquals(View.VISIBLE, view(a, R.id.error_relativeLayout_fsr).getVisibility());
        fill(a, FIELDS, "200", "210", "", "");
        click(a, R.id.error_fab_equal);
        assertEquals("Requires Two Values & Full Scale Range.", toast());
        // An actual of 700 above the 500 range gives a warning, yet measured is still filled: 700
        // + 1% × 500 = 705.
        fill(a, FIELDS, "700", "", "1", "500");
        click(a, R.id.error_fab_equal);
        assertEquals("Nominal value is more larger than Full Scale Range, Check it.", toast());
        expect(a, FIELDS, null, "705");
        fill(a, FIELDS, ".", "210", "");
        click(a, R.id.error_fab_equal);
        assertEquals("Please enter valid numbers.", toast());
    }
}
