package actions.file;

import app.backup.di.DownloadFileActionFactory;

import d10.d_2;

import e10.a_2;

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
