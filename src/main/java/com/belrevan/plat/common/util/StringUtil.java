package com.belrevan.plat.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 *            原数据
	 * @return null或""返回true,否则为false
	 */
	public static boolean isEmpty(String str) {
		// A string of only spaces is not empty here.
		return str == null || str.length() == 0;
	}

}
