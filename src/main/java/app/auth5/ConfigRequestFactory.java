/*
 * Dagger factory shared by two config request types. The kind value fixed at construction chooses
 * which one get() builds. Both types receive the same EvdaRelRequest and Logger providers,
 * resolved fresh on each call.
 */
package app.auth5;

import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigRequestFactory implements Factory {
    private final Provider<EvdaRelRequest> requestProvider;
    private final Provider<Logger> loggerProvider;
    // 0 builds a GlobalConfigAuthCondition, any other value a LocalConfigRefresher
    public final int kind;

    /**
     * Every kind stores the providers identically, so kind affects only what get() builds, never
     * which dependencies are held.
     */
    public ConfigRequestFactory(Provider requestProvider, Provider loggerProvider, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.requestProvider = requestProvider;
            this.loggerProvider = loggerProvider;
            return;
        }
        this.requestProvider = requestProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // Every kind other than 0, including 1, yields a LocalConfigRefresher.
        switch (this.kind) {
            case 0:
                return new GlobalConfigAuthCondition(this.requestProvider.get(), this.loggerProvider.get());
            default:
                return new LocalConfigRefresher(this.requestProvider.get(), this.loggerProvider.get());
        }
    }
}
