/*
 * Builds AddCollectionToPlayNowTask instances, pulling each dependency from its provider at
 * creation time and null-checking it. create builds a task from a SongGroupsDescriptionItem,
 * createForQuery builds one from a query with merge forced to true, and createWithFlags builds one
 * from a query with the caller's merge flag. Each method draws its PagingMechanismFactory from a
 * different provider. The database provider is handed on unresolved, so a task obtains the
 * database only when a page loads.
 */
package app.playnow;

import app.adapters.factory.PagingMechanismFactory;
import app.config4.ConfigManager;
import app.description2.DescriptionView;
import javax.inject.Provider;
import app.network4.MusicIntentFactory;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

public class AddCollectionToPlayNowTaskFactory {
    private final Provider<Logger> loggerProvider;
    private final Provider<PlayNowDatabase> queryHelperProvider;
    private final Provider<PagingMechanismFactory> pagerProvider;
    private final Provider<ToastHelper> toasterProvider;
    private final Provider<PlayNowTaskState> playNowStateProvider;
    private final Provider<ConfigManager> featureToggleProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;
    private final Provider<MusicIntentFactory> actionFactoryProvider;
    /**
     * The three PagingMechanismFactory providers serve create, createForQuery and createWithFlags
     * in that order.
     */
    private final Provider<PagingMechanismFactory> secondPagerProvider;
    private final Provider<PagingMechanismFactory> thirdPagerProvider;

    public AddCollectionToPlayNowTaskFactory(
        Provider<Logger> loggerProvider,
        Provider<PlayNowDatabase> queryHelperProvider,
        Provider<PagingMechanismFactory> pagerProvider,
        Provider<ToastHelper> toasterProvider,
        Provider<PlayNowTaskState> playNowStateProvider,
        Provider<ConfigManager> featureToggleProvider,
        Provider<ServiceHelper> serviceHelperProvider,
        Provider<MusicIntentFactory> actionFactoryProvider,
        Provider<PagingMechanismFactory> secondPagerProvider,
        Provider<PagingMechanismFactory> thirdPagerProvider
    ) {
        // Any null provider fails construction at once with a NullPointerException that reports
        // its one-based argument index.
        this.loggerProvider = checkNotNull(loggerProvider, 1);
        this.queryHelperProvider = checkNotNull(queryHelperProvider, 2);
        this.pagerProvider = checkNotNull(pagerProvider, 3);
        this.toasterProvider = checkNotNull(toasterProvider, 4);
        this.playNowStateProvider = checkNotNull(playNowStateProvider, 5);
        this.featureToggleProvider = checkNotNull(featureToggleProvider, 6);
        this.serviceHelperProvider = checkNotNull(serviceHelperProvider, 7);
        this.actionFactoryProvider = checkNotNull(actionFactoryProvider, 8);
        this.secondPagerProvider = checkNotNull(secondPagerProvider, 9);
        this.thirdPagerProvider = checkNotNull(thirdPagerProvider, 10);
    }

    /**
     * Returns its argument unchanged so it can wrap an assignment; the index appears only in the
     * exception message.
     */
    private static <T> T checkNotNull(T object, int paramIndex)
    {
        if (object == null)
        {
            throw new NullPointerException(
                "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + paramIndex);
        }

        return object;
    }

    public AddCollectionToPlayNowTask create(
        DescriptionView typeOfItem,
        SongGroupsDescriptionItem item,
        boolean fastScrollEnabled
    ) {
        // Dependencies are resolved on every call, so each task gets whatever the providers return
        // at that moment.
        Logger logger = loggerProvider.get();
        checkNotNull(logger, 1);

        Provider<PlayNowDatabase> playNowDatabaseProvider = queryHelperProvider;

        PagingMechanismFactory pagerFactory = pagerProvider.get();
        checkNotNull(pagerFactory, 3);

        ToastHelper toastHelper = toasterProvider.get();
        checkNotNull(toastHelper, 4);

        PlayNowTaskState playNowTaskState = playNowStateProvider.get();
        checkNotNull(playNowTaskState, 5);

        ConfigManager featureToggle = featureToggleProvider.get();
        checkNotNull(featureToggle, 6);

        ServiceHelper serviceHelper = serviceHelperProvider.get();
        checkNotNull(serviceHelper, 7);

        MusicIntentFactory actionFactory = actionFactoryProvider.get();
        checkNotNull(actionFactory, 8);

        // The item must be non-null, because the task constructor reads its collection name and
        // type at once.
        checkNotNull(item, 10);

        // The boolean is passed on as the task's appendMode: true adds to the queue and shows a
        // toast, false starts a fresh queue.
        return new AddCollectionToPlayNowTask(
            logger,
            playNowDatabaseProvider,
            pagerFactory,
            toastHelper,
            playNowTaskState,
            featureToggle,
            serviceHelper,
            actionFactory,
            typeOfItem,
            item,
            fastScrollEnabled
        );
    }

    /**
     * Uses the second paging provider and merge true, so a non-SONG query gets name-ascending
     * sorting; both the view and the query must be non-null.
     */
    public AddCollectionToPlayNowTask createForQuery(
        DescriptionView typeOfItem,
        ListQueryDto query,
        boolean fastScrollEnabled
    ) {
        Logger logger = this.loggerProvider.get();
        checkNotNull(logger, 1);

        Provider<PlayNowDatabase> playNowDatabaseProvider = this.queryHelperProvider;

        PagingMechanismFactory pagerFactory = this.secondPagerProvider.get();
        checkNotNull(pagerFactory, 3);

        ToastHelper toaster = this.toasterProvider.get();
        checkNotNull(toaster, 4);

        PlayNowTaskState playNowState = this.playNowStateProvider.get();
        checkNotNull(playNowState, 5);

        ServiceHelper serviceHelper = this.serviceHelperProvider.get();
        checkNotNull(serviceHelper, 6);

        ConfigManager featureToggle = this.featureToggleProvider.get();
        checkNotNull(featureToggle, 7);

        MusicIntentFactory actionFactory = this.actionFactoryProvider.get();
        checkNotNull(actionFactory, 8);

        checkNotNull(typeOfItem, 9);
        checkNotNull(query, 10);

        // The query constructor takes ServiceHelper before ConfigManager, the reverse of the item
        // constructor's order.
        return new AddCollectionToPlayNowTask(
            logger,
            playNowDatabaseProvider,
            pagerFactory,
            toaster,
            playNowState,
            serviceHelper,
            featureToggle,
            actionFactory,
            typeOfItem,
            query,
            fastScrollEnabled,
            true
        );
    }

    /**
     * Like createForQuery but with the caller's merge flag and the third paging provider; view and
     * query are not checked here, so a null query throws inside the task constructor when it reads
     * the type.
     */
    public AddCollectionToPlayNowTask createWithFlags(
        DescriptionView typeOfItem,
        ListQueryDto query,
        boolean fastScrollEnabled,
        boolean merge
    ) {
        Logger logger = this.loggerProvider.get();
        checkNotNull(logger, 1);

        Provider<PlayNowDatabase> playNowDatabaseProvider = this.queryHelperProvider;

        PagingMechanismFactory pagerFactory = this.thirdPagerProvider.get();
        checkNotNull(pagerFactory, 3);

        ToastHelper toaster = this.toasterProvider.get();
        checkNotNull(toaster, 4);

        PlayNowTaskState playNowState = this.playNowStateProvider.get();
        checkNotNull(playNowState, 5);

        ServiceHelper serviceHelper = this.serviceHelperProvider.get();
        checkNotNull(serviceHelper, 6);

        ConfigManager featureToggle = this.featureToggleProvider.get();
        checkNotNull(featureToggle, 7);

        MusicIntentFactory actionFactory = this.actionFactoryProvider.get();
        checkNotNull(actionFactory, 8);

        return new AddCollectionToPlayNowTask(
            logger,
            playNowDatabaseProvider,
            pagerFactory,
            toaster,
            playNowState,
            serviceHelper,
            featureToggle,
            actionFactory, typeOfItem, query, fastScrollEnabled, merge
        );
    }
}
