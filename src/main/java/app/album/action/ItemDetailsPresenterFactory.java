/*
 * Creates ItemDetailsPresenter instances for a given activity from seven injected providers. The
 * constructor rejects any null provider with a NullPointerException naming its index, 1 to 7.
 * create resolves each provider except the RemoteDataEndPoint one, checks every result under the
 * same index and checks the activity as index 8. The presenter receives the endpoint provider
 * itself and resolves it on each canStart.
 */
package app.album.action;

import android.app.Activity;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import javax.inject.Provider;
import endpoint.RemoteDataEndPoint;

public class ItemDetailsPresenterFactory {
    private final Provider<Logger> utilProvider;
    private final Provider<MimeTypeHelper> mimeTypeResolverProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<RemoteDataEndPoint> queryProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<DateAndUrlConverter> modelHelperProvider;
    private final Provider<AnalyticsTracker> screenTrackerProvider;

    public ItemDetailsPresenterFactory(
            Provider<Logger> utilProvider,
            Provider<MimeTypeHelper> mimeTypeResolverProvider,
            Provider<ConfigManager> settingsProvider,
            Provider<RemoteDataEndPoint> queryProvider,
            Provider<DialogFactory> dialogFactoryProvider,
            Provider<DateAndUrlConverter> modelHelperProvider,
            Provider<AnalyticsTracker> screenTrackerProvider) {
        super();
        // A null provider fails here, at construction, rather than later when create is called.
        this.utilProvider = checkNotNull(utilProvider, 1);
        this.mimeTypeResolverProvider = checkNotNull(mimeTypeResolverProvider, 2);
        this.settingsProvider = checkNotNull(settingsProvider, 3);
        this.queryProvider = checkNotNull(queryProvider, 4);
        this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 5);
        this.modelHelperProvider = checkNotNull(modelHelperProvider, 6);
        this.screenTrackerProvider = checkNotNull(screenTrackerProvider, 7);
    }

    private static <T> T checkNotNull(T reference, int index) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + index);
        }
        return reference;
    }

    public ItemDetailsPresenter create(Activity activity ) {
        Logger _util = utilProvider.get();
        _util = checkNotNull(_util, 1);
        MimeTypeHelper _mimeTypeResolver = mimeTypeResolverProvider.get();
        _mimeTypeResolver = checkNotNull(_mimeTypeResolver, 2);
        ConfigManager _api = settingsProvider.get();
        _api = checkNotNull(_api, 3);
        // Index 4 is never checked in create because the provider is handed over unresolved; its
        // non-null check happened in the constructor.
        Provider<RemoteDataEndPoint> _queryServiceProvider = queryProvider;
        DialogFactory _factory = dialogFactoryProvider.get();
        _factory = checkNotNull(_factory, 5);
        DateAndUrlConverter _modelHelper = modelHelperProvider.get();
        _modelHelper = checkNotNull(_modelHelper, 6);
        AnalyticsTracker _screenTrackerApi = screenTrackerProvider.get();
        _screenTrackerApi = checkNotNull(_screenTrackerApi, 7);
        // The activity is checked last, after all providers have been resolved. A null activity
        // therefore still causes every provider's get to run before the exception.
        activity = checkNotNull(activity, 8);
        return new ItemDetailsPresenter(_util,
                                        _mimeTypeResolver,
                                        _api,
                                        _queryServiceProvider,
                                        _factory,
                                        _modelHelper,
                                        _screenTrackerApi,
                                        activity);
    }
}
