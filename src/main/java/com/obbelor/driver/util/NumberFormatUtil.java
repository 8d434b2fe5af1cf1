/*
 * Formats doubles as text through DecimalFormat patterns using RoundingMode.FLOOR. The *Floor
 * variants first round half-up with ArithmeticUtil.round and then format, so their output is the
 * half-up value rather than a floored one.
 */
package com.obbelor.driver.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtil {
    private static final String PATTERN_TWO_DECIMALS = "#0.00";
    private static final String PATTERN_ONE_DECIMAL = "#0.0";
    private static final String PATTERN_INTEGER = "#";


    /**
     * FLOOR rounds toward negative infinity, so #0.00 turns 2.349 into 2.34 and −2.341 into −2.35.
     * A zero input is printed through the # pattern as "0", not "0.00".
     */
    public static String formatNumber(double number, String formatPattern) {
        DecimalFormat decimalFormat = new DecimalFormat(formatPattern);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        // 为0时按整数格式输出
        if(number==0){
            decimalFormat=new DecimalFormat(PATTERN_INTEGER);
            decimalFormat.format(number);
        }
        return decimalFormat.format(number);
    }


    /**
     * 格式化数字为保留两位小数（向下取整）
     */
    public static String formatTwoDecimals(double number) {
        return formatNumber(number, PATTERN_TWO_DECIMALS);
    }

    /**
     * 将数字格式化为整数（向下取整）
     */
    public static String formatInteger(double number) {
        return formatNumber(number, PATTERN_INTEGER);
    }

    /**
     * 先四舍五入保留1位小数，再格式化为1位小数
     */
    public static String formatOneDecimalFloor(double number) {
        // Example: 2.46 rounds half-up to 2.5, and the floor format then keeps 2.5. Formatted
        // directly, 2.46 would print as 2.4.
        return formatOneDecimal(ArithmeticUtil.round(number, 1));
    }

    /**
     * 先四舍五入保留2位小数，再格式化为2位小数
     */
    public static String formatTwoDecimalsFloor(double number) {
        return formatTwoDecimals(ArithmeticUtil.round(number, 2));
    }

    /**
     * 先四舍五入取整，再格式化为整数
     */
    public static String formatIntegerFloor(double number) {
        return formatNumber(ArithmeticUtil.round(number, 0), PATTERN_INTEGER);
    }

    /**
     * 将数字格式化为保留1位小数（向下取整）
     */
    public static String formatOneDecimal(double number) {
        return formatNumber(number, PATTERN_ONE_DECIMAL);
    }

}
