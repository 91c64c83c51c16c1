/*
 * Builds a LoggingSession for dependency injection from six providers held as fields. Each get()
 * call asks every provider for its value at that moment and passes the values straight into the
 * constructor. Whether sessions share a Context, AlarmManager or preferences object therefore
 * depends on how those providers are scoped.
 */
package app.factories;

import android.app.AlarmManager;
import android.content.Context;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.applogs.LoggingSession;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import intents.PendingIntentFactory;
import intents.IntentFactory;
import javax.inject.Provider;

/**
 * Factory for {@link LoggingSession}
 */
public final class AlarmLogsFactory implements Factory {

    private final Provider<Context> contextProvider;

    private final Provider<Logger> utilProvider;

    private final Provider<AlarmManager> alarmManagerProvider;

    private final Provider<IntentFactory> configProvider;

    private final Provider<PendingIntentFactory> settingsProvider;

    private final Provider<PreferenceManager2> policyProvider;

    /**
     * Only stores the providers. Nothing is resolved until get() runs, so creating the factory
     * never forces any dependency to be built.
     */
    public AlarmLogsFactory(Provider<Context> contextProvider, Provider<Logger> utilProvider, Provider<AlarmManager> alarmManagerProvider, Provider<IntentFactory> configProvider, Provider<PendingIntentFactory> settingsProvider, Provider<PreferenceManager2> policyProvider) {
        this.contextProvider = contextProvider;
        this.utilProvider = utilProvider;
        this.alarmManagerProvider = alarmManagerProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.policyProvider = policyProvider;
    }

    @Override
    public Object get() {
        return new LoggingSession(contextProvider.get(), utilProvider.get(), alarmManagerProvider.get(), configProvider.get(), settingsProvider.get(), policyProvider.get());
    }
}
