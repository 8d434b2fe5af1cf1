/*
 * Does double arithmetic through BigDecimal values built from each number's decimal string, so 0.1
 * + 0.2 comes out as 0.3 rather than 0.30000000000000004. Division and rounding take an explicit
 * scale with HALF_UP. add2, multiply2 and subtract2 keep full precision until the result is
 * converted back to double.
 */
package com.obbelor.driver.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArithmeticUtil implements Serializable {

    private static final long serialVersionUID = -3345205828566485102L;

    private static final Integer DEFAULT_SCALE = 2;

    public static Double add2(Double v1, Double v2) {
        // Double.toString gives the short decimal form, while new BigDecimal(double) would carry
        // the full binary expansion. A null argument fails on unboxing with a
        // NullPointerException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static Double divide2(Double v1, Double v2) {
        return divideWithScale(v1, v2, DEFAULT_SCALE);
    }

    public static Double multiply2(Double v1, Double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double subtract2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }




    /**
     * For example, divideWithScale(10.0, 3.0, 2) gives 3.33, and 2.0 / 3.0 at scale 2 rounds
     * HALF_UP to 0.67. A zero divisor makes BigDecimal.divide throw ArithmeticException.
     */
    public static Double divideWithScale(Double v1, Double v2, Integer scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2 , scale , RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     * @param v 需要四舍五入的数字
     * @param scale  小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v,int scale){
        if(scale  < 0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at a given scale is how the value gets rounded. round(2.345, 2) gives
        // 2.35, and round(-2.345, 2) gives -2.35 because HALF_UP rounds away from zero.
        return b.divide(one,scale,RoundingMode.HALF_UP).doubleValue();
    }


}
