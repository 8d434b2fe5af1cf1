/*
 * Parses an amount's text with Double.parseDouble and formats the result through NumberFormatUtil.
 * Null text or text that is not a number throws, uncaught, to the caller.
 */
package com.obbelor.driver.util2;

import com.obbelor.driver.util.NumberFormatUtil;

public class MoneyUtil {

    /** An amount in text as money with two decimals (NumberFormatUtil's rules). */
    public static String formatMoney(String money) {
        return NumberFormatUtil.formatTwoDecimals(Double.parseDouble(money));
    }
}
