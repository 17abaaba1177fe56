/*
 * Static helpers that turn the current time, second counts, timestamps and date strings into
 * display text, mostly with SimpleDateFormat in the default locale. The string-to-time methods
 * funnel through parseDate and then parseTimeMillis, which substitutes the current time when
 * parsing fails. reformatDateString and formatRelativeTimestamp use that path before formatting,
 * and formatRelativeTimestamp hands its result to formatRelativeTime. The class is abstract and
 * keeps no state beyond the month-name table, so its methods can be called in any order.
 */
package app.util2;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public abstract class TimeUtils {
    // 数字对应月份
    public static String[] monthNames = {
            "一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"
    };

    /**
     * 在当前日期上增加月份，输出格式
     *
     * @param num     增加的月份数量
     * @param pattern 时间格式
     * @return String
     */
    public static String addMonthsFormatted(int num, String pattern) {
        // Calendar is lenient by default, so a month index outside 0..11 rolls into the next or
        // previous year: index 11 plus 2 gives 13, which becomes month index 1 of the following
        // year. A day that the target month lacks spills into the month after it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + (num));
        // The time fields are cleared so the result is midnight of the shifted date, which only
        // matters when the pattern includes time fields.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 在当前日期上增加年份，输出格式
     *
     * @param num     增加的年份数量
     * @param pattern 时间格式
     * @return String
     */
    public static String addYearsFormatted(int num, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Shifting the year from a 29 February leniently lands on 1 March in a non-leap year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + num);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 秒转换为分钟，再生成字符串
     */
    public static String formatSecondsAsMinutes(long second) {
        if (second < 0) {
            return String.valueOf(second);
        }
        StringBuilder sb = new StringBuilder();
        // Exactly 60 seconds takes the else branch and prints "60''", while 125 gives "2'5''",
        // with the seconds not zero-padded.
        if (second > 60) {
            int minute = (int) (second / 60);
            int second2 = (int) (second % 60);
            sb.append(minute).append("'").append(second2).append("''");
        } else {
            sb.append(second).append("''");
        }
        return sb.toString();
    }

    /**
     * 秒转换为分钟，再生成字符串
     */
    public static String formatSecondsChinese(long second) {
        if (second < 0) {
            return String.valueOf(second);
        }
        StringBuilder sb = new StringBuilder();
        // The same split as formatSecondsAsMinutes with Chinese units: 125 gives "2分5秒", and 60
        // gives "60秒".
        if (second > 60) {
            int minute = (int) (second / 60);
            int second2 = (int) (second % 60);
            sb.append(minute).append("分")
                    .append(second2).append("秒");
        } else {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * Produces an mm:ss clock string with each part zero-padded to two digits; 125 gives "02:05"
     * and 5 gives "00:05", and minutes above 99 print with three or more digits because hours are
     * never split out. Negative input is returned unchanged as its number.
     */
    public static String formatSecondsClock(long second) {
        if (second < 0) {
            return String.valueOf(second);
        }

        StringBuilder sb = new StringBuilder();
        if (second >= 60) {
            int minute = (int) (second / 60);
            int second2 = (int) (second % 60);
            if (minute < 10) sb.append("0");
            sb.append(minute).append(":");
            if (second2 < 10) sb.append("0");
            sb.append(second2);
        } else {
            sb.append("00:");
            if (second < 10) sb.append("0");
            sb.append(second);
        }
        return sb.toString();
    }

    //秒转为几时几分几秒
    public static String formatHms(int second) {
        if (second <= 0) {
            return "00:00:00";
        }
        // The hour part is second / 3600, and the remainder after whole hours is split into
        // minutes and seconds: 3725 gives hours 1 and remainder 125, so minutes 2 and seconds 5,
        // printed as "01:02:05".
        return String.format("%02d:%02d:%02d", second / 3600, (second - second / 3600 * 3600) / 60, (second - second / 3600 * 3600) - (second - second / 3600 * 3600) / 60 * 60);
    }

    /**
     * 时间格式转换
     *
     * @param original  yyyyMMddHHmmss 格式的时间字符串
     * @param formatter 新格式
     * @return String
     */
    public static String reformatDateString(String original, String formatter) {

        if (TextUtils.isEmpty(original)) {
            return "";
        }

        // Only a 14-character string is parsed as yyyyMMddHHmmss; every other length is returned
        // unchanged. Because parseTimeMillis falls back to the current time, a 14-character string
        // that fails to parse is shown as the current time in the new format.
        if (original.length() == 14) {
            long mills = parseTimeMillis(original, "yyyyMMddHHmmss");
            if (mills > 0) {
                return new SimpleDateFormat(formatter, Locale.getDefault()).format(mills);
            }
        }
        return original;
    }

    public static String formatDate(Date date, String patten) {
        DateFormat dateFormat = new SimpleDateFormat(patten, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * 将秒数转换成时、分、秒，为 0 的部分省略
     *
     * @param second_param 秒数
     * @return 形如 01小时05分09秒 的字符串
     */
    public static String formatDuration(long second_param) {
        long timeHour = 0;
        long timeMinutes = 0;
        long timeSecond = 0;

        /**
         * 1小时 = 60 * 60 秒
         */
        long hourSeconds = 60 * 60;

        /**
         * 1分钟 = 60 秒
         */
        long minuteSeconds = 60;

        // Dividing by 60 twice equals dividing by hourSeconds. For 3725 this gives 1 hour, leaving
        // 125 seconds and so 2 minutes, while the seconds part is 3725 % 60 = 5, so the result is
        // "01小时02分05秒".
        timeHour = second_param / minuteSeconds / minuteSeconds;

        long leaveSeconds = second_param - timeHour * hourSeconds;
        if (leaveSeconds > 0) {
            timeMinutes = leaveSeconds / minuteSeconds;
        }

        if (second_param >= minuteSeconds) {
            timeSecond = second_param % minuteSeconds;
        } else {
            timeSecond = second_param;
        }

        String hour = "";
        String minutes = "";
        String second = "";
        // Zero parts are left out and the others are padded to two digits, so 65 seconds gives
        // "01分05秒" and 0 gives an empty string.
        if (timeHour != 0) {
            hour = ((timeHour < 10) ? ("0" + timeHour) : String.valueOf(timeHour)) + "小时";
        }
        if (timeMinutes != 0) {
            minutes = ((timeMinutes < 10) ? ("0" + timeMinutes) : String.valueOf(timeMinutes)) + "分";
        }
        if (timeSecond != 0) {
            second = ((timeSecond < 10) ? ("0" + timeSecond) : String.valueOf(timeSecond)) + "秒";
        }
        return hour + minutes + second;
    }

    /**
     * 当前时间的前几天
     *
     * @param num       天数
     * @param formatter 日期格式化方式
     * @param addSecond 后面增加的秒数
     * @return 格式化后的日期
     */
    public static String formatDaysAgo(int num, String formatter, int addSecond) {
        Calendar cal = Calendar.getInstance();
        // Setting DAY_OF_MONTH below 1 rolls back into earlier months, and a negative num moves
        // the date forward instead.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - num);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // The seconds are added after the time is cleared to midnight, so an addSecond of 86399
        // yields 23:59:59 of the target day.
        if (addSecond != 0) {
            cal.add(Calendar.SECOND, addSecond);
        }

        DateFormat dateFormat = new SimpleDateFormat(formatter, Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * 当前时间向前推几个月
     *
     * @param num       月数
     * @param formatter 时间格式化方式
     * @return 格式化后的日期
     */
    public static String formatMonthsAgo(int num, String formatter) {
        Calendar cal = Calendar.getInstance();
        // Counting back past January rolls into the previous year: month index 1 minus 3 becomes
        // index 10 of the year before.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - num);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        DateFormat dateFormat = new SimpleDateFormat(formatter, Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * 相对于当前时间的相对时间差，超过 6 天则返回 yyyy-MM-dd
     *
     * @param mills 毫秒时间戳
     * @return 相对时间描述
     */
    public static String formatRelativeTime(long mills) {
        String timdDist = null;
        // The absolute difference is used, so a future timestamp is described the same way as a
        // past one that is equally far off.
        long diff = Math.abs(System.currentTimeMillis() - mills);
        if (diff < 60 * 1000) {
            timdDist = "刚刚";
        } else {
            int minutes = (int) ((diff / 1000) / 60);
            // Under an hour the minutes fall into three buckets: under 15 minutes, under 30
            // minutes, and the rest. For example, 20 minutes gives "半小时前" and 45 minutes gives
            // "1小时前".
            if (minutes < 60) {
                if (minutes < 15) {
                    timdDist = "一刻钟前";
                } else if (minutes < 30) {
                    timdDist = "半小时前";
                } else {
                    timdDist = "1小时前";
                }
            } else {
                int hours = minutes / 60;
                if (hours < 24) {
                    timdDist = hours + "小时前";
                } else {
                    // Whole days are truncated, so 3 days and 23 hours prints "3天前". Seven days or
                    // more leaves timdDist null, and the method then falls through to the
                    // yyyy-MM-dd date of mills.
                    int days = hours / 24;
                    if (days <= 6) {
                        timdDist = days + "天前";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(timdDist)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mills);
        }
        return timdDist;
    }

    /**
     * 相对于当前时间的相对时间差
     *
     * @param timestamp yyyy-MM-dd HH:mm:ss 格式的时间字符串
     * @return 相对时间描述
     */
    public static String formatRelativeTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        //长度不符时原样返回
        if (timestamp.length() != 19) {
            return timestamp;
        }

        long mills = parseTimeMillis(timestamp, "yyyy-MM-dd HH:mm:ss");
        return formatRelativeTime(mills); //相对于当前时间的时差
    }

    /**
     * 将 yyyy-MM 开头的日期转换为中文月份；非本年时返回 yyyy年MM月
     */
    public static String formatChineseMonth(String original) {
        // The year comparison uses the first four characters, and it and the later substrings need
        // original to be at least seven characters long; only the month parse inside the try is
        // guarded. A month part of "03" in the current year gives monthNames[2], and anything
        // outside 1..12 gives an empty string.
        if (TextUtils.equals("" + Calendar.getInstance().get(Calendar.YEAR), original.substring(0, 4))) {
            try {
                // 截取月的位置
                int month = Integer.parseInt(original.substring(5, 7));
                //判断月的范围
                if (month >= 1 && month <= 12) {
                    return monthNames[month - 1];
                }
            } catch (Exception e) {
                // 什么都不做
            }
            return "";
        } else {
            return original.substring(0, 4) + "年" + original.substring(5, 7) + "月";
        }
    }

    //解析utc时间
    public static Date parseUtcDate(String value) {
        // The trailing Z is matched as a literal character, and the time zone is set to UTC so the
        // parsed fields are read as UTC rather than local time. On a parse failure the current
        // time is returned instead of null.
        DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(value);
        } catch (ParseException e) {
            Logger.logError("Exception", e);
            gpsUTCDate = new Date();
        }
        Logger.logDebug(">>>>>", "传入时间：" + value);
        // Formatting with formatDate shows the parsed instant in the device's default zone.
        Logger.logDebug(">>>>>", "本地时间：" + formatDate(gpsUTCDate, "yyyy-MM-dd HH:mm:ss"));
        return gpsUTCDate;
    }

    /**
     * 获取现在时间
     *
     * @param pattern 时间格式
     * @return 按 pattern 格式化的当前时间
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(System.currentTimeMillis());
    }

    /**
     * 日期字符串格式转换Date
     *
     * @param timestamp string date
     * @param pattern   时间格式
     * @return Date，解析失败时为 null
     */
    public static Date parseDate(String timestamp, String pattern) {
        DateFormat parser = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // Callers must handle a null result. parseTimeMillis does this by replacing null with
            // the current time.
            return parser.parse(timestamp);
        } catch (ParseException e) {
            Logger.logError("Exception", e);
            return null;
        }
    }


    /**
     * 解析字符串时间为毫秒，解析失败时返回当前时间
     */
    public static long parseTimeMillis(String timestamp, String patten) {
        Date date = parseDate(timestamp, patten);
        if (date != null) {
            return date.getTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * 当前年份
     */
    public static String currentYear() {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(System.currentTimeMillis());
    }
}
