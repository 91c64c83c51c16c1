package app.usage;

import app.config4.FeatureManager;

public final class RetrieverFactory implements d10.d_2 {
    private final e10.a_2<FeatureManager> repoProvider;

    public RetrieverFactory(e10.a_2<FeatureManager> repoProvider) {
        super();

        this.repoProvider = repoProvider;
    }

    @Override
    public Object get() {
        // The provider is handed on unresolved, so the feature is looked up lazily.
        e10.a_2<FeatureManager> repo = repoProvider;
        return new StorageMeterFeatureImpl(repo);
    }
}
