/*
 * Dagger factory that creates a new FilterOptionsManager on each get() call. Every provider is
 * resolved at that point except the FeatureManager one, which is handed over as a Provider so the
 * manager fetches flags on each check. The manager's constructor is package-private, so this
 * factory can call it only because it shares that package.
 */
package app.ui.filter;

import android.app.Application;
import android.content.res.Resources;

import app.config4.FeatureManager;
import app.datarange.DateRangeController;
import app.sync.api.StateFlags;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilterOptionsManagerProvider implements Factory {

    private final Provider<Logger> log;

    private final Provider<FeatureManager> configProvider;

    private final Provider<StateFlags> featureCheckerProvider;

    private final Provider<Resources> resourcesProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<DateRangeController> filterRepositoryProvider;

    public FilterOptionsManagerProvider(Provider<Logger> log, Provider<FeatureManager> configProvider, Provider<StateFlags> featureCheckerProvider, Provider<Resources> resourcesProvider, Provider<Application> applicationProvider, Provider<DateRangeController> filterRepositoryProvider) {
        this.log = log;
        this.configProvider = configProvider;
        this.featureCheckerProvider = featureCheckerProvider;
        this.resourcesProvider = resourcesProvider;
        this.applicationProvider = applicationProvider;
        this.filterRepositoryProvider = filterRepositoryProvider;
    }

    @Override
    public Object get() {
        // Argument order follows the manager's constructor: logger, config provider, state flags,
        // resources, application, date range controller.
        return new FilterOptionsManager(log.get(), configProvider, featureCheckerProvider.get(), resourcesProvider.get(), applicationProvider.get(), filterRepositoryProvider.get());
    }
}
