/*
 * Builds ScreenshotsFileAction instances from nine injected providers plus the per-call activity,
 * string id and item list. The constructor stores the providers and rejects any null one with a
 * NullPointerException that carries its argument index, 1 to 9. Each call to create resolves the
 * providers again, null-checks every resolved value under the same index, checks the call
 * arguments, and passes everything to the ScreenshotsFileAction constructor. The IxvaVio
 * dependency is the exception: it stays a provider for the action to resolve itself.
 */
package app.album.action;

import android.app.Activity;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.request3.RequestBuilder;
import javax.inject.Provider;

import java.util.List;

public class ActionPresenterFactory {
    /**
     * Fields hold providers rather than resolved objects, so each create call asks every provider
     * anew instead of reusing one result across actions.
     */
    private final Provider<Logger> utilProvider;
    private final Provider<AuthSession> configProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<RequestBuilder> sessionProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<DateAndUrlConverter> modelHelperProvider;
    private final Provider<PreferenceManager2> fileInfoProvider;
    private final Provider<AnalyticsTracker> screenTrackerProvider;

    public ActionPresenterFactory(
            Provider<Logger> utilProvider,
            Provider<AuthSession> configProvider,
            Provider<DialogFactory> dialogFactoryProvider,
            Provider<ConfigManager> settingsProvider,
            Provider<RequestBuilder> sessionProvider,
            Provider<IxvaVio> ixvaVioProvider,
            Provider<DateAndUrlConverter> modelHelperProvider,
            Provider<PreferenceManager2> fileInfoProvider,
            Provider<AnalyticsTracker> screenTrackerProvider) {
        super();
        // The indices follow parameter order, and create reuses the same numbers for the resolved
        // values. Index 3 in a message can therefore mean either a null DialogFactory provider or
        // a null DialogFactory it returned.
        this.utilProvider = checkNotNull(utilProvider, 1);
        this.configProvider = checkNotNull(configProvider, 2);
        this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 3);
        this.settingsProvider = checkNotNull(settingsProvider, 4);
        this.sessionProvider = checkNotNull(sessionProvider, 5);
        this.ixvaVioProvider = checkNotNull(ixvaVioProvider, 6);
        this.modelHelperProvider = checkNotNull(modelHelperProvider, 7);
        this.fileInfoProvider = checkNotNull(fileInfoProvider, 8);
        this.screenTrackerProvider = checkNotNull(screenTrackerProvider, 9);
    }

    /**
     * Returns the reference unchanged so a check can wrap an assignment. Otherwise it throws with
     * the given index appended to the message.
     */
    private static <T> T checkNotNull(T reference, int index) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + index);
        }
        return reference;
    }

    public ScreenshotsFileAction create(Activity activity,
            int _stringId,
            List<? extends DescriptionItem> items ) {
        // Providers are resolved in parameter order, and each result is checked at once. If the
        // Logger provider returns null, the exception fires before any later provider is called
        // and before activity or items are looked at.
        Logger _util = utilProvider.get();
        _util = checkNotNull(_util, 1);
        AuthSession _config = configProvider.get();
        _config = checkNotNull(_config, 2);
        DialogFactory _factory = dialogFactoryProvider.get();
        _factory = checkNotNull(_factory, 3);
        ConfigManager _api = settingsProvider.get();
        _api = checkNotNull(_api, 4);
        RequestBuilder _session = sessionProvider.get();
        _session = checkNotNull(_session, 5);
        // The IxvaVio provider is passed through unresolved. That is why index 6 is checked only in
        // the constructor.
        Provider<IxvaVio> _ixvaVioProvider = ixvaVioProvider;
        DateAndUrlConverter _modelHelper = modelHelperProvider.get();
        _modelHelper = checkNotNull(_modelHelper, 7);
        PreferenceManager2 _fileInfo = fileInfoProvider.get();
        _fileInfo = checkNotNull(_fileInfo, 8);
        AnalyticsTracker _screenTrackerApi = screenTrackerProvider.get();
        _screenTrackerApi = checkNotNull(_screenTrackerApi, 9);
        // Index 11 belongs to _stringId, a primitive int that cannot be null, so only activity
        // (10) and items (12) are checked. An empty items list passes; only null is rejected.
        activity = checkNotNull(activity, 10);
        items = checkNotNull(items, 12);
        return new ScreenshotsFileAction(_util,
                                         _config,
                                         _factory,
                                         _api,
                                         _session,
                                         _ixvaVioProvider,
                                         _modelHelper,
                                         _fileInfo,
                                         _screenTrackerApi,
                                         activity,
                                         _stringId,
                                         items);
    }
}
