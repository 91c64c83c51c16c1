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
import util.TextUtils2;

/**
 * Builds a new MigrationHelper on each get(), drawing every dependency from its provider at that
 * moment.
 */
public final class MigrationHelper_Factory implements d_2 {
    private final a_2<MigrationManager> migrationManagerProvider;

    private final a_2<Context> contextProvider;

    private final a_2<Logger> loggerProvider;

    private final a_2<AppInfo> versionProvider;

    private final a_2<TextUtils2> appSettingsProvider;

    private final a_2<EvdaRelRequest> evdaRelRequestProvider;

    /**
     * Supplies the SncErrorAnalytics that MigrationHelper uses as its error handler.
     */
    private final a_2<SncErrorAnalytics> evdaRelProvider;

    private final a_2<ClientHighlightsMigrator> highlightsMigratorProvider;

    private final a_2<ConfigurationFacade> snmanagerProvider;

    public MigrationHelper_Factory(a_2<MigrationManager> migrationManagerProvider,
                                   a_2<Context> contextProvider, a_2<Logger> loggerProvider,
                                   a_2<AppInfo> versionProvider, a_2<TextUtils2> appSettingsProvider,
                                   a_2<EvdaRelRequest> evdaRelRequestProvider, a_2<SncErrorAnalytics> evdaRelProvider,
                                   a_2<ClientHighlightsMigrator> highlightsMigratorProvider,
                                   a_2<ConfigurationFacade> snmanagerProvider) {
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

    @Override
    public Object get() {
        // The argument order must match the MigrationHelper constructor, because several
        // parameters could be confused if the order changed.
        return new MigrationHelper(migrationManagerProvider.get(), contextProvider.get(), loggerProvider.get(), versionProvider.get(), appSettingsProvider.get(), evdaRelRequestProvider.get(), evdaRelProvider.get(), highlightsMigratorProvider.get(), snmanagerProvider.get());
    }
}
