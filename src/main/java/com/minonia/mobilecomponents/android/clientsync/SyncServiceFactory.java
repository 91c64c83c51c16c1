/*
 * Builds a new SyncAdapter on each get() call from the current context and a helper resolved from
 * its provider.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SyncServiceFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<RepositorySyncHelper> repositorySyncHelper;

    public SyncServiceFactory(Provider<Context> context, Provider<RepositorySyncHelper> repositorySyncHelper) {
        this.context = context;
        this.repositorySyncHelper = repositorySyncHelper;
    }

    @Override
    public Object get() {
        return new SyncAdapter(this.context.get(), this.repositorySyncHelper.get());
    }
}
