package app.usage;

import app.di.placeholder.Placeholder;

public final class MultiFactory implements d10.d_2 {
    private final e10.a_2<StorageMeterFeature> firstProvider;

    private final e10.a_2<Placeholder> secondProvider;
    public final int kind;

    /**
     * Both branches store the same fields; kind only changes what get() builds.
     */
    public MultiFactory(
            e10.a_2 first,
            e10.a_2 second,
            int kind) {
        this.kind = kind;

        switch (this.kind) {
            case 0:
                this.firstProvider = (e10.a_2<StorageMeterFeature>) first;
                this.secondProvider = (e10.a_2<Placeholder>) second;
                return;
            default:
                this.firstProvider = (e10.a_2<StorageMeterFeature>) first;
                this.secondProvider = (e10.a_2<Placeholder>) second;
                return;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                // Kind 0 builds a navigator; any other value builds a UsageTaskFactory.
                return getStorageManagementNavigator();
            default:
                return getUsageTaskFactory();
        }
    }

    private Object getStorageManagementNavigator() {
        StorageMeterFeature storageMeterFeature = firstProvider.get();
        Placeholder navigationEvent = secondProvider.get();
        return new StorageManagementNavigator(storageMeterFeature, navigationEvent);
    }

    private Object getUsageTaskFactory(){
        // The raw casts reuse the two providers with different element types, so callers must pass
        // matching providers for the kind used.
        return new UsageTaskFactory((e10.a_2) firstProvider, (e10.a_2) secondProvider);
    }
}
