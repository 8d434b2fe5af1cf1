package com.obbelor.driver.util2;

/**
 * TimeUtil under the name the beans use (formatDateTime is TimeUtil's), plus fixed-pattern forms
 * of TimeUtil.formatTimestamp.
 */
public class TimeUtil2 extends TimeUtil {

    public static String formatDateTimeSeconds(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd");
    }

    public static String formatTime(Long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm");
    }
}
