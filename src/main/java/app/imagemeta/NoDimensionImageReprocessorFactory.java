package app.imagemeta;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import app.auth6.AuthSession;
import app.clientsync.query.VaultSyncManager;
import app.config4.ConfigManager;
import app.dv.repo.DvFileService;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.request3.RequestBuilder;
import app.sync4.ClientSyncRepository;

/**
 * Creates a new NoDimensionImageReprocessor from the injected providers each time get() is called.
 */
public final class NoDimensionImageReprocessorFactory implements Factory {

    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<DvFileService> fileMetadataApiProvider;
    private final Provider<AuthSession> userInfoProvider;
    private final Provider<DateAndUrlConverter> uriConfigProvider;
    private final Provider<ConfigManager> limitsProvider;
    private final Provider<VaultSyncManager> syncSchedulerProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<RequestBuilder> requestHeadersProvider;
    private final Provider<ClientSyncRepository> syncClientProvider;

    public NoDimensionImageReprocessorFactory(Provider<Context> contextProvider,
                                              Provider<Logger> loggerProvider,
                                              Provider<DvFileService> fileMetadataApiProvider,
                                              Provider<AuthSession> userInfoProvider,
                                              Provider<DateAndUrlConverter> uriConfigProvider,
                                              Provider<ConfigManager> limitsProvider,
                                              Provider<VaultSyncManager> syncSchedulerProvider,
                                              Provider<IxvaVio> ixvaVioProvider,
                                              Provider<RequestBuilder> requestHeadersProvider,
                                              Provider<ClientSyncRepository> syncClientProvider
    ) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.fileMetadataApiProvider = fileMetadataApiProvider;
        this.userInfoProvider = userInfoProvider;
        this.uriConfigProvider = uriConfigProvider;
        this.limitsProvider = limitsProvider;
        this.syncSchedulerProvider = syncSchedulerProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.requestHeadersProvider = requestHeadersProvider;
        this.syncClientProvider = syncClientProvider;
    }

    /**
     * Most providers are resolved at this point and the instances are passed in. The DvFileService
     * and IxvaVio providers are passed through as they are, and the reprocessor calls them when it
     * needs them: the file service once per run and IxvaVio for each attribute request. Every call
     * builds a separate reprocessor with its own running flag, so one instance's flag does not
     * guard against a run on another instance.
     */
    @Override
    public Object get() {
        return new NoDimensionImageReprocessor(contextProvider.get(),
                loggerProvider.get(),
                fileMetadataApiProvider,
                userInfoProvider.get(),
                uriConfigProvider.get(),
                limitsProvider.get(),
                syncSchedulerProvider.get(),
                ixvaVioProvider,
                requestHeadersProvider.get(),
                syncClientProvider.get());
    }
}
