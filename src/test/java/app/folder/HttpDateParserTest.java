/*
 * Checks parseToMillis on the three layouts HTTP allows for dates, on a date past 2037, which is
 * clamped, and on the seconds-count form of Retry-After, which it refuses with
 * IllegalArgumentException.
 */
package app.folder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A 503's Retry-After date, as the service-unavailable handler reads it, in UTC milliseconds. */
@RunWith(RobolectricTestRunner.class)
public class HttpDateParserTest {

    /**
     * The instant shared by all three layouts: 784111777 seconds after the epoch, in milliseconds.
     */
    private static final long NOV_6_1994_08_49_37_UTC = 784111777000L;

    private final HttpDateParser parser = new HttpDateParser();

    @Test
    public void theHttpDateLayoutsGiveTheSameInstant() {
        assertEquals(NOV_6_1994_08_49_37_UTC, (long) parser.parseToMillis("Sun, 06 Nov 1994 08:49:37 GMT"));
        assertEquals(NOV_6_1994_08_49_37_UTC, (long) parser.parseToMillis("Sunday, 06-Nov-94 08:49:37 GMT"));
        // The third layout pads a one-digit day with a space and has no zone; it must still read
        // as UTC.
        assertEquals(NOV_6_1994_08_49_37_UTC, (long) parser.parseToMillis("Sun Nov  6 08:49:37 1994"));
    }

    @Test
    public void datesFrom2038OnAreClampedToItsFirstDayKeepingTheTime() {
        // 2038-01-01T10:00:00Z
        assertEquals(2145952800000L, (long) parser.parseToMillis("Fri, 01 Jan 2100 10:00:00 GMT"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aValueInNoHttpDateLayoutIsRefused() {
        // "120" is a seconds count, not a date, and matches none of the layouts.
        parser.parseToMillis("120");
    }
}
