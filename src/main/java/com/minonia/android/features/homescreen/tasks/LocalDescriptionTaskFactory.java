/*
 * Builds LocalDescriptionTask instances from providers for the task's injected dependencies,
 * taking the per-call values as createTask arguments. Providers are checked once at construction
 * and their products again on each createTask call, so a provider that returns null fails here
 * rather than inside the task.
 */
package com.minonia.android.features.homescreen.tasks;


import app.callback5.ListCallback;
import app.contents.DataHelper;
import app.lazy.ModelHolder;
import concurrency.ContextPool;

import com.minonia.android.util.Logger;
import javax.inject.Provider;

public class LocalDescriptionTaskFactory {
    private final Provider<Logger> loggerProvider;
    private final Provider<ModelHolder> helperProvider;
    private final Provider<DataHelper> scannerProvider;
    private final Provider<ContextPool> settingsProvider;

    public LocalDescriptionTaskFactory(Provider<Logger> loggerProvider, Provider<ModelHolder> helperProvider, Provider<DataHelper> scannerProvider,
                                       Provider<ContextPool> settingsProvider) {
        LocalDescriptionTaskFactory.checkNotNull(loggerProvider, 1);
        this.loggerProvider = loggerProvider;
        LocalDescriptionTaskFactory.checkNotNull(helperProvider, 2);
        this.helperProvider = helperProvider;
        LocalDescriptionTaskFactory.checkNotNull(scannerProvider, 3);
        this.scannerProvider = scannerProvider;
        LocalDescriptionTaskFactory.checkNotNull(settingsProvider, 4);
        this.settingsProvider = settingsProvider;
    }

    /**
     * The number in the message identifies the argument: 1 to 4 for the providers or their values,
     * 5 for the checking type and 6 for the content types.
     */
    private static <T> T checkNotNull(T argument, int index) {
        if (argument == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return argument;
    }

    /**
     * Each call fetches fresh values from every provider. The content type array must be non-null,
     * so a task made here reaches the ALL_MEDIA warning branch only with an empty array. The
     * callback is not checked and may be null, in which case the task logs a warning in onResult.
     */
    public LocalDescriptionTask createTask(LocalDescriptionTask.LocalCheckingType localCheckingType, String[] stringArray, ListCallback<Object> listCallback) {
        Logger logger = this.loggerProvider.get();
        LocalDescriptionTaskFactory.checkNotNull(logger, 1);
        ModelHolder modelHolder = this.helperProvider.get();
        LocalDescriptionTaskFactory.checkNotNull(modelHolder, 2);
        DataHelper dataHelper = this.scannerProvider.get();
        LocalDescriptionTaskFactory.checkNotNull(dataHelper, 3);
        ContextPool contextPool = this.settingsProvider.get();
        LocalDescriptionTaskFactory.checkNotNull(contextPool, 4);
        LocalDescriptionTaskFactory.checkNotNull(localCheckingType, 5);
        LocalDescriptionTaskFactory.checkNotNull(stringArray, 6);
        return new LocalDescriptionTask(logger, dataHelper, contextPool, localCheckingType, stringArray, listCallback);
    }
}
