/*
 * Factory that builds a CancelAllTask from a logger, a ModelHolder and a DownloadQueue, each taken
 * from its injected provider.
 */
package app.transfer;

import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CancelAllTaskProvider implements Factory<CancelAllTask> {

    /**
     * Supplies the Logger, which is the task's first constructor argument.
     */
    private final Provider<Logger> utilsProvider;

    private final Provider<ModelHolder> helperProvider;

    /**
     * Supplies the DownloadQueue whose cancelAll3 the task calls.
     */
    private final Provider<DownloadQueue> transferManagerProvider;

    public CancelAllTaskProvider(
            Provider<Logger> utilsProvider,
            Provider<ModelHolder> helperProvider,
            Provider<DownloadQueue> transferManagerProvider) {
        this.utilsProvider = utilsProvider;
        this.helperProvider = helperProvider;
        this.transferManagerProvider = transferManagerProvider;
    }

    @Override
    public CancelAllTask get() {
        // Every call resolves all three providers at that moment and constructs a separate task.
        return new CancelAllTask(
                this.utilsProvider.get(), this.helperProvider.get(), this.transferManagerProvider.get());
    }
}
