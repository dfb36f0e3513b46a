/*
 * Robolectric unit tests that pin down ValueFormatter's outputs: how many decimals formatNumber
 * prints for each type, the powers of a thousand the scaled formatters apply, the temperature
 * conversion, and the tool-id lookups for icons and screen class names.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import calbevia.electricaltools.R;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ValueFormatterTest {

    @Test
    public void formatNumberAddsDecimalsUntilTheValueShows() {
        assertEquals("3.1416", ValueFormatter.formatNumber(3.14159, 1));
        assertEquals("3.1", ValueFormatter.formatNumber(3.14159, 4));
        // Tiny values keep gaining decimals until a nonzero digit shows, up to ten places; 1e-12
        // lies beyond that and prints as 0.
        assertEquals("0.0004", ValueFormatter.formatNumber(0.0004, 4));
        assertEquals("0.0000000001", ValueFormatter.formatNumber(1e-10, 4));
        assertEquals("0", ValueFormatter.formatNumber(1e-12, 4));
        assertEquals("0.0", ValueFormatter.formatNumber(0.0, 2));
        assertEquals("1234567.9", ValueFormatter.formatNumber(1234567.891, 4));
        assertEquals("-1.25", ValueFormatter.formatNumber(-1.25, 2));
        // The default locale is switched to Swedish to check that the decimal separator stays a
        // point. The finally block restores the device locale so later tests are not affected.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("sv"));
        try {
            assertEquals("-1.25", ValueFormatter.formatNumber(-1.25, 2));
        } finally {
            Locale.setDefault(device);
        }
        // Types above 4 take the default pattern and do not cascade; -5 starts at ten decimals.
        assertEquals("0", ValueFormatter.formatNumber(0.000001, 5));
        assertEquals("0.3333333333", ValueFormatter.formatNumber(1.0 / 3, -5));
    }

    @Test
    public void scaledFormatsConvertByThousands() {
        // Type -2 multiplies by a million (3 to 3000000), -1 by a thousand, 1 and 2 divide by a
        // thousand and a million, and 3 leaves the value unchanged.
        assertEquals("3000000", ValueFormatter.formatScaled(3, -2, 4));
        assertEquals("3000", ValueFormatter.formatScaled(3, -1, 4));
        assertEquals("1.5", ValueFormatter.formatScaled(1500, 1, 4));
        assertEquals("0.0015", ValueFormatter.formatScaled(1500, 2, 1));
        assertEquals("7", ValueFormatter.formatScaled(7, 3, 4));
        // Index 0 scales up by a thousand; index 1 divides by a thousand instead (2.5 to 0.0025).
        assertEquals("2500", ValueFormatter.formatScaledUp(2.5, 0, 3));
        assertEquals("0.0025", ValueFormatter.formatScaledUp(2.5, 1, 3));
        assertEquals("2.5", ValueFormatter.formatScaledDown(2500, 0, 3));
        assertEquals("2500", ValueFormatter.formatScaledDown(2500, 1, 3));
        // Type 1 applies value*9/5+32, so 37 becomes 98.6; type 0 returns the value as given.
        assertEquals("212", ValueFormatter.formatTemperature(100, 1, 4));
        assertEquals("98.6", ValueFormatter.formatTemperature(37, 1, 4));
        assertEquals("100", ValueFormatter.formatTemperature(100, 0, 4));
    }

    @Test
    public void toolIdsMapToIconsAndScreens() {
        assertEquals(R.drawable.ohms_law_low, ValueFormatter.getIconResource(101));
        assertEquals(R.drawable.distance_low, ValueFormatter.getIconResource(106));
        assertEquals(R.drawable.res_temp_low, ValueFormatter.getIconResource(108));
        // An id without a tool, such as 109, yields icon 0, and id 0 yields an empty class name.
        assertEquals(0, ValueFormatter.getIconResource(109));
        assertEquals("calbevia.electricaltools.distance", ValueFormatter.getToolClassName(106));
        assertEquals("calbevia.electricaltools.error_calculator", ValueFormatter.getToolClassName(107));
        assertEquals("", ValueFormatter.getToolClassName(0));
    }
}
