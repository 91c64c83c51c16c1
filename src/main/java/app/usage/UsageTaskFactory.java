/*
 * Creates UsageTask instances, resolving the usage provider and ContextPool on each create() and
 * taking the callback from the caller.
 */
package app.usage;

import app.callback5.TaskCallback;
import app.dv.repo.UsageProvider;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

import concurrency.ContextPool;

public class UsageTaskFactory {
    private final javax.inject.Provider<UsageProvider> usageServiceProvider;
    private final javax.inject.Provider<ContextPool> platformProvider;
    public UsageTaskFactory(
            javax.inject.Provider<UsageProvider> usageServiceProvider,
            javax.inject.Provider<ContextPool> platformProvider) {
        this.usageServiceProvider = checkNotNull(usageServiceProvider, 1);
        this.platformProvider = checkNotNull(platformProvider, 2);
    }
    /**
     * Throws with the 1-based argument index when arg is null, so a missing provider fails at
     * construction and a null provider result fails in create().
     */
    private static <T> T checkNotNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        } else {
            return arg;
        }
    }

    public UsageTask create(TaskCallback<Usage> callback) {
        UsageProvider usageService = checkNotNull(this.usageServiceProvider.get(), 1);
        ContextPool platform = checkNotNull(this.platformProvider.get(), 2);
        // The callback is not checked; a null one makes the task drop its result.
        return new UsageTask(usageService, platform, callback);
    }
}
