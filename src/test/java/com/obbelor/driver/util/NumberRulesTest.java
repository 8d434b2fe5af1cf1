/*
 * Pins exact results of the decimal arithmetic and number-formatting helpers.
 */
package com.obbelor.driver.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberRulesTest {

    @Test
    public void arithmeticIsDecimalAndRoundsHalfUp() {
        assertEquals(0.3, ArithmeticUtil.add2(0.1, 0.2), 0);
        assertEquals(0.06, ArithmeticUtil.multiply2(0.2, 0.3), 0);
        assertEquals(0.67, ArithmeticUtil.divide2(2.0, 3.0), 0);
        // -2.5 becoming -3.0 shows that halves round away from zero.
        assertEquals(-3.0, ArithmeticUtil.round(-2.5, 0), 0);
    }

    @Test
    public void formatsFloorAfterRoundingAndZeroAsInteger() {
        // 1.239 gives 1.23, so two-decimal formatting cuts off rather than rounds.
        assertEquals("1.23", NumberFormatUtil.formatTwoDecimals(1.239));
        assertEquals("2.5", NumberFormatUtil.formatOneDecimalFloor(2.46));
        assertEquals("0", NumberFormatUtil.formatTwoDecimals(0));
    }
}
