/*
 * Builds a new FileCreateSender on each get() call, fetching the logger, client config and file
 * repository from their providers at that moment rather than at construction. It must live in the
 * same package because the sender's constructor is package-private. No instance is cached, so two
 * get() calls give two senders.
 */
package app.recovery2;

import app.dv.config.ClientConfig;
import app.ixvavio.transfer.DvFileRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.minonia.android.util.Logger;

public final class FileCreateSenderFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<ClientConfig> settingsProvider;
    private final Provider<DvFileRepository> fileTransferClientProvider;


    public FileCreateSenderFactory(Provider<Logger> loggerProvider,
                                   Provider<ClientConfig> settingsProvider,
                                   Provider<DvFileRepository> fileTransferClientProvider) {
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
        this.fileTransferClientProvider = fileTransferClientProvider;
    }

    @Override
    public Object get() {
        Logger logger = this.loggerProvider.get();
        ClientConfig clientConfig = this.settingsProvider.get();
        DvFileRepository dvFileRepository = this.fileTransferClientProvider.get();
        // Argument order matches the sender constructor: logger, config, repository.
        return new FileCreateSender(logger, clientConfig, dvFileRepository);
    }
}
