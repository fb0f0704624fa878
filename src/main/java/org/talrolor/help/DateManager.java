/*
 * Date helpers that work on strings: the whole-day difference between two parsed dates, and the
 * month or the month's last day some months before the current one, using the device clock and
 * zone.
 */
package org.talrolor.help;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/*
 * 日期计算：两个日期相差的天数，前几个月的月份和月末
 */
public class DateManager {

	public DateManager() {
	}

	/*
	 * 两个日期相差的天数 d1-d2，日期格式"yyyy-MM-dd"（月和日可以不补0），无法解析时返回0
	 */
	public static int getTwoDay(String d1, String d2) {
		// UTC has no daylight saving, so every day is exactly 24 hours long
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date1 = format.parse(d1);
			Date date2 = format.parse(d2);
			// Both dates parse to UTC midnight, so the gap is a whole number of days. It is
			// positive when d1 is later, e.g. 1 for the next day, and negative when d1 is earlier.
			return (int) ((date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000));
		} catch (Exception e) {
			return 0;
		}
	}

	/*
	 * 当前月往前n个月的月份，格式"yyyy-MM"
	 */
	public String getBeforeSomeMonth(int n) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -n);
		// A negative n counts forward instead.
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}

	/*
	 * 当前月往前n个月的最后一天，格式"yyyy-MM-dd"
	 */
	public String getBeforeSomeMonthEnd(int n) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -n);
		// getActualMaximum gives the target month's length, such as 28 or 29 for February
		// depending on the year.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
