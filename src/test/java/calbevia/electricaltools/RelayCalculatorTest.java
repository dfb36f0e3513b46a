/*
 * Exercises the relay-time screen, opened from menu card 3, whose four fields are plug setting,
 * TMS, fault current and operating time. Given any three, equal fills the fourth for the curve
 * picked on the curve spinner. Wrong counts, unparsable text or a negative result give a toast.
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
public class RelayCalculatorTest {
    /** Plug setting, TMS, fault current and time. */
    private static final int[] FIELDS = {R.id.relay_editText_ps, R.id.relay_editText_tms,
            R.id.relay_editText_value, R.id.relay_editText_time};

    @Test
    public void anyThreeGiveTheFourthOnEachCurve() {
        Activity a = openTool(relay_calculator.class, 3);
        // Each triple is a curve position, the inputs and the results; for example, on curve 3 a
        // TMS of 1, a fault of 600 and a time of 60 give a plug setting of 200, so the fault is
        // three times it.
        String[][] cases = {
                {"0"}, {"1", "0.1", "10", ""}, {null, null, null, "0.2971"},
                {"1"}, {"5", "", "20", "0.9"}, {null, "0.2"},
                {"2"}, {"1", "0.5", "", "1"}, {null, null, "6.4031"},
                {"3"}, {"", "1", "600", "60"}, {"200"}};
        solveEach(a, R.id.relay_spinner_curve, R.id.relay_fab_equal, R.id.relay_fab_clear, FIELDS, cases);
        expect(a, FIELDS, "", "", "", "");
    }

    @Test
    public void wrongCountsAndNegativeResultsAreReported() {
        Activity a = openTool(relay_calculator.class, 3);
        fill(a, FIELDS, "1", "0.1", "", "");
        click(a, R.id.relay_fab_equal);
        assertEquals("Requires Three Values.", toast());
        fill(a, FIELDS, "1", "0.1", "5", "1");
        click(a, R.id.relay_fab_equal);
        assertEquals("Requires Only Three Values.", toast());
        fill(a, FIELDS, "10", "0.1", "5", "");
        click(a, R.id.relay_fab_equal);
        assertEquals("Time cannot be negative, check the inputs.", toast());
        // Besides the toast, a negative time is still written to the field, in the mismatch
        // colour; here the fault of 5 is below the plug setting of 10.
        expect(a, FIELDS, null, null, null, "-1.0169");
        assertEquals(ContextCompat.getColor(a, R.color.mismatch_value), color(a, R.id.relay_editText_time));
        fill(a, FIELDS, "10", "", "5", "1");
        pick(a, R.id.relay_spinner_curve, 1);
        click(a, R.id.relay_fab_equal);
        assertEquals("TMS value cannot be negative, check the inputs.", toast());
        expect(a, FIELDS, null, "-0.037");
        // A lone dot in the TMS field is enough to trigger the invalid-number toast.
        fill(a, FIELDS, "10", ".", "5", "");
        click(a, R.id.relay_fab_equal);
        assertEquals("Please enter valid numbers.", toast());
    }
}
