/*
 * Dagger factory whose get() pulls a BackUpServiceFactory from its provider and wraps it in a new
 * UploadFileActionFactoryAdapter, so each call builds a fresh adapter.
 */
package actions.file;

import app.backup.di.BackUpServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreSessionProvider implements Factory {
    private final Provider<BackUpServiceFactory> provider;

    public CoreSessionProvider(Provider<BackUpServiceFactory> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        BackUpServiceFactory serviceFactory = provider.get();
        return new UploadFileActionFactoryAdapter(serviceFactory);
    }
}
