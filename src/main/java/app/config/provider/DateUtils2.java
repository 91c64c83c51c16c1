package app.config.provider;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils2 {
  @SuppressLint("SimpleDateFormat")
  public static String formatTimestamp(final long timestamp) {
    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; output
    // uses the default time zone and locale.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
    return sdf.format(new Date(timestamp));
  }

  /**
   * SyncML/vCard dates: with withTime the UTC time of day in ISO 8601 ("yyyyMMdd'T'HHmmss'Z'"),
   * with dateOnly the local date ("yyyyMMdd"); extended adds the '-' and ':' separators.
   */
  @SuppressLint("SimpleDateFormat")
  public static String formatDate(long time, boolean withTime, boolean extended, boolean dateOnly) {
    final String date = extended ? "yyyy-MM-dd" : "yyyyMMdd";
    final SimpleDateFormat sdf = new SimpleDateFormat(withTime && !dateOnly
            ? date + (extended ? "'T'HH:mm:ss'Z'" : "'T'HHmmss'Z'") : date);
    if (withTime && !dateOnly) {
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    return sdf.format(new Date(time));
  }

  /**
   * Reads what formatDate writes, in either form (the separators are dropped): a 'T' time of day
   * ending in 'Z' is UTC, a date alone is taken in the local zone unless withTime asks for UTC.
   * Returns null for any other text.
   */
  @SuppressLint("SimpleDateFormat")
  public static Date parseDate(String value, boolean withTime, boolean extended) {
    String basic = value.trim().replace("-", "").replace(":", "");
    final boolean hasTime = basic.indexOf('T') > 0;
    final boolean utc = hasTime ? basic.endsWith("Z") : withTime;
    if (hasTime && utc) {
      basic = basic.substring(0, basic.length() - 1);
    }
    final SimpleDateFormat sdf = new SimpleDateFormat(hasTime ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd");
    sdf.setLenient(false);
    if (utc) {
      sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    try {
      return sdf.parse(basic);
    } catch (ParseException e) {
      return null;
    }
  }
}
