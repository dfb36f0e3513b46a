package calbevia.electricaltools;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the home screen does, lets the splash pass and prints the screen then in
 * front with the tool titles of its menu. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), LauncherActivity.class);
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("In front: " + menu.getClass().getName());
        RecyclerView tools = (RecyclerView) menu.findViewById(R.id.tab1_view);
        for (int i = 0; i < tools.getChildCount(); i++) {
            System.out.println("  " + ((TextView) tools.getChildAt(i).findViewById(R.id.menu_text)).getText());
        }
    }
}
