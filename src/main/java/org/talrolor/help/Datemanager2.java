/*
 * Formats the current date as "yyyy-MM-dd", moved back by some days or months; every method goes
 * through before, which subtracts the amount from one Calendar field.
 */
package org.talrolor.help;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * 以今天为准的常用日期，格式"yyyy-MM-dd"
 */
public class Datemanager2 {

	public Datemanager2() {
	}

	private String before(int field, int amount) {
		Calendar c = Calendar.getInstance();
		// Day steps roll over month and year ends. A month step from a day the target month lacks,
		// such as the 31st into a 30-day month, lands on that month's last day.
		c.add(field, -amount);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	//今天
	public String lastDay() {
		// An amount of 0 gives today.
		return before(Calendar.DAY_OF_MONTH, 0);
	}

	//昨天
	public String yesterday() {
		return before(Calendar.DAY_OF_MONTH, 1);
	}

	//三天前
	public String last3Day() {
		return before(Calendar.DAY_OF_MONTH, 3);
	}

	//一周前
	public String lastWeek() {
		return before(Calendar.DAY_OF_MONTH, 7);
	}

	//一个月前
	public String lastMonth() {
		return before(Calendar.MONTH, 1);
	}

	//半年前
	public String halfYear() {
		return before(Calendar.MONTH, 6);
	}

	//n天前
	public String beforeSomeday(int n) {
		return before(Calendar.DAY_OF_MONTH, n);
	}
}
