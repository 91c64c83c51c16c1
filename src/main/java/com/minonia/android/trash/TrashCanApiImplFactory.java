package com.minonia.android.trash;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The TrashCanApi and IxvaVio providers are passed unresolved, while the logger and ContextPool are
 * resolved at get() time.
 */
public final class TrashCanApiImplFactory implements Factory {
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Provider<ContextPool> settingsProvider;
    private final Provider<TrashCanApi> trashCanApiProvider;
    private final Provider<Logger> utilProvider;

    public TrashCanApiImplFactory(Provider<TrashCanApi> trashCanApiProvider2, Provider<Logger> utilProvider2,
            Provider<IxvaVio> ixvaVioProvider2, Provider<ContextPool> settingsProvider2) {
        this.trashCanApiProvider = trashCanApiProvider2;
        this.utilProvider = utilProvider2;
        this.ixvaVioProvider = ixvaVioProvider2;
        this.settingsProvider = settingsProvider2;
    }

    @Override
    public Object get() {
        // Passing trashCanApiProvider and ixvaVioProvider as providers lets TrashCanApiImpl obtain
        // them lazily rather than at construction.
        return new TrashCanApiImpl(this.trashCanApiProvider, this.utilProvider.get(), this.ixvaVioProvider,
                this.settingsProvider.get());
    }
}
