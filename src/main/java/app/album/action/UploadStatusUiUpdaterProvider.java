/*
 * Supplies UploadStatusUiUpdater instances through the injection framework's Factory interface,
 * built from logger, upload queue and size formatter providers.
 */
package app.album.action;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadStatusUiUpdaterProvider implements Factory {
    private final Provider<Logger> logger;

    private final Provider<UploadQueue> uploadQueueProvider;

    private final Provider<DateAndUrlConverter> sizeFormatterProvider;

    public UploadStatusUiUpdaterProvider(
            Provider<Logger> logger,
            Provider<UploadQueue> uploadQueueProvider,
            Provider<DateAndUrlConverter> sizeFormatterProvider) {
        this.logger = logger;
        this.uploadQueueProvider = uploadQueueProvider;
        this.sizeFormatterProvider = sizeFormatterProvider;
    }

    @Override
    public Object get() {
        // Resolves all three providers on every call without a null check and builds a new
        // updater. Each caller therefore gets its own cancelled flag, which starts false.
        return new UploadStatusUiUpdater(logger.get(), uploadQueueProvider.get(), sizeFormatterProvider.get());
    }
}
