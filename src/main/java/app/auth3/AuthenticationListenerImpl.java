package app.auth3;

import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import app.config.PreferenceStore;
import app.sync4.SyncConfigurationPreferences;
import app.transfer.DownloadQueue;
import com.minonia.android.util.Logger;
import javax.inject.Provider;

/**
 * The authentication manager's AuthCallback: while no one is signed in, the upload and download
 * queues wait with pause reason 4 (the status text "waiting for sign in"); once a signed-in
 * session has started they are resumed for that reason.
 */
public class AuthenticationListenerImpl implements AuthCallback {
    private static final int WAIT_FOR_SIGN_IN = 4;

    private final Provider<UploadQueue> uploadQueueProvider;
    private final Provider<DownloadQueue> downloadQueueProvider;
    private final Logger logger;

    public AuthenticationListenerImpl(Provider<UploadQueue> uploadQueueProvider,
            Provider<DownloadQueue> downloadQueueProvider, Logger logger,
            PreferenceStore retryPolicy, AuthenticationCallback authListener,
            Provider<SyncConfigurationPreferences> uploadConfigProvider) {
        this.uploadQueueProvider = uploadQueueProvider;
        this.downloadQueueProvider = downloadQueueProvider;
        this.logger = logger;
    }

    /** A token was obtained: the queues no longer wait for sign-in. */
    @Override
    public void onAuthStarted() {
        logger.d("AuthenticationListenerImpl", "onAuthStarted(): resume transfers");
        uploadQueueProvider.get().isAvailable(WAIT_FOR_SIGN_IN);
        downloadQueueProvider.get().isAvailable(WAIT_FOR_SIGN_IN);
    }

    /** No token and no signed-in context: the queues wait for sign-in. */
    @Override
    public void onAuthFinished() {
        logger.d("AuthenticationListenerImpl", "onAuthFinished(): transfers wait for sign-in");
        uploadQueueProvider.get().pause3(WAIT_FOR_SIGN_IN);
        downloadQueueProvider.get().pause3(WAIT_FOR_SIGN_IN);
    }
}
