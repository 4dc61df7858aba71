/*
 * Converts between date strings, Date objects and epoch times, and turns past times into short
 * relative labels for display. Each method builds its own SimpleDateFormat. Date-parsing failures
 * are caught, printed, and returned as null or an empty string rather than thrown. getJokeTime and
 * formatTimeInDetail measure a parsed time against the current clock, and for older times they
 * fall back to getString2Date or getPostsTime. getWeekdays(String) parses its date and delegates
 * to getWeekdays(Date).
 */
package com.lanmevel.doctorcerebral.utils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * 把毫秒时间转成上海时区的时间字符串（同时设置默认时区）
     *
     * @return
     */
    public static String convertGMTToLoacale(String time) {
        // The string may carry a fraction or an exponent such as "1.4E12", and longValue drops any
        // fraction; text that is not a number makes BigDecimal throw a NumberFormatException that
        // is not caught here.
        BigDecimal b = new BigDecimal(time);
        long longTime = b.longValue();
        // Sets both the system property and the JVM default time zone, so every later formatter in
        // the process that uses the default zone is affected as well.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(longTime));
    }

    /**
     * 把指定的String按给定格式重新格式化
     *
     * @param time    2016-08-25 11:00:00
     * @param pattern MM-dd
     * @return
     */
    public static String getString2Date(String time, String pattern) {
        // Returns null when time does not match "yyyy-MM-dd HH:mm:ss" or the pattern is invalid;
        // with pattern "MM-dd", only month and day remain.
        String mDateTime = null;
        try {
            Calendar c = new GregorianCalendar();
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            c.setTime(mSimpleDateFormat.parse(time));
            mSimpleDateFormat = new SimpleDateFormat(pattern);
            mDateTime = mSimpleDateFormat.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDateTime;
    }

    public static Date string2DateYYYYMMdd(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Returns null when the text does not begin with a yyyy-MM-dd date; parse reads only a
        // leading match, so any trailing time part is ignored.
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 八卦/最新/热点 的时间显示效果
     *
     * @param time
     * @return
     */
    public static String getJokeTime(String time) {
        if (StringUtil.isNullOrEmpty(time)) {
            return "";
        }
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin;
        Date end;
        try {
            begin = dfs.parse(time);
            // The current time is formatted and parsed back, so both ends are compared at
            // whole-second precision.
            end = dfs.parse(getTime("yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒

        // E.g. between 90061 s gives days 1, hours 1 and minutes 1.
        long days = between / (24 * 3600);
        long hours = between % (24 * 3600) / 3600;
        long minutes = between % 3600 / 60;
        long seconds = between % 60 / 60;
        System.out.println("" + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒");
        // A day or more, or hours above 12, shows the month-day form; under an hour shows minutes
        // (or "刚刚" under a minute), and the rest shows hours.
        if (days > 0 || hours > 12) {
            // 显示日期 月-日
            time = TimeUtils.getString2Date(time, "MM-dd");
        } else if (hours < 1) {
            // For example, 30 s ago gives "刚刚" and 5 min 40 s ago gives "5分钟前"; a future time
            // gives a negative difference and also ends up here as "刚刚".
            if (minutes < 1) {
                return "刚刚";
            }
            // 显示分钟前
            time = minutes + "分钟前";
        } else {
            // 显示小时前
            time = hours + "小时前";
        }
        // A gap from 12 h 0 min up to 12 h 59 min still reads "12小时前", while from 13 hours on the
        // MM-dd form is returned.
        return time;
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Timestamp is a Date subclass, so it formats as the current instant in the default time
        // zone.
        return sdf.format(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * 相对时间显示（秒前/分钟前/小时前，更早则显示日期）
     */
    public static String formatTimeInDetail(String stamp) {
        // null, "0" and text that does not parse as "yy-MM-dd HH:mm" give "".
        if (stamp == null) {
            return "";
        } else if ("0".equals(stamp)) {
            return "";
        }
        // With a two-digit year, SimpleDateFormat places the year within a century window around
        // the present, from 80 years before to 20 years after.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(stamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Both times are cut to whole seconds before subtracting.
        long stampnow = date.getTime() / 1000;
        long today = Calendar.getInstance().getTimeInMillis() / 1000;
        String time = null;
        try {
            long timediff = today - stampnow;
            // A difference of zero or less, meaning now or a future time, shows "2秒前"; anything
            // else under a minute shows seconds, so 45 gives "45秒前".
            if (timediff < 60) {
                time = timediff + "秒前";
                if (timediff <= 0) {
                    time = "2秒前";
                }
            } else if (timediff >= 60 && timediff < 3600) {
                // Integer division truncates, so 3599 s gives "59分钟前" and 7199 s gives "1小时前".
                time = String.valueOf((int) timediff / 60) + "分钟前";
            } else if (timediff >= 3600 && timediff < 86400) {
                time = String.valueOf((int) timediff / 3600) + "小时前";
            } else {
                // Anything a day or older is passed on in seconds to getPostsTime for a date
                // label.
                time = getPostsTime(stampnow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 秒级时间戳转日期：往年显示年-月-日，今年显示月-日
     */
    public static String getPostsTime(long ctime) {
        String time = "";
        if (ctime == 0) {
            return "";
        }
        try {
            // ctime is in seconds, hence the multiplication by 1000 for Date.
            Date d = new Date(ctime * 1000);
            SimpleDateFormat createTimeSdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat createTimeSdf2 = new SimpleDateFormat("MM-dd");
            String withYear = createTimeSdf.format(d);
            String withoutYear = createTimeSdf2.format(d);
            SimpleDateFormat createTimeSdf3 = new SimpleDateFormat("yyyy-MM-dd");
            String today = createTimeSdf3.format(new Date());
            // Compares four-digit years: a timestamp from an earlier year keeps the yyyy-MM-dd
            // form, while one from the current or a later year shows only MM-dd.
            int nowyear = Integer.valueOf(today.substring(0, 4));
            String stryear = withYear.substring(0, 4);
            int intyear = Integer.parseInt(stryear);

            if (nowyear > intyear) {
                time = withYear;
            } else {
                time = withoutYear;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


    /**
     * 获取指定日期内的周n的日期列表
     *
     * @param currentTimeStr
     * @param weekDay        1-周日，2-周一，...7-周六
     * @return
     */
    public static ArrayList<String> getWeekdays(String currentTimeStr, int weekDay) {
        ArrayList<String> dates = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Returns null if the string does not parse as yyyy-MM-dd.
            dates = getWeekdays(sdf.parse(currentTimeStr), weekDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * 获取指定日期内的周n的日期列表
     *
     * @param currentTime
     * @param weekDay     1-星期日，2，...，7-星期六
     * @return
     */
    public static ArrayList<String> getWeekdays(Date currentTime, int weekDay) {
        ArrayList<String> dates = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dates = new ArrayList<String>();
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentTime);
            // weekDay must be a Calendar.DAY_OF_WEEK value from 1 to 7 for this backward walk to
            // stop; the walk ends on the most recent such weekday on or before the given date.
            while (currentCalendar.get(Calendar.DAY_OF_WEEK) != weekDay) {
                currentCalendar.add(Calendar.DATE, -1);
            }
            // 第一次到迭代器，需要减去1天
            currentCalendar.add(Calendar.DATE, -1);
            // Lists seven consecutive days starting at the found weekday, so weekDay 2 on a
            // Thursday yields that week's Monday through Sunday.
            for (int i = 0; i < 7; i++) {
                currentCalendar.add(Calendar.DATE, 1);
                dates.add(sdf.format(currentCalendar.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dates = null;
        }
        return dates;
    }
}
