/*
 * Robolectric test for FlashbackDateFormatter.formatFlashbackRange. It stores the flashback week's
 * start and end timestamps in the general preferences and builds the formatter with the
 * preferences and resources. It checks that the range shows as first and last day: full month
 * names when the flag is false, short ones when it is true.
 */
package app.ui.flashback;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flashbacks: the stored flashback week is shown as its first and last day, long on the card, short on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FlashbackDateFormatterTest {

    /**
     * Logger stub built as a dynamic proxy: int-returning calls get 0, everything else null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @Test
    public void storedWeekIsShownAsItsFirstAndLastDay() {
        Application context = RuntimeEnvironment.getApplication();
        // PreferenceManager2 with null as its third argument, as the other tests here build it.
        PreferenceManager2 preferences = new PreferenceManager2(logger, context, null);
        // As FlashbackSettings.saveDateRange stores the week: 5 and 11 January 2025, noon UTC.
        preferences.getGeneralPreferences().edit()
                .putLong("flash_back_week_start_timestamp", 1736078400000L)
                .putLong("flash_back_week_end_timestamp", 1736596800000L).commit();
        // null for the formatter's other four collaborators.
        FlashbackDateFormatter formatter = new FlashbackDateFormatter(preferences, context.getResources(), null, null,
                null, null);

        // The stored end is 518400000 ms after the start, six days, so the range spans seven
        // calendar days. Noon UTC keeps both days the same in any zone less than twelve hours from
        // UTC.
        assertEquals("January 5 - January 11", formatter.formatFlashbackRange(Calendar.getInstance(), false));
        assertEquals("Jan 5 - Jan 11", formatter.formatFlashbackRange(Calendar.getInstance(), true));
    }
}
