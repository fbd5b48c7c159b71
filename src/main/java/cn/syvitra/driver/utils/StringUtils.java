package cn.syvitra.driver.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * true for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
