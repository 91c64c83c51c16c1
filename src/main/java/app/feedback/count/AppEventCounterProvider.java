/*
 * Dagger factory that builds a new AppEventCounter on each get() call from a ConfigUpdater and a
 * ParamsEditor. The counter's constructor seeds total[ALL] when it is missing, so each call can
 * write to the params store.
 */
package app.feedback.count;

import app.feedback.params.ParamsEditor;

import com.minonia.android.features.appfeedback.config.ConfigUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppEventCounterProvider implements Factory {
    private final Provider<ConfigUpdater> configProvider;
    private final Provider<ParamsEditor> storeProvider;

    public AppEventCounterProvider(Provider<ConfigUpdater> configProvider, Provider<ParamsEditor> storeProvider) {
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        ConfigUpdater updater = configProvider.get();
        ParamsEditor paramsEditor = storeProvider.get();
        return new AppEventCounter(updater, paramsEditor);
    }
}
