package app.description.list;

import dagger.internal.Factory;
import app.lazy.ModelHolder;
import javax.inject.Provider;
import app.query.PageSizeResolver;
import com.minonia.android.util.Logger;
import search.query.QueryMapperContract;

/**
 * Creates a FileDescriptionsQuery per get(). The builder provider is passed unresolved, so each
 * query fetches a DescriptionListBuilder when it runs.
 */
public final class FileDescriptionsQueryFactory implements Factory {

    private final Provider<QueryMapperContract> apiProvider;

    private final Provider<Logger> logProvider;

    private final Provider<ModelHolder> taskExecutorProvider;

    private final Provider<PageSizeResolver> settingsProvider;

    private final Provider<DescriptionListBuilder> managerProvider;

    public FileDescriptionsQueryFactory(Provider<QueryMapperContract> apiProvider2,
            Provider<Logger> logProvider2,
            Provider<ModelHolder> taskExecutorProvider2,
            Provider<PageSizeResolver> settingsProvider2,
            Provider<DescriptionListBuilder> managerProvider2) {
        this.apiProvider = apiProvider2;
        this.logProvider = logProvider2;
        this.taskExecutorProvider = taskExecutorProvider2;
        this.settingsProvider = settingsProvider2;
        this.managerProvider = managerProvider2;
    }

    @Override
    public final Object get() {
        return new FileDescriptionsQuery(apiProvider.get(),
                logProvider.get(),
                taskExecutorProvider.get(),
                settingsProvider.get(),
                managerProvider);
    }
}
