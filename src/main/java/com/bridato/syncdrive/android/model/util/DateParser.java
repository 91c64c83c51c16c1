/*
 * Converts a date string in one of two textual layouts to epoch milliseconds in UTC. It matches a
 * regex, takes day, month, year and time out with digit arithmetic, and hands them to
 * android.text.format.Time. parseToMillis is the only public entry point. The private helpers rely
 * on the regex groups for digit and letter shapes, so they index characters without further
 * checks. Input that fits neither layout, or a month name that is not recognised, ends in
 * IllegalArgumentException.
 */
package com.bridato.syncdrive.android.model.util;

import android.text.format.Time;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateParser {
    // Mon, 15 Aug 2011 19:29:37 -0400
    private static final Pattern DASHED_DATE_PATTERN =
            Pattern.compile("([0-9]{1,2})[- ]([A-Za-z]{3,3})[- ]([0-9]{2,4})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])");

    // Mon Aug 15 11:11:11 2011
    private static final Pattern ASCTIME_DATE_PATTERN =
            Pattern.compile("[ ]([A-Za-z]{3,3})[ ]+([0-9]{1,2})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])[ ]([0-9]{2,4})");

    /**
     * Holder for the three clock fields that parseTime returns together.
     */
    private static class TimeOfDay {
        int hour;

        int minute;

        int second;

        TimeOfDay(int hour, int minute, int second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }
    }

    /**
     * Gives the day of month from one or two ASCII digits, e.g. "5" gives 5 and "15" gives 1*10+5
     * = 15.
     */
    private int parseDay(String input) {
        if (2 == input.length()) {
            return (input.charAt(0) - '0') * 10 + (input.charAt(1) - '0');
        }

        return (input.charAt(0) - '0');
    }

    /**
     * Maps a three-letter month name, in any case, to its zero-based Calendar constant. It sums
     * the lowercased character codes and subtracts the sum for "jan"; e.g. "Aug" gives 97+117+103
     * = 317, minus 313, so 4, which selects the AUGUST case. Only the first three characters are
     * read.
     */
    private int parseMonth(String input) {
        int code = Character.toLowerCase(input.charAt(0)) + Character.toLowerCase(input.charAt(1))
                + Character.toLowerCase(input.charAt(2)) - ('j' + 'a' + 'n');
        switch (code) {
        case ('j' + 'a' + 'n') - ('j' + 'a' + 'n'):
            return Calendar.JANUARY;
        case ('f' + 'e' + 'b') - ('j' + 'a' + 'n'):
            return Calendar.FEBRUARY;
        case ('m' + 'a' + 'r') - ('j' + 'a' + 'n'):
            return Calendar.MARCH;
        case ('a' + 'p' + 'r') - ('j' + 'a' + 'n'):
            return Calendar.APRIL;
        case ('m' + 'a' + 'y') - ('j' + 'a' + 'n'):
            return Calendar.MAY;
        case ('j' + 'u' + 'n') - ('j' + 'a' + 'n'):
            return Calendar.JUNE;
        case ('j' + 'u' + 'l') - ('j' + 'a' + 'n'):
            return Calendar.JULY;
        case ('a' + 'u' + 'g') - ('j' + 'a' + 'n'):
            return Calendar.AUGUST;
        case ('s' + 'e' + 'p') - ('j' + 'a' + 'n'):
            return Calendar.SEPTEMBER;
        case ('o' + 'c' + 't') - ('j' + 'a' + 'n'):
            return Calendar.OCTOBER;
        case ('n' + 'o' + 'v') - ('j' + 'a' + 'n'):
            return Calendar.NOVEMBER;
        case ('d' + 'e' + 'c') - ('j' + 'a' + 'n'):
            return Calendar.DECEMBER;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reads H:MM:SS or HH:MM:SS. For "19:29:37" the second character is not ':', so hour = 19 and
     * posn = 1; posn 3 then gives minute 29 and posn 6 gives second 37. For "9:05:07" posn stays
     * 0, so the fields start at 2 and 5.
     */
    private TimeOfDay parseTime(String input) {
        int posn = 0;
        int hour = input.charAt(posn) - '0';
        if (':' != input.charAt(posn + 1)) {
            hour = hour * 10 + (input.charAt(posn + 1) - '0');
            ++posn;
        }
        // skip the last hour digit and the ':'
        posn += 2;

        int minute = (input.charAt(posn) - '0') * 10 + (input.charAt(posn + 1) - '0');
        posn += 2;
        ++posn;

        int second = (input.charAt(posn) - '0') * 10 + (input.charAt(posn + 1) - '0');

        return new TimeOfDay(hour, minute, second);
    }

    /**
     * Two digits pivot at 70: "85" gives 1985 and "11" gives 2011. Three digits count as years
     * since 1900, so "111" gives 2011. Four digits are used as they are.
     */
    private int parseYear(String input) {
        if (2 == input.length()) {
            int intYear = (input.charAt(0) - '0') * 10 + (input.charAt(1) - '0');
            if (70 <= intYear) {
                return 1900 + intYear;
            } else {
                return 2000 + intYear;
            }
        } else if (3 == input.length()) {
            int intYear = (input.charAt(0) - '0') * 100 + (input.charAt(1) - '0') * 10 + (input.charAt(2) - '0');
            return 1900 + intYear;
        } else if (4 == input.length()) {
            int intYear = (input.charAt(0) - '0') * 1000 + (input.charAt(1) - '0') * 100 + (input.charAt(2) - '0') * 10
                    + (input.charAt(3) - '0');
            return intYear;
        } else {
            return 1970;
        }
    }

    public Long parseToMillis(String input) {
        // Parse the date
        // Only UTC is handled
        int year;
        int month;
        int day;
        TimeOfDay tod;

        // Uses find rather than matches, so the date may sit anywhere inside the input. The dashed
        // layout is tried first; trailing text such as a "-0400" offset is not captured and
        // changes nothing.
        Matcher matcher = DASHED_DATE_PATTERN.matcher(input);
        if (matcher.find()) {
            day = parseDay(matcher.group(1));
            month = parseMonth(matcher.group(2));
            year = parseYear(matcher.group(3));
            tod = parseTime(matcher.group(4));
        } else {
            // The asctime pattern needs a space before the month, such as the one after the
            // weekday.
            matcher = ASCTIME_DATE_PATTERN.matcher(input);
            if (matcher.find()) {
                month = parseMonth(matcher.group(1));
                day = parseDay(matcher.group(2));
                tod = parseTime(matcher.group(3));
                year = parseYear(matcher.group(4));
            } else {
                throw new IllegalArgumentException();
            }
        }

        // Dates in or after 2038 are clamped to January 1, 2038
        if (2038 <= year) {
            year = 2038;
            month = 0;
            day = 1;
        }

        Time time = new Time("UTC");
        // Time.set takes a zero-based month, which is what the Calendar constants from parseMonth
        // are.
        time.set(tod.second, tod.minute, tod.hour, day, month, year);

        return time.toMillis(false);
    }
}
