/*
 * Supplies a new PlanNameFormatter on each get() call, built from the Logger that the injected
 * provider returns.
 */
package app.analytics4;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncLoggerProvider implements Factory {
    private final Provider<Logger> utilProvider;

    public SyncLoggerProvider(Provider<Logger> provider) {
        this.utilProvider = provider;
    }

    @Override
    public Object get() {
        return new PlanNameFormatter(this.utilProvider.get());
    }
}
