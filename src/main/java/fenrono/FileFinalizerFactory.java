/*
 * Dependency-injection factory that builds a new FileFinalizer from its providers on each get
 * call.
 */
package fenrono;

import android.content.Context;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler;
import com.minonia.mockable.java.lang.ThreadUtils;

import dagger.internal.Factory;
import transfer4.NorneLinManager;
import app.transfer4.HttpRequestFactory;
import app.folder.ErrorResponseParser;
import app.folder.FileMetadataGenerator;

import javax.inject.Provider;

public final class FileFinalizerFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<NorneLinManager> settingsProvider;
    private final Provider<HttpRequestFactory> requestFactoryProvider;
    private final Provider<FileMetadataGenerator> metadataBuilderProvider;
    private final Provider<ErrorResponseParser> responseParserProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;
    private final Provider<ServiceUnavailableHandler> unavailableHandlerProvider;
    /**
     * Stays a provider: FileFinalizer calls get on it for each request instead of receiving one
     * resolved service instance.
     */
    private final Provider<IxvaVio> ixvaVioProvider;
    /**
     * Resolved once per get call, so each FileFinalizer keeps the cellular setting that was
     * current when it was built.
     */
    private final Provider<Boolean> allowCellularProvider;

    public FileFinalizerFactory(Provider<Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<NorneLinManager> settingsProvider,
            Provider<HttpRequestFactory> requestFactoryProvider,
            Provider<FileMetadataGenerator> metadataBuilderProvider,
            Provider<ErrorResponseParser> errorResponseParserProvider,
            Provider<ThreadUtils> threadUtilsProvider,
            Provider<ServiceUnavailableHandler> unavailableHandlerProvider,
            Provider<IxvaVio> ixvaVioProvider,
            Provider<Boolean> allowCellularProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.metadataBuilderProvider = metadataBuilderProvider;
        this.responseParserProvider = errorResponseParserProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.unavailableHandlerProvider = unavailableHandlerProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.allowCellularProvider = allowCellularProvider;
    }

    @Override
    public FileFinalizer get() {
        // All dependencies except the IxvaVio provider are resolved here. Two finalizers from the
        // same factory do not share upload parameters, because each get call creates a new
        // instance.
        return new FileFinalizer(loggerProvider.get(),
                contextProvider.get(),
                settingsProvider.get(),
                requestFactoryProvider.get(),
                metadataBuilderProvider.get(),
                responseParserProvider.get(),
                threadUtilsProvider.get(),
                unavailableHandlerProvider.get(),
                ixvaVioProvider, allowCellularProvider.get());
    }
}
