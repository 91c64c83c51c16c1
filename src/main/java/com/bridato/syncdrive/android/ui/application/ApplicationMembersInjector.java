/*
 * Dagger members injector that fills the fields of a SyncDriveBaseApplication from eight
 * providers. The constructor only stores the providers; nothing is resolved until injectMembers
 * runs, which calls get() on each provider once, in field order, and passes each value to a
 * matching static setter. The setters write straight into package-visible or protected fields of
 * the instance, so one of them can also be called alone to set a single field. The worker factory
 * and migration helper filled here are read by the application's WorkManager configuration and
 * fixPersistedState, so injection has to finish before those run.
 */
package com.bridato.syncdrive.android.ui.application;

import app.account4.AndroidAccountHelper;
import app.config4.ConfigManager;
import app.config4.UserAgent;
import app.shared.contracts.CallbackListener;
import dagger.MembersInjector;

import javax.inject.Provider;
import app.di.service.IntentLauncher;
import app.stories.migration.MigrationHelper;
import broadcast.LocalBroadcastManager;
import workmanager.BackgroundWorkerFactory;

public final class ApplicationMembersInjector implements MembersInjector<SyncDriveBaseApplication> {
    private final Provider<ConfigManager> configurationHelperProvider;
    private final Provider<UserAgent> layoutHelperProvider;
    private final Provider<BackgroundWorkerFactory> workerFactoryProvider;
    private final Provider<LocalBroadcastManager> printJobProviderProvider;
    private final Provider<MigrationHelper> migrationHelperProvider;
    private final Provider<CallbackListener> printServiceHelperProvider;
    private final Provider<AndroidAccountHelper> unusedListenerProvider;
    private final Provider<IntentLauncher> unusedDependencyProvider;

    /**
     * Only stores the providers without calling them, so building the injector creates none of the
     * dependencies.
     */
    public ApplicationMembersInjector(Provider<ConfigManager> configurationHelperProvider, Provider<UserAgent> layoutHelperProvider, Provider<BackgroundWorkerFactory> workerFactoryProvider, Provider<LocalBroadcastManager> printJobProviderProvider, Provider<MigrationHelper> migrationHelperProvider, Provider<CallbackListener> printServiceHelperProvider, Provider<AndroidAccountHelper> unusedListenerProvider, Provider<IntentLauncher> unusedDependencyProvider) {
        this.configurationHelperProvider = configurationHelperProvider;
        this.layoutHelperProvider = layoutHelperProvider;
        this.workerFactoryProvider = workerFactoryProvider;
        this.printJobProviderProvider = printJobProviderProvider;
        this.migrationHelperProvider = migrationHelperProvider;
        this.printServiceHelperProvider = printServiceHelperProvider;
        this.unusedListenerProvider = unusedListenerProvider;
        this.unusedDependencyProvider = unusedDependencyProvider;
    }

    /**
     * Each call resolves every provider again, and whatever get() returns at that moment replaces
     * the earlier field values.
     */
    @Override
    public void injectMembers(SyncDriveBaseApplication instance) {
        // A failure inside any get() stops the sequence partway: the fields set before it keep
        // their new values and the later ones keep their old ones.
        injectConfigurationHelper(instance, configurationHelperProvider.get());
        injectLayoutHelper(instance, layoutHelperProvider.get());
        injectWorkerFactory(instance, workerFactoryProvider.get());
        injectPrintJobProvider(instance, printJobProviderProvider.get());
        injectMigrationHelper(instance, migrationHelperProvider.get());
        injectPrintServiceHelper(instance, printServiceHelperProvider.get());
        injectUnusedListener(instance, unusedListenerProvider.get());
        injectUnusedDependency(instance, unusedDependencyProvider.get());
    }

    /**
     * Each static setter assigns one field with no null check, so a null argument is stored as is.
     */
    public static void injectConfigurationHelper(SyncDriveBaseApplication instance,
            ConfigManager configurationHelper) {
        instance.configurationHelper = configurationHelper;
    }

    public static void injectLayoutHelper(SyncDriveBaseApplication instance, UserAgent layoutHelper) {
        instance.layoutHelper = layoutHelper;
    }

    public static void injectWorkerFactory(SyncDriveBaseApplication instance,
            BackgroundWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    public static void injectPrintJobProvider(SyncDriveBaseApplication instance,
            LocalBroadcastManager printJobProvider) {
        instance.printJobProvider = printJobProvider;
    }

    public static void injectMigrationHelper(SyncDriveBaseApplication instance,
            MigrationHelper migrationHelper) {
        instance.migrationHelper = migrationHelper;
    }

    public static void injectPrintServiceHelper(SyncDriveBaseApplication instance,
            CallbackListener printServiceHelper) {
        instance.printServiceHelper = printServiceHelper;
    }

    public static void injectUnusedListener(SyncDriveBaseApplication instance,
            AndroidAccountHelper unusedListener) {

    }

    public static void injectUnusedDependency(SyncDriveBaseApplication instance,
            IntentLauncher unusedDependency) {

    }

}
