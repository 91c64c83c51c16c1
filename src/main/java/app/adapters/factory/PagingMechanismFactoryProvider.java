package app.adapters.factory;

import app.clientsync.query.VaultSyncManager;
import app.content.ContentTypeProvider;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.stories2.DescriptionLoader;
import app.toast.ToastHelper;
import app.tracking.EventTracker;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a fresh PagingMechanismFactory on every get(). The providers are stored without checks,
 * and the factory constructor then rejects any that are null.
 */
public final class PagingMechanismFactoryProvider implements d_2 {

    private final a_2<Logger> logger;
    private final a_2<EventTracker> eventTracker;
    private final a_2<Object> owner;
    private final a_2<DescriptionLoader> navigator;
    private final a_2<OfflineModeManager> listState;
    private final a_2<PageSizeResolver> selectionModel;
    private final a_2<DialogFactory> dialogFactory;
    private final a_2<ToastHelper> sortOrder;
    private final a_2<LargeFileWarningIntentFactory> listDataSource;
    private final a_2<BaseActivityUtils> activityHost;
    private final a_2<ObtaZoOnUserProfileExist> repository;
    private final a_2<VaultSyncManager> itemLoader;
    private final a_2<ApplicationLabelFormatter> uiUtils;
    private final a_2<ContentTypeProvider> pagingSettings;

    public PagingMechanismFactoryProvider(a_2<Logger> logger, a_2<EventTracker> eventTracker, a_2<Object> owner, a_2<DescriptionLoader> navigator, a_2<OfflineModeManager> listState, a_2<PageSizeResolver> selectionModel, a_2<DialogFactory> dialogFactory, a_2<ToastHelper> sortOrder, a_2<LargeFileWarningIntentFactory> listDataSource, a_2<BaseActivityUtils> activityHost, a_2<ObtaZoOnUserProfileExist> repository, a_2<VaultSyncManager> itemLoader, a_2<ApplicationLabelFormatter> uiUtils, a_2<ContentTypeProvider> pagingSettings) {
        this.logger = logger;
        this.eventTracker = eventTracker;
        this.owner = owner;
        this.navigator = navigator;
        this.listState = listState;
        this.selectionModel = selectionModel;
        this.dialogFactory = dialogFactory;
        this.sortOrder = sortOrder;
        this.listDataSource = listDataSource;
        this.activityHost = activityHost;
        this.repository = repository;
        this.itemLoader = itemLoader;
        this.uiUtils = uiUtils;
        this.pagingSettings = pagingSettings;
    }

    @Override
    public Object get() {
        // Argument order must match the PagingMechanismFactory constructor, since several
        // parameters share the same provider type shape.
        return new PagingMechanismFactory(logger, eventTracker, owner, navigator, listState, selectionModel, dialogFactory, sortOrder, listDataSource, activityHost, repository, itemLoader, uiUtils, pagingSettings);
    }
}
