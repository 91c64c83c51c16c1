/*
 * Creates MigrationHelper instances for the dagger dependency graph. Nine providers are held; on
 * each get call every one of them is asked for its current value. The values are passed in the
 * order the MigrationHelper constructor expects.
 */
package app.stories.migration;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.snc.SncErrorAnalytics;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;

import dagger.internal.Factory;
import javax.inject.Provider;
import migration.MigrationManager;
import text.TextUtils2;

public final class MigrationHelper_Factory implements Factory {
    private final Provider<MigrationManager> migrationManagerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<AppInfo> versionProvider;

    private final Provider<TextUtils2> appSettingsProvider;

    private final Provider<EvdaRelRequest> evdaRelRequestProvider;

    /**
     * Supplies the SncErrorAnalytics that the helper keeps as its error handler for failed
     * configuration downloads.
     */
    private final Provider<SncErrorAnalytics> evdaRelProvider;

    private final Provider<ClientHighlightsMigrator> highlightsMigratorProvider;

    private final Provider<ConfigurationFacade> snmanagerProvider;

    /**
     * Only stores the providers; nothing is resolved until get is called, so creating the factory
     * builds no helper.
     */
    public MigrationHelper_Factory(Provider<MigrationManager> migrationManagerProvider,
                                   Provider<Context> contextProvider, Provider<Logger> loggerProvider,
                                   Provider<AppInfo> versionProvider, Provider<TextUtils2> appSettingsProvider,
                                   Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<SncErrorAnalytics> evdaRelProvider,
                                   Provider<ClientHighlightsMigrator> highlightsMigratorProvider,
                                   Provider<ConfigurationFacade> snmanagerProvider) {
        this.migrationManagerProvider = migrationManagerProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.versionProvider = versionProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.evdaRelRequestProvider = evdaRelRequestProvider;
        this.evdaRelProvider = evdaRelProvider;
        this.highlightsMigratorProvider = highlightsMigratorProvider;
        this.snmanagerProvider = snmanagerProvider;
    }

    /**
     * Builds a new MigrationHelper on every call instead of caching one. Because the helper's
     * constructor registers itself, each call makes another register call on the
     * ConfigurationFacade it receives. Whether the providers hand out the same objects each time
     * depends on their bindings.
     */
    @Override
    public Object get() {
        return new MigrationHelper(migrationManagerProvider.get(), contextProvider.get(), loggerProvider.get(), versionProvider.get(), appSettingsProvider.get(), evdaRelRequestProvider.get(), evdaRelProvider.get(), highlightsMigratorProvider.get(), snmanagerProvider.get());
    }
}
