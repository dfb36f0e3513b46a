/*
 * Drives the DC Ohm's-law screen, opened from menu card 0, through the shared Screens helpers and
 * checks the volt, amp, resistance and power fields after equal is pressed. The tests cover
 * solving any two quantities for the other two, unit spinners that scale both the reading and the
 * display, and toasts for one, three or unparsable inputs.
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
import static calbevia.electricaltools.Screens.text;
import static calbevia.electricaltools.Screens.toast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OhmDcTest {
    /**
     * solveEach, fill and expect pair texts with these ids by index, so every row lists volt, amp,
     * resistance and power in that order.
     */
    private static final int[] FIELDS = {R.id.editText_volt, R.id.editText_amp, R.id.editText_res, R.id.editText_power};

    @Test
    public void anyTwoQuantitiesGiveTheOtherTwo() {
        Activity a = openTool(ohm_dc.class, 0);
        // Rows come in threes: a volt-spinner position, the inputs, and the results to four
        // decimals; for example, 230 V and 3.7 A give 230/3.7 = 62.1622 and 230 × 3.7 = 851.
        String[][] cases = {
                {"0"}, {"230", "3.7", "", ""}, {"230", "3.7", "62.1622", "851"},
                {"0"}, {"9", "", "1.5", ""}, {"9", "6", "1.5", "54"},
                {"0"}, {"230", "", "", "60"}, {"230", "0.2609", "881.6667", "60"},
                {"0"}, {"", "2", "10", ""}, {"20", "2", "10", "40"},
                {"0"}, {"", "3", "", "2"}, {"0.6667", "3", "0.2222", "2"},
                {"0"}, {"", "", "100", "25"}, {"50", "0.5", "100", "25"}};
        solveEach(a, R.id.spinner_volt, R.id.fab_equal_ohm, R.id.fab_clear_ohm, FIELDS, cases);
        expect(a, FIELDS, "", "", "", "");
    }

    @Test
    public void inputsAreReadAndResultsReexpressedInTheirUnits() {
        Activity a = openTool(ohm_dc.class, 0);
        pick(a, R.id.spinner_amp, 1);
        // With the current spinner at position 1, 500 is read as 0.5, so 12/0.5 = 24 and 12 × 0.5
        // = 6.
        fill(a, FIELDS, "12", "500", "", "");
        click(a, R.id.fab_equal_ohm);
        expect(a, FIELDS, "12", "500", "24", "6");
        assertEquals(ContextCompat.getColor(a, R.color.listen_it_green), color(a, R.id.editText_res));
        pick(a, R.id.spinner_power, 1);
        pick(a, R.id.spinner_res, 2);
        pick(a, R.id.spinner_amp, 0);
        pick(a, R.id.spinner_volt, 2);
        // Changing a unit spinner rewrites that field's value in the new unit without pressing
        // equal; for example, 12 becomes 12000000 at volt position 2.
        expect(a, FIELDS, "12000000", "0.5", "0.00002", "6000");
        assertEquals(ContextCompat.getColor(a, R.color.unit_change), color(a, R.id.editText_volt));

        click(a, R.id.fab_clear_ohm);
        fill(a, FIELDS, "5", "", "4.7", "");
        pick(a, R.id.spinner_res, 1);
        click(a, R.id.fab_equal_ohm);
        // 5 over 4.7 at resistance position 1 is 5/4700 ≈ 0.001064, which is shown rounded as
        // 0.0011.
        assertEquals("0.0011", text(a, R.id.editText_amp));
    }

    @Test
    public void oneOrThreeQuantitiesAreRefused() {
        Activity a = openTool(ohm_dc.class, 0);
        fill(a, FIELDS, "12", "", "", "");
        click(a, R.id.fab_equal_ohm);
        assertEquals("Requires Two Parameters.", toast());
        fill(a, FIELDS, "12", "2", "6", "");
        click(a, R.id.fab_equal_ohm);
        assertEquals("Requires Only Two Parameters.", toast());
        expect(a, FIELDS, "12", "2", "6", "");
        fill(a, FIELDS, "12", "-", "", "");
        click(a, R.id.fab_equal_ohm);
        assertEquals("Please enter valid numbers.", toast());
    }
}
