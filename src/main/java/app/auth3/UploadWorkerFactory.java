/*
 * Dagger factory whose get() builds a new AuthenticationListenerImpl on each call, resolving some
 * dependencies at that moment and passing others on as providers.
 */
package app.auth3;

import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import app.config.PreferenceStore;
import app.sync4.SyncConfigurationPreferences;
import app.transfer.DownloadQueue;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() returns Object.
 */
public final class UploadWorkerFactory implements Factory {
    private final Provider<UploadQueue> uploadQueueProvider;

    private final Provider<DownloadQueue> transferSessionProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<PreferenceStore> retryPolicyProvider;

    private final Provider<AuthenticationCallback> authListenerProvider;

    private final Provider<SyncConfigurationPreferences> uploadConfigProvider;

    public UploadWorkerFactory(Provider<UploadQueue> uploadQueueProvider,
            Provider<DownloadQueue> transferSessionProvider, Provider<Logger> loggerProvider,
            Provider<PreferenceStore> retryPolicyProvider,
            Provider<AuthenticationCallback> authListenerProvider,
            Provider<SyncConfigurationPreferences> uploadConfigProvider) {
        this.uploadQueueProvider = uploadQueueProvider;
        this.transferSessionProvider = transferSessionProvider;
        this.loggerProvider = loggerProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.authListenerProvider = authListenerProvider;
        this.uploadConfigProvider = uploadConfigProvider;
    }

    @Override
    public Object get() {
        // The upload queue, transfer session and upload config providers are passed unresolved,
        // while the logger, retry policy and auth listener are fetched now, so a failure in those
        // three providers surfaces in this call.
        return new AuthenticationListenerImpl(this.uploadQueueProvider,
                this.transferSessionProvider, this.loggerProvider.get(),
                this.retryPolicyProvider.get(), this.authListenerProvider.get(),
                this.uploadConfigProvider);
    }
}
