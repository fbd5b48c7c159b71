package cn.syvitra.driver.utils;

/**
 * 时间显示工具类
 */
public class TimeUtils {

    /**
     * 分钟数转为可读文字, e.g. 135 gives "2小时15分钟", 45 gives "45分钟", 120 gives "2小时0分钟".
     */
    public static String formatMinutes(long minutes) {
        long hours = minutes / 60;
        long rest = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + rest + "分钟";
        }
        return rest + "分钟";
    }
}
