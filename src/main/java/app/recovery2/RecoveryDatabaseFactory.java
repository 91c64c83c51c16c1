/*
 * Builds a new RecoveryDatabase on each get() call from six providers, each resolved at call time
 * rather than at construction. The providers supply the output and input stream openers, the
 * client config, the vault database helper, the Android Context and the logger. No instance is
 * cached, so every call returns a separate object holding whatever each provider gives back at
 * that moment.
 */
package app.recovery2;

import android.content.Context;

import app.dv.config.ClientConfig;
import dagger.internal.Factory;
import app.io.FileInputOpener;
import app.io.FileOutputOpener;
import javax.inject.Provider;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;

public final class RecoveryDatabaseFactory implements Factory {
    private final Provider<FileOutputOpener> outputStreamOpenerProvider;
    private final Provider<FileInputOpener> inputStreamOpenerProvider;
    private final Provider<ClientConfig> settingsProvider;
    private final Provider<VaultDatabase> dbHelperProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;


    /**
     * The parameter order here mirrors the RecoveryDatabase constructor, so a new dependency must
     * be added in both places in the same position.
     */
    public RecoveryDatabaseFactory(Provider<FileOutputOpener> outputStreamOpenerProvider, Provider<FileInputOpener> inputStreamOpenerProvider,
                                   Provider<ClientConfig> settingsProvider, Provider<VaultDatabase> dbHelperProvider, Provider<Context> contextProvider,
                                   Provider<Logger> loggerProvider) {
        this.outputStreamOpenerProvider = outputStreamOpenerProvider;
        this.inputStreamOpenerProvider = inputStreamOpenerProvider;
        this.settingsProvider = settingsProvider;
        this.dbHelperProvider = dbHelperProvider;
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        FileOutputOpener fileOutputOpener = outputStreamOpenerProvider.get();
        FileInputOpener fileInputOpener = inputStreamOpenerProvider.get();
        ClientConfig clientConfig = settingsProvider.get();
        VaultDatabase vaultDatabase = dbHelperProvider.get();
        Context context = contextProvider.get();
        Logger logger = loggerProvider.get();
        // The values are passed in the order the RecoveryDatabase constructor declares them:
        // output opener, input opener, config, helper, context, logger.
        return new RecoveryDatabase(fileOutputOpener, fileInputOpener, clientConfig,
                vaultDatabase, context, logger);
    }
}
