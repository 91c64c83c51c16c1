package com.minonia.mobilecomponents.android.clientsync;

import android.content.Context;

public final class SyncServiceFactory implements d10.d_2 {
    private final e10.a_2<Context> context;
    private final e10.a_2<RepositorySyncHelper> repositorySyncHelper;

    public SyncServiceFactory(e10.a_2<Context> context, e10.a_2<RepositorySyncHelper> repositorySyncHelper) {
        this.context = context;
        this.repositorySyncHelper = repositorySyncHelper;
    }

    @Override
    public Object get() {
        // Every get() call builds a new SyncAdapter around whatever helper the provider returns.
        return new SyncAdapter(this.context.get(), this.repositorySyncHelper.get());
    }
}
