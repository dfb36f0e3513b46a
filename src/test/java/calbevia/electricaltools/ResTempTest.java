/*
 * Exercises the resistance–temperature screen from menu card 7, where R1 at T1 and R2 at T2 are
 * linked through the material chosen on the spinner, and equal fills whichever single field is
 * blank. Unit spinners rewrite filled fields, but a blank R1 keeps an R2 unit change from
 * converting. Wrong counts or unparsable text give toasts.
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
public class ResTempTest {
    /** R1, T1, R2 and T2. */
    private static final int[] FIELDS = {R.id.editText_r1, R.id.editText_t1, R.id.editText_r2, R.id.editText_t2};

    @Test
    public void anyThreeGiveTheFourthForCopperAndAluminium() {
        Activity a = openTool(res_temp.class, 7);
        // Triples of material position, inputs and expected results; a null result cell leaves
        // that field unchecked.
        String[][] cases = {
                {"0"}, {"10", "20", "", "75"}, {null, null, "12.1569"},
                {"1"}, {"", "20", "2.4", "100"}, {"1.8092"},
                {"0"}, {"10", "20", "12", ""}, {null, null, null, "71"},
                {"0"}, {"10", "", "12", "75"}, {null, "23.3333"}};
        solveEach(a, R.id.spinner_material, R.id.fab_equal, R.id.fab_clear, FIELDS, cases);
        expect(a, FIELDS, "", "", "", "");
    }

    @Test
    public void inputsAreReadAndResultsReexpressedInTheirUnits() {
        Activity a = openTool(res_temp.class, 7);
        pick(a, R.id.spinner_t1, 1);
        pick(a, R.id.spinner_t2, 1);
        // With both temperature spinners at 1, the values 68 and 167 stand for the 20 and 75 of
        // the first case, so R2 comes out as the same 12.1569.
        fill(a, FIELDS, "10", "68", "", "167");
        click(a, R.id.fab_equal);
        expect(a, FIELDS, null, null, "12.1569");
        pick(a, R.id.spinner_r2, 2);
        pick(a, R.id.spinner_t2, 0);
        // Moving T2 back to position 0 rewrites 167 as 75, and R2 at position 2 shows the
        // unrounded R2 scaled by a million.
        expect(a, FIELDS, null, null, "12156862.7451", "75");
        assertEquals(ContextCompat.getColor(a, R.color.unit_change), color(a, R.id.editText_r2));
    }

    @Test
    public void anR2UnitChangeWaitsForR1() {
        Activity a = openTool(res_temp.class, 7);
        fill(a, FIELDS, "", "20", "5", "75");
        pick(a, R.id.spinner_r2, 1);
        expect(a, FIELDS, null, null, "5");
        click(a, R.id.fab_equal);
        // The 5 was not converted when R2's unit changed, so it is read in the new unit and R1
        // comes out as 0.0041.
        expect(a, FIELDS, "0.0041");
    }

    @Test
    public void wrongCountsAreReported() {
        Activity a = openTool(res_temp.class, 7);
        fill(a, FIELDS, "10", "20");
        click(a, R.id.fab_equal);
        assertEquals("Requires Three Parameters.", toast());
        fill(a, FIELDS, "10", "20", "12", "75");
        click(a, R.id.fab_equal);
        assertEquals("Requires Only Three Parameters.", toast());
        fill(a, FIELDS, ".");
        pick(a, R.id.spinner_r1, 1);
        click(a, R.id.fab_equal);
        assertEquals("Please enter valid numbers.", toast());
    }
}
