/*
 * Builds a SharedPrefsParamsStore on each get() call from the current Context and Logger. The
 * store keeps only the application context, so an Activity context passed here is not retained.
 */
package app.feedback.params;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPrefsParamsStoreFactory implements Factory {

    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    public SharedPrefsParamsStoreFactory(Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new SharedPrefsParamsStore(contextProvider.get(), loggerProvider.get());
    }
}
