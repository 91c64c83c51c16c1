/*
 * Dagger factory that fetches a Logger, a Context and a BackupPathHelper from its providers and
 * passes them to the BackupRangeCalculatorImpl constructor.
 */
package app.backup;

import android.content.Context;

import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new BackupRangeCalculatorImpl on each get(). Nothing is cached here, so
 * every call gets a separate instance.
 */
public final class BackupServiceFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<Context> contextProvider;
    private final Provider<BackupPathHelper> backupPathHelperProvider;

    /**
     * Arguments map by position: the first provider must supply the Logger, which is stored as
     * utilProvider, then the Context, then the path helper.
     */
    public BackupServiceFactory(Provider<Logger> provider, Provider<Context> provider2, Provider<BackupPathHelper> provider3) {
        this.utilProvider = provider;
        this.contextProvider = provider2;
        this.backupPathHelperProvider = provider3;
    }

    @Override
    public Object get() {
        // All three providers are asked again on each call, so whether instances share
        // dependencies is up to those providers.
        return new BackupRangeCalculatorImpl(this.utilProvider.get(), this.contextProvider.get(), this.backupPathHelperProvider.get());
    }
}
