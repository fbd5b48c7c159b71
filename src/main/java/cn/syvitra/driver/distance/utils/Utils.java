package cn.syvitra.driver.distance.utils;

import java.math.BigDecimal;

/**
 * Number-to-text helpers for distances and amounts. Values are rounded half up from their decimal
 * text, so 3.455f gives "3.46", and always use a dot whatever the locale.
 */
public class Utils {

	/** 保留两位小数 */
	public static String floatToString(float value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 保留一位小数 */
	public static String floatToOneString(float value) {
		return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
