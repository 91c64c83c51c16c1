package app.config.provider;

import android.annotation.SuppressLint;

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
}
