/*
 * Alias helpers: two names for NullSafeUtil.stringOrEmpty and two names for zero-padding a number
 * to two digits.
 */
package com.obbelor.driver.util;

import java.util.Locale;

public class StringUtils {

    /** null as "" (NullSafeUtil.stringOrEmpty). */
    public static String nullToEmpty(String str) {
        return NullSafeUtil.stringOrEmpty(str);
    }

    public static String toDisplayText(String str) {
        return NullSafeUtil.stringOrEmpty(str);
    }

    /** A number with at least two digits: 3 gives "03". */
    public static String padTwo(int number) {
        // Locale.ROOT keeps ASCII digits whatever the device language is. Width is a minimum, not
        // a cap: 12 gives 12, 123 gives 123, and -3 already fills two characters, so it stays -3.
        return String.format(Locale.ROOT, "%02d", number);
    }

    public static String padTwoDigits(int number) {
        return padTwo(number);
    }
}
