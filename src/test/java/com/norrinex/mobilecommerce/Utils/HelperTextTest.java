/*
 * Pins HelperText's formatting of ISO 8601 durations as clock times, large counts as words, and
 * money with two decimals.
 */
package com.norrinex.mobilecommerce.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

public class HelperTextTest {

    @Test
    public void convertsDurationsWithHoursOnlyWhenThereAreAny() {
        assertEquals("04:05", HelperText.convertTimeDuration("PT4M5S"));
        assertEquals("01:02:03", HelperText.convertTimeDuration("PT1H2M3S"));
        assertEquals("00:58", HelperText.convertTimeDuration("PT58S"));
        assertEquals("05:00", HelperText.convertTimeDuration("PT5M"));
        assertEquals("01:00:00", HelperText.convertTimeDuration("PT1H"));
    }

    @Test
    public void writesCountsInThousandsAndMillions() {
        // Counts are cut down, not rounded: 1500 gives "1 mil" and 2500000 gives "2 millions". A
        // value under a thousand, or a blank, comes back unchanged.
        assertEquals("999", HelperText.convertValueToExtense("999"));
        assertEquals("1 mil", HelperText.convertValueToExtense("1500"));
        assertEquals("2 millions", HelperText.convertValueToExtense("2500000"));
        assertEquals(" ", HelperText.convertValueToExtense(" "));
    }

    @Test
    public void writesMoneyWithTwoDecimals() {
        // The root locale fixes "." as the decimal separator, so the expected text does not depend
        // on the machine's locale; the setting stays for the rest of the JVM.
        Locale.setDefault(Locale.ROOT);
        assertEquals("R$ 1299.90", HelperText.convertonMoneyValue("R$", 1299.9));
    }
}
