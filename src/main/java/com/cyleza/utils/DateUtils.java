/*
 * Builds date labels, month headings and calendar-grid offsets, and converts between text dates
 * and epoch seconds. Every Calendar is built fresh per call, and the day and month helpers all go
 * through month() or label(), so the 1-based month convention and the week names live in one
 * place.
 */
package com.cyleza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。Times as numbers are epoch seconds. A date label is "yyyy-MM-dd 周X", so its first
 * word is the date itself. Months are 1-12.
 */
public class DateUtils {
	/**
	 * Indexed by DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1 and Saturday as 7.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** 今天的日期标签。 */
	public static String getTimeForMonthWeek() {
		Calendar c = Calendar.getInstance();
		return getWeekByYM(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** 某天的日期标签，如 "2016-05-01 周日"。 */
	public static String getWeekByYM(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return label(c);
	}

	/** 本月，如 "2016年5月"。 */
	public static String getTimeForYearMonth() {
		Calendar c = Calendar.getInstance();
		return getTimeForNextYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 0);
	}

	/** offset 个月之后的年月，如 "2016年6月"。 */
	public static String getTimeForNextYearMonth(int y, int m, int offset) {
		// Calendar is lenient, so an offset past December rolls into the next year: (2016, 12, 1)
		// gives month index 12, which becomes 2017年1月.
		return getTimeForNextYear(y, m, offset) + "年" + getTimeForNextMonth(y, m, offset) + "月";
	}

	public static int getTimeForNextYear(int y, int m, int offset) {
		return month(y, m, offset).get(Calendar.YEAR);
	}

	public static int getTimeForNextMonth(int y, int m, int offset) {
		return month(y, m, offset).get(Calendar.MONTH) + 1;
	}

	/** 日历表格中 1 号之前的空格数，表格从周日开始。 */
	public static int getBlankNum(int y, int m) {
		// The 1st's DAY_OF_WEEK minus one: a month starting on Sunday needs 0 blanks, and one
		// starting on Wednesday (4) needs 3.
		return month(y, m, 0).get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** "y-M-d" 转秒。 */
	public static long str2long(String date) {
		// The single M and d also parse zero-padded input, so "2016-5-1" and "2016-05-01" give the
		// same value.
		return parse("yyyy-M-d", date);
	}

	/** "yyyyMMdd HH:mm" 转秒。 */
	public static long str2longtime(String time) {
		return parse("yyyyMMdd HH:mm", time);
	}

	/** "yyyy-MM-dd HH:mm:ss" 转秒。 */
	public static long str2longTime(String time) {
		return parse("yyyy-MM-dd HH:mm:ss", time);
	}

	/** 秒转 "yyyy-MM-dd"。 */
	public static String long2string(String seconds) {
		// The argument is seconds as text; a non-numeric string throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
	}

	/** 秒转日期标签。 */
	public static String long2strWeek(String seconds) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(seconds) * 1000);
		return label(c);
	}

	private static String label(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + " "
				+ WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar month(int y, int m, int offset) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1 + offset, 1);
		return c;
	}

	/** 0 when the text does not parse. */
	private static long parse(String pattern, String text) {
		try {
			// Uses the default time zone and drops the milliseconds by integer division.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
