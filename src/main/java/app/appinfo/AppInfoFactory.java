/*
 * Dagger factory that creates a new AppInfo on every get() call, resolving the Context provider at
 * that moment and passing the Context to AppInfo's constructor.
 */
package app.appinfo;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppInfoFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> loggerProvider;

    public AppInfoFactory(Provider<Context> provider, Provider<Logger> provider2) {
        this.contextProvider = provider;
        this.loggerProvider = provider2;
    }

    @Override
    public Object get() {
        return new AppInfo(this.contextProvider.get());
    }
}
