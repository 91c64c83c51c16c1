/*
 * Creates LocalContentsTask objects from five injected providers. It rejects null providers at
 * construction and null resolved values at create time. The DataHelper provider is passed on
 * itself rather than resolved, so the task asks it for an instance once per category.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.contents.DataHelper;

import javax.inject.Provider;

import app.lazy.ModelHolder;

public class LocalContentsTaskFactory {
    private final Provider<Logger> logProvider;
    private final Provider<ModelHolder> looperUtilsProvider;
    private final Provider<DataHelper> localDescriptionCheckerProviderProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;

    /**
     * The indices 1 to 5 follow the parameter order and appear in the NullPointerException
     * message.
     */
    public LocalContentsTaskFactory(Provider<Logger> logProvider, Provider<ModelHolder> looperUtilsProvider, Provider<DataHelper> localDescriptionCheckerProviderProvider, Provider<JsonStore> jsonStoreProvider, Provider<ConfigManager> apiConfigManagerProvider) {
        this.logProvider = checkNotNull(logProvider, 1);
        this.looperUtilsProvider = checkNotNull(looperUtilsProvider, 2);
        this.localDescriptionCheckerProviderProvider = checkNotNull(localDescriptionCheckerProviderProvider, 3);
        this.jsonStoreProvider = checkNotNull(jsonStoreProvider, 4);
        this.apiConfigManagerProvider = checkNotNull(apiConfigManagerProvider, 5);
    }

    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        } else {
            return reference;
        }
    }

    /**
     * The result handler is passed without a check, so null is allowed and makes the task store
     * its size map instead of calling back. Indices 3 and 5 are absent because those arguments are
     * not checked here.
     */
    public LocalContentsTask create(ILocalContentsTaskCompleted resultHandler) {
        return new LocalContentsTask(
                checkNotNull(this.logProvider.get(), 1),
                checkNotNull(this.looperUtilsProvider.get(), 2),
                this.localDescriptionCheckerProviderProvider,
                checkNotNull(this.jsonStoreProvider.get(), 4),
                resultHandler,
                checkNotNull(this.apiConfigManagerProvider.get(), 6)
        );
    }
}
