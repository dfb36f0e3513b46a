/*
 * Robolectric tests of the app shell around the calculators. They cover the splash delay, the menu
 * cards and navigation between tools and info screens, and the share and store intents with their
 * web fallback. They also cover the saved decimal format, the double-Back exit, and the rate and
 * share prompts. Prompt timing is driven by SharedPreferences counters and dates, so tests rewind
 * stored dates through the prefs field instead of waiting days. The Screens helpers start and step
 * between activities, and launch() reproduces a cold start through the splash.
 */
package calbevia.electricaltools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static calbevia.electricaltools.Screens.click;
import static calbevia.electricaltools.Screens.fill;
import static calbevia.electricaltools.Screens.next;
import static calbevia.electricaltools.Screens.openTool;
import static calbevia.electricaltools.Screens.start;
import static calbevia.electricaltools.Screens.text;
import static calbevia.electricaltools.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * The store URI that both the info screens' get button and the rate prompt are expected to
     * open.
     */
    private static final String STORE = "market://details?id=calbevia.electricaltools";

    /**
     * The default preferences of the test application, where the app keeps the keys these tests
     * read and rewrite ("format", "launch_count", "date_first_launch", "dont_show_again" and the
     * share counterparts).
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Starts the app from its launcher as the home screen does, and returns the menu it opens. */
    private static MainActivity launch() {
        // The launcher action and category mirror a home-screen start, and the menu's intent is
        // later expected to carry ACTION_MAIN.
        LauncherActivity splash = start(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Two seconds of looper time lets the splash delay expire, whereas 1.9 s is shown below to
        // be too short.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return next(splash, MainActivity.class);
    }

    private static void tap(android.view.View button) {
        // Idling after the click runs posted work, such as a dialog dismissing or a toast, before
        // the caller asserts.
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so null here means no prompt is on screen,
        // which lets tests assert that no prompt appeared.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void theSplashOpensTheMenuAfterTwoSecondsUnlessStopped() {
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        // 100 ms before the delay expires, nothing has been started yet.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Stopping the splash before the delay expires cancels the pending start, so even 2.9 s in
        // total opens nothing.
        splash.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        MainActivity menu = launch();
        assertEquals(Intent.ACTION_MAIN, menu.getIntent().getAction());
        RecyclerView cards = (RecyclerView) menu.findViewById(R.id.tab1_view);
        // Eight cards, in the order whose indices the tests pass to openTool; position 5 is the
        // distance tool, as in DistanceTest.
        assertEquals(8, cards.getAdapter().getItemCount());
        assertEquals("Distance Protection", cardText(cards.findViewHolderForAdapterPosition(5).itemView, R.id.menu_text));
    }

    private static String cardText(android.view.View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void everyCardOpensItsToolWithTheScreenSizeAndItsInfoScreenGoesBack() {
        // Rows follow card order, so index i is both the card position and the row of buttons
        // below.
        Class<?>[][] tools = {
                {ohm_dc.class, info_ohm_dc.class}, {machines.class, info_machines.class},
                {transformer.class, info_transformer.class}, {relay_calculator.class, info_relay.class},
                {relay_setting.class, info_idmt.class}, {distance.class, info_distance.class},
                {error_calculator.class, info_error.class}, {res_temp.class, info_res_temp.class}};
        // For each card, the first id is the info button on the tool and the second is the back
        // button on its info screen.
        int[][] buttons = {
                {R.id.fab_info_ohm, R.id.info_ohm_back}, {R.id.fab_info_ac, R.id.info_machines_back},
                {R.id.tr_fab_info, R.id.info_tr_back}, {R.id.relay_fab_info, R.id.info_relay_back},
                {R.id.idmt_fab_info, R.id.info_idmt_back}, {R.id.dist_fab_info, R.id.info_dist_back},
                {R.id.error_fab_info, R.id.info_error_back}, {R.id.fab_info, R.id.info_res_temp_back}};
        for (int i = 0; i < tools.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> tool = (Class<? extends Activity>) tools[i][0];
            @SuppressWarnings("unchecked")
            Class<? extends Activity> info = (Class<? extends Activity>) tools[i][1];
            Activity screen = openTool(tool, i);
            // Every tool receives the screen size as extras: width 540 and height 1400.
            assertEquals(540, screen.getIntent().getIntExtra("screen_width", 0));
            assertEquals(1400, screen.getIntent().getIntExtra("screen_height", 0));
            click(screen, buttons[i][0]);
            // The tool closes when its info screen opens, so the info screen's back has to start
            // the tool again, which is why the extras and CLEAR_TOP are checked on the new
            // instance.
            assertTrue(screen.isFinishing());
            Activity page = next(screen, info);
            click(page, buttons[i][1]);
            Activity back = next(page, tool);
            assertEquals(540, back.getIntent().getIntExtra("screen_width", 0));
            // Only the CLEAR_TOP bit is checked here, so other flags may also be set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Test
    public void homeAndBackLeaveToolsAndInfoScreensForTheMenu() {
        Activity tool = openTool(ohm_dc.class, 0);
        click(tool, R.id.fab_home_ohm);
        // Home is checked by exact equality, so it sets CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(tool, MainActivity.class).getIntent().getFlags());
        tool = openTool(machines.class, 1);
        tool.onBackPressed();
        next(tool, MainActivity.class);
        // An info screen started with no extras still goes home to the menu.
        Activity page = start(info_error.class, new Intent());
        click(page, R.id.info_error_home);
        next(page, MainActivity.class);
        page = start(info_error.class, new Intent().putExtra("screen_width", 540));
        page.onBackPressed();
        // Back from an info screen starts its tool with the width it was given, here 540.
        assertEquals(540, next(page, error_calculator.class).getIntent().getIntExtra("screen_width", 0));
    }

    @Test
    public void infoScreensShareTheAppAndOpenItsStorePageOrWebPage() {
        Activity page = start(info_ohm_dc.class, new Intent());
        click(page, R.id.info_ohm_share);
        // Share opens a chooser whose wrapped intent carries the share_body text.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));

        click(page, R.id.info_ohm_get);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse(STORE), store.getData());
        // By default the get button targets the store app's package with the store URI.
        assertEquals("com.android.vending", store.getPackage());

        // With checkActivities(true), Robolectric makes startActivity throw for unresolvable
        // intents; only the web intent is resolvable, so the button falls back to the get_web
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getString(R.string.get_web)));
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(page, R.id.info_ohm_get);
        assertEquals(web.getData(), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void theDecimalFormatPickedIsSavedAndUsedByTheCalculators() {
        MainActivity menu = start(MainActivity.class, new Intent());
        // On the menu, fab_share opens the decimal format dialog.
        click(menu, R.id.fab_share);
        AlertDialog dialog = (AlertDialog) shownDialog();
        // Picking row 3 and confirming stores format 3; the default of 1 in getInt tells a stored
        // value from a missing one.
        dialog.getListView().performItemClick(null, 3, 3);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(3, prefs.getInt("format", 1));
        assertEquals("2 digits after the decimal point\nMore digits are recommended for small values.", toast());

        // A pick closed by Cancel or by Back is dropped: Ok on the next dialog keeps the saved one.
        for (int close = 0; close < 2; close++) {
            click(menu, R.id.fab_share);
            dialog = (AlertDialog) shownDialog();
            dialog.getListView().performItemClick(null, 0, 0);
            if (close == 0) {
                tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
            } else {
                dialog.onBackPressed();
                ShadowLooper.idleMainLooper();
            }
            click(menu, R.id.fab_share);
            tap(((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(3, prefs.getInt("format", 1));
        }

        // The stored format reaches the calculators: 230 V / 3.7 A = 62.162… Ω, shown with 2
        // decimals as "62.16".
        Activity tool = openTool(ohm_dc.class, 0);
        fill(tool, new int[]{R.id.editText_volt, R.id.editText_amp}, "230", "3.7");
        click(tool, R.id.fab_equal_ohm);
        assertEquals("62.16", text(tool, R.id.editText_res));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheMenu() {
        MainActivity menu = start(MainActivity.class, new Intent());
        // The first Back only warns, and the menu stays open.
        menu.onBackPressed();
        assertEquals("Press Back again to exit", toast());
        assertFalse(menu.isFinishing());
        // Once the 2 s window has passed, the next Back counts as a first press again and only
        // warns.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        // A second Back inside the window finishes the menu.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theRatePromptComesFromTheThirdLaunchAfterThreeDays() {
        launch();
        launch();
        launch();
        // Three launches in the same instant show no prompt, since fewer than three days have
        // passed.
        assertNull(shownDialog());
        // The first-launch date is moved back 3 × 86,400,000 ms, so the next launch sees it as
        // three days old.
        prefs.edit().putLong("date_first_launch", prefs.getLong("date_first_launch", 0) - 3 * DAY).commit();
        // This launch, the fourth in total, is the first to show the prompt.
        MainActivity menu = launch();
        Dialog rate = shownDialog();
        assertEquals("Rate Now", ((TextView) rate.findViewById(R.id.one)).getText().toString());
        rate.findViewById(R.id.one).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Uri.parse(STORE), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        // The dialog closes once the store has been opened.
        assertFalse(rate.isShowing());

        // When the store intent is unresolvable, Rate Now falls back to the rate_web page, as the
        // get button does on info screens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.getString(R.string.rate_web)));
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        menu = launch();
        shownDialog().findViewById(R.id.one).performClick();
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());

        launch();
        // The second button leaves the prompt in place for the next launch, and the dialog
        // reappears on it.
        shownDialog().findViewById(R.id.two).performClick();
        launch();
        // The third button stores dont_show_again, after which no launch shows the prompt.
        shownDialog().findViewById(R.id.three).performClick();
        assertTrue(prefs.getBoolean("dont_show_again", false));
        launch();
        assertNull(shownDialog());
    }

    @Test
    public void theSharePromptComesAfterTenLaunchesAndTenDaysButNotWithTheRatePrompt() {
        // With dont_show_again set, the rate prompt can't appear, so any dialog below is the share
        // prompt.
        prefs.edit().putBoolean("dont_show_again", true).commit();
        for (int i = 0; i < 9; i++) {
            launch();
        }
        // Nine launches have been counted, and the share date is now rewound by ten days.
        prefs.edit().putLong("date_share_launch", prefs.getLong("date_share_launch", 0) - 10 * DAY).commit();
        start(MainActivity.class, new Intent());
        // Starting the menu directly, without the launcher, shows no prompt even though the share
        // date is old enough.
        assertNull(shownDialog());
        // The tenth launch through the launcher shows the share prompt.
        MainActivity menu = launch();
        Dialog share = shownDialog();
        share.findViewById(R.id.two).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(menu.getString(R.string.share_body),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Sharing resets the share launch counter to 0.
        assertEquals(0, prefs.getLong("share_launch_count", -1));

        // Both prompts are made due: 5 launches, 20 share launches, and both dates set to 1 ms
        // after the epoch.
        prefs.edit().putBoolean("dont_show_again", false).putLong("launch_count", 5)
                .putLong("date_first_launch", 1).putLong("share_launch_count", 20).putLong("date_share_launch", 1).commit();
        launch();
        assertNotNull(shownDialog().findViewById(R.id.three));
        // A third button appears, and the share counter rises from 20 to 21 instead of being
        // reset, so the share prompt was not taken on the launch where the rate prompt came.
        assertEquals(21, prefs.getLong("share_launch_count", 0));
    }
}
