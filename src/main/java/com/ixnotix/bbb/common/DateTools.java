/*
 * Static helpers convert between Date objects, millisecond timestamps, second counts and short
 * Chinese-labelled strings, and keep no state beyond constants. Several relative formatters read
 * the current instant, compare the calendar year and day-of-year of both instants, and then either
 * return a label or pass the timestamp to one of the fixed-pattern longDate… formatters. The
 * string parsers return 0 when the text does not match, and formatTimeString(String) passes that
 * value straight into the same comparison. Every parse or format call creates its own
 * SimpleDateFormat or Calendar in the default time zone and locale, so output follows device
 * settings.
 */
package com.ixnotix.bbb.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理
 */

@SuppressLint({"SimpleDateFormat", "DefaultLocale", "UseValueOf"})
public class DateTools {
    // Labels returned by showDateDetail for day offsets 0, 1, 2, -1 and -2; other methods write
    // the same today and tomorrow words as inline literals instead.
    public static final String TODAY = "今天";
    public static final String TOMORROW = "明天";
    public static final String YESTERDAY = "昨天";
    public static final String AFTER_TOMORROW = "后天";
    public static final String BEFORE_YESTERDAY = "前天";
    public static final String MONDAY = "星期一";
    public static final String TUESDAY = "星期二";
    public static final String WEDNESDAY = "星期三";
    public static final String THURSDAY = "星期四";
    public static final String FRIDAY = "星期五";
    public static final String SATURDAY = "星期六";
    public static final String SUNDAY = "星期日";

    /**
     * 时间简写单位：秒1/1000
     */
    private static final long SECOND = 1000;
    /**
     * 时间简写单位：分 1/60
     */
    private static final long MINUTE = 60 * SECOND;
    /**
     * 时间简写单位：时 1/60
     */
    private static final long HOUR = 60 * MINUTE;
    /**
     * 时间简写单位：天 1/24
     */
    private static final long DAY = 24 * HOUR;

    /**
     * 计算时间差的单位定义（秒）
     **/
    private static final int seconds_of_1minute = 60;
    // Second-based thresholds, each equal to the matching millisecond constant divided by 1000;
    // getTimeElapse derives its bounds from MINUTE, HOUR and DAY directly rather than from these.
    private static final int seconds_of_30minutes = 30 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * 60 * 60;
    private static final int seconds_of_15days = seconds_of_1day * 15;
    private static final int seconds_of_30days = seconds_of_1day * 30;
    private static final int seconds_of_6months = seconds_of_30days * 6;
    // A month is counted as 30 days and a year as twelve such months, i.e. 360 days or 31,104,000
    // seconds, which stays far below Integer.MAX_VALUE.
    private static final int seconds_of_1year = seconds_of_30days * 12;

    // With strict (non-lenient) mode, an out-of-range field would throw when getTime() recomputes,
    // but 0 for each field here is always in range.
    public static Date setDayStart(Date date) {
        // Calendar.getInstance uses the default time zone, so the start of day is local midnight
        // of the date as seen in that zone, not UTC midnight.
        Calendar now = Calendar.getInstance();
        now.setLenient(false);
        now.setTime(date);
        // HOUR_OF_DAY is the 24-hour field, so afternoon times are reset too; setting the 12-hour
        // HOUR field would keep the AM/PM half.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTime();
    }

    // Sets 23:59:59.999, the last millisecond of the day.
    public static Date setDayEnd(Date date) {
        Calendar now = Calendar.getInstance();
        now.setLenient(false);
        now.setTime(date);
        // 23, 59, 59 and 999 are the largest legal values for their fields, so strict mode accepts
        // them and the result is one millisecond before the next day starts.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        return now.getTime();
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar is lenient by default here, so a DATE past the month end rolls forward: day 30
        // of January plus 5 becomes February 4, with the time of day kept.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + days);
        return cal.getTime();
    }

    public static Date getDateBefore(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Underflow rolls back the same way: March 2 minus 3 gives DATE -1, which resolves to
        // February 27 in a 28-day February.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - days);
        return cal.getTime();
    }

    /**
     * 设置某月第一天
     */
    public static Date setMonthStart(Date date) {
        Calendar now = Calendar.getInstance();
        now.setLenient(false);
        now.setTime(date);
        // Day 1 exists in every month, so the strict calendar never rejects it.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTime();
    }

    // Picks a label by calendar position rather than by elapsed time alone. The same year and
    // day-of-year gives hours or minutes ago, and 1 to 9 days earlier in the same year gives that
    // day count. Other days of this year give month and day, and other years give the year form.
    // For example, now at 15:00 and date at 12:30 today gives l of 2.5 hours and "2小时前".
    public static String getCompareDate(Date date) {
        String result = "";
        Calendar cal_current = Calendar.getInstance();
        cal_current.setTime(getRightNowDate());

        int currentYear = cal_current.get(Calendar.YEAR);
        int currentDay = cal_current.get(Calendar.DAY_OF_YEAR);
        int currentMonth = cal_current.get(Calendar.MONTH);

        Calendar cal_newAdd = Calendar.getInstance();
        cal_newAdd.setTime(date);

        int newAddYear = cal_newAdd.get(Calendar.YEAR);
        int newAddDay = cal_newAdd.get(Calendar.DAY_OF_YEAR);
        int newAddMonth = cal_newAdd.get(Calendar.MONTH);
        try {
            if (currentYear == newAddYear) {
                if (newAddDay == currentDay) {
                    Date now = getRightNowDate();
                    long l = now.getTime() - date.getTime();

                    // Integer division truncates, so 59 minutes 59 seconds reports 59 minutes and
                    // 23 hours 59 minutes reports 23 hours.
                    if (l >= HOUR && l < DAY) {
                        result = String.valueOf(l / HOUR) + "小时前";
                    } else if (l >= MINUTE && l < HOUR) {
                        result = String.valueOf(l / MINUTE) + "分钟前";
                    } else {
                        // Differences under a minute land here, as does a time later today, whose
                        // difference is negative.
                        result = "刚刚";
                    }

                } else if (newAddDay <= (currentDay - 1) && newAddDay >= (currentDay - 9)) {
                    // With today as day 100 and date as day 93, the range check passes and the
                    // label counts 7 days.
                    result = (currentDay - newAddDay) + "天前";
                } else {
                    // Reached for dates more than 9 days back, or later than today, within the
                    // same year.
                    result = longDatetoWithoutYear(date.getTime());
                }
            } else {
                // Any other year, past or future, shows year, month and day; the single y prints
                // the full year.
                result = longDatetoCalenderdeyString(date.getTime());
            }
        } catch (Exception e) {
            // On an exception the method still returns, with result left as the empty string.
            e.printStackTrace();
        }

        return result;
    }


    // Like getCompareDate but with day granularity only. It returns today, the next day of the
    // same year, or a zero-padded month and day for every other date. That includes dates in other
    // years, whose year is not shown.
    public static String getCompareAuctionDate(Date date) {
        String result = "";
        Calendar cal_current = Calendar.getInstance();
        cal_current.setTime(getRightNowDate());

        int currentYear = cal_current.get(Calendar.YEAR);
        int currentDay = cal_current.get(Calendar.DAY_OF_YEAR);

        Calendar cal_newAdd = Calendar.getInstance();
        cal_newAdd.setTime(date);

        int newAddYear = cal_newAdd.get(Calendar.YEAR);
        int newAddDay = cal_newAdd.get(Calendar.DAY_OF_YEAR);
        try {
            if (currentYear == newAddYear) {
                if (newAddDay == currentDay) {
                    result = "今天";
                } else if (newAddDay == (currentDay + 1)) {
                    // This label ends with a space, which the today label above does not.
                    result = "明天 ";
                } else {
                    result = longDatetoCalenderdeyTwoString(date.getTime());
                }
            } else {
                result = longDatetoCalenderdeyTwoString(date.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Splits a second count into days, hours and minutes and rounds any leftover seconds up to a
    // whole minute. Trace: 3661 s gives hour 1, minute 1 and leftover 1 s, so minute becomes 2 and
    // the text is "1时2分".
    public static String formatRemainTimeString(long second) {
        long timeLong = second;
        long day = second / 3600 / 24;
        long hour = second / 3600;
        hour = hour - 24 * day;
        long minute = second / 60 - 24 * day * 60 - hour * 60;
        if (timeLong % 60 > 0) {
            minute++;
        }
        // Rounding can make minute 60: 3599 s gives minute 59 plus 1, which is carried into
        // "1时0分".
        if (minute >= 60) {
            hour++;
            minute -= 60;
        }

        // A carried hour can reach 24: 86399 s ends as "1天0时0分".
        if (hour >= 24) {
            day++;
            hour -= 24;
        }

        // The day part is printed only when positive; hours and minutes are always printed, even
        // when zero.
        if (day > 0) {
            return day + "天" + hour + "时" + minute + "分";
        }
        return hour + "时" + minute + "分";
    }

    // Exact breakdown with seconds and no rounding: 90061 s is 86400 + 3600 + 60 + 1 and prints
    // "1天1时1分1秒".
    public static String formatRemainTimesString(long second) {
        long timeLong = second;
        long day = second / 3600 / 24;
        long hour = second / 3600;
        hour = hour - 24 * day;
        long minute = second / 60 - 24 * day * 60 - hour * 60;
        long sec = second % 60;
        if (minute >= 60) {
            hour++;
            minute -= 60;
        }

        if (hour >= 24) {
            day++;
            hour -= 24;
        }

        if (day > 0) {
            return day + "天" + hour + "时" + minute + "分" + sec + "秒";
        }
        return hour + "时" + minute + "分" + sec + "秒";
    }

    // Minutes are not capped at 60, so 3725 s prints "62分5秒".
    public static String formatRemainTimeSecString(long second) {
        long minute = second / 60;
        long sec = second - (minute * 60);
        return minute + "分" + sec + "秒";
    }


    // Minutes appear only when positive, and seconds are padded only when they are zero after a
    // minute count: 120 gives "2分00秒", 65 gives "1分5秒", 45 gives "45秒" and 0 gives "0秒".
    public static String formatRemainTimeSec(long second) {
        long minute = second / 60;
        long sec = second - 60 * minute;
        StringBuffer stringBuffer = new StringBuffer("");
        if (minute > 0) {
            stringBuffer.append(minute);
            stringBuffer.append("分");

        }

        // Java division truncates toward zero, so a negative input such as -5 gives minute 0 and
        // sec -5, skips this block and returns an empty string.
        if (sec >= 0) {
            if (sec == 0 && minute > 0) {
                stringBuffer.append("00");
            } else {
                stringBuffer.append(sec);
            }
            stringBuffer.append("秒");
        }
        return stringBuffer.toString();
    }

    // Accepts "yyyy-MM-dd HH:mm:ss" or its T-separated variant through stringDateToTwoLong. An
    // unmatched string becomes 0, the epoch, which lies in another year and so comes back in the
    // full year-month-day form.
    public static String formatTimeString(String sTime) {
        if (TextUtils.isEmpty(sTime)) {
            return "";
        }
        long l = stringDateToTwoLong(sTime);

        Date date = new Date(l);
        Calendar cal_current = Calendar.getInstance();
        cal_current.setTime(getRightNowDate());

        int currentYear = cal_current.get(Calendar.YEAR);
        int currentDay = cal_current.get(Calendar.DAY_OF_YEAR);

        Calendar cal_newAdd = Calendar.getInstance();
        cal_newAdd.setTime(date);

        int newAddYear = cal_newAdd.get(Calendar.YEAR);
        int newAddDay = cal_newAdd.get(Calendar.DAY_OF_YEAR);
        String result = "";
        if (currentYear == newAddYear) {
            if (newAddDay == currentDay) {
                // Today and the next day get a label plus HH:mm. Other days this year get "MM月dd日
                // HH:mm", and other years get "yyyy-MM-dd HH:mm".
                result = "今天" + " " + longDateToTimeString(l);
            } else if (newAddDay == (currentDay + 1)) {
                result = "明天" + " " + longDateToTimeString(l);
            } else {
                result = longDateToCalenderdeyTimeString(l);
            }
        } else {
            result = longDatetoCalenderTwoString(l);
        }
        return result;
    }

    // Makes the same choice as the String overload, except that other days of this year use the
    // unpadded month-day form without a time; a null date throws on the first line.
    public static String formatTimeString(Date date) {
        long l = date.getTime();

        Calendar cal_current = Calendar.getInstance();
        cal_current.setTime(getRightNowDate());

        int currentYear = cal_current.get(Calendar.YEAR);
        int currentDay = cal_current.get(Calendar.DAY_OF_YEAR);

        Calendar cal_newAdd = Calendar.getInstance();
        cal_newAdd.setTime(date);

        int newAddYear = cal_newAdd.get(Calendar.YEAR);
        int newAddDay = cal_newAdd.get(Calendar.DAY_OF_YEAR);
        String result = "";
        if (currentYear == newAddYear) {
            if (newAddDay == currentDay) {
                result = "今天" + " " + longDateToTimeString(l);
            } else if (newAddDay == (currentDay + 1)) {
                result = "明天" + " " + longDateToTimeString(l);
            } else {
                result = longDatetoWithoutYear(l);
            }
        } else {
            result = longDatetoCalenderTwoString(l);
        }
        return result;
    }


    /**
     * 获得当前日期时间
     *
     * @return 当前日期
     */
    public static Date getRightNowDate() {
        return new Date(System.currentTimeMillis());
    }


    // Moves the given instant to 23:59:59 local time on its own day, keeping its milliseconds,
    // then adds exactly 48 hours. So 10:15:20.500 becomes 23:59:59.500 two days later, unless a
    // daylight-saving switch shifts the clock.
    public static long get2DaysLaterTime(long DiffMillseconds) {
        Date date = new Date(DiffMillseconds);
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        long l = date.getTime();
        l = l + 2 * DAY;
        return l;
    }

    /**
     * 按指定格式格式化日期
     */
    public static String getFormatDateTime(Date date, String format) {
        // Builds a new formatter per call; an invalid pattern throws IllegalArgumentException to
        // the caller, since nothing here catches it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化获得日期 - 日期格式为： yyyy-MM-dd
     */
    public static String getFormatDate(long data) {
        return getFormatDateTime(new Date(data), "yyyy-MM-dd");
    }

    public static String getFormatDate(long data, String fmt) {
        return getFormatDateTime(new Date(data), fmt);
    }

    /**
     * 获得当前日期-日期格式为： yyyy-MM-dd
     *
     * @return 当前日期
     */
    public static String getCurrentDate() {
        return getFormatDateTime(new Date(), "yyyy-MM-dd");
    }

    /**
     * 获得当前日期时间
     *
     * @return 当前日期加时间
     */
    public static String getCurrentDateTime() {
        return getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 计算当前时间与指定时间相距的天数
     */
    public static int getRemainingDays(long dateTimestamp) {
        long currentTimestamp = System.currentTimeMillis();
        // Only counts whole days strictly more than 24 h ahead. Exactly 24 h, anything less, or a
        // past time gives 0, and 47 h gives 1.
        if (dateTimestamp - currentTimestamp > DAY) {
            return (int) ((dateTimestamp - currentTimestamp) / DAY);
        } else {
            return 0;
        }
    }

    // Parses "yyyy-MM-dd" as local midnight. SimpleDateFormat is lenient and parse reads only the
    // matching prefix, so a trailing time is ignored and day 30 of February rolls into March.
    // Failure returns 0, the same value as the epoch itself.
    public static long stringDatetoLong(String stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    // Tries the space-separated pattern first, then the T-separated one, and returns 0 if both
    // fail. Because parse stops at the end of the pattern, extra text such as fractional seconds
    // or a zone suffix is ignored and the time is read in the local zone.
    public static long stringDateToTwoLong(String stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                date = simpleDateFormat1.parse(stringDate);
            } catch (ParseException e1) {
                e1.printStackTrace();
                return 0;
            }
        }
        return date.getTime();
    }

    public static String longDatetoString(Long stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String result = "";
        try {
            // Unboxing a null Long throws NullPointerException inside the try, where it is caught.
            // So this formatter and the other Long-taking formatters below return the empty string
            // for null.
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static String longAllDatetoString(Long stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDatetoCalenderString(Long stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDatetoCalendergdString(Long stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDatetoCalenderTwoString(Long stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String longDatetoWithoutYear(Long stringDate) {
        // Single M and d are not padded, so March 5 prints as 3月5日, unlike the MM月dd日 patterns
        // below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String longDatetoCalenderdeyString(Long stringDate) {
        // A single y still prints the full year, because SimpleDateFormat truncates the year to
        // two digits only for exactly two letters.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("y年M月d日");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDateToHourMinuteString(Long stringDate) {
        String result = "";
        // Uses a zero-padded 24-hour clock, so 9:05 in the evening prints as 21时05分.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH时mm分");
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDateToTimeString(Long stringDate) {
        String result = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDateToCalenderdeyTimeString(Long stringDate) {
        String result = "";
        // Used by formatTimeString(String) for days of the current year other than today and the
        // next day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDateToCalenderdeyTimeTwoString(Long stringDate) {
        String result = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String longDatetoCalenderdeyTwoString(Long stringDate) {
        // Used by getCompareAuctionDate for every date other than today and the next day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate.longValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Takes a primitive long, so null cannot reach it; the output matches getFormatDate(long).
    public static String longDatetoCalendertoString(long stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        try {
            result = simpleDateFormat.format(new Date(stringDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算两个时间的差值
     */
    public static String getDistanceTime(long time1, long time2) {
        Date one = new Date(time1);
        Date two = new Date(time2);
        // The absolute value makes argument order irrelevant, so a future time also reads as
        // "ago".
        long diff = Math.abs(one.getTime() - two.getTime());

        // days, hours and mins are remainders of one another: a gap of 2 h 40 min gives 0, 2 and
        // 40.
        long days = diff / DAY;
        long hours = diff / HOUR - days * 24;
        long mins = diff / MINUTE - days * 24 * 60 - hours * 60;
        // Thresholds: 5 or more days get a fixed label and 1 to 4 days a day count. Below that
        // come hours, then a minute count for 10 to 59 minutes, one label for 3 to 9 minutes and
        // another for 0 to 2.
        if (days >= 5) {
            return "数天前";
        } else if (days >= 1) {
            return days + "天前";
        } else if (hours >= 1) {
            return hours + "小时前";
        } else if (mins >= 10) {
            return mins + "分钟前";
        } else if (mins > 2) {
            return "刚刚";
        } else {
            return "现在";
        }
    }

    /**
     * 将时间戳（毫秒）转换为距今的描述
     */
    public static String getTimeElapse(Long timestamp) {
        // Both values are cut to whole seconds first, and a timestamp in the future gives a
        // negative elapse that falls into the first branch; a null timestamp throws on unboxing.
        Long now = new Date().getTime() / 1000;
        Long theTime = timestamp / 1000;
        Long timeElapse = now - theTime;
        if (timeElapse < MINUTE / 1000) {
            return "刚刚";
        } else if (timeElapse < MINUTE / 1000 * 30) { // 30分钟
            Long minute = timeElapse / 60;
            return minute + "分钟前";
        } else if (timeElapse < HOUR / 1000) {
            return "半小时前";
        } else if (timeElapse < DAY / 1000) {
            Long hour = timeElapse / (HOUR / 1000);
            return hour + "小时前";
        } else if (timeElapse < DAY / 1000 * 15) {
            // Between 1 and 15 days the day count is truncated, so 40 hours gives 1.
            Long day = timeElapse / (DAY / 1000);
            return day + "天前";
        } else if (timeElapse < DAY / 1000 * 30) {
            return "半个月前";
        } else if (timeElapse < DAY / 1000 * 30 * 6) {
            // Months are 30-day blocks: 40 days is 3,456,000 s, and dividing by 2,592,000 gives
            // "1月前"; 200 days falls into the half-year branch below.
            Long month = timeElapse / (DAY / 1000 * 30);
            return month + "月前";
        } else if (timeElapse < DAY / 1000 * 30 * 12) {
            return "半年前";
        } else if (timeElapse >= DAY / 1000 * 30 * 12) {
            // A year is 360 days here, so 400 days gives 1 and 720 days gives 2.
            Long year = timeElapse / (DAY / 1000 * 30 * 12);
            return year + "年前";
        } else {
            return "";
        }
    }

    /**
     * 计算两个时间的差值
     */
    public static int getDistanceTwoTime(long time1, long time2) {
        Date one = new Date(time1);
        Date two = new Date(time2);
        long diff = Math.abs(one.getTime() - two.getTime());

        long days = diff / DAY;
        long hours = diff / HOUR - days * 24;
        long mins = diff / MINUTE - days * 24 * 60 - hours * 60;
        // Days or hours of 1 or more already mean at least 5 minutes, so the result is 1 exactly
        // when the absolute gap is 300,000 ms or more, and 0 otherwise.
        if (days >= 5) {
            return 1;
        } else if (days >= 1) {
            return 1;
        } else if (hours >= 1) {
            return 1;
        } else if (mins >= 5) {
            return 1;
        } else if (mins > 2) {
            return 0;
        } else {
            return 0;
        }
    }

    // Compares calendar days, not instants: today is found by formatting and re-parsing
    // getCurrentDate, so both calendars start at local midnight. An offset from -2 to 2 maps to a
    // label through showDateDetail. Any other offset returns the input string unchanged, and an
    // unparseable string returns null.
    public static String getDateDetail(String currentTimeStr) {
        Calendar countCalendar = Calendar.getInstance(); // 要对比的天数
        Calendar currentCalendar = Calendar.getInstance(); // 今天

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            currentCalendar.setTime(dateFormat.parse(getCurrentDate()));
            currentCalendar.set(Calendar.HOUR, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            currentCalendar.set(Calendar.SECOND, 0);

            countCalendar.setTime(dateFormat.parse(currentTimeStr));
            countCalendar.set(Calendar.HOUR, 0);
            countCalendar.set(Calendar.MINUTE, 0);
            countCalendar.set(Calendar.SECOND, 0);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Rounded, so a day shortened or lengthened by a daylight-saving switch still counts as one.
        int days = (int) Math.round((double) (countCalendar.getTimeInMillis() - currentCalendar
                .getTimeInMillis()) / DAY);

        return showDateDetail(days, countCalendar, currentTimeStr);
    }

    // Maps a whole-day offset to a label: 0, 1 and 2 ahead, and -1 and -2 behind; any other offset
    // returns defaultStr as given.
    private static String showDateDetail(int days, Calendar other,
                                         String defaultStr) {
        switch (days) {
            case 0:
                return TODAY;
            case 1:
                return TOMORROW;
            case 2:
                return AFTER_TOMORROW;
            case -1:
                return YESTERDAY;
            case -2:
                return BEFORE_YESTERDAY;
            default:
                return defaultStr;
        }
    }

    // Returns true only when M1 is strictly later than M2 at minute precision. Equal times, an
    // earlier M1 and any parse failure all give false, and status lines are printed to standard
    // output.
    @SuppressLint("SimpleDateFormat")
    public static boolean compareDateTime(String M1, String M2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = sdf.parse(M1);
            Date date2 = sdf.parse(M2);
            if (date1.getTime() > date2.getTime()) {
                System.out.println("M1--date1在date2后");
                return true;
            } else if (date1.getTime() < date2.getTime()) {
                System.out.println("M1--date1在date2前");
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static long getCurrentTime() {
        Date date = new Date();
        long time = date.getTime();
        return time;
    }

    public static String geYesterday() {
        Date date = new Date();
        // Subtracts exactly 24 hours from now, so the result keeps the current clock time. Across
        // a daylight-saving switch it can differ by an hour from the same time yesterday. The
        // string is also printed to standard output.
        long milis = date.getTime() - DAY;
        Date date2 = new Date(milis);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String yesterdayString = sdf2.format(date2);
        System.out.println(yesterdayString);
        return yesterdayString;
    }

    public static int dayForWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            // On a parse failure the calendar keeps the current instant, so today's weekday is
            // returned.
            e.printStackTrace();
        }
        // Converts Calendar's Sunday=1 to Saturday=7 numbering into Monday=1 to Sunday=7: Sunday
        // gives 1 - 1 = 0, which becomes 7, and Monday gives 2 - 1 = 1.
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1 == 0 ? 7 : c
                .get(Calendar.DAY_OF_WEEK) - 1;
        return dayForWeek;
    }

    // Builds "year-MM-dd 00:00:00", the form stringDateToTwoLong parses, so month 3 and day 7
    // become "03" and "07". The month is written as given, so a 0-based Calendar.MONTH value needs
    // 1 added first; the year is not padded.
    public static String getSelectDate(int year, int month, int day) {

        String monthstring = "" + month;
        String daystring = "" + day;

        if (month < 10) {
            monthstring = "0" + monthstring;
        }

        if (day < 10) {
            daystring = "0" + daystring;
        }
        String timeStr = year + "-" + monthstring + "-" + daystring
                + " 00:00:00";
        return timeStr;
    }


    // dateIndex uses 0 for Monday through 6 for Sunday. The search starts at pTime itself and
    // covers one week; if dateIndex is empty or holds no value in 0–6, pTime is returned.
    public static Date getMyDate(Date pTime, int[] dateIndex) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int il = 0;
        for (int i = 0; i < dateIndex.length; i++) {
            // Logs each entry of dateIndex at error level under the calendarDebug tag.
            Log.e("calendarDebug", "dirFile.getAbsolutePath()=days[i]="
                    + dateIndex[i]);
        }
        Calendar c = Calendar.getInstance();
        c.setTime(pTime);
        Date nextDate = pTime;
        // 从指定日期起逐日查找星期序号在 dateIndex 中的第一天
        for (int days = 0; il == 0 && days < 7; days++) {
            int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1 == 0 ? 7 : c
                    .get(Calendar.DAY_OF_WEEK) - 1;
            // Shifts Monday=1 to Sunday=7 down to Monday=0 to Sunday=6 so that it matches
            // dateIndex.
            dayForWeek = dayForWeek - 1;
            for (int i = 0; i < dateIndex.length; i++) {
                if (dayForWeek == (dateIndex[i])) {
                    il = 1;
                    // The calendar still holds pTime's time of day, so starting from a Wednesday
                    // at 14:00 with dateIndex {4}, the result is Friday at 14:00.
                    nextDate = c.getTime();
                    break;
                }
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
            Date date = c.getTime();
            c.setTime(date);
        }
        return nextDate;
    }

    public static boolean isDateBefore(String day1, String day2) {
        try {
            // Uses the default locale's medium date-time style, so which strings parse depends on
            // device settings; unparseable text and equal times both return false.
            DateFormat df = DateFormat.getDateTimeInstance();
            Date dt1 = df.parse(day1);
            Date dt2 = df.parse(day2);
            if (dt1.before(dt2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException exception) {
            return false;
        }
    }

    /**
     * 比较两个时间的早晚
     */
    public static int compare_date(String DATE1, String DATE2) {
        // Returns 1 when DATE1 is a later day and -1 when it is earlier. It returns 0 both for the
        // same day and for any parse failure, so 0 alone does not show that parsing worked.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }



    // Prints days and hours only. Leftover seconds round the minute up, and a minute count
    // reaching 60 adds an hour: 3599 s gives "1小时", and 5400 s gives hour 1, minute 30, also
    // "1小时".
    public static String formatTimeString(long second) {
        long timeLong = second;
        long day = second / 3600 / 24;
        long hour = second / 3600;
        hour = hour - 24 * day;
        long minute = second / 60 - 24 * day * 60 - hour * 60;
        if (timeLong % 60 > 0) {
            minute++;
        }
        if (minute >= 60) {
            hour = hour + 1;
        }

        if (hour >= 24) {
            day++;
            hour -= 24;
        }

        if (day > 0) {
            return day + "天" + hour + "小时";
        }
        return hour + "小时";
    }

    /**
     * 格式化获得日期 - 日期格式为： yyyy-MM-dd HH:mm
     */
    public static String getFormatDateTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化获得日期 - 日期格式为： yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatDateTimeSecond(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化获得日期 - 日期格式为： yyyy-MM-dd
     */
    public static String getFormatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }


    // Breaks the count down by modulo and drops only leading zero units: 90 gives "1分30秒", 3605
    // gives "1时0分5秒" and 86400 gives "1天0时0分0秒".
    public static String formatDateTime(long second){
        long day = second/(24*3600);
        long hour = ((second % (24*3600)) / 3600);
        long minute = (((second % (24*3600)) % 3600) / 60);
        long secondless = (((second % (24*3600)) % 3600) % 60);
        return day > 0 ? day + "天" + hour + "时" + minute + "分"+secondless+"秒" :
                hour > 0 ? hour + "时" + minute + "分"+secondless+"秒" :
                        minute > 0 ? minute + "分"+secondless+"秒" : secondless+"秒";
    }

}
