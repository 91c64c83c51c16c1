/*
 * Builds FileDetailTask instances. It resolves the checker and pool providers on each create call
 * and throws a NullPointerException naming the argument index when a required dependency is null.
 */
package app.transfer;

import concurrency.ContextPool;
import app.nornelin.AvailabilityChecker;
import app.task.BackgroundTaskCallback;

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;

import javax.inject.Provider;

public class FileDetailTaskFactory {
    private final Provider<AvailabilityChecker> detailServiceProvider;
    private final Provider<ContextPool> dispatcherProvider;

    public FileDetailTaskFactory(
            Provider<AvailabilityChecker> detailServiceProvider,
            Provider<ContextPool> dispatcherProvider) {
        // The providers are checked at construction, so a missing one fails here rather than at
        // the first create call.
        this.detailServiceProvider = requireNonNull(detailServiceProvider, 1);
        this.dispatcherProvider = requireNonNull(dispatcherProvider, 2);
    }

    /**
     * The index in the message tells which argument was null: 1 for the checker and 2 for the
     * pool.
     */
    private static <T> T requireNonNull(T param, int index) {
        if (param == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable."
                            + " Argument index: " + index);
        }

        return param;
    }

    public FileDetailTask create(
            FileDetailQueryParameters queryParameters,
            long fileId,
            BackgroundTaskCallback<Boolean> resultCallback,
            boolean forceRefresh,
            Long userId) {
        // Both providers are resolved again on each call, and what they return is null-checked
        // before the task is built.
        return new FileDetailTask(requireNonNull(detailServiceProvider.get(), 1), requireNonNull(dispatcherProvider.get(), 2), null, fileId, resultCallback, forceRefresh, userId);
    }
}
