/*
 * Dagger factory that builds a new IntentActivityManagerImpl on each get() call from seventeen
 * providers. Fourteen of them are resolved at that moment. The activity state, play-now and
 * feature manager providers are passed on unresolved, so the manager looks those up only when it
 * uses them. It implements the raw Factory type, so get returns Object and callers must cast the
 * result.
 */
package app.intent;

import auth.AuthRequestSender;
import app.auth3.AuthStateManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import dagger.internal.Factory;
import app.di.placeholder.Placeholder;
import app.offline.OfflineModeManager;
import javax.inject.Provider;
import app.results.IntentFactory;
import app.warning.LargeFileWarningIntentFactory;

import android.content.Context;
import android.content.res.Resources;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler;
import com.minonia.android.util.Logger;

import app.lazy.SettingsHolder;

public final class IntentActivityManagerImpl_Factory implements Factory {
    private final Provider<Context> context;
    private final Provider<AuthStateManager> mAuthProvider;
    private final Provider<AuthRequestSender> userEndPointProvider;
    private final Provider<ConfigManager> sessionManagerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PreferenceManager2> preferencesProvider;
    private final Provider<OfflineModeManager> networkStateProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<ActivityStateHandler> mActivityStateProvider;
    private final Provider<LargeFileWarningIntentFactory> errorIntentFactoryProvider;
    private final Provider<ConnectivityWarningState> debugModeProvider;
    private final Provider<PlayNowDatabase> playNowProvider;
    /**
     * Filled from the navigatorProvider parameter; its value ends up in the manager's navigator
     * field.
     */
    private final Provider<SettingsHolder> settingsProvider;
    private final Provider<Placeholder> intentFactoryProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<IntentFactory> trashCanLauncher;
    private final Provider<FeatureManager> userSettingsProvider;

    /**
     * Only stores the providers; no dependency is resolved until get() is called.
     */
    public IntentActivityManagerImpl_Factory(Provider<Context> context, Provider<AuthStateManager> mAuthProvider,
                                             Provider<AuthRequestSender> userEndPointProvider,
                                             Provider<ConfigManager> sessionManagerProvider,
                                             Provider<Logger> loggerProvider, Provider<PreferenceManager2> preferencesProvider,
                                             Provider<OfflineModeManager> networkStateProvider,
                                             Provider<Resources> resourcesProvider,
                                             Provider<ActivityStateHandler> mActivityStateProvider,
                                             Provider<LargeFileWarningIntentFactory> errorIntentFactoryProvider,
                                             Provider<ConnectivityWarningState> debugModeProvider, Provider<PlayNowDatabase> playNowProvider,
                                             Provider<SettingsHolder> navigatorProvider, Provider<Placeholder> intentFactory,
                                             Provider<ActivityLauncher> activityLauncherProvider,
                                             Provider<IntentFactory> trashCanLauncher, Provider<FeatureManager> userSettingsProvider) {
        this.context = context;
        this.mAuthProvider = mAuthProvider;
        this.userEndPointProvider = userEndPointProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.loggerProvider = loggerProvider;
        this.preferencesProvider = preferencesProvider;
        this.networkStateProvider = networkStateProvider;
        this.resourcesProvider = resourcesProvider;
        this.mActivityStateProvider = mActivityStateProvider;
        this.errorIntentFactoryProvider = errorIntentFactoryProvider;
        this.debugModeProvider = debugModeProvider;
        this.playNowProvider = playNowProvider;
        this.settingsProvider = navigatorProvider;
        this.intentFactoryProvider = intentFactory;
        this.activityLauncherProvider = activityLauncherProvider;
        this.trashCanLauncher = trashCanLauncher;
        this.userSettingsProvider = userSettingsProvider;
    }

    @Override
    public Object get() {
        // Arguments must follow the manager's constructor order exactly. For example, the third
        // Provider argument, mActivityStateProvider, goes in whole to fill the
        // Provider<ActivityStateHandler> slot rather than a resolved handler. Each call constructs
        // a separate manager, so listeners registered on one instance are not seen by another.
        return new IntentActivityManagerImpl(context.get(), mAuthProvider.get(),
                userEndPointProvider.get(), sessionManagerProvider.get(), loggerProvider.get(),
                preferencesProvider.get(), networkStateProvider.get(), resourcesProvider.get(),
                mActivityStateProvider, errorIntentFactoryProvider.get(), debugModeProvider.get(),
                playNowProvider, settingsProvider.get(), intentFactoryProvider.get(), activityLauncherProvider.get(),
                trashCanLauncher.get(), userSettingsProvider);
    }
}
