/*
 * Checks TimeUtil's relative day labels against the live clock, and the end of a leap-year
 * February.
 */
package com.obbelor.driver.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class TimeUtilTest {

    /**
     * Shifts now by whole calendar days and keeps the time of day.
     */
    private static long daysFromNow(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return cal.getTimeInMillis();
    }

    @Test
    public void relativeDayLabels() {
        assertTrue(TimeUtil.formatRelativeDateTime(daysFromNow(0)).startsWith("今天"));
        assertTrue(TimeUtil.formatRelativeDateTime(daysFromNow(1)).startsWith("明天"));
        assertTrue(TimeUtil.formatRelativeDateTime(daysFromNow(2)).startsWith("后天"));
        // From three days out the label is month and day; Calendar.MONTH counts from 0, hence the
        // +1.
        Calendar later = Calendar.getInstance();
        later.setTimeInMillis(daysFromNow(3));
        String label = (later.get(Calendar.MONTH) + 1) + "月" + later.get(Calendar.DATE) + "日";
        assertTrue(TimeUtil.formatRelativeDateTime(later.getTimeInMillis()).startsWith(label));
        assertEquals(TimeUtil.toMyDate(Calendar.getInstance()), TimeUtil.getDateAfterDays(0));
    }

    @Test
    public void leapFebruaryEndsOnThe29th() {
        // 2024 is a leap year, so February ends on the 29th, at 23:59:59.
        assertEquals("2024-02-29 23:59:59", TimeUtil.getMonthEndWithYear(2024, 2, "yyyy-MM-dd"));
    }
}
