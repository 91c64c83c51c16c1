/*
 * Factory that builds a DownloadFileTask from five injected providers: the NorneLinApi queue,
 * logger, ContextPool, ThreadUtils and DownloadQueue.
 */
package app.transfer;

import concurrency.ContextPool;
import app.nornelin.NorneLinApi;

import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DownloadFileTaskProvider implements Factory<DownloadFileTask> {
    private final Provider<NorneLinApi> queueProvider;

    /**
     * Supplies the Logger, which is the task's second constructor argument.
     */
    private final Provider<Logger> utilsProvider;

    /**
     * Supplies the ContextPool that the task passes on to its background task.
     */
    private final Provider<ContextPool> dispatcherProvider;

    private final Provider<ThreadUtils> threadUtilsProvider;

    /**
     * Supplies the DownloadQueue, whose pause reason the background task checks.
     */
    private final Provider<DownloadQueue> transferManagerProvider;

    public DownloadFileTaskProvider(
            Provider<NorneLinApi> queueProvider,
            Provider<Logger> utilsProvider,
            Provider<ContextPool> dispatcherProvider,
            Provider<ThreadUtils> threadUtilsProvider,
            Provider<DownloadQueue> transferManagerProvider) {
        this.queueProvider = queueProvider;
        this.utilsProvider = utilsProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.transferManagerProvider = transferManagerProvider;
    }

    @Override
    public DownloadFileTask get() {
        // Every call resolves all five providers at that moment and constructs a separate task.
        // The constructor also calls setPaused(true) on the queue it receives.
        return new DownloadFileTask(
                this.queueProvider.get(),
                this.utilsProvider.get(),
                this.dispatcherProvider.get(),
                this.threadUtilsProvider.get(),
                this.transferManagerProvider.get());
    }
}
