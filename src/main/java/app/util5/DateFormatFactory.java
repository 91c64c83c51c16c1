/*
 * Makes a new US-locale SimpleDateFormat for each pattern, so no two callers share one formatter.
 */
package app.util5;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatFactory {
    public SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
