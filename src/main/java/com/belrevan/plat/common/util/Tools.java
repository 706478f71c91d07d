package com.belrevan.plat.common.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanComparator;

/**
 * Shared static helpers; each call builds its own SimpleDateFormat or DecimalFormat, so no
 * formatter state is shared between threads.
 */
public class Tools {

	/**
	 * Comparators read the named bean property by reflection; every element of a list sorted with
	 * one must expose that property.
	 */
	public static final BeanComparator compByModSort = new BeanComparator("modSort");

	public static final BeanComparator compByFuncSort = new BeanComparator(
			"funcSort");

	public static final BeanComparator compById = new BeanComparator("id");

	public static final BeanComparator compByObjName = new BeanComparator(
			"objName");
	
	public static final BeanComparator compByDutyDate = new BeanComparator(
			"dutyDate");

	/**
	 * 获取请求的完整URL
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return full URL
	 */
	public static String getFullURL(HttpServletRequest request) {
		StringBuffer url = request.getRequestURL();
		// The query string is appended only when present, so a request without parameters yields
		// the bare URL with no trailing '?'.
		if (request.getQueryString() != null) {
			url.append('?');
			url.append(request.getQueryString());
		}
		return url.toString();
	}

	/**
	 * 日期数据转化为字符序列，适用缺省的时间数据格式模版。
	 * 
	 * @param date
	 *            日期数据
	 * @return 返回该日期对象对应的字符串
	 * @see #formatDate(Date date,String pattern) 时间数据格式模版如 yyyy-MM-dd
	 */
	public static String formatDate(Date date) {
		String pattern = "yyyy-MM-dd";
		return formatDate(date, pattern);
	}

	/**
	 * 日期数据转化为字符序列。
	 * 
	 * @param date
	 *            日期数据
	 * @param pattern
	 *            时间数据格式模版
	 * @return 返回该日期对象对应的字符串
	 */
	public static String formatDate(Date date, String pattern) {
		// A fresh SimpleDateFormat per call, because SimpleDateFormat is not thread-safe and these
		// helpers are static.
		DateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	/**
	 * <p>
	 * Title 对double型进行格式化，小数点后最多保留两位
	 * </p>
	 * 
	 * @param num
	 *            数据
	 * @param minivalue
	 *            最小数据位数
	 * @return 生成类似 20.56等数据
	 */
	public static String formatDouble(double num, int minivalue) {
		// With the default locale the decimal separator may differ from '.', and a minivalue above
		// 2 exceeds the maximum of two fraction digits.
		DecimalFormat decimalformat = new DecimalFormat();
		// 设置数的小数点后面最大可以有两位
		decimalformat.setMaximumFractionDigits(2);
		// 设置数的小数点后面最小位数为minivalue
		decimalformat.setMinimumFractionDigits(minivalue);
		// 不使用分组分隔符
		decimalformat.setGroupingUsed(false);
		String formatedNum = decimalformat.format(num);
		return formatedNum;
	}

	/**
	 * 判断当前字符串是否可转化为数字类型（*不能判断K-M-G(K代表千，M代表百万，G代表百亿)类的数据）
	 * 
	 * @param strTemp
	 *            原数据
	 * @return
	 */
	public static boolean isNumeric(String strTemp) {
		try {
			// Accepts only whole numbers in long range; "1.5", "" and null all return false, as do
			// values beyond about 9.22e18.
			Long.parseLong(strTemp);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * 判断当前字符串是否可以转化为数字类型
	 * 
	 * @param strTemp
	 *            原数据
	 * @return 检测通过返回ture,否则为false
	 */
	public static boolean isFloat(String strTemp) {
		try {
			Float.parseFloat(strTemp);
			// Float.parseFloat must succeed first, so null and empty input are rejected through
			// the catch. The unescaped '.' matches any character, and the "||" makes an empty
			// integer part allowed.
			Pattern pattern = Pattern.compile("^-?([1-9]\\d*||0)(.\\d+)?$");
			Matcher matcher = pattern.matcher(strTemp);
			if (matcher.find()) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	/**
	 * 使用匹配替换方式判断当前字符串是否可以转化为数字类型
	 * 
	 * @param strTemp
	 *            原数据
	 * @return 检测通过返回ture,否则为false
	 */
	public static boolean regIsFloat(String strTemp) {

		// Unlike isFloat, this pattern has no '-', so only non-negative values pass, e.g. "0.5"
		// and "12" but not "-1" or "01".
		Pattern pattern = Pattern.compile("^([1-9]\\d*||0)(\\.\\d+)?$");
		Matcher matcher = pattern.matcher(strTemp); // 判断是否为正数
		// The empty-string check is needed because the empty alternative in the pattern lets ""
		// match.
		if (matcher.find() && !strTemp.equals("")) {
			return true;
		}
		return false;

	}

	/**
	 * 判断当前字符串是否是日期类型类型
	 * 
	 * @param strTemp
	 *            原数据
	 * @param pattern
	 *            日期格式模版，如 yyyy-MM-dd
	 * @return 检测通过返回ture,否则为false
	 */
	public static boolean isDate(String strTemp, String pattern) {
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			// Strict parsing of the whole string, so "2020-13-45" and "2020-01-01abc" are rejected.
			df.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			if (df.parse(strTemp, pos) == null || pos.getIndex() != strTemp.length()) {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	// 验证传递的时间是否正确
	public static boolean isValdateDate(String strDate) {
		boolean isPassed = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		// Non-lenient parsing plus the format round trip below rejects dates such as "2020-2-30"
		// and zero-padded input like "2020-02-03", since pattern "yyyy-M-d" formats without
		// padding.
		sdf.setLenient(false); // 此处指定日期/时间解析是否不严格，用在此是关键
		if (strDate != null && strDate.length() > 0) {
			try {
				Date dtCheck = sdf.parse(strDate);
				String strCheck = sdf.format(dtCheck);
				// Only input identical to its re-formatted form passes.
				if (strDate.equals(strCheck)) {
					isPassed = true;
				} else {
					isPassed = false;
				}
			} catch (Exception e) {
				isPassed = false;
			}
		}
		return isPassed;
	}
	
	/**
	 * 将字符串转化为日期类型
	 * 
	 * @param strTemp
	 *            原数据
	 * @param pattern
	 *            日期格式模版，如 yyyy-MM-dd
	 * @return 转化成功返回Data，不成功返回null
	 */
	public static Date stringToDate(String strTemp, String pattern) {
		try {

			DateFormat df = new SimpleDateFormat(pattern);
			return df.parse(strTemp);
		} catch (Exception ex) {

			return null;
		}
	}
	
	/**
	 * 将字符串转化为日期类型
	 * 
	 * @param strTemp
	 *            原数据
	 *           固定模版 yyyy-MM-d
	 * @return 转化成功返回Data，不成功返回null
	 */
	public static Date stringToDate(String strTemp) {
		try {

			// Lenient parsing with pattern yyyy-MM-d; any failure, including null input, returns
			// null.
			DateFormat df = new SimpleDateFormat("yyyy-MM-d");
			return df.parse(strTemp);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 实现list的排序
	 * 
	 * @param list
	 *            list模版
	 * @return 返回排序后的list
	 */
	public static List sortByModSort(List list) {
		// Sorts the given list in place; the returned reference is the same list.
		Collections.sort(list, compByModSort);
		return list;
	}
	
	public static List sortByDutyDate(List list) {
		Collections.sort(list, compByDutyDate);
		return list;
	}

	/**
	 * 实现list的排序
	 * 
	 * @param list
	 *            list模版
	 * @return 返回排序后的list
	 */
	public static List sortByFuncSort(List list) {
		Collections.sort(list, compByFuncSort);
		return list;
	}

	/**
	 * 实现list的排序
	 * 
	 * @param list
	 *            list模版
	 * @return 返回排序后的list
	 */
	public static List sortById(List list) {
		Collections.sort(list, compById);
		return list;
	}

	/**
	 * 实现list的排序
	 * 
	 * @param list
	 *            list模版
	 * @return 返回排序后的list
	 */
	public static List sortByObjName(List list) {
		Collections.sort(list, compByObjName);
		return list;
	}

	/**
	 * 获取当前年
	 * 
	 * @return 获取当前的年份
	 */
	public static String getCurrentYear() {
		GregorianCalendar gCalendar = new GregorianCalendar();

		return String.valueOf(gCalendar.get(Calendar.YEAR));
	}

	/**
	 * 获取当前月
	 * 
	 * @return 获取当前月的月份
	 */
	public static String getCurrentMonth() {
		GregorianCalendar gCalendar = new GregorianCalendar();

		// Calendar.MONTH is zero-based, so January gives "0"; add one before passing the value to
		// getBeginDate or getEndDate.
		return String.valueOf(gCalendar.get(Calendar.MONTH)); //注意返回值以0为基数。
	}
	
	
	/**
	 * Returns the first day of the next month as "yyyy-M-1", e.g. ("2023","12") gives "2024-1-1"
	 * and ("2023","5") gives "2023-6-1". A zero-padded month like "05" becomes "6".
	 */
	public static String getEndDate(String mYear, String mMonth) {
		if ("12".equals(mMonth)) {
			mYear = String.valueOf(Integer.parseInt(mYear) + 1);
			mMonth = "1";
		} else {
			mMonth = String.valueOf((Integer.parseInt(mMonth) + 1));
		}
		return mYear + "-" + mMonth + "-1";
	}

	public static String getBeginDate(String mYear, String mMonth) {
		return mYear + "-" + mMonth + "-1";
	}
	
	/**
     * 功能描述：把字符串转为日期
     * @param dateString 需要转换为日期的字符串
     * @return Date
     */
    public static final Date string2Date(String dateString) {
        DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing, so "2023-02-30" fails; on failure the trace is printed and null is
        // returned.
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static double dataFormatDouble(double arg) {
        return BigDecimal.valueOf(arg).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        
    }

}
