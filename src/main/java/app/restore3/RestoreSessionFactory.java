/*
 * Factory for RestoreContentCheckTask that combines eight injected providers with a callback and a
 * forced flag supplied per call. Null providers are rejected at construction. create() resolves
 * seven of them afresh, checks each result and builds a new task, while the FolderQueryFactory
 * provider is passed on unresolved.
 */
package app.restore3;

import app.callback5.TaskCallback;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.account3.NotificationCenter;
import app.dv.repo.FolderQueryFactory;
import app.factory.sync.MessageSyncController;
import app.rcs.RcsSettings;
import com.minonia.android.features.restore.RestoreContentCheckTask;
import com.minonia.android.util.Logger;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public class RestoreSessionFactory {
    private final Provider<Logger> loggerProvider;
    private final Provider<ModelHolder> taskProvider;
    private final Provider<ConfigManager> accountInfoProvider;
    private final Provider<MessageSyncController> mediaStoreProvider;
    /**
     * Passed to each task as a Provider, so FolderQueryFactory instances are obtained by the task
     * and not here.
     */
    private final Provider<FolderQueryFactory> fileProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<NotificationCenter> dataProvider;
    private final Provider<RcsSettings> configProvider;

    public RestoreSessionFactory(Provider<Logger> loggerProvider, Provider<ModelHolder> taskProvider,

                                 Provider<ConfigManager> accountInfoProvider,
                                 Provider<MessageSyncController> mediaStoreProvider,
                                 Provider<FolderQueryFactory> fileProvider,

                                 Provider<PreferenceStore> preferencesProvider,
                                 Provider<NotificationCenter> dataProvider,
                                 Provider<RcsSettings> configProvider) {
        // The index passed with each check is the parameter's 1-based position, so a null
        // preferencesProvider reports Argument index: 6.
        this.loggerProvider = checkNotNull(loggerProvider, 1);
        this.taskProvider = checkNotNull(taskProvider, 2);
        this.accountInfoProvider = checkNotNull(accountInfoProvider, 3);
        this.mediaStoreProvider = checkNotNull(mediaStoreProvider, 4);
        this.fileProvider = checkNotNull(fileProvider, 5);
        this.preferencesProvider = checkNotNull(preferencesProvider, 6);
        this.dataProvider = checkNotNull(dataProvider, 7);
        this.configProvider = checkNotNull(configProvider, 8);
    }

    /**
     * Returns its argument when non-null so calls can nest inside assignments and argument lists;
     * otherwise it throws NullPointerException naming the index.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }
    /**
     * Every call yields a separate task, and a null resolved dependency makes it throw before
     * construction. Index 5 never appears here because fileProvider is not resolved. The callback
     * and forced are passed through as given, with forced last.
     */
    public RestoreContentCheckTask create(TaskCallback<Boolean> callback, boolean forced) {
        return new RestoreContentCheckTask(
                checkNotNull(this.loggerProvider.get(), 1),
                checkNotNull(this.taskProvider.get(), 2),

                checkNotNull(this.accountInfoProvider.get(), 3),
                checkNotNull(this.mediaStoreProvider.get(), 4),

                this.fileProvider,

                checkNotNull(this.preferencesProvider.get(), 6),
                checkNotNull(this.dataProvider.get(), 7),
                checkNotNull(this.configProvider.get(), 8),

                callback,
                forced
        );
    }
}
