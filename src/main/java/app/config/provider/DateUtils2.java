package app.config.provider;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils2 {
  @SuppressLint("SimpleDateFormat")
  public static String formatTimestamp(final long timestamp) {
    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; output
    // uses the default time zone and locale.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
    return sdf.format(new Date(timestamp));
  }
}
