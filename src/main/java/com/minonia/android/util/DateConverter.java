package com.minonia.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date, size and URL conversions that model, transfer and sync classes ask for. The
 * application's converter (DateAndUrlConverter) implements the abstract members; the others are
 * the names some callers use for the same conversions.
 */
public interface DateConverter {

    /** Parses a server date string (ISO-8601 and the other server patterns, read as UTC). */
    Date stringToDate(String value);

    /** Decodes a URL-encoded value, keeping a literal '+'. */
    String decodeUrl(String value);

    /** URL-encodes a value, with %20 for spaces and '/' kept. */
    String encodeForUrl(String value);

    /** Expresses a byte count in the largest unit under 1024 (B, KB, MB, GB, TB). */
    FileSizeFormatter formatByteSize(long size);

    /** A server date, or a timeline month "yyyy-MM" in local time (the vault's section names). */
    default Date parseDate(String value) throws java.text.ParseException {
        return value.matches("\\d{4}-\\d{2}") ? new SimpleDateFormat("yyyy-MM", Locale.US).parse(value) : stringToDate(value);
    }

    default Date stringDateToDate(String value) {
        return stringToDate(value);
    }

    /** Like parseDate, but an absent value gives no date. */
    default Date toDate(String value) {
        return value == null || value.isEmpty() ? null : stringToDate(value);
    }

    /** Formats a date as the server's UTC pattern, which parseDate reads back. */
    default String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Month and year in the device language, e.g. "Mar 2021", for timeline section titles. */
    default String getDateFormatMMMYYYY(Date date) {
        return new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date);
    }

    default String encode(String value) {
        return encodeForUrl(value);
    }

    default String encodeFileName(String fileName) {
        return encodeForUrl(fileName);
    }

    default String decode(String value) {
        return decodeUrl(value);
    }

    /** A server (URL-encoded) file name as a local file name. */
    default String convertFileName(String fileName) {
        return decodeUrl(fileName);
    }

    /** A server (URL-encoded) path as a local file path. */
    default String convertPath(String path) {
        return decodeUrl(path);
    }

    default FileSizeFormatter toUnitValuePair(long size) {
        return formatByteSize(size);
    }

    /** A number in server text (counts, versions); an absent or blank value is 0. */
    default int parseInt(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }
}
