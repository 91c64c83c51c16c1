/*
 * Dagger factory that assembles a DefaultSmsChecker from five providers. Each get() resolves all
 * of them at call time and returns a new checker, so the factory itself shares no instance between
 * callers. Any reuse would have to come from the providers themselves.
 */
package app.restore3;

import android.content.Context;
import android.content.pm.PackageManager;

import app.config.PreferenceStore;
import app.sync4.DefaultSmsAppUtils;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultSmsCheckerFactory implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PackageManager> packageManagerProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<DefaultSmsAppUtils> messagingProvider;

    public DefaultSmsCheckerFactory(Provider<Logger> loggerProvider, Provider<Context> contextProvider,
                                    Provider<PackageManager> packageManagerProvider, Provider<PreferenceStore> preferencesProvider,
                                    Provider<DefaultSmsAppUtils> messagingProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.messagingProvider = messagingProvider;
    }

    @Override
    public Object get() {
        // Arguments follow the DefaultSmsChecker constructor order: logger, context, package
        // manager, preferences, then the SMS-app helper. Each has a different type, so a
        // misordering would not compile.
        return new DefaultSmsChecker(this.loggerProvider.get(), this.contextProvider.get(), this.packageManagerProvider.get(),
                this.preferencesProvider.get(), this.messagingProvider.get());
    }
}
