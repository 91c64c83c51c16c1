/*
 * Turns server date strings into Date objects by trying a fixed list of SimpleDateFormat patterns
 * in order, reading every one as UTC. The static block builds the list once, when the class loads,
 * and stringDateToDate is the only public entry point.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CloudRetrofitConverter
{
	/**
	 * Shared static SimpleDateFormat instances; SimpleDateFormat is not thread-safe, so each parse
	 * holds the formatter's lock.
	 */
	private static List<SimpleDateFormat> mListOfDateFormaters;

	static {
		populateDateFormatters();
	}

	private static void populateDateFormatters()
	{
		mListOfDateFormaters = new ArrayList<SimpleDateFormat>();
		// Order matters because the first pattern that parses wins. For example,
		// "2020-01-02T03:04:05Z" fails the three patterns with a fraction and the space-separated
		// one, then matches the first 'Z' pattern.
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'", Locale.US));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SS'Z'", Locale.US));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US));
		mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US));
		// 12-hour clock with AM/PM marker
		mListOfDateFormaters.add(new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US));

		for (SimpleDateFormat sdf : mListOfDateFormaters)
		{
			// The Z in these patterns is a quoted literal, not a zone, so it is this UTC setting
			// that makes such strings read as UTC.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
	}

	public static Date stringDateToDate(final String date) throws ParseException
	{
		Date parsedDate;
		for (SimpleDateFormat sdf : mListOfDateFormaters)
		{
			try
			{
				synchronized (sdf)
				{
					parsedDate = sdf.parse(date);
				}
				return parsedDate;
			}
			catch (ParseException pe)
			{
				// A failure only moves on to the next pattern, and NumberFormatException is
				// handled the same way; the exception is thrown only after all patterns fail.
				continue;
			}
			catch (NumberFormatException ne)
			{
				continue;
			}
		}

		// If none format can parse the input string, throw the exception
		throw new ParseException("Date parse exception", 1);
	}
}
