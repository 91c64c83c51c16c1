/*
 * Parses date-time text in the forms used by HTTP headers into UTC epoch milliseconds.
 * parseToMillis tries a day-month-year pattern first and a month-day-time-year pattern second. It
 * hands each captured group to a small digit parser, clamps far-future years, and builds the
 * result with android.text.format.Time.
 */
package app.folder;

import android.text.format.Time;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpDateParser {

	/**
	 * Matches day, three-letter month and a 2 to 4 digit year, separated by a space or hyphen and
	 * followed by a time, such as "06 Nov 1994 08:49:37" or "06-Nov-94 08:49:37"; find() lets the
	 * match start anywhere in the string.
	 */
	private static final Pattern rfc850Pattern = Pattern.compile("([0-9]{1,2})[- ]([A-Za-z]{3,3})[- ]([0-9]{2,4})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])");
	private static final Pattern asctimePattern = Pattern.compile("[ ]([A-Za-z]{3,3})[ ]+([0-9]{1,2})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])[ ]([0-9]{2,4})");

	private int parseDay(String day) {
		if (2 == day.length()) {
			return (10 * (day.charAt(0) - 48)) + (day.charAt(1) - 48);
		} else {
			return day.charAt(0) - 48;
		}
	}

	private int parseMonth(String month) {
		int i = 0;
		Character char_0 = month.charAt(0);
		Character low_0 = Character.toLowerCase(char_0);
		Character char_1 = month.charAt(1);
		Character low_1 = Character.toLowerCase(char_1);
		Character char_2 = month.charAt(2);
		Character low_2 = Character.toLowerCase(char_2);
		
		// The three lowercased letters are summed and offset so that each month gets its own case
		// and returns a zero-based index. For "jan", 106+97+110=313, and minus 291 that gives 22
		// (0x16), which returns 0. A sum with no case throws IllegalArgumentException.
		switch (low_0 + low_1 + low_2 - 291) {
		case 0x00000009: return 11 - i;
		case 0x0000000a: return 1 + i;
		case 0x00000016: return 0 + i;
		case 0x0000001a: return 7 - i;
		case 0x0000001d: return 2 + i;
		case 0x00000020: return 3 + i;
		case 0x00000023: return 9 - i;
		case 0x00000024: return 4 + i;
		case 0x00000025: return 8 - i;
		case 0x00000028: return 6 - i;
		case 0x0000002a: return 5 - i;
		case 0x00000030: return 10 - i;
		}
		throw new IllegalArgumentException();
	}

	private DateParts parseTime(String time) {
		// Reads a one- or two-digit hour, then two-digit minutes and seconds at fixed offsets
		// after each colon. For "9:05:07", i is 1 at the colon, minutes come from indices 2 and 3,
		// and seconds from 5 and 6.
		int hours = time.charAt(0) - 48;
		// index of the ':' after the hours
		int i = 1;
		if (':' != time.charAt(1)) {
			hours = (hours * 10) + time.charAt(1) - 48;
			++i;
		}
		
		i = 1 + i;
		int minutes = 10 * (time.charAt(i) - 48);
		i = 1 + i;

		minutes += time.charAt(i) - 48;
		
		int b = 1;
		int seconds = 10 * (time.charAt(i + (b+b)) - 48) + (time.charAt(i + (b + b + b)) - 48);
	
		return new DateParts(hours, minutes, seconds);
	}

	/**
	 * ~47 equals -48, so each term is a digit's value. Two-digit years of 70 or more go to the
	 * 1900s and lower ones to the 2000s ("94" gives 1994, "05" gives 2005). Three digits are added
	 * to 1900, and any other length gives 1970.
	 */
	private int parseYear(String year) {
		if (2 == year.length()) {
			int result = (10 * (year.charAt(0) + ~47)) + (year.charAt(1) + ~47);

			return 70 <= result ? result + 1900 : result + 2000;
		}
		else if (3 == year.length()) {
			return (100 * (year.charAt(0) + ~47)) + (10 * (year.charAt(1) + ~47)) + (year.charAt(2) + ~47) + 1900;
		}
		else if (4 == year.length()) {
			return (1000 * (year.charAt(0) + ~47)) + (100 * (year.charAt(1) + ~47)) + (10 * (year.charAt(2) + ~47)) + (year.charAt(3) + ~47);
		}

		return 1970;
	}

	public Long parseToMillis(String dateTimeStr) {
		DateParts timeParts;
		int monthDay;
		int year;
		int month;
		Matcher m = rfc850Pattern.matcher(dateTimeStr);
		if (m.find()) {
			monthDay = parseDay(m.group(1));
			month = parseMonth(m.group(2));
			year = parseYear(m.group(3));
			timeParts = parseTime(m.group(4));
		} else {
			m = asctimePattern.matcher(dateTimeStr);
			if (m.find()) {
				month = parseMonth(m.group(1));
				monthDay = parseDay(m.group(2));
				timeParts = parseTime(m.group(3));
				year = parseYear(m.group(4));
			} else {
				throw new IllegalArgumentException();
			}
		}
		
		// Years from 2038 on are clamped to 1 January 2038, keeping the parsed time of day.
		if (2038 <= year) {
			month = 0;
			year = 2038;
			monthDay = 1;
		}

		Time time = new Time("UTC");
		time.set(timeParts.second, timeParts.minute, timeParts.hour, monthDay, month, year);
		return time.toMillis(false);
	}

	private static class DateParts {
		int hour, minute, second;

		DateParts(int hour, int minute, int second) {
			this.hour = hour;
			this.minute = minute;
			this.second = second;
		}
	}
}
