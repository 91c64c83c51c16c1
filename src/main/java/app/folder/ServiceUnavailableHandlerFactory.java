package app.folder;

import android.app.AlarmManager;

import transfer4.NorneLinManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;

/**
 * Builds a ServiceUnavailableHandler on each call; the upload queue provider itself is passed, so
 * the queue is resolved later by the handler rather than here.
 */
public final class ServiceUnavailableHandlerFactory implements d10.d_2 {

    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<NorneLinManager> attributeHelperProvider;
    private final e10.a_2<UploadQueue> uploadQueueProvider;
    private final e10.a_2<HttpDateParser> dateParserProvider;
    private final e10.a_2<AlarmManager> alarmManagerProvider;

    public ServiceUnavailableHandlerFactory(e10.a_2<Logger> loggerProvider,
            e10.a_2<NorneLinManager> attributeHelperProvider,
            e10.a_2<UploadQueue> uploadQueueProvider,
            e10.a_2<HttpDateParser> dateParserProvider,
            e10.a_2<AlarmManager> alarmManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.attributeHelperProvider = attributeHelperProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.dateParserProvider = dateParserProvider;
        this.alarmManagerProvider = alarmManagerProvider;
    }

    @Override
    public Object get() {
        // All other dependencies are resolved now, at build time.
        return new ServiceUnavailableHandler(loggerProvider.get(), attributeHelperProvider.get(), uploadQueueProvider, dateParserProvider.get(), alarmManagerProvider.get());
    }
}
