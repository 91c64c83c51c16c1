/*
 * A dagger Factory whose get returns a new ItemDetailsPresenterFactory wrapping the seven stored
 * providers. No provider is resolved here; objects are only obtained when that factory's create
 * runs. The providers are stored without checks, so a null one surfaces only when get constructs
 * the ItemDetailsPresenterFactory, which throws with the argument index.
 */
package app.album.action;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import javax.inject.Provider;
import endpoint.RemoteDataEndPoint;

public final class ItemDetailsPresenterFactoryProvider implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<MimeTypeHelper> mimeTypeResolverProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<RemoteDataEndPoint> queryProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<DateAndUrlConverter> modelHelperProvider;
    private final Provider<AnalyticsTracker> screenTrackerProvider;

    public ItemDetailsPresenterFactoryProvider(
            Provider<Logger> utilProvider,
            Provider<MimeTypeHelper> mimeTypeResolverProvider,
            Provider<ConfigManager> settingsProvider,
            Provider<RemoteDataEndPoint> queryProvider,
            Provider<DialogFactory> dialogFactoryProvider,
            Provider<DateAndUrlConverter> modelHelperProvider,
            Provider<AnalyticsTracker> screenTrackerProvider) {
        this.utilProvider = utilProvider;
        this.mimeTypeResolverProvider = mimeTypeResolverProvider;
        this.settingsProvider = settingsProvider;
        this.queryProvider = queryProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.modelHelperProvider = modelHelperProvider;
        this.screenTrackerProvider = screenTrackerProvider;
    }

    /**
     * Each call returns a separate ItemDetailsPresenterFactory, though all of them share these
     * same provider objects.
     */
    @Override
    public Object get() {
        // The locals only alias the fields, keeping constructor argument order explicit: logger,
        // mime types, settings, queries, dialogs, model helper, screen tracker.
        final var logger = utilProvider;
        final var mimeTypes = mimeTypeResolverProvider;
        final var settings = settingsProvider;
        final var queries = queryProvider;
        final var dialogs = dialogFactoryProvider;
        final var modelHelper = modelHelperProvider;
        final var screenTracker = screenTrackerProvider;
        return new ItemDetailsPresenterFactory(logger, mimeTypes, settings, queries, dialogs, modelHelper, screenTracker);
    }
}
