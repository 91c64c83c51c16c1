/*
 * Supplies a CursorDescriptionAdapterFactory through Dagger's Factory interface. The constructor
 * stores eleven providers. Each get() call resolves most of them and passes the results to the
 * CursorDescriptionAdapterFactory constructor in a fixed positional order.
 */
package app.adapters.factory;

import com.bridato.syncdrive.android.ui.adapters.CursorDescriptionAdapterFactory;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.list.query.CursorStoryQueryAdapter;
import app.list.query.CursorStoryQueryHandler;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.toast.ToastHelper;
import app.warning.LargeFileWarningIntentFactory;
import javax.inject.Provider;
import dagger.internal.Factory;
import sd.ContentTypeProvider;

public final class ListAdapterProvider implements Factory {

    /**
     * Go by each field's declared type rather than its name: utilProvider yields the Logger,
     * settingsProvider the CursorStoryQueryHandler, and sdProvider the ContentTypeProvider.
     */
    private final Provider<Logger> utilProvider;
    private final Provider<ApplicationLabelFormatter> uiUtilProvider;
    private final Provider<ContentTypeProvider> sdProvider;
    private final Provider<CursorStoryQueryHandler> settingsProvider;
    private final Provider<CursorStoryQueryAdapter>  storageProvider;
    private final Provider<OfflineModeManager>  cacheProvider;
    private final Provider<PageSizeResolver>  dataProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<ToastHelper> syncProvider;
    private final Provider<LargeFileWarningIntentFactory> featureProvider;
    private final Provider<BaseActivityUtils> activityProvider;

    /**
     * The parameters come in the order get() passes them on, not in field declaration order. The
     * assignments below match them by type, so reordering either list means checking the other.
     */
    public ListAdapterProvider(final Provider<Logger> connectivityInfoProvider,
            final Provider<CursorStoryQueryHandler> featureManagerProvider,
            final Provider<CursorStoryQueryAdapter> managerProvider,
            final Provider<OfflineModeManager>  vaultStateManagerProvider,
            final Provider<PageSizeResolver> wrapperProvider,
            final Provider<DialogFactory> serverProvider,
            final Provider<ToastHelper> stateProvider,
            final Provider<LargeFileWarningIntentFactory> utilsProvider,
            final Provider<BaseActivityUtils> trialCheckProvider,
            final Provider<ApplicationLabelFormatter> uiProvider,
            final Provider<ContentTypeProvider> mimeTypeHelperProvider) {

        utilProvider = connectivityInfoProvider;
        settingsProvider = featureManagerProvider;
        storageProvider = managerProvider;
        cacheProvider = vaultStateManagerProvider;
        dataProvider= wrapperProvider;
        dialogFactoryProvider= serverProvider;
        syncProvider= stateProvider;
        featureProvider= utilsProvider;
        activityProvider = trialCheckProvider;
        uiUtilProvider = uiProvider;
        sdProvider = mimeTypeHelperProvider;
    }

    /**
     * Each call builds a fresh CursorDescriptionAdapterFactory and calls get() again on nine of
     * the providers. Whether those providers return new or shared instances depends on their
     * bindings.
     */
    @Override
    public Object get() {
        // The story query handler and adapter are handed over as providers, not resolved here.
        CursorDescriptionAdapterFactory factory = new CursorDescriptionAdapterFactory(
                utilProvider.get(),
                settingsProvider,
                storageProvider,
                cacheProvider.get(),
                dataProvider.get(),
                dialogFactoryProvider.get(),
                syncProvider.get(),
                featureProvider.get(),
                activityProvider.get(),
                uiUtilProvider.get(),
                sdProvider.get());
        // The result is returned as Object because the raw Factory type is implemented without a
        // type argument, so callers must cast it to CursorDescriptionAdapterFactory.
        return factory;
    }
}
