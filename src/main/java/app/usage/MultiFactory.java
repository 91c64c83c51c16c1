/*
 * Serves two bindings from one class, chosen by kind. With kind 0, get() resolves both providers
 * and builds a StorageManagementNavigator. With any other kind it builds a UsageTaskFactory from
 * the two providers without resolving them. Both constructor branches store the providers the same
 * way, so kind only matters in get().
 */
package app.usage;

import app.di.placeholder.Placeholder;

public final class MultiFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<StorageMeterFeature> firstProvider;

    private final javax.inject.Provider<Placeholder> secondProvider;
    public final int kind;

    public MultiFactory(
            javax.inject.Provider first,
            javax.inject.Provider second,
            int kind) {
        this.kind = kind;

        switch (this.kind) {
            case 0:
                this.firstProvider = (javax.inject.Provider<StorageMeterFeature>) first;
                this.secondProvider = (javax.inject.Provider<Placeholder>) second;
                return;
            default:
                this.firstProvider = (javax.inject.Provider<StorageMeterFeature>) first;
                this.secondProvider = (javax.inject.Provider<Placeholder>) second;
                return;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return getStorageManagementNavigator();
            default:
                return getUsageTaskFactory();
        }
    }

    private Object getStorageManagementNavigator() {
        StorageMeterFeature storageMeterFeature = firstProvider.get();
        // The second provider's value is cast to app.network4.IntentFactory, so this path needs a
        // provider yielding that type.
        app.network4.IntentFactory navigationEvent = (app.network4.IntentFactory) secondProvider.get();
        return new StorageManagementNavigator(storageMeterFeature, navigationEvent);
    }

    private Object getUsageTaskFactory(){
        // Both providers pass as raw types; UsageTaskFactory's constructor expects them to supply
        // UsageProvider and ContextPool.
        return new UsageTaskFactory((javax.inject.Provider) firstProvider, (javax.inject.Provider) secondProvider);
    }
}
