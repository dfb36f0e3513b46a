package calbevia.electricaltools;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static calbevia.electricaltools.Screens.click;
import static calbevia.electricaltools.Screens.next;
import static calbevia.electricaltools.Screens.openTool;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class NavigationTest {

    @Test
    public void everyCardOpensItsToolAndItsInfoScreen() {
        Class<?>[][] tools = {
                {ohm_dc.class, info_ohm_dc.class}, {machines.class, info_machines.class},
                {transformer.class, info_transformer.class}, {relay_calculator.class, info_relay.class},
                {relay_setting.class, info_idmt.class}, {error_calculator.class, info_error.class},
                {res_temp.class, info_res_temp.class}};
        int[] infoButtons = {R.id.fab_info_ohm, R.id.fab_info_ac, R.id.tr_fab_info, R.id.relay_fab_info,
                R.id.idmt_fab_info, R.id.error_fab_info, R.id.fab_info};
        for (int i = 0; i < tools.length; i++) {
            @SuppressWarnings("unchecked")
            Activity tool = openTool((Class<? extends Activity>) tools[i][0], i);
            assertEquals(400, tool.getIntent().getIntExtra("screen_width", 0));
            click(tool, infoButtons[i]);
            next(tool, (Class<? extends Activity>) tools[i][1]);
        }
    }
}
