/*
 * Converts epoch timestamps, second counts and date strings into display text, including short
 * relative labels such as 今天/昨天 prefixes or "minutes ago". Static helpers that format create their
 * own SimpleDateFormat per call, except getNowDate. getNowDate reads the static sdf, sdf1 and
 * sdf2, which only the constructor assigns, so at least one CalendarUtil must be constructed
 * before getNowDate runs. Instance methods form a chain: getNowDate or getNetDate formats a
 * timestamp, FormatDate or formatDateTime parses it back, and Change compares it with today's and
 * yesterday's bounds from the device clock.
 */
package com.calrenix.ppwhere.user.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CalendarUtil {
    /**
     * Static, yet assigned in the constructor: every new CalendarUtil replaces these shared
     * formatters, and static getNowDate depends on them.
     */
    private static SimpleDateFormat sdf, sdf1, sdf2;
    /**
     * Per-instance formatters, so only instance methods can reach them; sdf3 backs
     * getNowChineseTime and sdf4 backs type 5 in FormatDate and getNetDate.
     */
    private SimpleDateFormat sdf3, sdf4;

    /**
     * Turns a count of seconds into mm:ss, padding each part to two digits; minutes are not capped
     * at 59, so 125 gives "02:05" and 6000 gives "100:00".
     */
    public static String formatTime(int i) {
        String mString, sString;
        if (i / 60 > 9) {
            mString = i / 60 + "";
        } else {
            mString = "0" + i / 60;
        }
        if (i % 60 > 9) {
            sString = i % 60 + "";
        } else {
            sString = "0" + (i % 60);
        }
        String timeString = mString + ":" + sString;
        return timeString;
    }

    /**
     * Labels a millisecond timestamp against the current clock: the same year and same month-day
     * show only HH:mm, the same year but another day shows "MM-dd HH:mm", and any other year shows
     * "yyyy-MM-dd HH:mm", so a time at 09:15 today yields "09:15".
     */
    public static String displayTime(long time) {

        // 今年
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        // 今天
        SimpleDateFormat sdfToday = new SimpleDateFormat("MM-dd");
        // 今天
        SimpleDateFormat sdfTodayActual = new SimpleDateFormat("HH:mm");
        Date createAt = new Date(time);
        Date now = new Date(System.currentTimeMillis());
        String displayTime = "";
        // 1.比年是否相同
        if (sdfYear.format(createAt).equals(sdfYear.format(now))) {
            // 2.比较天是否相同

            if (sdfToday.format(createAt).equals(sdfToday.format(now))) {
                // 3.今天
                displayTime = sdfTodayActual.format(createAt);
            } else {
                displayTime = sdfToday.format(createAt) + " "
                        + sdfTodayActual.format(createAt);
            }
        } else {
            // 不是今年
            SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            displayTime = sdfOld.format(createAt);
        }
        return displayTime;
    }

    /**
     * Assigning sdf, sdf1 and sdf2 here is what makes static getNowDate usable; sdf3 and sdf4
     * serve only this instance.
     */
    public CalendarUtil() {
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2 = new SimpleDateFormat("HH:mm");
        sdf3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        sdf4 = new SimpleDateFormat("yyyy年MM月");
    }

    /**
     * Type 1 gives "yyyy-MM-dd HH:mm", 2 gives "yyyy-MM-dd" and 3 gives "HH:mm"; any other type
     * returns the empty string.
     */
    public static String getNowDate(long time, int type) {
        String value = "";
        Date date = new Date(time);
        switch (type) {
            case 1:
                value = sdf.format(date);
                break;
            case 2:
                value = sdf1.format(date);
                break;
            case 3:
                value = sdf2.format(date);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Formatting at minute precision and then reparsing that text in formatDisplayTime drops the
     * seconds, so the label is computed from the time truncated to the minute.
     */
    public static String formatDisplay(long time) {
        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String commentTime = formatDisplayTime(sdf7.format(new Date(time)), "yyyy-MM-dd HH:mm");
        return commentTime;
    }

    /**
     * Parses createTime with the given pattern and picks a label by how far it lies behind now; a
     * null string or a parse failure returns the empty string.
     */
    public static String formatDisplayTime(String createTime, String style) {
        String endTime = "";
        long minute = 60 * 1000;// 1分钟
        long hour = 60 * 60 * 1000;// 1小时
        long day = 24 * 60 * 60 * 1000;// 1天
        // 1、先将创建的时间字符串转为时间
        if (null != createTime) {
            try {
                Date createDate = new SimpleDateFormat(style).parse(createTime);
                // 2、当前时间
                Date nowDate = new Date();
                // 3、零点
                String today = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
                SimpleDateFormat thisYear = new SimpleDateFormat("yyyy");
                // Reparsing only the year gives 00:00 on the first day of the current year, the
                // cut-off between the full-date label and the relative labels.
                Date thisYearDate = thisYear.parse(thisYear.format(nowDate));
                thisYearDate = new Date(thisYearDate.getTime());

                // Reparsing the "yyyy-MM-dd" text drops the clock part, giving today's midnight.
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(today);
                Date today_day = new Date(d.getTime());

                // Yesterday's midnight is taken as exactly 24 hours before today's midnight.
                Date yesterday = new Date(today_day.getTime() - day);
                if (null != createDate) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                    long createStamp = createDate.getTime();
                    long nowStamp = nowDate.getTime();
                    // 4、时间差
                    long subStamp = nowStamp - createStamp;
                    // Anything before this year skips the relative labels and shows "yyyy年MM月dd日".
                    if (createDate.before(thisYearDate)) {
                        endTime = new SimpleDateFormat("yyyy年MM月dd日")
                                .format(createDate);
                    } else {
                        // The checks run in order and the first match wins: under a minute, under
                        // an hour, under a day but after today's midnight, yesterday, and
                        // otherwise month and day. A future time gives a negative difference and
                        // so reads as 刚刚. subStamp / minute is long division, which truncates, so
                        // 150000 ms gives 2分钟前 and 90 minutes give 1小时前.
                        if (subStamp < minute)
                            return "刚刚";
                        else if (subStamp < hour)
                            return (int) Math.ceil(subStamp / minute)
                                    + "分钟前";
                        else if (subStamp < day && createDate.after(today_day))
                            return (int) Math.ceil(subStamp / hour) + "小时前";
                        else if (createDate.after(yesterday)
                                && createDate.before(today_day)) {
                            // The yesterday label here has no space before the time, unlike
                            // Change, which writes "昨天 " with a space.
                            endTime = "昨天"
                                    + new SimpleDateFormat("HH:mm")
                                    .format(createDate);
                        } else {
                            // Anything this year older than yesterday shows only month and day,
                            // without the time.
                            endTime = sdf.format(createDate);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; endTime stays empty and is returned.
                e.printStackTrace();
            }
        }
        return endTime;
    }

    /**
     * The current moment lies within today's bounds in Change, so this normally returns "今天
     * HH:mm".
     */
    public String getNowFormatDate() {
        String nowTime = getNowDate(System.currentTimeMillis(), 1);
        String dateTime = "";
        dateTime = formatDateTime(nowTime);
        return dateTime;
    }

    /**
     * A minute-precision string from getNowDate type 1 goes through Change, which prefixes 今天 or
     * 昨天 or leaves "yyyy-MM-dd HH:mm" as is.
     */
    public String getFormatData(long time) {
        String nowTime = getNowDate(time, 1);
        String dateTime = "";
        dateTime = formatDateTime(nowTime);
        return dateTime;
    }

    // 格式化日期
    public String formatDateTime(String currentTime) {
        // Null or empty input returns ""; otherwise the text is expected in sdf's "yyyy-MM-dd
        // HH:mm" form so that Change has a date to compare.
        String dateTime = "";
        if (currentTime != null && !"".equals(currentTime)) {
            Date currentDate = null;
            try {
                currentDate = sdf.parse(currentTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateTime = Change(currentTime, currentDate);
        }
        return dateTime;
    }

    /**
     * type names the pattern the string is in, with the same codes as getNetDate: 0 date and time,
     * 1 date only, 2 time only, 5 "yyyy年MM月"; any other code skips parsing.
     */
    public String FormatDate(String currentTime, int type) {
        String dateTime = "";
        if (currentTime != null && !"".equals(currentTime)) {
            Date currentDate = null;
            switch (type) {
                case 0:
                    try {
                        currentDate = sdf.parse(currentTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        currentDate = sdf1.parse(currentTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // A time-only string parses onto the epoch day, so Change never counts it
                        // as today or yesterday and returns it unchanged.
                        currentDate = sdf2.parse(currentTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        currentDate = sdf4.parse(currentTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

            dateTime = Change(currentTime, currentDate);
        }
        return dateTime;
    }

    // 格式化日期
    private String Change(String currentTime, Date currentDate) {
        // Between today's midnight (cd1) and today 23:59:59 (cd3), the input becomes "今天 " plus
        // the text after its first space. Between yesterday's midnight (cd2) and cd1 it becomes
        // "昨天 " plus that text, and otherwise it is returned as given. Date-only text such as sdf1
        // output has no space, so it becomes just "今天 " or "昨天 ".
        Calendar cd = Calendar.getInstance();
        Calendar cd1 = Calendar.getInstance();
        cd1.set(Calendar.YEAR, cd.get(Calendar.YEAR));//年
        cd1.set(Calendar.MONTH, cd.get(Calendar.MONTH));//月
        // cd1 is today at 00:00:00.000.
        cd1.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH));
        cd1.set(Calendar.HOUR_OF_DAY, 0);
        cd1.set(Calendar.MINUTE, 0);
        cd1.set(Calendar.SECOND, 0);
        cd1.set(Calendar.MILLISECOND, 0);

        Calendar cd2 = Calendar.getInstance();
        cd2.set(Calendar.YEAR, cd.get(Calendar.YEAR));//年
        cd2.set(Calendar.MONTH, cd.get(Calendar.MONTH));//月
        // Subtracting one day relies on the default lenient Calendar: on the 1st this sets day 0,
        // which resolves to the last day of the previous month.
        cd2.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH) - 1);
        cd2.set(Calendar.HOUR_OF_DAY, 0);
        cd2.set(Calendar.MINUTE, 0);
        cd2.set(Calendar.SECOND, 0);
        cd2.set(Calendar.MILLISECOND, 0);

        Calendar cd3 = Calendar.getInstance();
        cd3.set(Calendar.YEAR, cd.get(Calendar.YEAR));//年
        cd3.set(Calendar.MONTH, cd.get(Calendar.MONTH));//月
        cd3.set(Calendar.DAY_OF_MONTH, cd.get(Calendar.DAY_OF_MONTH));
        // Milliseconds keep the value from getInstance, so cd3 falls somewhere within the last
        // second of today.
        cd3.set(Calendar.HOUR_OF_DAY, 23);
        cd3.set(Calendar.MINUTE, 59);
        cd3.set(Calendar.SECOND, 59);

        // cd is reused for the input only after its current-date fields have built cd1 to cd3;
        // moving this earlier would centre the bounds on the input date instead of today.
        cd.setTime(currentDate);
        if (!cd.before(cd1) && cd.before(cd3)) {
            if (currentTime.split(" ") != null && currentTime.split(" ").length > 1) {
                currentTime = "今天 " + currentTime.split(" ")[1];
            } else {
                currentTime = "今天 ";
            }
        } else if (cd.before(cd1) && !cd.before(cd2)) {
            if (currentTime.split(" ") != null && currentTime.split(" ").length > 1) {
                currentTime = "昨天 " + currentTime.split(" ")[1];
            } else {
                currentTime = "昨天 ";
            }
        } else {
            // A substring over the full length yields the same text, so older dates keep their
            // input form.
            currentTime = currentTime.substring(0, currentTime.length());
        }
        return currentTime;

    }

    /**
     * value is a count of seconds as text; appending "000" makes milliseconds, so "90" becomes
     * 90000. The result is formatted for type 0, 1, 2 or 5 and passed to FormatDate with the same
     * type for the 今天/昨天 label. Blank input or other types give "", and text that is not a whole
     * number makes Long.valueOf throw.
     */
    public String getNetDate(String value, int type) {
        String dateString = "";
        if (value != null && !"".equals(value.trim()))
        {
            long times = Long.valueOf(value + "000");
            Date date = new Date(times);
            switch (type) {
                case 0:
                    dateString = sdf.format(date);
                    dateString = FormatDate(dateString, type);
                    break;
                case 1:
                    dateString = sdf1.format(date);
                    dateString = FormatDate(dateString, type);
                    break;
                case 2:
                    dateString = sdf2.format(date);
                    dateString = FormatDate(dateString, type);
                    break;
                case 5:
                    dateString = sdf4.format(date);
                    dateString = FormatDate(dateString, type);
                    break;
                default:
                    break;
            }
        }
        return dateString;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" into epoch milliseconds; unparseable text returns 0.
     */
    public long getTime(String formatTime) {
        long time = 0;
        try {
            Date date = sdf.parse(formatTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Date-only text gives that day's local midnight in milliseconds, or 0 when parsing fails.
     */
    public long getTime2(String formatTime) {
        long time = 0;
        try {
            Date date = sdf1.parse(formatTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    // 将秒级时间戳转化为 yyyy-MM-dd 格式
    public String getChineseTime(String value) {
        long times = Long.valueOf(value + "000");// 得到毫秒
        Date date = new Date(times);
        String dateString = sdf1.format(date);
        return dateString;
    }

    // 将毫秒时间戳转化为 yyyy年MM月dd日 HH:mm 格式
    public String getNowChineseTime(String value) {
        // Expects milliseconds, unlike getChineseTime; getDate and getTimes append "000" to
        // seconds before calling it.
        long times = Long.valueOf(value);
        Date date = new Date(times);
        String dateString = sdf3.format(date);
        return dateString;
    }

    /**
     * Takes seconds, formats them as "yyyy年MM月dd日 HH:mm" and keeps the text after 月 up to and
     * including 日, so day nine gives "09日".
     */
    public String getDate(String value) {
        String dateString = "";
        String chineseTime = "";
        chineseTime = getNowChineseTime(value + "000");
        int month = chineseTime.indexOf("月");
        int day = chineseTime.indexOf("日");
        if (month != -1 && day != -1) {
            dateString = chineseTime.substring(month + 1, day + 1);
        }
        return dateString;
    }

    public String getTimes(String value) {
        // The cut starts at the space itself, so the result keeps a leading space, e.g. " 08:30".
        String chineseTime = getNowChineseTime(value + "000");
        return chineseTime.substring(chineseTime.indexOf(" "), chineseTime.length());
    }
    /**
     * 校验传入的中文月份，返回该月1号零点的时间
     *
     * @param chinesemont 格式：2013年5月
     * @return timemillS
     */
    public long getFirstDayOfMonth(String chinesemont) {
        // A parsed "yyyy年MM月" already lands on the 1st at 00:00:00.000, so the sets below keep
        // that value. If parsing fails, the Calendar still holds the current moment, and that
        // moment is returned.
        SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyy年MM月");
        Calendar lastDate = null;
        try {
            lastDate = Calendar.getInstance();
            lastDate.setTime(sdfTmp.parse(chinesemont));
            lastDate.set(Calendar.DATE, 1);
            lastDate.set(Calendar.HOUR_OF_DAY, 0);
            lastDate.set(Calendar.MINUTE, 0);
            lastDate.set(Calendar.SECOND, 0);// 日期为该月第一天
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lastDate.getTime().getTime();// 获取该月第一天
    }


    /**
     * 校验传入的中文月份，返回该月最后一天23:59:59的时间
     *
     * @param chinesemont 格式：2013年5月
     * @return timemillS
     */
    public long getDefaultDay(String chinesemont) {
        SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyy年MM月");
        Calendar lastDate = null;
        try {
            lastDate = Calendar.getInstance();
            lastDate.setTime(sdfTmp.parse(chinesemont));
            // Stepping forward a month from the 1st and then back one day lets Calendar supply
            // each month's length, so February of a non-leap year ends on the 28th. As in
            // getFirstDayOfMonth, a parse failure returns the current moment.
            lastDate.set(Calendar.DATE, 1);//设置为1号,
            lastDate.add(Calendar.MONTH, 1);//下个月
            lastDate.add(Calendar.DATE, -1);
            lastDate.set(Calendar.HOUR_OF_DAY, 23);
            lastDate.set(Calendar.MINUTE, 59);
            lastDate.set(Calendar.SECOND, 59);// 日期为该月最后一天
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lastDate.getTime().getTime();// 获取该月最后一天
    }


    /**
     * 获取下或上一月的月份
     *
     * @param chinesemont 格式：2013年1月
     * @param type        0 上个月，1 下个月
     * @return 格式：yyyy年MM月
     */
    public String getNextorbeforeMonth(String chinesemont, int type) { // type=0获取上个月 type=1 获取下个月
        SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyy年MM月");
        Date dateTmp = null;
        Calendar lastDate = null;
        try {
            dateTmp = sdfTmp.parse(chinesemont);
            lastDate = Calendar.getInstance();
            lastDate.setTime(dateTmp);
            // The lenient Calendar carries month overflow into the year, so going back from
            // January gives December of the previous year; a type other than 0 or 1 returns the
            // same month reformatted.
            int month = lastDate.get(Calendar.MONTH);
            if (type == 0) {
                lastDate.set(Calendar.MONTH, month - 1);//月份减一
            } else if (type == 1) {
                lastDate.set(Calendar.MONTH, month + 1);//月份加一
            }
            lastDate.set(Calendar.HOUR_OF_DAY, 0);
            lastDate.set(Calendar.MINUTE, 0);
            lastDate.set(Calendar.SECOND, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfTmp.format(lastDate.getTime());
    }

    /***
     * 通过年 月 获取月份天数 ( String.valueOf(getMonthLastDay(2014, 4)) )
     *
     * @param year
     * @param month
     * @return
     */
    public static int getMonthLastDay(int year, int month) {
        // month is 1-based, hence month - 1. Rolling DATE back from the 1st wraps to the last day
        // of the same month without changing the month, so month 4 gives 30 and month 2 of a leap
        // year gives 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * @param time 格式：yyyy-MM-dd
     * @return [0] int year [1] int month [2] int day
     */
    public static int[] getYearMonthDate(String time) {
        // Reads fixed positions, so the input must be zero-padded "yyyy-MM-dd": a month-day part
        // "-03-07" gives month 3 and day 7, and shorter or non-numeric text throws.
        int[] date = new int[3];
        date[0] = Integer.valueOf(time.substring(0, 4));
        date[1] = Integer.valueOf(time.substring(5, 7));
        date[2] = Integer.valueOf(time.substring(8, time.length()));
        return date;
    }

    /**
     * @param t 秒数
     * @return [0] int hour [1] int minute [2] int second
     */
    public static int[] getHourMinSec(long t) {
        // Hours are not capped at 23, so 3725 gives {1, 2, 5} and 90000 gives {25, 0, 0}.
        int[] date = new int[3];
        date[0] = Integer.valueOf(t / 3600 + "");
        date[1] = Integer.valueOf((t - date[0] * 3600) / 60 + "");
        date[2] = Integer.valueOf(t % 60 + "");
        return date;
    }
}
