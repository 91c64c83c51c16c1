package actions.file;

import app.backup.di.BackUpServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call wraps the service factory from the provider in a new upload adapter; no instance
 * is reused.
 */
public final class CoreSessionProvider implements d_2 {
    private final a_2<BackUpServiceFactory> provider;

    public CoreSessionProvider(a_2<BackUpServiceFactory> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        BackUpServiceFactory serviceFactory = provider.get();
        return new UploadFileActionFactoryAdapter(serviceFactory);
    }
}
