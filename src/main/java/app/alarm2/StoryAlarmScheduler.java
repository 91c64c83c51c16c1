/*
 * Schedules the app's story, flashback and storage-full alarms through AlarmManager. Each schedule
 * method gets a PendingIntent from StorageUpgradeIntents, sets a trigger time and a preference key
 * on an AlarmScheduler.Builder, and calls schedule(). The story and flashback methods skip this
 * when their intent is null. Story and flashback times come from random minute offsets stored in
 * NabUtil preferences. The same offset is reused across calls until it falls outside its allowed
 * window.
 */
package app.alarm2;

import android.app.AlarmManager;
import android.app.PendingIntent;

import app.alarm.AlarmScheduler;
import app.alarm.StorageUpgradeIntents;
import app.config.provider.DateUtils2;
import app.config4.ConfigManager;
import app.util2.TimeUtils2;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.util.Logger;

import java.util.Calendar;
import java.util.Random;

public class StoryAlarmScheduler {

    public static final int NO_OFFSET = 0;

    private final AlarmManager alarmManager;
    private final StorageUpgradeIntents alarmIntents;
    private final NabUtil nabUtil;
    private final Logger logger;
    /**
     * Supplies the randomization start and end hours, the notification day count and the premium
     * storage reminder interval.
     */
    private final ConfigManager storyConfig;

    public StoryAlarmScheduler(AlarmManager alarmManager, StorageUpgradeIntents alarmIntents, NabUtil nabUtil,
                               Logger logger, ConfigManager storyConfig) {
        this.alarmManager = alarmManager;
        this.alarmIntents = alarmIntents;
        this.nabUtil = nabUtil;
        this.logger = logger;
        this.storyConfig = storyConfig;
    }

    /**
     * AlarmManager removes any pending alarm whose intent matches this one.
     */
    public void cancelAlarm(PendingIntent pendingIntent) {
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns the story delay in minutes. The window starts on the configured notification day and
     * runs from the start hour to the end hour of that day, and ENHANCED moves it two days later.
     * Example: day 1 with hours 10 to 20 gives 1440+600=2040 to 1440+1200=2640 minutes. ENHANCED
     * makes it day 3, giving 4920 to 5520.
     */
    int pickStoryOffset(String type) {
        int lowerBound = storyConfig.getRandomizationStartHour();
        int upperBound = storyConfig.getRandomizationEndHour();
        int days = storyConfig.getNotificationDay2();
        if (MediaStoryGenerationType.ENHANCED.getType().equals(type)) {
            days += 2;
        }
        int hours = days * 24;
        int daysLowerBound = hours + lowerBound;
        int daysUpperBound = hours + upperBound;
        int minuteLowerBound = daysLowerBound * 60;
        int minuteUpperBound = daysUpperBound * 60;
        // The stored offset, or -1 when missing, is kept while it lies inside the window, so
        // repeated scheduling gives the same time. Standard and enhanced share this key, so
        // switching type draws again whenever the old value falls outside the new window.
        int offset = nabUtil.getNabPreferences().getInt("story_alarm_offset_time",
                -1);
        if (offset < minuteLowerBound || offset > minuteUpperBound) {
            // Adding 1 makes both bounds reachable: for 2040..2640, nextInt(601) gives 0..600 and
            // 2040 is added. The end hour must not be below the start hour, or the bound is not
            // positive and nextInt throws IllegalArgumentException.
            offset = new Random()
                    .nextInt(minuteUpperBound - minuteLowerBound + 1) +
                    minuteLowerBound;

            // Saved so later calls, for either story type, can reuse the drawn offset.
            nabUtil.getNabPreferences().edit().putInt("story_alarm_offset_time",
                    offset).apply();
        }
        return offset;
    }

    /**
     * Schedules the flashback alarm for a random time from 12:00 to 20:00 on the Sunday one week
     * after the current Calendar week's Sunday. Returns that time in epoch milliseconds, or 0 when
     * there is no upgrade PendingIntent and nothing is scheduled.
     */
    public long scheduleFlashbackAlarm() {
        PendingIntent pendingIntent = alarmIntents.getUpgradePendingIntent();
        if (pendingIntent != null) {
            AlarmScheduler.Builder builder = new AlarmScheduler.Builder();
            // Minutes past midnight, kept from preferences while in 720..1200 (12:00 to 20:00).
            // Otherwise nextInt(481) yields 0..480, giving 720..1200 inclusive.
            int randomTime =
                    nabUtil.getNabPreferences().getInt("flashback_alarm_offset_time", -1);
            if (randomTime < 720 || randomTime > 1200) {
                randomTime = new Random().nextInt(481) + 720;
                nabUtil.getNabPreferences().edit().putInt("flashback_alarm_offset_time",
                        randomTime).apply();
            }
            // Despite the name this still holds minutes; the conversion to milliseconds happens in
            // the trigger sum.
            long randomTimeInMs = (long) randomTime;

            // Moves to the Sunday of the current week, as the Calendar's first-day-of-week defines
            // it, at midnight.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            // 604,800,000 ms; the int product stays below Integer.MAX_VALUE before widening to
            // long.
            long millisecondsInWeek = 7 * 24 * 60 * 60 * 1000;
            long nextSunday = calendar.getTimeInMillis() + millisecondsInWeek;
            // Example: a stored 900 adds 900*60*1000 = 54,000,000 ms, so the alarm fires at 15:00
            // on that Sunday.
            long triggerTime = nextSunday + ((60 * randomTimeInMs) * (long) 1000);

            builder.setAlarmManager(alarmManager);
            builder.setPendingIntent(pendingIntent);
            builder.setTriggerAtMillis(triggerTime);
            builder.setShouldPersist(true);
            builder.setPersistence(nabUtil.getNabPreferences(), "save_flash_back_alarm_time");
            builder.schedule();
            // The registration flag is set only on this path, not by rescheduleFlashbackAlarm.
            NabUtilPreferences.putBooleanPreference(nabUtil, "IS_FLASHBACK_ALARM_REGISTER", true);
            return triggerTime;
        }
        return 0;
    }

    /**
     * Registers the flashback alarm again at a caller-given time, with the same intent and
     * persistence key as scheduleFlashbackAlarm. Does nothing when the intent is null.
     */
    public void rescheduleFlashbackAlarm(long triggerTime) {
        PendingIntent pendingIntent = alarmIntents.getUpgradePendingIntent();
        if (pendingIntent != null) {
            AlarmScheduler.Builder builder = new AlarmScheduler.Builder();
            builder.setAlarmManager(alarmManager);
            builder.setTriggerAtMillis(triggerTime);
            builder.setPendingIntent(pendingIntent);
            builder.setShouldPersist(true);
            builder.setPersistence(nabUtil.getNabPreferences(), "save_flash_back_alarm_time");
            builder.schedule();
        }
    }

    /**
     * Trigger is the current time plus the configured interval, read as milliseconds; the Calendar
     * round trip returns the same value.
     */
    public void scheduleStorageAlarmAfterDelay(boolean premium) {
        long storageFullRemindIn = storyConfig.getPremiumStorageRemindMeInterval();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() + storageFullRemindIn);
        scheduleStorageAlarm(premium, cal.getTimeInMillis());
    }

    /**
     * The premium flag selects which storage-full intent fires. The time is persisted under a key
     * separate from the story and flashback keys.
     */
    public void scheduleStorageAlarm(boolean premium, long triggerTime) {
        AlarmScheduler.Builder builder = new AlarmScheduler.Builder();
        builder.setAlarmManager(alarmManager);
        builder.setPendingIntent(alarmIntents.getStorageFullPendingIntent(premium));
        builder.setTriggerAtMillis(triggerTime);
        builder.setShouldPersist(true);
        builder.setPersistence(nabUtil.getNabPreferences(), "premium_storage_alarm_time");
        builder.schedule();
    }

    /**
     * Picks or reuses the standard minute offset and turns it into an absolute time through
     * TimeUtils2 for the reminder alarm.
     */
    public void scheduleStandardStories() {
        int offset = pickStoryOffset(MediaStoryGenerationType.STANDARD.getType());
        long triggerTime = TimeUtils2.toTriggerTime(offset);
        scheduleStoriesAlarm(triggerTime);
    }

    /**
     * Uses the reminder intent and logs the formatted time when scheduled, or a plain message when
     * the intent is null.
     */
    public void scheduleStoriesAlarm(long triggerTime) {
        PendingIntent pendingIntent = alarmIntents.getReminderPendingIntent();

        if (pendingIntent != null) {
            AlarmScheduler.Builder builder = new AlarmScheduler.Builder();
            builder.setAlarmManager(alarmManager);
            builder.setTriggerAtMillis(triggerTime);
            builder.setPendingIntent(pendingIntent);
            builder.setShouldPersist(true);
            builder.setPersistence(nabUtil.getNabPreferences(), "save_stories_alarm_time");
            builder.schedule();

            logger.debug("a", "StoryNotification Alarm set for %s",
                    DateUtils2.formatTimestamp(triggerTime));
        } else {
            logger.debug("a", "StoryNotification ignored");
        }
    }

    /**
     * Like scheduleStandardStories, but uses the ENHANCED window two days later and the dismiss
     * intent.
     */
    public void scheduleEnhancedStories() {
        int offset = pickStoryOffset(MediaStoryGenerationType.ENHANCED.getType());
        long triggerTime = TimeUtils2.toTriggerTime(offset);
        scheduleTagEnhancedAlarm(triggerTime);
    }

    public void scheduleTagEnhancedAlarm(long triggerTime) {
        PendingIntent pendingIntent = alarmIntents.getDismissPendingIntent();
        if (pendingIntent != null) {
            AlarmScheduler.Builder builder = new AlarmScheduler.Builder();
            builder.setAlarmManager(alarmManager);
            builder.setTriggerAtMillis(triggerTime);
            builder.setPendingIntent(pendingIntent);
            builder.setShouldPersist(true);
            // A separate key keeps the enhanced alarm time apart from the standard story alarm
            // time.
            builder.setPersistence(nabUtil.getNabPreferences(), "save_tag_enhanced_stories_alarm_time");
            builder.schedule();
            logger.debug("a", "Tag enhanced story notification Alarm set for %s",
                    DateUtils2.formatTimestamp(triggerTime));
        } else {
            logger.debug("a", "Tag enhanced story ignored");
        }
    }

}
