package cn.syvitra.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具类
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 按格式解析日期字符串; null when the text does not match the pattern.
     */
    public static Date getDateByFormat(String strDate, String format) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Date date = null;
        try {
            date = mSimpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 按格式把字符串转换为日期; same parsing as getDateByFormat.
     */
    public static Date getDate(String strDate, String format) {
        return getDateByFormat(strDate, format);
    }

    /**
     * 按格式输出日期, e.g. "HH:mm" gives "08:30".
     */
    public static String getStringByFormat(Date date, String format) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return mSimpleDateFormat.format(date);
    }

    /**
     * 取得日期是星期几, e.g. "星期一"; "" when the text does not match the pattern.
     */
    public static String getWeekNumber(String strDate, String inFormat) {
        Date date = getDateByFormat(strDate, inFormat);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 计算两个时间相差的天数: calendar days from the day of milliseconds2 to the day of
     * milliseconds1, e.g. tomorrow 08:30 against now gives 1, yesterday 23:59 gives -1.
     */
    public static int getOffsettDay(long milliseconds1, long milliseconds2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(milliseconds1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(milliseconds2);
        // Both are taken to noon, so a daylight-saving change cannot shift the division.
        setToNoon(calendar1);
        setToNoon(calendar2);
        long diff = calendar1.getTimeInMillis() - calendar2.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static void setToNoon(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 在日期上增加小时数, as "yyyy-MM-dd HH:mm": addDate(now, 1) is the time one hour from now.
     */
    public static String addDate(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return getStringByFormat(calendar.getTime(), "yyyy-MM-dd HH:mm");
    }
}
