/*
 * Dagger factory that builds a StoryAlarmScheduler on demand. Each get() asks the five providers
 * for their instances in constructor order and passes them to a new scheduler, so every call
 * returns a fresh StoryAlarmScheduler. Whether the dependencies themselves are shared depends on
 * each provider.
 */
package app.alarm2;

import android.app.AlarmManager;

import app.alarm.StorageUpgradeIntents;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.util.Logger;

public final class StoryAlarmSchedulerFactory implements Factory {
    private final Provider<AlarmManager> alarmManagerProvider;

    private final Provider<StorageUpgradeIntents> alarmIntentsProvider;

    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<ConfigManager> storyConfigProvider;

    public StoryAlarmSchedulerFactory(Provider<AlarmManager> alarmManagerProvider, Provider<StorageUpgradeIntents> alarmIntentsProvider, Provider<NabUtil> nabUtilProvider, Provider<Logger> loggerProvider, Provider<ConfigManager> storyConfigProvider) {
        this.alarmManagerProvider = alarmManagerProvider;
        this.alarmIntentsProvider = alarmIntentsProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.loggerProvider = loggerProvider;
        this.storyConfigProvider = storyConfigProvider;
    }

    /**
     * The raw Factory type makes the return type Object, so the result must be cast to
     * StoryAlarmScheduler.
     */
    @Override
    public Object get() {
        AlarmManager alarmManager = alarmManagerProvider.get();
        StorageUpgradeIntents alarmIntents = alarmIntentsProvider.get();
        NabUtil nabUtil = nabUtilProvider.get();
        Logger logger = loggerProvider.get();
        ConfigManager storyConfig = storyConfigProvider.get();
        return new StoryAlarmScheduler(alarmManager, alarmIntents, nabUtil, logger, storyConfig);
    }
}
