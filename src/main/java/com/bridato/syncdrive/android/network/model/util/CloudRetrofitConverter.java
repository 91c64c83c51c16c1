/*
 * Static helpers: a lookup from the names "job", "files" and "errors" to model classes, and a date
 * parser that tries a fixed list of UTC patterns in order. Both tables are built once in the
 * static initializer. populateDateFormatters runs first and also creates an empty map, which
 * initializeClassMappings then replaces with the filled one.
 */
package com.bridato.syncdrive.android.network.model.util;

import com.bridato.syncdrive.android.network.model.dv.finalize.Files;
import com.bridato.syncdrive.android.network.model.dv.job.Errors;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.job.Job;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CloudRetrofitConverter {

    /**
     * Kept in try order and shared by all callers, so each parse locks the formatter it uses.
     */
    private static List<SimpleDateFormat> mListOfDateFormaters;

    private static Map<String, Class> stringClassMap;

    static {
        populateDateFormatters();
        initializeClassMappings();
    }

    /**
     * Returns null for any name that is not one of the three mapped keys.
     */
    public static Class getMappedClass(String mappingName) {
        return stringClassMap.get(mappingName);
    }

    private static void initializeClassMappings() {
        stringClassMap = new HashMap<String, Class>();
        stringClassMap.put("job", Job.class);
        stringClassMap.put("files", Files.class);
        stringClassMap.put("errors", Errors.class);
    }

    private static void populateDateFormatters() {
        mListOfDateFormaters = new ArrayList<SimpleDateFormat>();
        stringClassMap = new HashMap<String, Class>();

        mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'", Locale.US));

        mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US));

        mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SS'Z'", Locale.US));

        mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US));

        mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US));

        mListOfDateFormaters.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US));

        // Uses a 12-hour clock with an AM/PM marker, so a PM value adds twelve hours to the hour
        // field.
        mListOfDateFormaters.add(new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US));

        for (SimpleDateFormat jsonDataFormat : mListOfDateFormaters) {
            // A quoted 'Z' is only literal text and sets no zone, so this UTC setting is what
            // makes every pattern read its values as UTC.
            jsonDataFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    public static java.util.Date stringDateToDate(String dateForParse) throws ParseException {

        // The first pattern that parses wins. parse(String) accepts a matching prefix, so the
        // longer millisecond patterns must come before the shorter ones.
        for (SimpleDateFormat dataFormat : mListOfDateFormaters) {
            try {
                final Date date;
                synchronized (dataFormat) {
                    // SimpleDateFormat keeps internal state while parsing, so concurrent callers
                    // must not share a formatter without this lock.
                    date = dataFormat.parse(dateForParse);
                }
                return date;
            } catch (ParseException e) {
                continue;                  //Go to continue for Loop if ParseException
            } catch (NumberFormatException e) {
                continue;
            }
        }
        // Reached when no pattern matches, including an empty string; a null input fails inside
        // parse with an uncaught NullPointerException instead.
        throw new ParseException("Date parse exception", 1);
    }
}
