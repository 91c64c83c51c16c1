/*
 * Builds FileDetailTask instances from four injected providers plus per-call query parameters,
 * item, listener and mode. Providers are null-checked once at construction. Each value a provider
 * returns is checked again on every create, failing fast with a NullPointerException that names
 * the argument index. Every create resolves all providers anew, so task dependencies follow the
 * providers' own scoping.
 */
package app.transfer4;

import app.asset.ContentItem;
import app.nornelin.NorneLinApi;
import app.folder.FileHasher;
import app.task.BackgroundTaskCallback;

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse;

import javax.inject.Provider;

import transfer4.NorneLinManager;

import concurrency.ContextPool;

public class TransferTaskFactory
{

    private final Provider<FileHasher> contentProvider;

    private final Provider<NorneLinManager> sessionProvider;

    private final Provider<NorneLinApi> headerProvider;

    private final Provider<ContextPool> loggerProvider;

    public TransferTaskFactory(
            Provider<FileHasher> contentProvider,
            Provider<NorneLinManager> sessionProvider,
            Provider<NorneLinApi> headerProvider,
            Provider<ContextPool> loggerProvider)
    {
        requireNonNull(contentProvider, 1);
        this.contentProvider = contentProvider;
        requireNonNull(sessionProvider, 2);
        this.sessionProvider = sessionProvider;
        requireNonNull(headerProvider, 3);
        this.headerProvider = headerProvider;
        requireNonNull(loggerProvider, 4);
        this.loggerProvider = loggerProvider;
    }

    /**
     * Returns its argument unchanged so it can be used inline. The index from 1 to 4 is the
     * constructor parameter position, and create reuses the same indexes for the values it obtains
     * from the providers.
     */
    private static <T> T requireNonNull(T object, int index)
    {
        if (object == null)
        {
            throw new NullPointerException(new StringBuilder()
                    .append("@AutoFactory method argument is null but is not marked @Nullable. Argument index: ")
                    .append(index)
                    .toString());
        }
        return object;
    }

    /**
     * queryParams, item, listener and isAutoMode are not checked, so null values reach
     * FileDetailTask unchanged.
     */
    public FileDetailTask create(
            FileDetailQueryParameters queryParams,
            ContentItem item,
            BackgroundTaskCallback<ContentQueryResponse> listener,
            boolean isAutoMode)
    {
        FileHasher fileHasher2 = contentProvider.get();
        requireNonNull(fileHasher2, 1);
        NorneLinManager norneLinManager2 = sessionProvider.get();
        requireNonNull(norneLinManager2, 2);
        NorneLinApi norneLinApi2 = headerProvider.get();
        requireNonNull(norneLinApi2, 3);
        ContextPool contextPool2 = loggerProvider.get();
        requireNonNull(contextPool2, 4);
        // Arguments follow the order of FileDetailTask's constructor: the four provided values
        // first, then the per-call ones.
        return new FileDetailTask(
                fileHasher2,
                norneLinManager2,
                norneLinApi2,
                contextPool2,
                queryParams,
                item,
                listener,
                isAutoMode);
    }
}
