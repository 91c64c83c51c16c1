package app.util2;

import java.util.Calendar;

/**
 * Alarm times from minute offsets.
 */
public final class TimeUtils2 {

    private TimeUtils2() {
    }

    /**
     * The time in millis that lies the given minutes after the start of today; a time already past
     * moves on by whole days until it lies ahead.
     */
    public static long toTriggerTime(int offsetMinutes) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MINUTE, offsetMinutes);
        while (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }
}
