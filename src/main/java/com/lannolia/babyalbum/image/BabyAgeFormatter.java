/*
 * Static text helpers for the album labels: zero padding, Chinese numerals, and a baby's age in
 * years, months and days. formatBabyAge compares whole days in the default time zone, counting
 * months first by calendar arithmetic and then the days left over.
 */
package com.lannolia.babyalbum.image;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates and ages for the album labels.
 */
public class BabyAgeFormatter {

	/**
	 * Pads with one leading zero below 10, e.g. 3 gives "03" and 12 gives "12".
	 */
	public static String twoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}

	/**
	 * Writes a whole number from 0 to 9999 in Chinese numerals, e.g. "3" gives "三", "10" "十",
	 * "23" "二十三", "100" "一百", "105" "一百零五". Text that is not such a number comes back as it
	 * is.
	 */
	public static String toChineseNumber(String digits) {
		int n;
		try {
			n = Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return digits;
		}
		if (n < 0 || n > 9999) {
			return digits;
		}
		String numerals = "零一二三四五六七八九";
		if (n < 10) {
			return String.valueOf(numerals.charAt(n));
		}
		String[] units = { "千", "百", "十", "" };
		// The thousands, hundreds, tens and ones digits; e.g. 1010 gives 1, 0, 1, 0.
		int[] values = { n / 1000, n / 100 % 10, n / 10 % 10, n % 10 };
		StringBuilder text = new StringBuilder();
		boolean pendingZero = false;
		for (int i = 0; i < 4; i++) {
			if (values[i] == 0) {
				// A zero counts only after a digit has been written, several zeros in a row give
				// one 零, and zeros at the end are dropped. Example: 1010 gives 一千, a pending zero,
				// then 零一十, and the last zero is dropped, so 一千零一十.
				pendingZero = text.length() > 0;
				continue;
			}
			if (pendingZero) {
				text.append('零');
				pendingZero = false;
			}
			// 10 to 19 read 十, 十一 … rather than 一十, 一十一.
			if (!(i == 2 && values[i] == 1 && text.length() == 0)) {
				text.append(numerals.charAt(values[i]));
			}
			text.append(units[i]);
		}
		return text.toString();
	}

	/**
	 * The calendar age at the day of at, zero parts left out: "N岁M个月" from one year on, else
	 * "M个月D天" or "D天", and "出生" on the birth day. Returns "" when birth is null or at is
	 * before it. Example: born 2012-04-02, at 2012-07-15 gives "3个月13天".
	 */
	public static String formatBabyAge(Date birth, Date at) {
		if (birth == null) {
			return "";
		}
		Calendar from = Calendar.getInstance();
		from.setTime(birth);
		Calendar to = Calendar.getInstance();
		to.setTime(at);
		for (Calendar day : new Calendar[] { from, to }) {
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
		}
		if (to.before(from)) {
			return "";
		}
		// Raw month difference that ignores the days; it is one too many when at's day of the
		// month is before birth's.
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
		Calendar mark = (Calendar) from.clone();
		mark.add(Calendar.MONTH, months);
		// Calendar.add clamps to the month's last day. Example: born 2012-01-31, at 2012-03-01
		// gives months 2 and mark 03-31, which is after at, so months becomes 1 and mark 02-29,
		// leaving 1 day: "1个月1天".
		if (mark.after(to)) {
			months--;
			mark = (Calendar) from.clone();
			mark.add(Calendar.MONTH, months);
		}
		// Rounded so that a daylight-saving day of 23 or 25 hours still counts as one day.
		int days = (int) Math.round((to.getTimeInMillis() - mark.getTimeInMillis())
				/ (double) DateUtils.DAY_IN_MILLIS);
		int years = months / 12;
		months = months % 12;
		StringBuilder age = new StringBuilder();
		// From one year on the days are not shown; e.g. 1 year, 2 months and 5 days prints
		// "1岁2个月".
		if (years > 0) {
			age.append(years).append("岁");
			if (months > 0) {
				age.append(months).append("个月");
			}
		} else if (months > 0) {
			age.append(months).append("个月");
			if (days > 0) {
				age.append(days).append("天");
			}
		} else if (days > 0) {
			age.append(days).append("天");
		} else {
			age.append("出生");
		}
		return age.toString();
	}
}
