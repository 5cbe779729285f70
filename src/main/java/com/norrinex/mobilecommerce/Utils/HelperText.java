/*
 * Turns ISO-8601-style durations into clock text, whole numbers into short thousand or million
 * wording, and prices into text with two decimals.
 */
package com.norrinex.mobilecommerce.Utils;

import java.text.DecimalFormat;

public class HelperText {

    /**
     * Turns "PT1H2M3S" into "01:02:03", "PT4M5S" into "04:05" and "PT5M" into "05:00". Hours
     * appear only when there is at least one; a missing part counts as zero.
     */
    public static String convertTimeDuration(String stringToConvert) {
        String convertedStringTime = stringToConvert.replace("PT", "");
        long hours = 0, minutes = 0;
        long seconds;

        // A limit of -1 keeps trailing empty pieces. For example, "1H" splits into "1" and "", so
        // the length check still finds the hours. A missing H leaves one piece, which becomes the
        // remainder.
        String[] splitHours = convertedStringTime.split("H", -1);
        if (splitHours.length > 1) {
            hours = Long.parseLong(splitHours[0].replace("H", "").replace("D", ""));
            convertedStringTime = splitHours[1];
        } else {
            convertedStringTime = splitHours[0];
        }

        String[] splitMinutes = convertedStringTime.split("M", -1);
        if (splitMinutes.length > 1) {
            minutes = Long.parseLong(splitMinutes[0].replace("M", ""));
            convertedStringTime = splitMinutes[1];
        } else {
            convertedStringTime = splitMinutes[0];
        }

        // What is left is the seconds part, such as "3S", or empty when there are none. Any other
        // text left here makes parseLong throw.
        seconds = convertedStringTime.isEmpty() ? 0 : Long.parseLong(convertedStringTime.replace("S", ""));
        if (hours < 1) {
            return new DecimalFormat("00").format(minutes) + ":" + new DecimalFormat("00").format(seconds);

        } else {
            return new DecimalFormat("00").format(hours) + ":" + new DecimalFormat("00").format(minutes) + ":" + new DecimalFormat("00").format(seconds);
        }
    }

    /**
     * A blank string and values under 1000 come back unchanged. Otherwise the count is truncated:
     * 12500 gives "12 mil" and 3400000 gives "3 millions". Text that is not an integer makes
     * parseInt throw.
     */
    public static String convertValueToExtense(String stringToConvert) {

        final int MIL = 1000;
        final int MILLION = 1000000;

        if (stringToConvert.trim().length() == 0) {
            return stringToConvert;
        }

        int value = Integer.parseInt(stringToConvert);

        int valueByMil = value / MIL;
        if (valueByMil == 0) {
            return stringToConvert;
        }

        int valueByMillion = value / MILLION;
        if (valueByMillion == 0) {

            return valueByMil + " mil";

        } else {

            return valueByMillion + " millions";

        }
    }

    /**
     * Puts a space between sufix and the price, rounded to two decimals. For example, "$" and 12.5
     * give "$ 12.50". DecimalFormat uses the default locale's symbols, so the separator can be a
     * comma.
     */
    public static String convertonMoneyValue(String sufix, double price) {
        return sufix + " " + new DecimalFormat("0.00").format(price);
    }
}
