/*
 * Dagger factory whose get() builds a new WorkerFactoryImpl on each call, passing it the
 * FlashbackWorkerDelegate provider itself rather than a delegate resolved here.
 */
package app.factory.preferences;

import app.di.context.FlashbackWorkerDelegate;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory {
    private final Provider<FlashbackWorkerDelegate> preferencesProvider;

    public PreferencesFactory(Provider<FlashbackWorkerDelegate> preferencesProv) {
        preferencesProvider = preferencesProv;
    }

    @Override
    public Object get() {
        return new WorkerFactoryImpl(preferencesProvider);
    }
}
