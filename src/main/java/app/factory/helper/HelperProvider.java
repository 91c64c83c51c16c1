/*
 * Dagger factory that returns a new FolderItemMapper built with the Logger resolved at each get()
 * call.
 */
package app.factory.helper;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperProvider implements Factory {

    private final Provider<Logger> logProvider;

    public HelperProvider(Provider<Logger> logProvider) {
        this.logProvider = logProvider;
    }

    @Override
    public Object get() {
        return new FolderItemMapper(logProvider.get());
    }
}
