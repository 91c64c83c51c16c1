package actions.file;

import app.backup.di.DownloadFileActionFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call builds a fresh adapter around the factory the provider returns at that moment;
 * nothing is cached here.
 */
public final class CoreAppProvider implements d_2 {
    private final a_2<DownloadFileActionFactory> provider;

    public CoreAppProvider(a_2<DownloadFileActionFactory> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        DownloadFileActionFactory actionFactory = provider.get();
        return new DownloadFileActionFactoryAdapter(actionFactory);
    }
}
