package app.album.action;

import android.app.Activity;
import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.favorites.FavoritesAnalytics;
import app.request3.RequestBuilder;
import app.toast.ToastHelper;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import javax.inject.Provider;

import java.util.List;

/**
 * Builds FavoriteAction instances, resolving injected providers per call and rejecting null
 * required arguments.
 */
public class FavoriteActionFactory {

    private final Provider<Logger> logger;

    private final Provider<ToastHelper> toaster;

    private final Provider<FavoritesAnalytics> fileActionManager;

    private final Provider<DialogFactory> dialogFactory;
    private final Provider<IxvaVio> ixvaVioProvider;

    /**
     * Default constructor.
     */
    public FavoriteActionFactory(Provider<Logger> logger,
                                 Provider<ToastHelper> toaster, Provider<DialogFactory> dialogFactory,
                                 Provider<FavoritesAnalytics> fileActionManager, Provider<IxvaVio> ixvaVioProvider) {
        // Fails at construction with a null provider rather than at the first create call.
        this.logger = checkNotNull(logger, 1);
        this.toaster = checkNotNull(toaster, 2);
        this.dialogFactory = checkNotNull(dialogFactory, 3);
        this.fileActionManager = checkNotNull(fileActionManager, 4);
        this.ixvaVioProvider = checkNotNull(ixvaVioProvider, 5);
    }

    /**
     * The index names the argument position in the error message, matching the numbering used by
     * create().
     */
    private static <T> T checkNotNull(T provider, int index) {
        if (provider == null) {
            throw new NullPointerException("@AutoFactory method argument is null but"
                    + " is not marked @Nullable. Argument index: " + index);
        }
        return provider;
    }

    /**
     * Creates a new {@link FavoriteAction}
     *
     * @param activity
     *            context activity
     * @param items
     *            list of description items to perform favorite on
     * @param favorite
     *            action type, if set to true will favorite the items if false will unfavorite
     * @return a new instance of {@link FavoriteAction}
     */
    public FavoriteAction create(Activity activity,
                                 List<DescriptionItem> items,
                                 boolean favorite,
                                 AuthSession authSession,
                                 DateAndUrlConverter sizeFormatter,
                                 RequestBuilder requestBuilder,
                                 ConfigManager uriHelper) {
        // Providers are resolved on every create call, so each action may get fresh instances.
        Logger _logger = checkNotNull(logger.get(), 1);
        ToastHelper _toaster = checkNotNull(toaster.get(), 2);
        DialogFactory _dialogFactory = checkNotNull(dialogFactory.get(), 3);
        FavoritesAnalytics _fileActionManager = checkNotNull(fileActionManager.get(), 4);
        // Passed as the provider itself; IxvaVio is resolved only when the request is made.
        Provider<IxvaVio> provider = ixvaVioProvider;
        // Indices 7 and 8 (items and favorite) are not checked; items may be null here and fail
        // later when iterated.
        Activity _activity = checkNotNull(activity, 6);

        AuthSession _authSession = checkNotNull(authSession, 9);
        DateAndUrlConverter _sizeFormatter = checkNotNull(sizeFormatter, 10);
        RequestBuilder _requestBuilder = checkNotNull(requestBuilder, 11);
        ConfigManager _uriHelper = checkNotNull(uriHelper, 12);

        // Null source name; the analytics source name is still set, to null.
        return new FavoriteAction(_logger, _toaster, _dialogFactory, _fileActionManager, provider, _activity, items,
                favorite, _authSession, _sizeFormatter, _requestBuilder, _uriHelper, null);
    }

    /**
     * Creates a new {@link FavoriteAction} with the sourceName to track
     *
     * @param activity
     *            context activity
     * @param items
     *            list of description items to perform favorite on
     * @param favorite
     *            action type, if set to true will favorite the items if false will unfavorite
     * @param sourceName
     *            preferred source name
     * @return a new instance of {@link FavoriteAction}
     */
    public FavoriteAction createWithName(Activity activity,
                                         List<DescriptionItem> items,
                                         boolean favorite,
                                         AuthSession authSession,
                                         DateAndUrlConverter sizeFormatter,
                                         RequestBuilder requestBuilder,
                                         ConfigManager uriHelper,
                                         String sourceName) {
        // Unlike create(), activity is not null-checked here.
        return new FavoriteAction(checkNotNull(logger.get(), 1),
                checkNotNull(toaster.get(), 2),
                checkNotNull(dialogFactory.get(), 3),
                checkNotNull(fileActionManager.get(), 4),
                ixvaVioProvider,
                activity,
                items,
                favorite,
                checkNotNull(authSession, 9),
                checkNotNull(sizeFormatter, 10),
                checkNotNull(requestBuilder, 11),
                checkNotNull(uriHelper, 12),
                sourceName);
    }

}
