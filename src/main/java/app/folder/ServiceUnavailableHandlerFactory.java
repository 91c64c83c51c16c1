/*
 * Dagger factory that builds a new ServiceUnavailableHandler on each get() call, using the logger,
 * NorneLinManager, HttpDateParser and AlarmManager resolved at that moment.
 */
package app.folder;

import android.app.AlarmManager;

import transfer4.NorneLinManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ServiceUnavailableHandlerFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<NorneLinManager> attributeHelperProvider;
    private final Provider<UploadQueue> uploadQueueProvider;
    private final Provider<HttpDateParser> dateParserProvider;
    private final Provider<AlarmManager> alarmManagerProvider;

    public ServiceUnavailableHandlerFactory(Provider<Logger> loggerProvider,
            Provider<NorneLinManager> attributeHelperProvider,
            Provider<UploadQueue> uploadQueueProvider,
            Provider<HttpDateParser> dateParserProvider,
            Provider<AlarmManager> alarmManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.attributeHelperProvider = attributeHelperProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.dateParserProvider = dateParserProvider;
        this.alarmManagerProvider = alarmManagerProvider;
    }

    @Override
    public Object get() {
        // The upload queue is passed as its Provider, not as a resolved instance. No queue is
        // requested while the handler is built; the handler obtains one whenever it calls get()
        // itself.
        return new ServiceUnavailableHandler(loggerProvider.get(), attributeHelperProvider.get(), uploadQueueProvider, dateParserProvider.get(), alarmManagerProvider.get());
    }
}
