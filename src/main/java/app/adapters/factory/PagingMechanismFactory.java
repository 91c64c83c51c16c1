/*
 * Builds DynamicListsPagingMechanism objects from fourteen injected dependency providers plus the
 * view, load listener, query and display flags of one list. The constructor null-checks every
 * provider once. createPagingMechanism resolves most of them on each call and checks the results,
 * while three are passed on still wrapped. AdapterFactory obtains an instance of this class from a
 * provider and hands it to each DescriptionItemAdapter it creates.
 */
package app.adapters.factory;


import sd.ContentTypeProvider;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.clientsync.query.VaultSyncManager;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.stories2.DescriptionLoader;
import app.toast.ToastHelper;
import endpoint.RemoteDataEndPoint;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.adapters.DynamicListsPagingMechanism;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import javax.inject.Provider;

/**
 * Keeps Provider references only, and the Provider<Object> named owner puts no type constraint on
 * whatever it yields.
 */
public class PagingMechanismFactory {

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
     * Checks each provider for null in parameter order and throws on the first null one with its
     * one-based index, for example a null itemLoader gives index 12.
     */
    public PagingMechanismFactory(Provider<Logger> logger,
                           Provider<RemoteDataEndPoint> eventTracker,
                           Provider<Object> owner,
                           Provider<DescriptionLoader> navigator,
                           Provider<OfflineModeManager> listState,
                           Provider<PageSizeResolver> selectionModel,
                           Provider<DialogFactory> dialogFactory,
                           Provider<ToastHelper> sortOrder,
                           Provider<LargeFileWarningIntentFactory> listDataSource,
                           Provider<BaseActivityUtils> activityHost,
                           Provider<DescriptionContainerCache> repository,
                           Provider<VaultSyncManager> itemLoader,
                           Provider<ApplicationLabelFormatter> uiUtils,
                           Provider<ContentTypeProvider> pagingSettings) {
        this.logger = checkNotNull(logger, 1);
        this.eventTracker = checkNotNull(eventTracker, 2);
        this.owner = checkNotNull(owner, 3);
        this.navigator = checkNotNull(navigator, 4);
        this.listState = checkNotNull(listState, 5);
        this.selectionModel = checkNotNull(selectionModel, 6);
        this.dialogFactory = checkNotNull(dialogFactory, 7);
        this.sortOrder = checkNotNull(sortOrder, 8);
        this.listDataSource = checkNotNull(listDataSource, 9);
        this.activityHost = checkNotNull(activityHost, 10);
        this.repository = checkNotNull(repository, 11);
        this.itemLoader = checkNotNull(itemLoader, 12);
        this.uiUtils = checkNotNull(uiUtils, 13);
        this.pagingSettings = checkNotNull(pagingSettings, 14);
    }

    /**
     * Returns the argument when it is non-null, and otherwise throws NullPointerException with the
     * index appended to the message, which is how a failure is traced back to a parameter.
     */
    private static <T> T checkNotNull(T t, int i) {
        if (t == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
        }
        return t;
    }

    /**
     * Resolves logger and indices 5 to 14 with get(), checking each value under its constructor
     * index. eventTracker, owner and navigator (indices 2 to 4) go to the mechanism as unresolved
     * providers.
     */
    public DynamicListsPagingMechanism createPagingMechanism(DescriptionView view, DescriptionLoadListener<DescriptionItem> descriptionLoadListener,
                                                              ListQueryDto query, boolean showFolders, boolean showSpinner) {
        // The view is the only call-site argument that is null-checked, as index 15, the next
        // number after the fourteen providers. A null view throws before the mechanism is
        // constructed, while descriptionLoadListener and query pass through unchecked.
        return new DynamicListsPagingMechanism(
                checkNotNull(logger.get(), 1),
                eventTracker,
                owner,
                navigator,
                checkNotNull(listState.get(), 5),
                checkNotNull(selectionModel.get(), 6),
                checkNotNull(dialogFactory.get(), 7),
                checkNotNull(sortOrder.get(), 8),
                checkNotNull(listDataSource.get(), 9),
                checkNotNull(activityHost.get(), 10),
                checkNotNull(repository.get(), 11),
                checkNotNull(itemLoader.get(), 12),
                checkNotNull(uiUtils.get(), 13),
                checkNotNull(pagingSettings.get(), 14),
                checkNotNull(view, 15),
                descriptionLoadListener,
                query,
                showFolders,
                showSpinner);
    }
}
