/*
 * Dagger factory that, on every get() call, takes a DownloadFileActionFactory from its provider
 * and returns it wrapped in a new DownloadFileActionFactoryAdapter, typed only as Object.
 */
package actions.file;

import app.backup.di.DownloadFileActionFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreAppProvider implements Factory {
    private final Provider<DownloadFileActionFactory> provider;

    public CoreAppProvider(Provider<DownloadFileActionFactory> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        DownloadFileActionFactory actionFactory = provider.get();
        return new DownloadFileActionFactoryAdapter(actionFactory);
    }
}
