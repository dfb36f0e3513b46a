package calbevia.electricaltools;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens as a user does: start, tap, type, pick and read. */
final class Screens {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the menu as the splash does and taps the card of the tool with that title. */
    static Activity openTool(Class<? extends Activity> tool, int position) {
        MainActivity menu = start(MainActivity.class, new Intent());
        RecyclerView cards = (RecyclerView) menu.findViewById(R.id.tab1_view);
        cards.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(menu, tool);
    }

    /** Starts the activity that the given one opened last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types each text into the field of the same index; null leaves a field as it is. */
    static void fill(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                type(a, ids[i], texts[i]);
            }
        }
    }

    /** Checks each field against the text of the same index; null skips a field. */
    static void expect(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                assertEquals(a.getResources().getResourceEntryName(ids[i]), texts[i], text(a, ids[i]));
            }
        }
    }

    /**
     * Runs each case of three rows, {spinner position}, {inputs}, {results}: picks, types, presses
     * equal, checks the fields, then presses clear.
     */
    static void solveEach(Activity a, int spinner, int equal, int clear, int[] fields, String[][] cases) {
        for (int i = 0; i < cases.length; i += 3) {
            pick(a, spinner, Integer.parseInt(cases[i][0]));
            fill(a, fields, cases[i + 1]);
            click(a, equal);
            expect(a, fields, cases[i + 2]);
            click(a, clear);
        }
    }

    static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Picks an entry as a user does. Robolectric's setSelection(int) also calls the listener at
     * once, before the layout calls it, so the two-argument form is used.
     */
    static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position, false);
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static View view(Activity a, int id) {
        return a.findViewById(id);
    }
}
