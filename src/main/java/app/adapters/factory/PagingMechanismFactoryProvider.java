/*
 * Supplies PagingMechanismFactory instances to a dependency graph through the Dagger Factory
 * interface. It stores fourteen providers unchecked and forwards them, in the same order, to a new
 * PagingMechanismFactory on each get() call. Null providers are therefore detected only when get()
 * runs that factory's constructor.
 */
package app.adapters.factory;

import app.clientsync.query.VaultSyncManager;
import sd.ContentTypeProvider;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.stories2.DescriptionLoader;
import app.toast.ToastHelper;
import endpoint.RemoteDataEndPoint;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() returns Object and callers must cast the result to
 * PagingMechanismFactory.
 */
public final class PagingMechanismFactoryProvider implements Factory {

    private final Provider<Logger> logger;
    private final Provider<RemoteDataEndPoint> eventTracker;
    private final Provider<Object> owner;
    private final Provider<DescriptionLoader> navigator;
    private final Provider<OfflineModeManager> listState;
    private final Provider<PageSizeResolver> selectionModel;
    private final Provider<DialogFactory> dialogFactory;
    private final Provider<ToastHelper> sortOrder;
    private final Provider<LargeFileWarningIntentFactory> listDataSource;
    private final Provider<BaseActivityUtils> activityHost;
    private final Provider<DescriptionContainerCache> repository;
    private final Provider<VaultSyncManager> itemLoader;
    private final Provider<ApplicationLabelFormatter> uiUtils;
    private final Provider<ContentTypeProvider> pagingSettings;

    /**
     * Assigns the providers without null checks. A null one is stored as is and surfaces later as
     * a NullPointerException from PagingMechanismFactory's constructor, which reports that
     * constructor's index for it.
     */
    public PagingMechanismFactoryProvider(Provider<Logger> logger, Provider<RemoteDataEndPoint> eventTracker, Provider<Object> owner, Provider<DescriptionLoader> navigator, Provider<OfflineModeManager> listState, Provider<PageSizeResolver> selectionModel, Provider<DialogFactory> dialogFactory, Provider<ToastHelper> sortOrder, Provider<LargeFileWarningIntentFactory> listDataSource, Provider<BaseActivityUtils> activityHost, Provider<DescriptionContainerCache> repository, Provider<VaultSyncManager> itemLoader, Provider<ApplicationLabelFormatter> uiUtils, Provider<ContentTypeProvider> pagingSettings) {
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

    /**
     * Creates a new PagingMechanismFactory on every call rather than keeping one, and passes the
     * same provider objects each time, so separate instances share their dependencies' providers.
     * The argument order matches PagingMechanismFactory's constructor parameter by parameter.
     */
    @Override
    public Object get() {
        return new PagingMechanismFactory(logger, eventTracker, owner, navigator, listState, selectionModel, dialogFactory, sortOrder, listDataSource, activityHost, repository, itemLoader, uiUtils, pagingSettings);
    }
}
