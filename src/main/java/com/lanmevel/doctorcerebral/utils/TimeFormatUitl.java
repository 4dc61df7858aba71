/*
 * Static helpers that turn epoch-second strings into relative or calendar text. They also convert
 * between yyyy-MM-dd, Chinese year-month-day strings and milliseconds, count days between dates,
 * and derive pregnancy-week or baby-age labels from a due or birth date. Date formatters are
 * created inside each method rather than shared, and dates are read and written in the default
 * time zone. Several methods chain: formatTimeInDetail falls back to getPostsTime,
 * formatTimeInPostsDetail uses getPostsDitalTime2 and getPostsDitalTime, computeWeekAndDays uses
 * computePregDate, and isLegalBirthday uses formatToengish, formatTimetoSeconds and
 * ViewBuilder.showTips. Many methods catch and print parse failures and return a default such as
 * "", 0, -1 or null, so callers cannot always tell a failure from a real value.
 */
package com.lanmevel.doctorcerebral.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanmevel.doctorcerebral.view.ViewBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/***************************************************************
 * 时间处理
 */
@SuppressLint({"UseValueOf", "SimpleDateFormat", "DefaultLocale"})
public class TimeFormatUitl {
    private static final int FIRST_DAY = 1;

    public static int choice = 279;

    // Converts milliseconds to whole seconds, truncating, and delegates to the String overload,
    // which expects epoch seconds.
    public static String formatTimeInDetail(long timeInMillis) {
        long timeInSecond = timeInMillis / 1000;
        return formatTimeInDetail(String.valueOf(timeInSecond));
    }

    /**
     * 时间显示为 几秒前，几分钟前，几小时前，超过一天显示日期
     *
     * @param timestr 时间戳
     * @return 时间间隔
     */
    public static String formatTimeInDetail(String timestr) {
        // Stays null if the string is not a number, because the parse exception is caught and
        // printed; callers can therefore get null here as well as "" for null input.
        String timeText = null;
        if (timestr == null) {
            timeText = "";
        } else {
            try {
                long time = new Long(timestr),
                        nowSec = Calendar.getInstance().getTimeInMillis() / 1000,
                        deltaTime = nowSec - time;
                String suffix;
                // A timestamp ahead of now gets the "后" (later) suffix and one behind gets "前"
                // (ago); the buckets below use the absolute distance, so both directions share
                // them.
                if (deltaTime < 0) {
                    //未来时间
                    suffix = "后";
                } else {
                    suffix = "前";
                }
                long timediff = Math.abs(deltaTime);
                if (timediff < 60) {
                    timeText = timediff + "秒" + suffix;
                    // timediff is an absolute value, so this branch only catches exactly zero,
                    // which is shown as two seconds rather than zero.
                    if (timediff <= 0) {
                        timeText = "2秒" + suffix;
                    }
                } else if (timediff >= 60 && timediff < 3600) {
                    // The cast binds to timediff before the division, so this is integer division:
                    // 150 seconds gives 2 minutes.
                    timeText = String.valueOf((int) timediff / 60) + "分钟" + suffix;
                } else if (timediff >= 3600 && timediff < 86400) {
                    timeText = String.valueOf((int) timediff / 3600) + "小时" + suffix;
                } else {
                    // From one full day away, in either direction, the relative text is dropped
                    // and only the date from getPostsTime is shown, with no suffix.
                    timeText = getPostsTime(timestr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeText;
    }


    /**
     * 获取提醒选择中的时间显示
     *
     * @param timeInMillis 毫秒时间
     * @return 时间
     */
    public static String formatRemindTime(long timeInMillis) {
        // deltaTime is in seconds, truncated toward zero, and is positive for times still ahead.
        long nowMillis = Calendar.getInstance().getTimeInMillis(),
                deltaTime = (timeInMillis - nowMillis) / 1000;
        String timeText;
        // Anything under a minute, including times already past, is shown as one minute ahead.
        if (deltaTime < 60) {
            timeText = "1分钟后";
        } else if (deltaTime < 60 * 60) {
            timeText = deltaTime / 60 + "分钟后";
        } else if (deltaTime < 60 * 60 * 24) {
            timeText = deltaTime / 3600 + "小时后";
        } else {
            // Example: 200000 seconds ahead divides by 86400 to give 2 days.
            timeText = deltaTime / (3600 * 24) + "天后";
        }
        return timeText;
    }


    /**
     * 今天、昨天或具体日期时间
     *
     * @param timestr 时间戳
     * @return 格式化后的时间
     */
    public static String formatTimeInPostsDetail(String timestr) {
        String timeText = "";
        if (timestr == null) {
            timeText = "";
        } else {
            try {
                long time = new Long(timestr);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The input is epoch seconds, hence the factor 1000; comparing formatted
                // yyyy-MM-dd strings tests for the same local calendar day rather than a 24-hour
                // window.
                String re_StrTime = sdf.format(new Date(1000 * time));
                if (sdf.format(calendar.getTime()).equals(re_StrTime)) {
                    timeText = "今天" + getPostsDitalTime2(timestr);
                } else {
                    // Stepping the calendar back one day lets the same string comparison detect
                    // yesterday, including across month and year boundaries.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    if (sdf.format(calendar.getTime()).equals(re_StrTime)) {
                        timeText = "昨天" + getPostsDitalTime2(timestr);
                    } else {
                        // Older and future dates fall through to getPostsDitalTime, which adds the
                        // year only for earlier years; a non-numeric string is caught and leaves
                        // "".
                        timeText = getPostsDitalTime(timestr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeText;
    }


    // Formats epoch seconds as a date and shows the year only when it is earlier than the current
    // year; a non-numeric string is caught and yields "".
    public static String getPostsTime(String timestr) {
        if (timestr == null) {
            return "";
        } else {
            String s = "";
            try {
                long time = new Long(timestr);
                Date date = new Date(1000 * time);
                SimpleDateFormat createTimeSdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd");
                SimpleDateFormat createTimeSdf2 = new SimpleDateFormat(
                        "MM-dd");

                String withYear = createTimeSdf1.format(date);
                String withoutYear = createTimeSdf2.format(date);

                // Years are compared as the first four characters of each yyyy-MM-dd string, so a
                // timestamp in the current year or a later one drops the year and prints MM-dd.
                int nowyear = Integer.valueOf(createTimeSdf1.format(new Date()).substring(0, 4));
                String stryear = withYear.substring(0, 4);
                int intyear = Integer.parseInt(stryear);
                if (nowyear > intyear) {
                    s = withYear;
                } else {
                    s = withoutYear;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    /**
     * @param timestr 时间戳
     * @return 时间间隔
     */
    public static String formatTimeNow(String timestr) {
        // Relative "ago" text with coarse buckets. Under 60 seconds, including any future time, is
        // "刚刚", followed by minutes, hours, days below 30 days (2592000 s), 30-day months below
        // 360 days (31104000 s), and 360-day years. Example: 40 days, 3456000 seconds, is 1 month.
        // A non-numeric string leaves null.
        if (timestr == null) {
            return "";
        } else {
            String s = null;
            try {
                long time = new Long(timestr);
                Date dt = new Date();
                long nowSec = dt.getTime() / 1000;

                long timediff = nowSec - time;
                if (timediff < 60) {
                    s = "刚刚";
                } else if (timediff >= 60 && timediff < 3600) {
                    s = String.valueOf((int) timediff / 60) + "分钟前";

                } else if (timediff >= 3600 && timediff < 86400) {
                    s = String.valueOf((int) timediff / 3600) + "小时前";

                } else if (timediff >= 86400 && timediff < 2592000) {
                    s = String.valueOf((int) timediff / 86400) + "天前";
                } else if (timediff >= 2592000 && timediff < 31104000) {
                    s = String.valueOf((int) timediff / 2592000) + "个月前";
                } else if (timediff >= 31104000) {
                    s = String.valueOf((int) timediff / 31104000) + "年前";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }


    /**
     * 当前时间
     *
     * @return 当前时间
     */
    public static String formatTimeNow() {

        // Current local time on the 24-hour clock, with seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * 返回日期格式
     *
     * @return yyyy-MM-dd HH:mm 或 MM-dd HH:mm
     */
    public static String getPostsDitalTime(String timestr) {
        if (timestr == null) {
            return "";
        } else {
            String s = "";
            try {
                long time = new Long(timestr);
                Date date = new Date(1000 * time);
                SimpleDateFormat createTimeSdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                SimpleDateFormat createTimeSdf2 = new SimpleDateFormat(
                        "MM-dd HH:mm");

                String withYear = createTimeSdf1.format(date);
                String withoutYear = createTimeSdf2.format(date);

                // Same year rule as getPostsTime, but both patterns carry HH:mm, so the year check
                // still reads the first four characters of the longer string.
                int nowyear = Integer.valueOf(createTimeSdf1.format(new Date()).substring(0, 4));
                String stryear = withYear.substring(0, 4);
                int intyear = Integer.parseInt(stryear);
                if (nowyear > intyear) {
                    s = withYear;
                } else {
                    s = withoutYear;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }
    }


    // Only the HH:mm part of epoch seconds, which formatTimeInPostsDetail appends after its today
    // or yesterday prefix; "" when the string is not a number.
    public static String getPostsDitalTime2(String timestr) {
        if (timestr == null) {
            return "";
        } else {
            String s = "";
            try {
                long time = new Long(timestr);
                Date date = new Date(1000 * time);
                SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("HH:mm");
                s = createTimeSdf1.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    /**
     * 转为中文
     */
    public static String fmttoCN(String timestr) {
        // Same buckets as formatTimeNow(String), except that an empty string also returns "" and a
        // non-numeric one returns null.
        String timeText = null;
        if (timestr == null || "".equals(timestr)) {
            timeText = "";
        } else {
            try {
                long time = new Long(timestr);
                Date dt = new Date();
                long nowSec = dt.getTime() / 1000;
                long timediff = nowSec - time;
                if (timediff < 60) {
                    timeText = "刚刚";
                } else if (timediff >= 60 && timediff < 3600) {
                    timeText = String.valueOf((int) timediff / 60) + "分钟前";
                } else if (timediff >= 3600 && timediff < 86400) {
                    timeText = String.valueOf((int) timediff / 3600) + "小时前";
                } else if (timediff >= 86400 && timediff < 2592000) {
                    timeText = String.valueOf((int) timediff / 86400) + "天前";
                } else if (timediff >= 2592000 && timediff < 31104000) {
                    timeText = String.valueOf((int) timediff / 2592000) + "个月前";
                } else if (timediff >= 31104000) {
                    timeText = String.valueOf((int) timediff / 31104000) + "年前";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeText;
    }

    /**
     * 转换音乐的时间
     */
    public static String fmtMusciTime(int ms) {
        // Truncates to whole seconds and does not cap minutes at 59: 3725000 ms is 3725 s, printed
        // as "62:05".
        int totalSeconds = ms / 1000;
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        return String.format("%02d:%02d", minute, second);
    }

    public static long difftime(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // An empty start string is replaced by today's date; endTime has no such default.
        if ("".equals(startTime)) {
            startTime = sdf.format(System.currentTimeMillis());
        }
        long differ_day = 0;
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            // Both dates are local midnights, so the raw gap is whole days except across a
            // daylight-saving change, where rounding absorbs the hour. The result is negative when
            // endTime is earlier, and a parse failure leaves 0, which looks the same as a same-day
            // result.
            float dayCount = ((float) end.getTime() - start.getTime()) / 1000 / 60 / 60 / 24;
            differ_day = Math.round(dayCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return differ_day;
    }

    public static String formatTime(String mills) {
        String mill = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The input is epoch seconds; any failure, including a null or non-numeric string, is
            // caught and gives "".
            mill = sdf.format(new Date(1000 * new Long(mills)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mill;
    }

    public static long formatTimetoMill(String timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long mills = 0;
        try {
            // Milliseconds at local midnight of the parsed day, or 0 if parsing fails.
            mills = sdf.parse(timestr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mills;
    }

    public static long formatTimetoSeconds(String timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long seconds = 0;
        try {
            // Same parse as formatTimetoMill, in seconds; the division is exact because a midnight
            // falls on a whole second.
            seconds = sdf.parse(timestr).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    public static long formatTimetomSeconds(String timestr) {
        // Parses the Chinese year-month-day form and returns milliseconds at local midnight, or 0
        // on a parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        long seconds = 0;
        try {
            seconds = sdf.parse(timestr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    // Same result as formatTimetoMill: milliseconds for a yyyy-MM-dd string, 0 on failure.
    public static long formatTimetomSeconds2(String timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long seconds = 0;
        try {
            seconds = sdf.parse(timestr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    public static long getDateLong(Date date) {
        long dates = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // Round-tripping through a day-only pattern drops the time of day, so the result is
            // local midnight of that date in milliseconds.
            dates = formatTimetomSeconds(sdf.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }


    public static long difftime(Date startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long differ_day = 0;
        try {
            Date end = sdf.parse(endTime);
            // Unlike the String overload, startTime keeps its time of day, so the gap is
            // fractional. Any positive part of a day counts as 1 (10 hours is 0.42, giving 1), one
            // day or more is rounded, and a gap of zero or less stays 0.
            float dayCount = ((float) end.getTime() - startTime.getTime()) / 1000 / 60 / 60 / 24;
            if (dayCount > 0 && dayCount < 1) {
                differ_day = 1;
            } else if (dayCount >= 1) {
                differ_day = Math.round(dayCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return differ_day;
    }

    public static String getTimestr(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getTimestrC(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }


    public static String getTimestr(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are scaled to milliseconds before formatting.
        return sdf.format(new Date(1000 * seconds));
    }

    public static String getTimestr2(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(1000 * seconds));
    }

    // Measures against today's local date.
    public static int[] computeWeekAndDays(String bbBirth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String referDate = format.format(new Date());
        return computeWeekAndDays(bbBirth, referDate);
    }

    public static int[] computeWeekAndDays(String bbBirth, String referDate) {
        int[] result = new int[2];
        int days = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // bbBirth is taken as a due date and moved back by computePregDate's fixed span. If
            // either string fails to parse, days stays 0 and the result is [0, 0]; computePregDate
            // returns "" on failure, which then fails to parse here.
            String pregDate = computePregDate(bbBirth);
            Date pregnancy_date = sdf.parse(pregDate);
            Date CompareDate = sdf.parse(referDate);
            long dateToday = CompareDate.getTime() / (24 * 60 * 60 * 1000);
            long datePreg = pregnancy_date.getTime() / (24 * 60 * 60 * 1000);
            // The +1 counts the start day itself, so the day after the start is day 2 and the due
            // date is day 280. Each midnight is reduced to a whole-day count before subtracting.
            days = (int) (dateToday - datePreg + 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Worked values: day 101 gives 14 weeks 3 days; anything past 280 is clamped to 40 weeks 0
        // days; a reference date before the start gives week 0 with a negative day part.
        if (days < 7) {
            result[0] = 0;
            result[1] = days;
        } else if (days > 280) {
            result[0] = 40;
            result[1] = 0;
        } else {
            result[0] = days / 7;
            result[1] = days % 7;
        }
        return result;
    }

    public static String computePregDate(String dueDate) {
        String pregDate = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(dueDate);
            long time = date.getTime();
            long periodMillis = 24105600000L; // 279 days
            // Subtracts a fixed number of milliseconds rather than calendar days, then reformats
            // to yyyy-MM-dd; "" if dueDate does not parse.
            pregDate = format.format(time - periodMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pregDate;
    }

    // Whole days from pregnancyDate to today, without the +1 used in computeWeekAndDays, so the
    // start day itself is 0; 0 also on a parse failure.
    public static int computePregDays(String pregnancyDate) {
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String compareDate = sdf.format(new Date());
        try {
            Date pregnancy_date = sdf.parse(pregnancyDate);
            Date today_date = sdf.parse(compareDate);
            long dateToday = today_date.getTime() / (24 * 60 * 60 * 1000);
            long datePreg = pregnancy_date.getTime() / (24 * 60 * 60 * 1000);
            days = (int) (dateToday - datePreg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static int computeDays(String compareDateString) {
        // dateToday is today's local midnight, like the parsed date. Integer.MIN_VALUE marks an
        // unparseable date, and callers must check for it.
        long dateToday = translateToMillis(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) / (24 * 60 * 60 * 1000);
        int result;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(compareDateString);
            long dateCompare = date.getTime() / (24 * 60 * 60 * 1000);
            // Positive for past dates: yesterday gives 1 and tomorrow gives -1.
            result = (int) (dateToday - dateCompare);
        } catch (ParseException e) {
            e.printStackTrace();
            result = Integer.MIN_VALUE;
        }
        return result;
    }

    public static long translateToMillis(String pregDate) {
        // -1 marks a parse failure; computeDays passes today's own formatted date, which parses.
        long pregDateMillis = -1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(pregDate);
            pregDateMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pregDateMillis;
    }

    public static Date formatdate(String timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // null on a parse failure, so callers must check before use.
        Date dt = null;
        try {
            dt = sdf.parse(timestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    public static String formatToChinese(String timestr) {
        String[] s;
        String str = "";
        // Only strings with a dash and exactly three dash-separated parts convert, "YYYY-MM-DD" to
        // "YYYY年MM月DD日" with padding unchanged; anything else gives "".
        if (timestr.indexOf("-") != -1) {
            s = timestr.split("-");
            if (s.length == 3) {
                str = s[0] + "年" + s[1] + "月" + s[2] + "日";
            }
        } else {
            return str;
        }
        return str;
    }

    public static String formatToengish(String timestr) {
        // Inverse of formatToChinese: "YYYY年MM月DD日" becomes "YYYY-MM-DD", and strings without
        // these characters pass through unchanged.
        return timestr.replace("年", "-").replace("月", "-").replace("日", "");
    }

    public static String formatToChineseMonth(String timestr) {
        // The first four characters must be digits; otherwise Integer.valueOf throws
        // NumberFormatException, which is not caught here.
        if (timestr.length() < 4) {
            return "";
        }
        String year = timestr.substring(0, 4);
        // Years below 2011 are shown as the year alone; later ones need three dash-separated parts
        // and give year and month, otherwise "".
        if (Integer.valueOf(year) < 2011) {
            return year + "年";
        }
        String[] s;
        String str = "";
        if (timestr.indexOf("-") != -1) {
            s = timestr.split("-");
            if (s.length == 3) {
                str = s[0] + "年" + s[1] + "月";
            }
        } else {
            return str;
        }
        return str;
    }

    public static String getBBBirthday(String timestr) {

        String s = "";
        try {
            if (timestr == null || "".equals(timestr)
                    || "0000-00-00".equals(timestr)) {
                return "";
            }
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            Date begin = dfs.parse(timestr); // 出生日期
            Date end = new Date();
            // between is the number of seconds since the birth date, negative when the date lies
            // ahead.
            long between = (end.getTime() - begin.getTime()) / 1000;
            // The division runs on longs before the Double is built, so dyear is already a whole
            // count of 365-day years: 900 days gives 2.
            Double dyear = new Double(between / 86400 / 365);
            int year;
            if (dyear < 1) {
                year = 1;
                if (between < 0) {
                    // 24192000 seconds is 280 days; adding the negative gap gives the time elapsed
                    // since a start 280 days before the date. Example: 70 days ahead gives
                    // (24192000 − 6048000) / 604800 = 30 weeks.
                    int week = Math.abs((int) ((24192000 + between) / 604800));
                    if (week < 41) {
                        s = "怀孕" + week + "周";
                        return s;
                    }

                }
            } else {
                // The shown age is full years plus one, so 2.5 years gives 3; under one year, and
                // a future date whose week count reaches 41, show 1.
                year = dyear.intValue() + 1;
            }
            // Ages above 6 give an empty string.
            if (year > 6) {
                s = "";
            } else {
                s = "宝宝 " + year + "岁";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getBBDay(String timestr) {
        String s = "";
        try {
            if (timestr == null || "".equals(timestr)
                    || "0000-00-00".equals(timestr)) {
                return "";
            }
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            Date begin = dfs.parse(timestr); // 预产期
            Date end = new Date();
            // The sign is reversed from getBBBirthday: positive while the due date lies ahead.
            // Past dates and parse failures give "".
            long between = (begin.getTime() - end.getTime()) / 1000;
            if (between > 0) {
                // Same 280-day arithmetic: 140 days ahead gives (24192000 − 12096000) / 604800 =
                // 20 weeks.
                int week = Math.abs((int) ((24192000 - between) / 604800));
                if (week < 41) {
                    s = "怀孕" + week + "周";
                    return s;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }


    public static String getBBDayByType(String timestr, String type) {
        try {

            // 阶段 1备孕阶段2妊娠阶段3宝宝阶段

            if ("1".equals(type)) {
                return "备孕中";
            }


            if ((timestr == null || "".equals(timestr))) {
                return "";
            } else if ("2".equals(type) || "3".equals(type)) {
                SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                Date begin = dfs.parse(timestr); // 预产期或出生日期
                Date end = new Date();
                long between = (begin.getTime() - end.getTime()) / 1000;
                // Pregnancy applies only while the date is ahead by less than 280 days; dates
                // further ahead fall to the else branch and are handled by their absolute
                // distance.
                if (between > 0 && 24192000 - between > 0) {
                    // 还在怀孕阶段
                    int week = (int) ((24192000 - between) / 604800);// 已怀孕几周
                    if (week < 41) {
                        return "怀孕" + week + "周";
                    }
                } else {
                    // Whole 365-day years of the absolute gap; a result over 6 gives "".
                    int year = (int) (Math.abs(between) / 86400 / 365);
                    if (year > 6) {
                        return "";
                    } else if (year == 0) { // 未满一周岁
                        String beginday = timestr;
                        String now = dfs.format(new Date());
                        String[] beginParts = beginday.split("-");
                        String[] nowParts = now.split("-");
                        int[] begins = new int[beginParts.length];
                        int[] nows = new int[nowParts.length];
                        for (int i = 0; i < beginParts.length; i++) {

                            begins[i] = Integer.parseInt(beginParts[i]);
                            nows[i] = Integer.parseInt(nowParts[i]);
                        }
                        // The month difference comes from the yyyy-MM-dd fields; a one-year
                        // rollover adds 12 to the current month, so month 11 seen in month 2 of
                        // the next year gives 14 − 11 = 3 months.
                        if (nows[0] - begins[0] == 1) {
                            nows[1] = nows[1] + 12;
                        }
                        int MonBetween = nows[1] - begins[1];
                        if (MonBetween < 2) {
                            // Under two calendar months the count switches to days: under 86400
                            // seconds is "宝宝即将出生", under 30 days shows the days, and otherwise
                            // "1个月".
                            int day = (int) (Math.abs(between) / 86400);
                            if (day == 0) {
                                return "宝宝即将出生";
                            } else if (day < 30) {
                                return "宝宝" + day + "天";
                            } else {
                                return "宝宝1个月";
                            }
                        } else {
                            return "宝宝" + MonBetween + "个月";
                        }
                    } else {
                        return "宝宝" + year + "岁";
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBBStatue(String timestr) {

        String str = "";
        try {
            if (timestr == null || "".equals(timestr)
                    || "0000-00-00".equals(timestr)) {
                return "";
            }

            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            Date begin = dfs.parse(timestr); // 预产期或出生日期
            Date end = new Date();
            // between is positive for past dates.
            long between = (end.getTime() - begin.getTime()) / 1000;
            int day = (int) (between / 86400);
            // Integer division truncates toward zero, so a date later today would give day 0 and
            // read as a newborn; forcing -1 sends it to the pregnancy branch instead.
            if (day == 0 && between < 0) {
                // 今天受孕的
                day = -1;
            }
            if (day < 0) {
                // 说明是备孕女
                day = Math.abs(day);
                if (day > 280) {
                    str = "备孕中";
                }
                if (day <= 280) {
                    // For future dates, 280 minus the days remaining is the days elapsed: 100 days
                    // ahead gives 180 days, shown as 25 weeks. More than 280 days ahead is "备孕中".
                    day = 280 - day;
                    if (day < 7) {
                        str = "怀孕" + day + "天";
                    } else {
                        str = "怀孕" + day / 7 + "周";
                    }
                }
            } else {
                // Past dates: days below 30, then 30-day months below 365 days, then 365-day years
                // below 2555 days (7 × 365); anything older gives "".
                if (day < 30) {
                    str = "宝宝" + day + "天";
                } else if (day < 365) {
                    str = "宝宝" + day / 30 + "月";
                } else if (day < 365 * 7) {
                    str = "宝宝" + day / 365 + "岁";
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        // A birthday in the future returns -1 before any field is read.
        if (cal.getTime().before(birthDay)) {
            return -1;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // The raw year gap, reduced by one when this year's birthday has not yet come: either a
        // birth month later than now, or the same month with a later day.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        return age;
    }

    public static String getEventState(String startTime, String overTime) {
        String s = "";
        // Either string null gives ""; both are epoch seconds, and a non-numeric value throws
        // NumberFormatException to the caller.
        if (!(startTime != null && overTime != null)) {
            return "";
        }
        // From here the result starts as null and stays null for countdowns of 30 days or more,
        // and when both times are set and now equals the end time.
        s = null;
        long starttime = new Long(startTime);
        long overtime = new Long(overTime);
        long nowtime = new Date().getTime() / 1000;
        long timediff = overtime - nowtime;

        // Zero means unset. With only an end time, count down to the end of sign-up, or report it
        // as ended.
        if (starttime == 0 && overtime != 0) {
            if (nowtime < overtime) {
                if (timediff < 60 * 60) {
                    // Example: 5400 seconds left falls in the hour bucket and gives 1 hour.
                    s = String.valueOf((int) timediff / 60) + "分钟后报名结束";
                } else if (timediff >= 60 * 60 && timediff < 86400) {
                    s = String.valueOf((int) timediff / 3600) + "小时后报名结束";
                } else if (timediff >= 86400 && timediff < 2592000) {
                    s = String.valueOf((int) timediff / 86400) + "天后报名结束";
                }
            } else {
                s = "报名已结束";
            }
        } else if (starttime == 0 && overtime == 0) {
            s = "活动状态未知";
        } else if (starttime != 0 && overtime == 0) {
            if (nowtime < starttime) {
                timediff = starttime - nowtime;
                if (timediff < 60 * 60) {
                    s = String.valueOf((int) timediff / 60) + "分钟后报名开始";
                } else if (timediff >= 60 * 60 && timediff < 86400) {
                    s = String.valueOf((int) timediff / 3600) + "小时后报名开始";
                } else if (timediff >= 86400 && timediff < 2592000) {
                    s = String.valueOf((int) timediff / 86400) + "天后报名开始";
                }
            } else {
                s = "结束时间未知";
            }
        } else {
            // With both set: a countdown before the start, in progress inside [start, end), and
            // ended after the end.
            if (nowtime < starttime) {
                timediff = starttime - nowtime;
                if (timediff < 60 * 60) {
                    s = String.valueOf((int) timediff / 60) + "分钟后报名开始";
                } else if (timediff >= 60 * 60 && timediff < 86400) {
                    s = String.valueOf((int) timediff / 3600) + "小时后报名开始";
                } else if (timediff >= 86400 && timediff < 2592000) {
                    s = String.valueOf((int) timediff / 86400) + "天后报名开始";
                }
            } else if (nowtime >= starttime && nowtime < overtime) {
                s = "活动进行中";
            } else if (nowtime > overtime) {
                s = "活动已结束";
            }
        }

        return s;
    }

    /**
     * @return flag 为true表示异常，返回false代表正常
     */
    public static boolean isLegalBirthday(Context context, String dayString,
                                          int bbType) {
        // dayString is in the Chinese year-month-day form and is turned into dashes before
        // parsing; both values are local midnights in seconds. A parse failure gives 0, which type
        // 1 reports as out of range and type 2 accepts.
        long bb_birth_seconds = formatTimetoSeconds(formatToengish(dayString));
        long today_seconds = formatTimetoSeconds(getTimestr(new Date()));
        boolean flag = false;

        if (bbType == 1) {
            // 未出生宝宝
            long max_mills = today_seconds + 24192000;
            if (bb_birth_seconds < today_seconds
                    || bb_birth_seconds > max_mills) {
                String min_day = getTimestr(today_seconds);
                String max_day = getTimestr(max_mills);
                ViewBuilder.showTips(context, "预产期应该在" + min_day + "至"
                        + max_day + "范围内");
                flag = true;
            }
        }
        // Type 2 accepts today or any earlier day; other types return false without a tip.
        if (bbType == 2) {
            if (bb_birth_seconds > today_seconds) {
                ViewBuilder.showTips(context, "宝宝生日应该在今天之前");
                flag = true;
            }
        }
        return flag;

    }

    // Fields are joined without padding or separators, so the length varies: month 3 adds "3" and
    // month 11 adds "11".
    public static String callTime() {
        long backTime = (new Date()).getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(backTime));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        return "" + year + month + date + hour + minute + second;
    }

    public static int dayForWeek(String pTime) {

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = null;
        try {
            tmpDate = format.parse(pTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(tmpDate);

        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String dayForWeekChinese(String pTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = null;
        String week = "";
        try {
            tmpDate = format.parse(pTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(tmpDate);
            int dayIndex = cal1.get(Calendar.DAY_OF_WEEK);
            // Shifting to a 0-based index makes Sunday case 0, matching the Chinese week where
            // Sunday is written 日.
            switch (dayIndex - 1) {
                case 0: {
                    week = "日";
                    break;
                }
                case 1: {
                    week = "一";
                    break;
                }
                case 2: {
                    week = "二";
                    break;
                }
                case 3: {
                    week = "三";
                    break;
                }
                case 4: {
                    week = "四";
                    break;
                }
                case 5: {
                    week = "五";
                    break;
                }
                case 6: {
                    week = "六";
                    break;
                }
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns null rather than a "周" string.
            return null;
        }
        System.out.println("!!!week:" + week);
        return "周" + week;
    }

    public static String getWeekDay1(Date date) {
        // EEEE gives the full weekday name in the device's default locale.
        SimpleDateFormat formatD = new SimpleDateFormat("EEEE");
        String weekDay = "";
        try {
            weekDay = formatD.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDay;

    }

    public static String getWeekDay(String DateStr) {
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatD = new SimpleDateFormat("EEEE");
        String weekDay = "";
        try {
            Date d = formatYMD.parse(DateStr);
            weekDay = formatD.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDay;

    }

    @SuppressLint("SimpleDateFormat")
    public static List<String> getDate(String DateStr) throws Throwable {
        if (DateStr == null) {
            return null;
        } else {
            List<String> list = null;
            long time = new Long(DateStr);
            // Single-letter M and d omit zero padding. The list holds the day, "month-year" and
            // the weekday name: a date on the 5th of month 3 gives "5", "3-" plus the year, and
            // its weekday. A non-numeric DateStr throws to the caller.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            String re_StrTime = sdf.format(new Date(1000 * time));
            list = new ArrayList<String>();
            int _temp_l = re_StrTime.lastIndexOf("-");
            int _temp_f = re_StrTime.indexOf("-");

            // 日、月-年、星期
            list.add(new StringBuilder(re_StrTime.substring(
                    _temp_l + 1, re_StrTime.length())).toString());
            list.add(new StringBuilder(re_StrTime.substring(_temp_f + 1,
                    _temp_l)).append("-")
                    .append(re_StrTime.substring(0, 4)).toString());
            // getWeekDay reparses with yyyy-MM-dd; numeric fields accept a single digit, so the
            // unpadded string still parses.
            list.add(getWeekDay(re_StrTime));
            return list;
        }
    }

    // 推送的时间格式
    public static String getPushTime(String timestr) {
        if (timestr == null) {
            return "";
        } else {
            String s = "";
            try {
                long time = new Long(timestr);
                Date date = new Date(1000 * time);
                SimpleDateFormat createTimeSdf1 = new SimpleDateFormat(
                        "yyyy-MM-dd");
                // Epoch seconds to the local yyyy-MM-dd date, "" on a non-numeric string.
                s = createTimeSdf1.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }
    }

    // Compares the local yyyy-MM-dd days of two epoch-second strings, both produced by
    // getTimestr3.
    public static boolean isSamedate(String timestr_1, String timestr_2) {
        String date1 = getTimestr3(timestr_1);
        String date2 = getTimestr3(timestr_2);
        if (timestr_1 != null && date2 != null) {
            if (date1.equals(date2)) {
                return true;
            }
        } else {
            return false;
        }
        return false;

    }

    public static String getTimestr3(String timestr) {
        // StringUtil.isNull decides the "" case; otherwise the string is epoch seconds, and a
        // non-numeric value throws NumberFormatException, which is not caught here.
        if (StringUtil.isNull(timestr)) {
            return "";
        } else {
            long time = new Long(timestr);
            Date date = new Date(1000 * time);
            SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd");
            return createTimeSdf1.format(date);
        }

    }

    // True only when the epoch-second string falls on today's local date.
    public static boolean isToay(String timestr_1) {
        SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd");

        String today = createTimeSdf1.format(new Date());
        String date = getTimestr3(timestr_1);

        if (timestr_1 != null && date != null) {
            if (today.equals(date)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getToday() {
        SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd");

        return createTimeSdf1.format(new Date());

    }

    // Takes milliseconds, unlike most formatters here, which take seconds.
    public static String formatMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(millis));
    }

    public static String getDay(String data) {
        SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing and reformatting normalizes the string: lenient parsing accepts unpadded
            // fields and rolls over out-of-range ones, so month 13 becomes January of the next
            // year. The result is "" on failure.
            long mills = format.parse(data).getTime();

            return createTimeSdf1.format(new Date(mills));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Days from startTime to today, rounded as in difftime(String, String); negative for future
    // dates and 0 on failure.
    public static long difftime(String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String endTime = sdf.format(System.currentTimeMillis());
        long differ_day = 0;
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            float dayCount = ((float) end.getTime() - start.getTime()) / 1000 / 60 / 60 / 24;
            differ_day = Math.round(dayCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return differ_day;
    }

    // The week part of computeWeekAndDays for today, which that method keeps within 0 to 40.
    public static int getPregnancyWeeks(String bbBirth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String referDate = format.format(new Date());
        int[] result = computeWeekAndDays(bbBirth, referDate);
        if (result != null && result.length > 1) {
            return result[0];
        } else {
            return 0;
        }
    }

    public static int getPregnancyWeeks(int mViewPregDays) {
        // Rounds up: 15 days is 3 weeks, 14 is 2, and 0 is 0.
        int weeks = mViewPregDays / 7;
        if (mViewPregDays % 7 > 0) {
            weeks++;
        }
        return weeks;
    }

    // True when startTime is today or earlier, or null; false when it is later or cannot be
    // parsed.
    public static boolean LastDay(String startTime) {
        if (startTime != null) {

            SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd");

            String str1 = createTimeSdf1.format(new Date());
            try {
                Date st = createTimeSdf1.parse(startTime);
                Date now = createTimeSdf1.parse(str1);

                float diff = (st.getTime() - now.getTime());

                if (diff <= 0) {
                    return true;
                } else {
                    return false;
                }

            } catch (ParseException e) {

                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // Like LastDay, but strict: today itself gives false.
    public static boolean LastDayNew(String startTime) {
        if (startTime != null) {

            SimpleDateFormat createTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd");

            String str1 = createTimeSdf1.format(new Date());
            try {
                Date st = createTimeSdf1.parse(startTime);
                Date now = createTimeSdf1.parse(str1);

                float diff = (st.getTime() - now.getTime());

                if (diff < 0) {
                    return true;
                } else {
                    return false;
                }

            } catch (ParseException e) {

                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 获得指定日期的前一天
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            // With yy, only exactly two digits map to a nearby century; four-digit years are taken
            // literally, so yyyy-MM-dd input parses as written. A parse failure leaves date null.
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Calendar is lenient, so day 0 rolls back to the last day of the previous month.
        c.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c
                .getTime());
        return dayBefore;
    }

    public static int getSpecifiedDateBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);

        String month = new SimpleDateFormat("MM")
                .format(c.getTime());
        // The month number, from 1 to 12.
        return Integer.parseInt(month);
    }

    public static boolean isCureentMonth(String specifiedDay) {
        boolean isCureentMonth = false;
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        Calendar c1 = Calendar.getInstance();
        int month1 = c1.get(Calendar.MONTH);
        int year1 = c1.get(Calendar.YEAR);
        // Both month and year must match now, so the same month in another year gives false.
        if ((month1 == month) && (year == year1)) {
            isCureentMonth = true;
        } else {
            isCureentMonth = false;
        }

        return isCureentMonth;
    }

    public static boolean isCommonMonth(String specifiedDay, String toDay) {
        boolean isSameMonth = false;
        Calendar specifiedDatec = Calendar.getInstance();
        Date specifiedDate = null;

        Calendar toc = Calendar.getInstance();
        Date toDate = null;
        try {
            specifiedDate = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
            toDate = new SimpleDateFormat("yy-MM-dd").parse(toDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        specifiedDatec.setTime(specifiedDate);
        toc.setTime(toDate);

        int month = specifiedDatec.get(Calendar.MONTH);
        int year = specifiedDatec.get(Calendar.YEAR);

        int month1 = toc.get(Calendar.MONTH);
        int year1 = toc.get(Calendar.YEAR);
        // Same month-and-year test as isCureentMonth, but against the second date instead of now.
        if ((month1 == month) && (year == year1)) {
            isSameMonth = true;
        } else {
            isSameMonth = false;
        }

        return isSameMonth;
    }

    public static String getSpecialMonth(String specifiedDay, int count) {

        if (StringUtil.isNull(specifiedDay)) {
            return "";
        }
        Calendar specifiedDatec = Calendar.getInstance();
        Date specifiedDate = null;
        try {
            specifiedDate = new SimpleDateFormat("yyyy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        specifiedDatec.setTime(specifiedDate);
        // Calendar.add clamps the day to the target month's length: the 31st plus one month into a
        // 30-day month gives the 30th. A negative count moves back.
        specifiedDatec.add(Calendar.MONTH, count);
        return new SimpleDateFormat("yyyy-MM-dd").format(specifiedDatec.getTime());
    }

    /**
     * 获得指定日期的前N天
     */
    public static String getSpecifiedNDayBefore(String specifiedDay, int days) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // days may exceed the current day of the month; lenient rollover crosses months and years.
        c.set(Calendar.DATE, day - days);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    // 判断是否小于时间
    public static boolean compare_date(String date1, String date2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {

            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            // True when date1 is on or after date2; false when it is earlier or when either string
            // fails to parse.
            if (dt1.getTime() < dt2.getTime()) {
                return false;
            } else if (dt1.getTime() < dt2.getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static List<String> getDatasWeekBySpecial(String specialTime) {
        List<String> strs = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date tmpDate = null;
        try {
            tmpDate = format.parse(specialTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tmpDate);
        // Walks back to the Sunday that starts the week in DAY_OF_WEEK order, then emits the seven
        // days from Sunday to Saturday.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -1);
        }
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            strs.add(dateFormat.format(calendar.getTime()));

            calendar.add(Calendar.DATE, (+1));
        }
        return strs;
    }

    public static List<String> getDatasMonthBySpecial(String specialTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<String> strs = new ArrayList<String>();
        Date date = getMonthStart(specialTime);
        Date monthEnd = getMonthEnd(specialTime);
        // Includes both the first and the last day of the month, one entry per day, each also
        // printed to standard output.
        while (!date.after(monthEnd)) {

            System.out.println(format.format(date) + "-------");
            strs.add(format.format(date));

            date = getNext(date);

        }
        return strs;
    }

    private static Date getMonthStart(String specialTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = null;
        try {
            tmpDate = format.parse(specialTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(tmpDate);
        int index = calendar.get(Calendar.DATE);
        // Example: day 17 adds -16, landing on day 1.
        calendar.add(Calendar.DATE, (1 - index));
        return calendar.getTime();
    }

    private static Date getMonthEnd(String specialTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = null;
        try {
            tmpDate = format.parse(specialTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(tmpDate);
        // Adding a month clamps the day, and subtracting the new day of the month then lands on
        // the last day of the original month. From the 15th, next month's 15th minus 15 days gives
        // it; from the 31st into a 30-day month, the 30th minus 30 does.
        calendar.add(Calendar.MONTH, 1);
        int index = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, -index);
        return calendar.getTime();

    }

    private static Date getNext(Date date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // Adds one day; Calendar rolls over month and year ends.
        calendar.add(Calendar.DATE, +1);

        return calendar.getTime();

    }

    public static String getSpecifiedNDayMonth(String specifiedDay, int oper) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        // Shifts by oper months, then pins the day to 10, so clamping at month ends has no effect
        // on the result.
        c.add(Calendar.MONTH, oper);
        c.set(Calendar.DATE, 10);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

}
