/*
 * Builds a new FileDescriptionsQuery on each get() call, resolving the mapper, Logger, ModelHolder
 * and PageSizeResolver at that moment. The DescriptionListBuilder provider is passed through
 * unresolved, and the query calls its get() again on every queryDescriptions run.
 */
package app.description.list;

import dagger.internal.Factory;
import app.lazy.ModelHolder;
import javax.inject.Provider;
import app.query.PageSizeResolver;
import com.minonia.android.util.Logger;
import search.query.QueryMapperContract;

public final class FileDescriptionsQueryFactory implements Factory {

    private final Provider<QueryMapperContract> apiProvider;

    private final Provider<Logger> logProvider;

    private final Provider<ModelHolder> taskExecutorProvider;

    private final Provider<PageSizeResolver> settingsProvider;

    private final Provider<DescriptionListBuilder> managerProvider;

    public FileDescriptionsQueryFactory(Provider<QueryMapperContract> apiProvider,
            Provider<Logger> logProvider,
            Provider<ModelHolder> taskExecutorProvider,
            Provider<PageSizeResolver> settingsProvider,
            Provider<DescriptionListBuilder> managerProvider) {
        this.apiProvider = apiProvider;
        this.logProvider = logProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.settingsProvider = settingsProvider;
        this.managerProvider = managerProvider;
    }

    @Override
    public final Object get() {
        // apiProvider supplies the QueryMapperContract and settingsProvider the PageSizeResolver,
        // in the order the query's constructor expects.
        return new FileDescriptionsQuery(apiProvider.get(),
                logProvider.get(),
                taskExecutorProvider.get(),
                settingsProvider.get(),
                managerProvider);
    }
}
