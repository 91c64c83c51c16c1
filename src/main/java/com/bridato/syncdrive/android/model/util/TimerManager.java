/*
 * Schedules the wake-up alarm that broadcasts to AlarmReceiver and works out when it first fires.
 * startTimer saves the requested settings to fields and preferences, then picks the first time.
 * For non-daily intervals that is a random offset within the interval; for daily ones it is a
 * stored random time of day inside or outside a night window. It then sets either a one-shot or a
 * repeating alarm. Whether a pending intent exists under the same request code is what marks the
 * timer as set. The shared lock keeps the check, cancel and schedule steps from interleaving
 * across threads.
 */
package com.bridato.syncdrive.android.model.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.lazy.BuildVersionChecker;
import app.config.PreferenceStore;
import accountprefs.AccountPreferences;

import com.minonia.android.util.Logger;

import java.util.Calendar;
import java.util.Date;

public class TimerManager {
    private final Context context;
    private final PreferenceStore preferences;
    private final Logger logger;
    private final DebugConfig configProvider;
    private final ConfigManager capabilities;
    /**
     * Guards the check-then-schedule sequence. isTimerSetWithConfig can enter isTimerSet while
     * holding it because Java monitors are reentrant.
     */
    private final Object lock = new Object();
    /**
     * Identifies the pending intent: cancelTimer, isTimerSet and startTimer must all use this code
     * with the same AlarmReceiver intent to refer to one alarm.
     */
    protected static final int REQUEST_CODE = 234324243;
    private final AlarmManager alarmManager;
    private final BuildVersionChecker dispatcher;
    /**
     * -1 means no settings have been saved yet. The four values are the last settings given to
     * startTimer, kept so that an unchanged call can be skipped.
     */
    private int dontStartSecs = -1;
    private int repeatIntervalSecs = -1;
    private int nightWindowStartSecs = -1;
    private int nightWindowEndSecs = -1;

    public TimerManager(Context context, PreferenceStore preferenceStore, Logger logger, DebugConfig debugConfig, AlarmManager alarmManager, ConfigManager configManager, BuildVersionChecker buildVersionChecker) {
        this.context = context;
        this.preferences = preferenceStore;
        this.logger = logger;
        this.configProvider = debugConfig;
        this.alarmManager = alarmManager;
        this.capabilities = configManager;
        this.dispatcher = buildVersionChecker;
        // Reads back what saveConfig persisted, so the skip-if-unchanged check also works after a
        // process restart.
        this.dontStartSecs = preferenceStore.getInt("last_bck_dont_start_secs", -1);
        this.repeatIntervalSecs = preferenceStore.getInt("last_bck_repeat_interval_secs", -1);
        this.nightWindowStartSecs = preferenceStore.getInt("last_nightly_bck_window_start", -1);
        this.nightWindowEndSecs = preferenceStore.getInt("last_nightly_bck_window_end", -1);
    }

    private boolean matchesConfig(int dontStartInSeconds, int repeatIntervalSeconds, int nightlyWindowStartSecOfDay, int nightlyWindowEndSecOfDay) {
        return this.dontStartSecs == dontStartInSeconds && this.repeatIntervalSecs == repeatIntervalSeconds && this.nightWindowStartSecs == nightlyWindowStartSecOfDay && this.nightWindowEndSecs == nightlyWindowEndSecOfDay;
    }

    private void saveConfig(int dontStartInSeconds, int repeatIntervalSeconds, int nightlyWindowStartSecOfDay, int nightlyWindowEndSecOfDay) {
        this.dontStartSecs = dontStartInSeconds;
        this.repeatIntervalSecs = repeatIntervalSeconds;
        this.nightWindowStartSecs = nightlyWindowStartSecOfDay;
        this.nightWindowEndSecs = nightlyWindowEndSecOfDay;
        this.preferences.putInt("last_bck_dont_start_secs", dontStartInSeconds);
        this.preferences.putInt("last_bck_repeat_interval_secs", this.repeatIntervalSecs);
        this.preferences.putInt("last_nightly_bck_window_start", this.nightWindowStartSecs);
        this.preferences.putInt("last_nightly_bck_window_end", this.nightWindowEndSecs);
    }

    @SuppressLint("MissingPermission")
    private void scheduleAlarm(long triggerAtMillis, PendingIntent pendingIntent) {
        // Below Android S exact alarms need no permission check, so the exact API is used there.
        // The inexact fallback alarm may be delayed by the system.
        boolean zCanScheduleExactAlarms = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.logger.d("TimerManager", "canScheduleExactAlarms - device is compatible with AndroidS, return if it has privilege to set exact alarms");
            zCanScheduleExactAlarms = this.alarmManager.canScheduleExactAlarms();
        }
        if (zCanScheduleExactAlarms) {
            this.logger.d("TimerManager", "canScheduleExactAlarms returns true, scheduling alarm with setExactAndAllowWhileIdle API");
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            this.logger.d("TimerManager", "canScheduleExactAlarms returns false, scheduling alarm with setAndAllowWhileIdle API");
            this.alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    public void cancelTimer() {
        this.logger.d("TimerManager", "cancelTimer start");
        synchronized (this.lock) {
            this.logger.d("TimerManager", "cancelTimer - inside synchronized");
            Intent intent = new Intent(this.context, (Class<?>) AlarmReceiver.class);
            // FLAG_NO_CREATE returns null instead of creating a pending intent when no matching
            // one exists.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (broadcast != null) {
                this.logger.d("TimerManager", "cancelTimer - canceling");
                // Cancelling the pending intent as well as the alarm makes later FLAG_NO_CREATE
                // lookups return null, so isTimerSet reports false afterwards.
                this.alarmManager.cancel(broadcast);
                broadcast.cancel();
            } else {
                this.logger.d("TimerManager", "cancelTimer - there is nothing to cancel");
            }
        }
        this.logger.d("TimerManager", "cancelTimer end");
    }

    public void resetConfig() {
        // With all values at -1, a later startTimer with real settings will not count as a match
        // and will reschedule.
        saveConfig(-1, -1, -1, -1);
    }

    /**
     * Schedules the next run with the saved settings: from Marshmallow on the alarm fires once,
     * so each run sets the one after it (startTimer's next-only mode). The fired alarm's pending intent is still held,
     * which startTimer would take for an alarm still set with the same settings: it is cancelled first.
     */
    public void start() {
        cancelTimer();
        startTimer(dontStartSecs, repeatIntervalSecs, nightWindowStartSecs, nightWindowEndSecs, true);
    }

    public boolean isTimerSet() {
        boolean timerSet;
        synchronized (this.lock) {
            Intent intent = new Intent(this.context, (Class<?>) AlarmReceiver.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            // Being set is judged only by whether the pending intent exists, not by asking
            // AlarmManager.
            timerSet = broadcast != null;
            this.logger.d("TimerManager", "isTimerSet: %b, pendingIntent: %s", Boolean.valueOf(timerSet), broadcast);
        }
        return timerSet;
    }

    public boolean isTimerSetWithConfig(int dontStartInSeconds, int repeatIntervalSeconds, int nightlyWindowStartSecOfDay, int nightlyWindowEndSecOfDay) {
        boolean setWithConfig;
        synchronized (this.lock) {
            setWithConfig = isTimerSet() && matchesConfig(dontStartInSeconds, repeatIntervalSeconds, nightlyWindowStartSecOfDay, nightlyWindowEndSecOfDay);
        }
        return setWithConfig;
    }

    @SuppressLint("NewApi")
    public void startTimer(int dontStartInSeconds, int repeatIntervalSeconds, int nightlyWindowStartSecOfDay, int nightlyWindowEndSecOfDay, boolean scheduleNextOnly) {
        this.logger.d("TimerManager", "startTimer start: %d, %d", dontStartInSeconds, repeatIntervalSeconds);
        synchronized (this.lock) {
            this.logger.d("TimerManager", "startTimer inside synchronized");
            // Skips when the alarm exists and the settings equal the saved ones, leaving its fire
            // time untouched.
            if (isTimerSet() && matchesConfig(dontStartInSeconds, repeatIntervalSeconds, nightlyWindowStartSecOfDay, nightlyWindowEndSecOfDay)) {
                this.logger.w("TimerManager", "startTimer - timer already running with the same config - returning");
                return;
            }
            // While the authenticated_once preference is false, nothing is saved or scheduled, so
            // the next call still sees the settings as changed.
            if (!this.preferences.getBoolean("authenticated_once")) {
                this.logger.w("TimerManager", "startTimer - application not initialized - returning");
                return;
            }
            // Compared before saveConfig overwrites the field. A changed interval forces a new
            // daily slot below.
            boolean intervalChanged = repeatIntervalSeconds != this.repeatIntervalSecs;
            saveConfig(dontStartInSeconds, repeatIntervalSeconds, nightlyWindowStartSecOfDay, nightlyWindowEndSecOfDay);
            // Optional overrides, configured in minutes and converted to seconds
            int overriddenDontStartSecs = this.configProvider.getScaledInt("backup.dont.start.in.mins", 0, 1) * 60;
            int overriddenRepeatIntervalSecs = this.configProvider.getScaledInt("backup.repeat.interval.mins", 0, 1) * 60;
            // Zero means no override. For example, an override of 5 minutes gives 300 s, so the
            // delay becomes 300000 ms whatever the caller passed.
            long dontStartInMillisecs = (overriddenDontStartSecs != 0 ? overriddenDontStartSecs : dontStartInSeconds) * 1000L;
            // Math.abs is needed because a negative interval only flags the nightly mode: -86400
            // gives 86400000 ms.
            long repeatIntervalMillisecs = Math.abs(overriddenRepeatIntervalSecs != 0 ? overriddenRepeatIntervalSecs : repeatIntervalSeconds) * 1000L;
            if (overriddenDontStartSecs != 0) {
                this.logger.d("TimerManager", "startTimer - Alarm property DONT_START_IN_... is overridden to %d secs!", overriddenDontStartSecs);
            }
            if (overriddenRepeatIntervalSecs != 0) {
                this.logger.d("TimerManager", "startTimer - Alarm property REPEAT_INTERVAL_... is overridden to %d secs!", overriddenRepeatIntervalSecs);
            }
            // Cancels first so that the getBroadcast below creates a fresh pending intent for the
            // new schedule.
            cancelTimer();
            Intent intent = new Intent(this.context, (Class<?>) AlarmReceiver.class);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE);
            // A negative daily interval means once at night, a positive one once during the day
            boolean isOnceAtNight = -86400 == (overriddenRepeatIntervalSecs != 0 ? overriddenRepeatIntervalSecs : repeatIntervalSeconds);
            // Any other interval, such as 3600, leaves both flags false and selects the any-time
            // branch.
            boolean isOnceDuringTheDay = 86400 == (overriddenRepeatIntervalSecs == 0 ? repeatIntervalSeconds : overriddenRepeatIntervalSecs);
            this.logger.d("TimerManager", "isOnceAtNight=%b, isOnceDuringTheDay=%b", isOnceAtNight, isOnceDuringTheDay);
            // Example: a window from 82800 to 18000 (23:00 to 05:00) wraps, so its length is
            // 18000000 + 86400000 - 82800000 + 1000 = 21601000 ms. The extra second makes the end
            // second part of the window.
            long nightStartMillisecs = nightlyWindowStartSecOfDay * 1000L;
            long nightEndMillisecs = nightlyWindowEndSecOfDay * 1000L;
            // The night window may wrap around midnight
            long nightLengthMillisecs = nightEndMillisecs + (nightlyWindowStartSecOfDay > nightlyWindowEndSecOfDay ? 86400000L : 0L) - nightStartMillisecs + 1000L;
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // Gives the milliseconds since local midnight, built from the calendar fields.
            // Subtracting this from the current time gives the start of today in the local time
            // zone.
            long milliSecondOfDay = (calendar.get(Calendar.MINUTE) * 60L + hourOfDay * 3600L + calendar.get(Calendar.SECOND)) * 1000L + calendar.get(Calendar.MILLISECOND);
            long timeInMillis = calendar.getTimeInMillis();
            long dayStartInMillis = timeInMillis - milliSecondOfDay;
            this.logger.d("TimerManager", "milliSecondOfDay=%d, dayStartInMillis=%d, timeInMillis=%d", milliSecondOfDay, dayStartInMillis, timeInMillis);
            long firstAlarm;
            if (!isOnceAtNight && !isOnceDuringTheDay) {
                this.logger.d("TimerManager", "Any time of the day");
                // Clearing the stored slot makes a later switch to a daily mode pick a new one.
                this.preferences.putLong("alarm_msec_of_day", -1L);
                double random = Math.random();
                // Example: a delay of 600 s, an interval of 3600 s and a random value of 0.5 give
                // now + 600000 + 1800000 ms.
                firstAlarm = System.currentTimeMillis() + dontStartInMillisecs + (long) (random * repeatIntervalMillisecs);
            } else {
                long alarmMsecOfDay;
                // The stored slot is reused only while the interval is unchanged, so a daily run
                // keeps the same time of day across restarts.
                if (intervalChanged) {
                    alarmMsecOfDay = -1L;
                } else {
                    alarmMsecOfDay = this.preferences.getLong("alarm_msec_of_day", -1L);
                }
                if (-1L == alarmMsecOfDay) {
                    this.logger.d("TimerManager", "Alarm msec of day not set yet for this interval, calculating one");
                    if (isOnceAtNight) {
                        this.logger.d("TimerManager", "Once at night");
                        this.logger.d("TimerManager", "nightLengthMillisecs=%d", nightLengthMillisecs);
                        // Can pass 86400000 when the window wraps. For example, 82800000 + 5000000
                        // = 87800000, which the modulo below turns into 1400000 (00:23:20).
                        alarmMsecOfDay = nightStartMillisecs + (long) (Math.random() * nightLengthMillisecs);
                    } else {
                        this.logger.d("TimerManager", "Once during the day");
                        long dayLengthMillisecs = 86400000L - nightLengthMillisecs;
                        this.logger.d("TimerManager", "dayLengthMillisecs=%d", dayLengthMillisecs);
                        // Starts at the window's end and spans the rest of the day. With the 23:00
                        // to 05:00 window, the slot falls between 05:00 and about 23:00.
                        alarmMsecOfDay = (long) (Math.random() * dayLengthMillisecs) + nightEndMillisecs;
                    }
                    this.preferences.putLong("alarm_msec_of_day", alarmMsecOfDay);
                } else {
                    this.logger.d("TimerManager", "Alarm msec of day is already set for this interval, using the stored value");
                }
                alarmMsecOfDay %= 86400000L;
                // If the slot is already reached today once the start delay is added, it moves to
                // tomorrow. At 10:00 with no delay, a 09:00 slot (32400000) becomes 118800000,
                // which is 09:00 tomorrow.
                if (milliSecondOfDay + dontStartInMillisecs >= alarmMsecOfDay) {
                    this.logger.d("TimerManager", "(milliSecondOfDay(%d)+dontStartInMillisecs(%d))>=alarmMsecOfDay(%d), adding one day", milliSecondOfDay, dontStartInMillisecs, alarmMsecOfDay);
                    alarmMsecOfDay += 86400000L;
                }
                firstAlarm = dayStartInMillis + alarmMsecOfDay;
                this.logger.d("TimerManager", "firstAlarm(%d) = dayStartInMillis(%d) + alarmMsecOfDay(%d)", firstAlarm, dayStartInMillis, alarmMsecOfDay);
            }
            if (scheduleNextOnly) {
                // In this mode firstAlarm is computed but not used: the alarm simply fires one
                // interval from now, and the next-sync preferences are not updated.
                long nextAlarm = System.currentTimeMillis() + repeatIntervalMillisecs;
                this.logger.i("TimerManager", "startTimer(Marshmallow) - next alarm will fire at %s", new Date(nextAlarm));
                scheduleAlarm(nextAlarm, broadcast);
            } else {
                // Records the planned first run both in the account preferences and in the
                // preference store.
                AccountPreferences.get(this.context, "Account_props").putLong("nextSyncIntervalTime", firstAlarm);
                this.preferences.putLong("last_schedule_sync_start_time", firstAlarm);
                // Here the alarm fires once and must be set again, as start() does. Otherwise the
                // system repeats it at the interval.
                if (this.capabilities.isMarshmallowSupported()) {
                    this.logger.i("TimerManager", "startTimer(Marshmallow) - first alarm will fire at %s", new Date(firstAlarm));
                    scheduleAlarm(firstAlarm, broadcast);
                } else {
                    this.logger.i("TimerManager", "startTimer - Repeating alarm set with an interval of %d milliseconds, first alarm will fire at %s", repeatIntervalMillisecs, new Date(firstAlarm));
                    this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstAlarm, repeatIntervalMillisecs, broadcast);
                }
            }
        }
        this.logger.d("TimerManager", "startTimer end");
    }
}
