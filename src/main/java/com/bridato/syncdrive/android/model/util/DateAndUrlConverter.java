/*
 * Converts between text and values: it parses server date strings against a fixed list of UTC
 * patterns, turns byte counts into FileSizeFormatter values, builds localized labels for last and
 * next backup times, and encodes or decodes URL text. Patterns and label templates come from
 * Android string resources through the Context, and currentLocale() builds its Locale from another
 * resource, so most formatting needs a live Context. Integer parsing and one decoding path go to
 * the SncConverter delegate. The short methods at the end forward to the longer ones, so behaviour
 * changed there reaches both implemented interfaces.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.network5.SncConverter;
import com.bridato.syncdrive.android.model.util.ByteUnit;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.WordUtils;

public class DateAndUrlConverter implements com.minonia.android.util.DateConverter, app.net2.UrlCodec {
	/**
	 * Receives the lookupCode and normalize calls; this class adds nothing around them.
	 */
	private final SncConverter delegate;
    /**
     * stringToDate tries these in list order and takes the first that parses.
     * DateFormat.parse(String) accepts trailing text, so a pattern that matches only a prefix of
     * the input still succeeds.
     */
    protected final List<SimpleDateFormat> formats = new ArrayList<>();
    /**
     * encodeUrlOptionally prefixes each of these characters and operator pairs with a backslash,
     * in list order. The backslash is listed first so that backslashes added for later entries are
     * not escaped a second time.
     */
    private final ArrayList<String> escapeChars = new ArrayList<String>();
    private final Context context;
	private final Logger logger;
    
    public DateAndUrlConverter(Context context, Logger logger, SncConverter delegate) {
    	this.context = context;
    	this.logger = logger;
    	this.delegate = delegate;
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'", Locale.US));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SS'Z'", Locale.US));
        formats.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US));
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US));
        formats.add(new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US));
        // The 'Z' in the patterns is a quoted literal, not a zone marker, so UTC is set here to
        // make every string, with or without that letter, read as UTC instead of device local
        // time.
        for (SimpleDateFormat format : formats) {
            TimeZone tz = java.util.TimeZone.getTimeZone("UTC");
            format.setTimeZone(tz);
        }

        escapeChars.add("\\");
        escapeChars.add("+");
        escapeChars.add("-");
        escapeChars.add("&&");
        escapeChars.add("||");
        escapeChars.add("!");
        escapeChars.add("(");
        escapeChars.add(")");
        escapeChars.add("{");
        escapeChars.add("}");
        escapeChars.add("[");
        escapeChars.add("]");
        escapeChars.add("^");
        escapeChars.add("\"");
        escapeChars.add("~");
        escapeChars.add("*");
        escapeChars.add("?");
        escapeChars.add(":");
        escapeChars.add(" ");
    }

    /**
     * Turns clock text such as "9:30" into milliseconds since midnight. The digits before the
     * first non-digit are the hours, everything after that one separator is the minutes, and a PM
     * suffix adds twelve hours. Null or empty text gives 0. Text with no separator, or a part that
     * is not an integer, gives -1, which parseDateTime uses as the signal to fall back to the
     * device time format. Example: "9:30" with "PM" gives hours 21 and minutes 30, so (60*30 +
     * 3600*21) * 1000 = 77,400,000.
     */
    private long parseTimeMillis(final String time, final String suffix) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }

        int index = -1;
        for (int idx = 0; idx < time.length(); ++idx) {
            if (!Character.isDigit(time.charAt(idx))) {
                index = idx;
                break;
            }
        }

        if (index >= 0) {
            String hrsStr = time.substring(0, index).trim();

            String minsStr =
                    time.substring(index + 1, time.length());

            int hours = -1;
            int mins = -1;

            try {
                hours = Integer.parseInt(hrsStr);
                mins = Integer.parseInt(minsStr);

                if (-1 == hours || -1 == mins) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }

            if (!TextUtils.isEmpty(suffix) && "PM".equalsIgnoreCase(suffix)) {
                hours += 12;
            }

            final long DATE_TIME_MILLISECOND = 1000L;
            final long DATE_TIME_SECOND_PER_MINUTE = 60L;
            final long DATE_TIME_SECOND_PER_HOUR = 3600L;

            long millis = (DATE_TIME_SECOND_PER_MINUTE * mins + DATE_TIME_SECOND_PER_HOUR * hours) * DATE_TIME_MILLISECOND;

            logger.d("Converter", "hrs: %d, mins: %d, millis: %d, time: %s, suffix: %s", hours, mins, millis, time, suffix);

            return millis;
        }

        return -1;
    }

	/**
	 * Returns the first successful parse. A ParseException moves on to the next pattern.
	 * ArrayIndexOutOfBoundsException and NumberFormatException are logged, then the loop also
	 * moves on. If no pattern fits, a checked ParseException escapes undeclared, so a caller that
	 * wants to handle it must catch Exception; the compiler rejects a catch of ParseException
	 * here.
	 */
	public Date stringToDate(String s) {
		for (SimpleDateFormat format : formats) {
			try {
                
                return format.parse(s);
                
			} catch (ArrayIndexOutOfBoundsException e) {
			        logger.e("Converter", "ERROR in stringDateToDate(), str : %s", e, s);
			} catch (ParseException pe) {
				continue;
			} catch (NumberFormatException e) {
	            logger.e("Converter", "stringDateToDate for %s ends with exception %s", s, e.getMessage());
	        }
		}
		// the checked exception is thrown without being declared
		throw sneakyThrow(new ParseException("Date parse exception", 1));
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown unchanged while the
     * caller infers T as an unchecked type and needs no throws clause. The RuntimeException return
     * type only lets callers write "throw sneakyThrow(...)" so that the compiler sees the method
     * end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
	
	public int lookupCode(String codeString) {
		return delegate.toIntOrZero(codeString);
	}
	
	/**
	 * Null gives 0 and decimal text gives its value. Any other text, such as empty text, spaces or
	 * a value out of long range, turns the NumberFormatException into a checked ParseException at
	 * offset 0.
	 */
	public long parseLongSafe(String value) throws ParseException{
		if (value == null) {
			return 0L;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}
	
	/**
	 * Divides by 1024 until the value is below 1024 or reaches terabytes, then rounds: bytes stay
	 * as they are, kilobytes round to a whole number, and larger units round to one decimal.
	 * Example: 5,347,737 bytes is 5222.4 KB, which is not below 1024, so it is divided again to
	 * 5.0999 MB; Math.round(50.999) / 10.0 then gives 5.1. Negative sizes stay in bytes.
	 */
	public FileSizeFormatter formatByteSize(long size) {
        double sizeCopy = size;
        ByteUnit units;
        if (SIZE_KILO_BYTE > sizeCopy) {
            units = ByteUnit.BYTES;
        } else {
            sizeCopy = sizeCopy / SIZE_KILO_BYTE;
            if (SIZE_KILO_BYTE > sizeCopy) {
                units = ByteUnit.KILO_BYTES;
                sizeCopy = Math.round(sizeCopy);
            } else {
                sizeCopy = sizeCopy / SIZE_KILO_BYTE;
                if (SIZE_KILO_BYTE > sizeCopy) {
                    units = ByteUnit.MEGA_BYTES;
                    sizeCopy = Math.round(sizeCopy * 10) / 10.0;
                } else {
                    sizeCopy = sizeCopy / SIZE_KILO_BYTE;
                    if (SIZE_KILO_BYTE > sizeCopy) {
                        units = ByteUnit.GIGA_BYTES;
                        sizeCopy = Math.round(sizeCopy * 10) / 10.0;
                    } else {
                        sizeCopy = sizeCopy / SIZE_KILO_BYTE;
                        units = ByteUnit.TERA_BYTES;
                        sizeCopy = Math.round(sizeCopy * 10) / 10.0;
                    }
                }
            }
        }
        return new FileSizeFormatter(units, sizeCopy, context.getResources());
    }

	/**
	 * Packs dot-separated numeric parts into one integer at base 100, so "2.5.13" becomes
	 * (2*100+5)*100+13 = 20513. Null or empty text, or a total of 0, gives 999999. If a later part
	 * is not a number, the total built so far is kept, so "2.x" gives 2.
	 */
	public int versionToInt(String versionName) {
        int mult = 100;
        int total = 0;
        int versionInt = 999999;
        try {
            if (!TextUtils.isEmpty(versionName)) {
                final String[] versions = versionName.split("\\.");
                for (String vers : versions) {
                    total = total * mult + Integer.parseInt(vers);
                }
            }
        }
        catch (NumberFormatException nfe){
            logger.e("Converter", "exception at:", nfe);
        }
        versionInt = (0 == total) ? versionInt : total;
        return versionInt;
    }
	
   /**
    * Joins the device short date and the device time with one space; a null date gives the empty
    * string.
    */
   public String formatDateAndTime(final Date date) {
        String dateTimeString = "";

        try {
            if (date != null) {
                dateTimeString = formatDate(date) + " " + formatTime(date);
            }
        } catch (final NullPointerException npe) {
        }
        return dateTimeString;
    }

    /**
     * Uses the documents-screen pattern from resources and the resource-defined locale. An empty
     * pattern gives the empty string, and so does any exception, which is also logged.
     */
    public String formatDayMonthYearAndTime(final Date date) {
        String dateTimeString = "";
        try {
            if (date != null) {
                String dateString = context.getResources().getString(R.string.date_format_details_screen_documents);
                if (!TextUtils.isEmpty(dateString)) {
                    final Locale locale = currentLocale();
                    final SimpleDateFormat sdfNew = new SimpleDateFormat(dateString, locale);
                    dateTimeString = sdfNew.format(date);
                }
            }
        } catch (final Exception e) {
            logger.e("Converter", "dayMonthYearAndTimeToString Exception: ", e);
        }
        return dateTimeString;
    }
    
	/**
	 * Goes to the delegate's decoding, not to the decodeUrl method below.
	 */
	public String normalize(String inputValue) {
		return delegate.decodeUrl(inputValue);
	}
	
	/**
	 * Prepares the text so that URLDecoder keeps a literal plus. A real '+' becomes %2B first, so
	 * it decodes back to '+'. Then %20 becomes '+', which URLDecoder turns into a space, and each
	 * %5C is dropped. The order matters: turning %20 into '+' first would make the next step
	 * change those spaces into %2B. Example: "a+b%20c%5C" becomes "a%2Bb+c" and decodes to "a+b
	 * c". Null input returns null.
	 */
	public String decodeUrl(String s){
		String output = null;

		if (s != null) {
			String input = s.replace("+", "%2B"); // first escape the '+' before
													// decoding
			input = input.replace("%20", "+");
			input = input.replace("%5C", "") ;
			// on a decoding error the escaped input is returned
			output = input;

			try {
				logger.d("Converter", "[decodeUrl] input value: %s", input);
				output = URLDecoder.decode(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.d("Converter", "[decodeUrl] %s", e.getMessage());
			} catch (IllegalArgumentException e) {

			}

			logger.d("Converter", "[decodeUrl] output value: %s", output);
		}

		return output;
	}

	/**
	 * URLEncoder produces form encoding, so this rewrites it toward percent-encoding. The '+' that
	 * stands for a space becomes %20, and the escapes for ! ' ( ) / ~ become the literal
	 * characters again. A literal '+' in the input is already %2B at that point, so only spaces
	 * are rewritten. Example: "my file (1).txt" becomes "my%20file%20(1).txt". replaceAll takes
	 * regexes, hence the escaped \\+ and \\%.
	 */
	public String encodeForUrl(String input) {
        String str = input;

        try {
            str = URLEncoder.encode(input, "UTF-8");
            str = str.replaceAll("\\+", "%20");
            str = str.replaceAll("\\%21", "!");
            str = str.replaceAll("\\%27", "'");
            str = str.replaceAll("\\%28", "(");
            str = str.replaceAll("\\%29", ")");
            str = str.replaceAll("\\%2F", "/");
            str = str.replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }
	
	public String encodeUrl(String inputValue) {
		return encodeUrlOptionally(inputValue, false);
	}

	/**
	 * 
	 * Encodes an URL, if it is not already encoded
	 * 
	 * @param inputValue
	 *            the URL to encode
	 * 
	 * @return encoded URL
	 */
	public String encodeUrlOptionally(String inputValue, boolean isEncrypted) {
		String inputDecoded = null;

		// With the flag set, null or empty input returns null.
		if (isEncrypted) {
			
			inputDecoded = null;
			
			if (inputValue != null && !inputValue.isEmpty()) {
				logger.d("Converter", "[encodeUrl] input value: %s", inputValue);
				
				inputDecoded = decodeUrl(inputValue);
				
				URL urldecoded = null;
				
				try {
					// Only whether parsing succeeds matters here. A MalformedURLException or
					// StringIndexOutOfBoundsException leaves urldecoded null, which forces the
					// escaping path below.
					urldecoded = new URL(inputValue);
				} catch (MalformedURLException e) {
	
				} catch (StringIndexOutOfBoundsException e) {
					
				}
				
				// Text is treated as not yet encoded when it fails to decode, decodes to itself
				// (ignoring case) or is not a parseable URL. In that case each escapeChars entry
				// gets a backslash and the result is form-encoded, then an escaped space "%5C+" is
				// written as "%5C%20". Example: "a b" becomes "a\ b", then "a%5C+b", then
				// "a%5C%20b". Text that decodes to something different and parses as a URL passes
				// through unchanged.
				if( (inputDecoded == null) || (inputDecoded.isEmpty()) || (inputValue.equalsIgnoreCase(inputDecoded)) || (urldecoded == null)  ) { 
                    for (String escapeCharacter : escapeChars) {
                        inputValue = inputValue.replace(escapeCharacter, "\\"+escapeCharacter);
                    }
                    inputValue = URLEncoder.encode(inputValue);
                    inputValue = inputValue.replace("%5C+", "%5C%20");
                }
				
				// Both paths return inputValue, escaped or not; the decoded text only serves the
				// check above.
				inputDecoded = inputValue;
				
				logger.d("Converter", "[encodeUrl] output value: %s", inputDecoded);
			}
		} else {
			// The plain branch form-encodes with URLEncoder's single-argument form, which uses the
			// platform default charset. Null input returns null.
			if (inputValue != null)
				inputDecoded = URLEncoder.encode(inputValue);

			logger.d("Converter", "[encodeUrl] output value: %s", inputDecoded);
		}
		return inputDecoded;
	}
	
    /**
     * Uses android.text.format.DateFormat, so the result follows the device locale and date
     * settings rather than currentLocale(). A null date gives the empty string.
     */
    public String formatDate(Date date) {
        String dateAndTimeString = "";
        try {
            if (null != date) {
                dateAndTimeString = DateFormat.getDateFormat(context).format(date);
            }
        } catch (final NullPointerException npe) {
        }
        return dateAndTimeString;
    }

    /**
     * Follows the device's 12- or 24-hour setting; a null date gives the empty string.
     */
    public String formatTime(Date date) {
        String timeString = "";
        try {
            if (null != date) {
                timeString = DateFormat.getTimeFormat(context).format(date);
            }
        } catch (final NullPointerException npe) {
        }
        return timeString;
    }

    /**
     * Formats with the details-screen pattern and the resource locale. If that pattern resource is
     * empty, it falls back to formatDate. A null date, or any exception (which is logged), gives
     * the empty string.
     */
    public String formatDateForCurrentLocale(final Date date) {
        try {
            if (date != null) {
                String dateString =
                        context.getResources().getString(R.string.date_format_details_screen);
                if (!TextUtils.isEmpty(dateString)) {
                    final Locale locale = currentLocale();
                    final SimpleDateFormat sdfNew = new SimpleDateFormat(context.getResources()
                            .getString(R.string.date_format_details_screen), locale);
                    dateString = sdfNew.format(date);
                    return dateString;
                }
                return formatDate(date);
            }
        } catch (final Exception e) {
            logger.e("Converter", "formatDateForCurrentLocale Exception: ", e);
        }
        return "";
    }

    /**
     * Truncates milliseconds to whole seconds and prints total minutes, a colon and two-digit
     * seconds. hrPart holds total minutes, not hours, and is never wrapped. Example: 125,000 ms is
     * 125 s, which gives 2 and 5; because 5 is below 10 the result is "2:05".
     */
    public String formatDuration(final long duration) {
        final long durationSeconds = duration / 1000;
        final long minutePart = durationSeconds % 60;
        final long hrPart = durationSeconds / 60;

        String suffix = ":";
        if (DURATION_EXTRA_ZERO > minutePart) {
            suffix = ":0";
        }

        final String format = hrPart + suffix + minutePart;

        return format;
    }

    /**
     * Null returns null. Text that is not a long throws NumberFormatException from Long.parseLong,
     * and nothing here catches it.
     */
    public String formatDurationString(final String duration) {

        if (null == duration) {
            return null;
        }

        long durationLong = Long.parseLong(duration);

        return formatDuration(durationLong);
    }

    /**
     * The current_locale string is used only as a language code, so formatting follows the app's
     * resources rather than the device default locale.
     */
    Locale currentLocale() {
        return new Locale(context.getResources().getString(R.string.current_locale));
    }

    /**
     * The step between size units in formatByteSize.
     */
    private static final int SIZE_KILO_BYTE = 1024;
    /**
     * Seconds below this get a leading zero in formatDuration.
     */
    private static final int DURATION_EXTRA_ZERO = 10;


    /**
     * Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so dayNum - 1 indexes this
     * Sunday-first array. It uses the device default time zone, not the UTC of the parsing
     * patterns.
     */
    String dayOfWeekName(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.getFirstDayOfWeek();

        final int dayNum = calendar.get(Calendar.DAY_OF_WEEK);

        final int[] days = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        return context.getResources().getString(days[dayNum - 1]);
    }

    /**
     * true selects the successful-backup text, and false selects the backup-completed text.
     */
    public String backupCompletedMessage(final boolean backUpStatus) {
        String backupCompleMsgString = "";
        if (backUpStatus) {
            backupCompleMsgString =
                    context.getResources().getString(R.string.successful_backup_was);
        } else {
            backupCompleMsgString = context.getResources().getString(R.string.backup_completed);
        }
        return backupCompleMsgString;
    }

    /**
     * Moves back from today to the locale's first weekday at 00:00:00, then forward six days to
     * 23:59:59, and checks whether the date lies in that span, both ends included.
     */
    boolean isDateInCurrentWeek(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        int firstDay = 0;
        // Calculating the first day of this week
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        firstDay = calendar.getFirstDayOfWeek();
        // (DAY_OF_WEEK - firstDay + 7) % 7 counts the days since the week began. With Monday first
        // (2) on a Wednesday (4) it gives 2; with Monday first on a Sunday (1) it gives (1 - 2 +
        // 7) % 7 = 6.
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
        final Date startDate = calendar.getTime();
        // calculating the last day of this week
        calendar.add(Calendar.DATE, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        final Date endDate = calendar.getTime();
        // we compare our given date with current week.
        boolean isDateInCurrentWeek = !(date.before(startDate) || date.after(endDate));
        logger.d("Converter", date + " between " + startDate + " - " + endDate
                + " isDateInCurrentWeek Date in range:" + isDateInCurrentWeek);
        return isDateInCurrentWeek;
    }

    /**
     * Same as isDateInCurrentWeek, shifted seven days earlier. With Monday first on a Wednesday,
     * it goes back 2 + 7 = 9 days to reach the start of the span.
     */
    protected boolean isDateInLastWeek(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        int firstDay = 0;
        // Calculating the first day of last week
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        firstDay = calendar.getFirstDayOfWeek();
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7) - 7);
        final Date startDate = calendar.getTime();
        // calculating the last day of last week
        calendar.add(Calendar.DATE, 6);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        final Date endDate = calendar.getTime();
        // we compare our given date with last week.
        boolean isDateInLastWeek = !(date.before(startDate) || date.after(endDate));
        logger.d("Converter", date + " between " + startDate + " - " + endDate
                + " isDateInLastWeek Date in range:" + isDateInLastWeek);
        return isDateInLastWeek;
    }

    /**
     * Compares year and day of year in the default time zone; both must match because day-of-year
     * numbers repeat every year.
     */
    boolean isToday(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        final Calendar calend = Calendar.getInstance();
        calend.setTime(date);
        // we compare todays similarity
        return calendar.get(Calendar.YEAR) == calend.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == calend.get(Calendar.DAY_OF_YEAR);
    }


  
    /**
     * Calendar.add carries into the year, so on the last day of a year "tomorrow" gets the next
     * year and day 1, and the comparison still works.
     */
    boolean isTomorrow(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        final Calendar calend = Calendar.getInstance();
        calend.setTime(date);
        // we compare tomorrow's similarity
        return calendar.get(Calendar.YEAR) == calend.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == calend.get(Calendar.DAY_OF_YEAR);
    }


  
    /**
     * The one-day step back likewise crosses into the previous year on the first day of a year.
     */
    protected boolean isYesterday(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        final Calendar calend = Calendar.getInstance();
        calend.setTime(date);
        // we compare yesterday's similarity
        return calendar.get(Calendar.YEAR) == calend.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == calend.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * WordUtils.capitalize uppercases the first letter of each whitespace-separated word, so month
     * names that a locale writes in lower case come out capitalized. A NullPointerException is
     * dropped silently while other exceptions are logged; both give the empty string.
     */
    public String formatMonthDayAndHour(Date date) {
        String stringDate = "";

        try {
            if (null != date) {
                final SimpleDateFormat sdf = new SimpleDateFormat(context.getResources()
                        .getString(R.string.date_format_month_day_hour), currentLocale());
                stringDate = WordUtils.capitalize(sdf.format(date));
            }
        } catch (final NullPointerException npe) {
        } catch (Exception e) {
            logger.e("Converter", "Failed to format date", e);
        }
        return stringDate;
    }

    /**
     * Checks the buckets in order: today, yesterday, current week, previous week, then any other
     * date. The order matters because today and yesterday also fall in a week bucket. Today and
     * yesterday put a label before the hour text. The week buckets fill the "at" template with a
     * prefix plus the weekday name, and the hour. Older dates use the last-backup date pattern.
     * backUpStatus changes the wording only in the two week buckets. A null date or any exception
     * gives the empty string.
     */
    public String formatLastBackUp(Date date,
            boolean backUpStatus) {

        String lastBackUpDateStr = "";
        try {
            if (date != null) {
                final String stringFormat =
                        context.getResources().getString(R.string.hour_format);
                if (this.isToday(date)) {

                    final SimpleDateFormat sdf =
                            new SimpleDateFormat(stringFormat, currentLocale());

                    if (backUpStatus) {
                        lastBackUpDateStr =
                                context.getResources().getString(R.string.today)
                                        + sdf.format(date);
                    } else {
                        lastBackUpDateStr =
                                context.getResources().getString(R.string.today)
                                        + sdf.format(date);

                    }
                } else if (this.isYesterday(date)) {

                    final SimpleDateFormat sdf =
                            new SimpleDateFormat(stringFormat, currentLocale());
                    if (backUpStatus) {
                        lastBackUpDateStr =
                                context.getResources().getString(R.string.yesterday)
                                        + sdf.format(date);
                    } else {
                        lastBackUpDateStr =
                                context.getResources().getString(R.string.yesterday)
                                        + sdf.format(date);
                    }
                } else if (this.isDateInCurrentWeek(date)) {
                    // date is in the current week
                    final SimpleDateFormat sdf =
                            new SimpleDateFormat(stringFormat, currentLocale());

                    if (backUpStatus) {
                        lastBackUpDateStr =
                                String.format(
                                        context.getResources().getString(R.string.at),
                                        context.getResources()
                                                .getString(R.string
                                                        .successful_backup_was_this)
                                                + dayOfWeekName(date), sdf.format(date));
                    } else {
                        lastBackUpDateStr =
                                String.format(
                                        context.getResources().getString(R.string.at),
                                        context.getResources()
                                                .getString(R.string
                                                        .backup_completed_this)
                                                + dayOfWeekName(date), sdf.format(date));
                    }

                } else if (this.isDateInLastWeek(date)) {

                    final SimpleDateFormat sdf =
                            new SimpleDateFormat(stringFormat, currentLocale());
                    if (backUpStatus) {
                        lastBackUpDateStr =
                                String.format(
                                        context.getResources().getString(R.string.at),
                                        context.getResources()
                                                .getString(R.string
                                                        .successful_backup_was_last)
                                                + dayOfWeekName(date), sdf.format(date));
                    } else {
                        lastBackUpDateStr =
                                String.format(
                                        context.getResources().getString(R.string.at),
                                        context.getResources()
                                                .getString(R.string
                                                        .backup_completed_last)
                                                + dayOfWeekName(date), sdf.format(date));
                    }

                } else {
                    final SimpleDateFormat monthsDay = new SimpleDateFormat(
                            context.getResources().getString(R.string.date_format_last_backup_status),
                            currentLocale());
                    final SimpleDateFormat sdf =
                            new SimpleDateFormat(stringFormat, currentLocale());
                    if (backUpStatus) {
                        lastBackUpDateStr =
                                String.format(context.getResources().getString(R.string.at),
                                        monthsDay.format(date), sdf.format(date));
                    } else {
                        lastBackUpDateStr =
                                String.format(context.getResources().getString(R.string.at),
                                        monthsDay.format(date), sdf.format(date));
                    }
                }

            }
        } catch (final NullPointerException npe) {
        } catch (final Exception e) {
            logger.e("Converter", "ERROR in monthDayAndTimeToStringForLastBackUp()", e);

        }
        return lastBackUpDateStr;
    }

    /**
     * Labels an upcoming time. Today and tomorrow put a label before the hour text. Other days of
     * the current week fill at_next_backup with the weekday name and the hour. Any other date uses
     * the next-backup date pattern, capitalized. There is no null check; any exception leaves the
     * empty string, and a NullPointerException is not logged.
     */
    public String formatNextBackUp(final Date date) {

        String nextString = "";
        try {
            final String pattern = context.getResources().getString(R.string.hour_format);     
            final SimpleDateFormat SDF = new SimpleDateFormat(pattern, currentLocale());
            String dateStr = SDF.format(date);

            if (isToday(date)) {
                nextString = context.getResources().getString(R.string.today) + dateStr;
            } else if (isTomorrow(date)) {
                nextString = context.getResources().getString(R.string.tomorrow) + dateStr;
            } else if (isDateInCurrentWeek(date)) {
                dateStr =
                        String.format(context.getResources().getString(R.string.at_next_backup),
                                dayOfWeekName(date), dateStr);
                nextString = dateStr;
            } else {
                final SimpleDateFormat monthsDay = new SimpleDateFormat(
                        context.getResources().getString(R.string.date_format_next_backup_status),
                        currentLocale());
                nextString =
                        String.format(context.getResources().getString(R.string.at_next_backup),
                                WordUtils.capitalize(monthsDay.format(date)), dateStr);
            }
        } catch (final NullPointerException npe) {
        } catch (final Exception e) {
            logger.e("Converter", "Error in monthDayAndTimeToStringNextBackUp()", e);
        }
        return nextString;
    }



    /**
     * Parses device-formatted "date time" or "date time AM/PM" text split on single spaces; any
     * other part count, or empty text, throws ParseException. The date goes through the device
     * short date format, and the time is added as milliseconds, first through parseTimeMillis. If
     * that returns -1, the device time format is used instead. A time-only parse yields an
     * epoch-based Date, so in that fallback the current zone offset is added to get local
     * milliseconds. Example: "<date> 9:30 PM" adds 77,400,000 ms to the parsed date.
     */
    @Deprecated
    public Date parseDateTime(String value) throws ParseException {
        if (TextUtils.isEmpty(value)) {
            throw new ParseException("unsupported format: " + value, 0);
        }
        // setDefault changes the default zone for the whole process, so every later Calendar and
        // formatter sees the reset.
        TimeZone.setDefault(null); // reset to the system default time zone
        final String[] splits = value.split(" ");
        if (2 == splits.length) {
            final Date date = DateFormat.getDateFormat(context).parse(splits[0]);
            long millis = parseTimeMillis(splits[1], null);
            int offset = 0;
            if (-1 == millis) {
                millis = DateFormat.getTimeFormat(context).parse(splits[1]).getTime();
                offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            }
            logger.d("Converter", "converted original: %s, offset: %d", new Date(date.getTime() + millis), offset);
            return new Date(date.getTime() + millis + offset);
        } else if (3 == splits.length) {
            final Date date = DateFormat.getDateFormat(context).parse(splits[0]);
            long millis = parseTimeMillis(splits[1], splits[2]);
            int offset = 0;
            if (-1 == millis) {
                millis = DateFormat.getTimeFormat(context).parse(splits[1] + " " + splits[2]).getTime();
                offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            }
            logger.d("Converter", "converted original: %s, offset: %d", new Date(date.getTime() + millis), offset);
            return new Date(date.getTime() + millis + offset);
        } else {
            throw new ParseException("unsupported format: " + value, 0);
        }
    }

    /** The number in the text, 0 when there is none. */
    public int parseInt(String value) {
        return lookupCode(value);
    }

    /** The number in the text: 0 for none, a ParseException for other text. */
    public Long parseLong(String value) throws ParseException {
        return parseLongSafe(value);
    }

    public String format(Date date) {
        return formatDateAndTime(date);
    }

    public FileSizeFormatter formatSize(long size) {
        return formatByteSize(size);
    }

    /**
     * Uses the plain branch of encodeUrlOptionally, so no backslash escapes are added.
     */
    public String encode(String value) {
        return encodeUrl(value);
    }
}
