/*
 * Sets one wall-clock wake-up alarm through AlarmManager and can record its trigger time in
 * SharedPreferences. Callers fill a Builder and call its schedule(), which checks the inputs,
 * copies them into a fresh AlarmScheduler, sets the alarm, and only then writes the time if
 * persistence was requested. The static helpers read the scheduler's fields directly, so those
 * fields must be assigned before each helper runs.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.SharedPreferences;

public class AlarmScheduler {

    private AlarmManager alarmManager;
    private long triggerAtMillis;
    private SharedPreferences preferences;
    private PendingIntent pendingIntent;

    AlarmScheduler() {

    }

    /**
     * RTC_WAKEUP treats triggerAtMillis as wall-clock milliseconds since the epoch and wakes the
     * device when it fires. set() replaces any alarm already registered for an equal
     * PendingIntent.
     */
    static void schedule(final AlarmScheduler alarmScheduler) {
        alarmScheduler.alarmManager.set(AlarmManager.RTC_WAKEUP, alarmScheduler.triggerAtMillis, alarmScheduler.pendingIntent);
    }

    /**
     * Stores the trigger time under timeKey with apply(), which updates memory at once and writes
     * to disk in the background. preferences must already be assigned.
     */
    static void persistTriggerTime(final AlarmScheduler alarmScheduler, String timeKey) {
        final SharedPreferences.Editor editor = alarmScheduler.preferences.edit();
        editor.putLong(timeKey, alarmScheduler.triggerAtMillis);
        editor.apply();
    }

    public static class Builder {
        private AlarmManager alarmManager;
        private long triggerAtMillis;
        private SharedPreferences preferences;
        private PendingIntent pendingIntent;
        private boolean shouldPersist;
        private String persistKey;

        public Builder setAlarmManager(final AlarmManager alarmManager) {
            this.alarmManager = alarmManager;
            return this;
        }

        public Builder setTriggerAtMillis(final long triggerAtMillis) {
            this.triggerAtMillis = triggerAtMillis;
            return this;
        }

        public Builder setPendingIntent(final PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public Builder setShouldPersist(final boolean shouldPersist) {
            this.shouldPersist = shouldPersist;
            return this;
        }

        public Builder setPersistence(final SharedPreferences preferences, String persistKey) {
            this.preferences = preferences;
            this.persistKey = persistKey;
            return this;
        }

        public void schedule() {
            if (alarmManager == null) {
                throw new IllegalArgumentException("U cannot trigger Alarm with out Alarm Manager");
            } else if (0L > triggerAtMillis) {
                throw new IllegalArgumentException("Hello, alarms are meant to be future. U must be hallucinating!");
            } else if (pendingIntent == null) {
                throw new IllegalArgumentException("I dont understand your Intent in setting this alarm");
            }

            final AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.alarmManager = alarmManager;
            alarmScheduler.triggerAtMillis = triggerAtMillis;
            alarmScheduler.pendingIntent = pendingIntent;

            AlarmScheduler.schedule(alarmScheduler);

            // Persistence is checked after the alarm is set, so a missing SharedPreferences throws
            // here while the alarm stays scheduled.
            if (shouldPersist) {
                if (preferences == null) {
                    throw new IllegalArgumentException("Well I cannot persist inSharedPreferences out Shared Preference. Please give me one");
                } else {
                    alarmScheduler.preferences = preferences;
                    AlarmScheduler.persistTriggerTime(alarmScheduler, persistKey);
                }
            }

        }

    }
}
