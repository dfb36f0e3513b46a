/*
 * Exercises the IDMT relay-setting screen from menu card 4, which derives TMS from plug setting,
 * fault current, operating time and curve. With the system spinner at 0 the fault is given on the
 * primary side along with the CT primary and secondary ratings. At 1 the CT row is hidden and a
 * secondary fault row is shown instead. Unit spinners rewrite their fields in place, and missing
 * values, unparsable text or a negative TMS give toasts.
 */
package calbevia.electricaltools;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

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
import static calbevia.electricaltools.Screens.view;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RelaySettingTest {
    /** Plug setting, CT primary and secondary, primary and secondary fault current, time and TMS. */
    private static final int[] FIELDS = {R.id.idmt_editText_ps, R.id.idmt_editText_pri, R.id.idmt_editText_sec,
            R.id.idmt_editText_pfault, R.id.idmt_editText_sfault, R.id.idmt_editText_time, R.id.idmt_editText_tms};

    @Test
    public void primaryFaultThroughTheCtGivesTmsInEveryUnit() {
        Activity a = openTool(relay_setting.class, 4);
        pick(a, R.id.idmt_spinner_pfault, 1);
        // The primary fault of 4 at position 1 equals 4000 at position 0, as checked below;
        // through a 400:1 CT that is 10 on the secondary, ten times the plug setting of 1.
        fill(a, FIELDS, "1", "400", "1", "4", null, "0.5");
        click(a, R.id.idmt_fab_equal);
        expect(a, FIELDS, null, null, null, null, null, null, "0.1683");
        assertEquals(ContextCompat.getColor(a, R.color.listen_it_green), color(a, R.id.idmt_editText_tms));
        pick(a, R.id.idmt_spinner_pfault, 0);
        pick(a, R.id.idmt_spinner_ps, 1);
        pick(a, R.id.idmt_spinner_time, 1);
        pick(a, R.id.idmt_spinner_tms, 1);
        expect(a, FIELDS, "1000", null, null, "4000", null, "500", "168.3162");
        fill(a, FIELDS, "3");
        pick(a, R.id.idmt_spinner_ps, 0);
        // The 3 typed while the plug-setting spinner was at 1 is rewritten as 0.003 when the
        // spinner moves back to 0.
        expect(a, FIELDS, "0.003");

        click(a, R.id.idmt_fab_clear);
        pick(a, R.id.idmt_spinner_curves, 3);
        // On curve 3, 3200 through an 800:5 CT gives 20, four times the plug setting of 5, and
        // with a time of 30 this yields a TMS of 0.75.
        fill(a, FIELDS, "5", "800", "5", "3200", null, "30");
        click(a, R.id.idmt_fab_equal);
        expect(a, FIELDS, null, null, null, null, null, null, "0.75");
    }

    @Test
    public void secondaryFaultAsAMultipleOfThePlugSetting() {
        Activity a = openTool(relay_setting.class, 4);
        pick(a, R.id.idmt_spinner_system, 1);
        assertEquals(View.VISIBLE, view(a, R.id.idmt_rl_sfault).getVisibility());
        assertEquals(View.GONE, view(a, R.id.idmt_rl_ctr).getVisibility());
        pick(a, R.id.idmt_spinner_curves, 1);
        pick(a, R.id.idmt_spinner_ps, 1);
        pick(a, R.id.idmt_spinner_sfault, 2);
        pick(a, R.id.idmt_spinner_time, 1);
        fill(a, FIELDS, "500", null, null, null, "8", "600");
        click(a, R.id.idmt_fab_equal);
        expect(a, FIELDS, null, null, null, null, null, null, "0.3111");
        pick(a, R.id.idmt_spinner_sfault, 1);
        // At sfault position 2 the value is a multiple of the plug setting; at position 1 the same
        // fault reads 8 × 500 = 4000, and switching back restores 8.
        expect(a, FIELDS, null, null, null, null, "4000");
        pick(a, R.id.idmt_spinner_sfault, 2);
        expect(a, FIELDS, null, null, null, null, "8");
    }

    @Test
    public void missingValuesAndANegativeTmsAreReported() {
        Activity a = openTool(relay_setting.class, 4);
        fill(a, FIELDS, "1", "400", "1", "4000");
        click(a, R.id.idmt_fab_equal);
        assertEquals("All values are required to calculate TMS.", toast());
        pick(a, R.id.idmt_spinner_system, 1);
        fill(a, FIELDS, "5", null, null, null, "4", "1");
        click(a, R.id.idmt_fab_equal);
        assertEquals("TMS value cannot be negative, check the inputs.", toast());
        expect(a, FIELDS, null, null, null, null, null, null, "-0.0318");
        assertEquals(ContextCompat.getColor(a, R.color.mismatch_value), color(a, R.id.idmt_editText_tms));
        fill(a, FIELDS, "-");
        click(a, R.id.idmt_fab_equal);
        assertEquals("Please enter valid numbers.", toast());
    }
}
