/*
 * Converts between epoch milliseconds, Calendar, MyDate and display strings with Chinese labels:
 * durations, clock times, relative day labels, first and last days of a month, and parsing of
 * fixed patterns. Calendar.getInstance and SimpleDateFormat work with the device's default time
 * zone, so results depend on the current clock and zone. The relative-day formatters share one
 * path: getTodayAndNextDays turns a calendar holding now into today and the next two days,
 * toMyDate converts the target time, and MyDate.equals picks the label. The month helpers set a
 * month on a Calendar, pick its first or last day and format it, most of them appending a fixed
 * time text.
 */
package com.obbelor.driver.util2;

import com.obbelor.driver.bean.MyDate;
import com.gxtc.commlibrary.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * These are millisecond counts of 1000, 60,000, 600,000 and 3,600,000, all well within int
     * range.
     */
    public final static int MILLIS_PER_SECOND = 1000;
    public final static int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public final static int MILLIS_PER_TEN_MINUTE = 10 * MILLIS_PER_MINUTE;
    public final static int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    private static final String TAG = "MyTimeUtil";

    public static String formatAmPmTime(long millis) {
        StringBuilder sb = new StringBuilder();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // The prefix comes from AM_PM but the hour comes from HOUR_OF_DAY (0 to 23) and is not
        // padded. So 15:05 gives "下午 15:05" and 9:05 gives "上午 9:05"; only the minute gets a
        // leading zero.
        int ampm = calendar.get(Calendar.AM_PM);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (ampm == Calendar.AM) {
            sb.append("上午 ");
        } else if (ampm == Calendar.PM) {
            sb.append("下午 ");
        }

        sb.append(hour).append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);

        return sb.toString();
    }

    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        // Below one hour, each branch shows a single unit and drops smaller ones. 999 ms or a
        // negative value gives "0分钟", 45,000 gives "45秒钟", and 150,000 gives "2分钟", losing the 30
        // s. 3,900,000 gives "1小时5分钟", while an exact 3,600,000 gives only "1小时".
        if (duration < MILLIS_PER_SECOND) {
            sb.append("0分钟");
        } else if (duration < MILLIS_PER_MINUTE) {
            sb.append((int) ((duration / MILLIS_PER_SECOND) % 60)).append("秒钟");
        } else if (duration < MILLIS_PER_HOUR) {
            sb.append((int) ((duration / MILLIS_PER_MINUTE) % 60)).append("分钟");
        } else {
            sb.append((int) (duration / MILLIS_PER_HOUR)).append("小时");
            int minute = (int) ((duration / MILLIS_PER_MINUTE) % 60);
            if (minute > 0) {
                sb.append(minute).append("分钟");
            }
        }
        return sb.toString();
    }

    public static String formatDurationDetailed(long duration) {
        StringBuilder sb = new StringBuilder();
        if (duration < MILLIS_PER_SECOND) {
            sb.append("0分钟");
        } else if (duration < MILLIS_PER_MINUTE) {
            sb.append((int) ((duration / MILLIS_PER_SECOND) % 60)).append("秒钟");
        } else if (duration < MILLIS_PER_HOUR) {
            sb.append((int) ((duration / MILLIS_PER_MINUTE) % 60)).append("分钟");
        } else {
            // Below one hour this matches formatDuration. From one hour on it also shows seconds
            // and omits zero parts, so 3,725,000 ms gives "1小时2分钟5秒" and 3,605,000 gives "1小时5秒".
            sb.append((int) (duration / MILLIS_PER_HOUR)).append("小时");
            int minute = (int) ((duration / MILLIS_PER_MINUTE) % 60);
            int second = (int) ((duration / MILLIS_PER_SECOND) % 60);
            if (minute > 0) {
                sb.append(minute).append("分钟");
            }
            if (second > 0) {
                sb.append(second).append("秒");
            }
        }
        return sb.toString();
    }

    /**
     * The calendar passed in is moved forward two days, so callers must not rely on its value
     * afterwards. The array holds its starting date and the two following days, with month and
     * year rollover handled by Calendar.add.
     */
    private static MyDate[] getTodayAndNextDays(Calendar cal) {
        MyDate[] dates = new MyDate[3];
        MyDate today = toMyDate(cal);
        dates[0] = today;
        cal.add(Calendar.DATE, 1);
        MyDate tomorrow = toMyDate(cal);
        dates[1] = tomorrow;
        cal.add(Calendar.DATE, 1);
        MyDate third = toMyDate(cal);
        dates[2] = third;
        return dates;
    }

    /**
     * 计算天数和具体时间显示
     * 今天，明天，后天，
     * （没有年月日，月日即可）
     */
    public static String formatRelativeDateTime(long millis) {
        StringBuilder sb = new StringBuilder();
        Calendar todayCal = Calendar.getInstance();
        // getTodayAndNextDays consumes todayCal, so the target time is read from a second
        // calendar.
        MyDate[] dates = getTodayAndNextDays(todayCal);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        MyDate compareDate = toMyDate(calendar);

        if (dates[0].equals(compareDate)) {
            sb.append("今天");
        } else if (dates[1].equals(compareDate)) {
            sb.append("明天");
        } else if (dates[2].equals(compareDate)) {
            sb.append("后天");
        } else {
            // Any date other than today, tomorrow or the day after, whether past or future, shows
            // month and day with no year.
            sb.append(compareDate.month).append("月").append(compareDate.day).append("日");
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Hour and minute are not padded and follow the day label with no space, for example
        // "今天9点5分" or "3月7日14点30分".
        sb.append(hour).append("点").append(minute).append("分");
        return sb.toString();
    }

    /**
     * 计算天数和具体时间显示
     * 今天，明天，后天，
     * （没有年月日，月日即可）
     */
    public static String formatDateTime(long millis) {
        // Mode 0 gives the day label, a space and a padded time, for example "明天 09:05".
        return formatDateWithMode(millis, 0);
    }


    public static MyDate getDateAfterDays(int count) {
        Calendar cal = Calendar.getInstance();
        // count may be negative or cross a month or year end; Calendar.add handles the rollover,
        // so the last day of a month plus 1 gives the first of the next.
        cal.add(Calendar.DATE, count);
        MyDate myDate = new MyDate();
        myDate.year = cal.get(Calendar.YEAR);
        myDate.month = cal.get(Calendar.MONTH) + 1;
        myDate.day = cal.get(Calendar.DATE);
        return myDate;
    }

    public static String formatMinutesSeconds(long timeMs) {
        StringBuilder sb = new StringBuilder();
        int totalSeconds = (int) (timeMs / 1000);
        // The modulo discards whole hours and the division truncates milliseconds. So 3,725,000 ms
        // becomes 3725 s and then "02:05", with both parts padded to two digits.
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes).append(":");

        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);

        return sb.toString();
    }

    /**
     * @param mode   0:标准模式，获取 formatDateTime 的返回字符串
     *               1:只有日期，没有小时与分钟
     *               2:只有小时和分钟，没有月日
     */
    public static String formatDateWithMode(long millis, int mode) {
        StringBuilder sb = new StringBuilder();//年月日+小时分钟
        Calendar calendar = Calendar.getInstance();
        MyDate compareDate = null;
        // Mode 2 skips the day label and returns only "HH:mm". Mode 1 returns only the label. Mode
        // 0 and any other value return the label, a space and "HH:mm".
        if (mode != 2) {//月日拼接
            MyDate[] dates = getTodayAndNextDays(calendar);
            // This must follow getTodayAndNextDays, which reads the calendar while it still holds
            // now and then advances it. Swapping the two would build the labels from the target
            // date.
            calendar.setTimeInMillis(millis);
            compareDate = toMyDate(calendar);

            if (dates[0].equals(compareDate)) {
                sb.append("今天");
            } else if (dates[1].equals(compareDate)) {
                sb.append("明天");
            } else if (dates[2].equals(compareDate)) {
                sb.append("后天");
            } else {
                sb.append(compareDate.month).append("月").append(compareDate.day).append("日");
            }
        } else {
            calendar.setTimeInMillis(millis);
        }
        if (mode == 1) return sb.toString();

        if (mode != 2) {
            sb.append(" ");
        }//小时和分钟拼接
        // 时分两位显示，不足补0
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Both parts are padded to two digits, so 9:05 gives "09:05".
        if (hour < 10) sb.append("0");
        int minute = calendar.get(Calendar.MINUTE);
        sb.append(hour).append(":");
        if (minute < 10) sb.append("0");
        sb.append(minute);
        return sb.toString();
    }

    /**
     * Follows formatDateWithMode's branches without any time. Mode 1 returns the label, mode 2
     * returns an empty string, and other modes return the label plus one space, for example "今天 ".
     */
    public static String formatDateOnly(long millis, int mode) {
        StringBuilder sb = new StringBuilder();//年月日
        Calendar calendar = Calendar.getInstance();
        MyDate compareDate = null;
        if (mode != 2) {
            MyDate[] dates = getTodayAndNextDays(calendar);
            calendar.setTimeInMillis(millis);
            compareDate = toMyDate(calendar);

            if (dates[0].equals(compareDate)) {
                sb.append("今天");
            } else if (dates[1].equals(compareDate)) {
                sb.append("明天");
            } else if (dates[2].equals(compareDate)) {
                sb.append("后天");
            } else {
                sb.append(compareDate.month).append("月").append(compareDate.day).append("日");
            }
        } else {
            calendar.setTimeInMillis(millis);
        }
        if (mode == 1) return sb.toString();

        if (mode != 2) {
            sb.append(" ");
        }
        return sb.toString();
    }


    /**
     * 获取今天和明天的日期
     *
     * @return 第0项 是 今天
     * 第1项 是 明天
     */
    private static MyDate[] getTodayAndTomorrow(Calendar cal) {
        MyDate[] dates = new MyDate[2];
        MyDate today = toMyDate(cal);
        dates[0] = today;
        // Like getTodayAndNextDays, this advances the calendar passed in, here by one day.
        cal.add(Calendar.DATE, 1);
        MyDate tomorrow = toMyDate(cal);
        dates[1] = tomorrow;
        return dates;
    }

    /**
     * 格式化月和日（月没有前导0）
     */
    public static String formatMonthDay(Calendar cal, boolean hasEmbellish) {
        StringBuilder sb = new StringBuilder();
        // The month is never padded, and the day is padded only when hasEmbellish is true. With
        // the trailing space, the 7th of March gives "3月07日 " or "3月7日 ".
        sb.append(cal.get(Calendar.MONTH) + 1);
        sb.append("月");

        int day = cal.get(Calendar.DATE);
        if (hasEmbellish && day < 10) {
            sb.append("0");
        }
        sb.append(day).append("日 ");
        return sb.toString();
    }

    /**
     * 星期几
     */
    private static String weekdayName(int day) {
        String weekdayName = null;

        // The input is a Calendar.DAY_OF_WEEK value, where 1 is Sunday and 7 is Saturday; anything
        // else yields "周几" and logs an error.
        switch (day) {
            case 1:
                weekdayName = "周日";
                break;
            case 2:
                weekdayName = "周一";
                break;
            case 3:
                weekdayName = "周二";
                break;
            case 4:
                weekdayName = "周三";
                break;
            case 5:
                weekdayName = "周四";
                break;
            case 6:
                weekdayName = "周五";
                break;
            case 7:
                weekdayName = "周六";
                break;
            default:
                weekdayName = "周几";
                LogUtil.e(TAG, "MyTimeUtil --- 出现异常");
                break;
        }

        return weekdayName;
    }

    public static String getMonthEndString(int month) {
        Calendar cal = Calendar.getInstance();
        // 先设为1号，避免切换月份时日期溢出到下个月
        cal.set(Calendar.DATE, 1);
        // The year is the current one. Under the lenient Calendar a month outside 1 to 12 rolls
        // into a neighbouring year, so 13 gives January of next year. The time text is appended as
        // is, whatever the calendar's own time.
        cal.set(Calendar.MONTH, month - 1);
        int value;
        // Every month, February included, uses its actual length in the current year.
        if (month == 2) {
            value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        cal.set(Calendar.DATE, value);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime()) + " 23:59:59";
    }


    /**
     * 转换为 自定义的日期格式
     */
    public static MyDate toMyDate(Calendar cal) {
        MyDate myDate = new MyDate();
        myDate.year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the +1 makes MyDate months run from 1 to 12.
        myDate.month = cal.get(Calendar.MONTH) + 1;
        myDate.day = cal.get(Calendar.DATE);
        return myDate;
    }

    /**
     * 转换为 时间戳
     */
    public static long parseDateTime(String dateTime) throws Exception {
        // The text must begin with a "yyyy-MM-dd HH:mm:ss" value, read in the default time zone;
        // otherwise parse throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startday = format.parse(dateTime);
        return startday.getTime();
    }

    /**
     * 格式化月和日
     */
    public static String formatMonthDayCompact(Calendar cal, boolean hasEmbellish) {
        StringBuilder sb = new StringBuilder();
        // Produces the same output as formatMonthDay for the same arguments.
        sb.append(cal.get(Calendar.MONTH) + 1);
        sb.append("月");

        int day = cal.get(Calendar.DATE);
        if (hasEmbellish && day < 10) {
            sb.append("0");
        }
        sb.append(day).append("日 ");
        return sb.toString();
    }

    /**
     * 获取24小时制的时间
     *
     * @param change 00:00 是否计算为 24:00的标志
     */
    public static String formatTimeOfDay24(long millis, boolean change) {
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        String ss = sb.toString();
        // Only the exact value "00:00" becomes "24:00" when change is true; 00:30 stays "00:30".
        if (ss.equals("00:00") && change) {
            return "24:00";
        } else {
            return ss;
        }
    }

    public static String getMonthStartString(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // The actual minimum of DAY_OF_MONTH is 1 in the Gregorian calendar, so this picks the
        // 1st. Unlike getMonthStartWithYear, no time text is added.
        int value = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE, value);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime());
    }

    /**
     * 格式化 自定义时间
     */
    public static String formatMyDateWithWeekday(MyDate date) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, date.year);
        cal.set(Calendar.MONTH, date.month - 1);
        cal.set(Calendar.DATE, date.day);
        // Only DAY_OF_WEEK is read back, so the time fields cannot move the date. The label uses
        // the MyDate fields directly: month 3 and day 5 give "3月5日 " plus the weekday name. A day
        // beyond the month's length rolls the weekday into the next month, while the label keeps
        // the raw number.
        cal.set(Calendar.HOUR_OF_DAY, 12);

        StringBuilder sb = new StringBuilder();
        sb.append(date.month).append("月");
        sb.append(date.day).append("日 ");

        int day = cal.get(Calendar.DAY_OF_WEEK);
        String weekName = weekdayName(day);
        sb.append(weekName);
        return sb.toString();
    }

    /**
     * 获取某月第一天
     *
     * @param month 月
     * @return 第一天的时分秒
     */
    public static String getMonthStart(int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month - 1);
        int value = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        // Uses the current year and the first day, followed by fixed midnight text, so month 3
        // ends in "-03-01 00:00:00".
        cal.set(Calendar.DATE, value);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime()) + " 00:00:00";
    }

    /**
     * 获取某月的最后一天
     *
     * @param month      月
     * @param dateFormat 格式化
     * @return 最后一天的时分秒
     */
    public static String getMonthEnd(int month, String dateFormat) {
        Calendar cal = Calendar.getInstance();
        // 先设为1号，避免切换月份时日期溢出到下个月
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, month - 1);
        int value;
        if (month == 2) {
            value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        // dateFormat applies only to the date, and " 23:59:59" is appended whatever the pattern.
        // So "yyyy/MM/dd" for February in a non-leap year ends in "/02/28 23:59:59".
        cal.set(Calendar.DATE, value);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(cal.getTime()) + " 23:59:59";
    }

    /**
     * 格式化月和日
     *
     * @return 月-日
     */
    public static String formatMonthDayOfCalendar(Calendar cal) {
        // No padding and a trailing space, for example "3月7日 ".
        StringBuilder sb = new StringBuilder();
        sb.append(cal.get(Calendar.MONTH) + 1);
        sb.append("月");

        int day = cal.get(Calendar.DATE);
        sb.append(day).append("日 ");
        return sb.toString();
    }

    /**
     * 获取某月的最后一天
     *
     * @param dateFormat 格式化
     * @return 最后一天的 yyyy-MM-dd 23:59:59
     */
    public static String getMonthEndWithYear(int year, int month, String dateFormat) {
        Calendar cal = Calendar.getInstance();
        // 先设为1号，避免切换年月时日期溢出到下个月
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        // The explicit year decides February's length, 28 or 29 days, before the last day is
        // picked.
        cal.set(Calendar.MONTH, month - 1);
        int value;
        if (month == 2) {
            value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        cal.set(Calendar.DATE, value);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(cal.getTime()) + " 23:59:59";
    }

    /**
     * 格式化月和日
     *
     * @return 月-日
     */
    public static String formatMonthDayPadded(Calendar cal, boolean hasEmbellish) {
        StringBuilder sb = new StringBuilder();
        int month = cal.get(Calendar.MONTH) + 1;
        // With hasEmbellish both month and day get a leading zero, as in "03月07日 "; without it the
        // result is "3月7日 ".
        if (hasEmbellish && month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("月");

        int day = cal.get(Calendar.DATE);
        if (hasEmbellish && day < 10) {
            sb.append("0");
        }
        sb.append(day).append("日 ");
        return sb.toString();
    }

    /**
     * 获取时间戳
     *
     * @param dateTime 格式化为 yyyy-MM
     */
    public static long parseYearMonth(String dateTime) throws Exception {
        // Gives midnight on the 1st of that month in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date startday = format.parse(dateTime);
        return startday.getTime();
    }

    /**
     * 时间戳转字符串
     *
     * @param time   时间戳
     * @param format 需要转换的时间格式字串
     *               如 yyyy-MM-dd HH:mm
     */
    public static String formatTimestamp(Long time, String format) {
        // format is a SimpleDateFormat pattern, and an invalid pattern makes this constructor
        // throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The Long is turned into text and parsed back, so a null time becomes the text "null" and
        // Long.parseLong throws NumberFormatException.
        return sdf.format(new Date(Long.parseLong(String.valueOf(time))));
    }

    public static String formatDateTimeSeconds(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(long millis) {
        return formatTimestamp(millis, "yyyy-MM-dd");
    }

    public static String formatTime(Long millis) {
        // Takes a boxed Long, so a null value reaches formatTimestamp and fails there.
        return formatTimestamp(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 获取某月第一天，并以自定义格式返回
     *
     * @param month  月
     * @param format 格式化样式
     * @return 第一天的时分秒
     */
    public static String getMonthStartWithPattern(int month, String format) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month - 1);
        int value = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE, value);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The pattern formats only the date part, and " 00:00:00" is always appended.
        return sdf.format(cal.getTime()) + " 00:00:00";
    }

    /**
     * 格式化当月的某天
     *
     * @return yyyy-MM-dd 格式串
     */
    public static String formatDayOfCurrentMonth(int date) {
        Calendar cal = Calendar.getInstance();
        // Out-of-range days roll over under the lenient Calendar: 0 gives the last day of the
        // previous month, and 32 in a 30-day month gives the 2nd of the next.
        cal.set(Calendar.DATE, date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime());
    }

    /**
     * 获取某月第一天
     *
     * @param year  年
     * @param month 月
     * @return 第一天的时分秒
     */
    public static String getMonthStartWithYear(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        int value = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE, value);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(cal.getTime()) + " 00:00:00";
    }

    /**
     * 获取某月第一天，并以自定义格式返回
     *
     * @param year  年
     * @param month 月
     * @return 第一天的时分秒
     */
    public static String getMonthStartWithYearPattern(int year, int month, String format) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        int value = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DATE, value);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime()) + " 00:00:00";
    }

    /**
     * 比较两个日期的先后（精确到分钟）
     *
     * @param start 在前面的日期
     * @param end   在后面的日期
     * @return start 是否早于 end
     * @throws ParseException
     */
    public static boolean isBeforeMinute(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // parse reads from the start of the text and need not consume all of it, so "yyyy-MM-dd
        // HH:mm:ss" strings are accepted with their seconds ignored. Equal minutes give false.
        Date s = format.parse(start);
        Date e = format.parse(end);

        if (s.before(e)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较两个日期相隔多少天
     *
     * @param start 在前面的日期
     * @param end   在后面的日期
     * @throws Exception
     */
    public static long daysBetween(long start, long end) throws Exception {

        // Takes the absolute difference, so argument order does not matter.
        if (start < end) {
            end = end - start;
        } else {
            end = start - end;
        }

        long day = 0;

        /**
         *  1000（毫秒） * 60（一分钟） * 60（1小时） * 24（24小时） =86400000毫秒
         */
        try {
            // Integer division by 86,400,000 truncates to whole 24-hour blocks, so 1.9 days' worth
            // of milliseconds gives 1; calendar-day boundaries play no part.
            day = end / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 获取时间戳
     *
     * @param dateTime 格式化为 yyyy-MM-dd
     */
    public static long parseDate(String dateTime) throws Exception {
        // Gives midnight at the start of that day in the default time zone, and throws
        // ParseException for text that does not begin with a matching date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startday = format.parse(dateTime);
        return startday.getTime();
    }
}
