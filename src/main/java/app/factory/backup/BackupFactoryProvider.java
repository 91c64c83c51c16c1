/*
 * Factory that builds a BackupFactory on each get(). It passes the ViewHolder and Logger providers
 * themselves rather than their values, so the backup factory resolves them only when it creates a
 * session.
 */
package app.factory.backup;

import com.minonia.android.util.Logger;

import app.lazy.ViewHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BackupFactoryProvider implements Factory {

    private final Provider<ViewHolder> holderProvider;
    private final Provider<Logger> loggerProvider;

    public BackupFactoryProvider(
            Provider<ViewHolder> holderProvider,
            Provider<Logger> loggerProvider
    ) {
        this.holderProvider = holderProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new BackupFactory(
                holderProvider,
                loggerProvider
        );
    }
}
