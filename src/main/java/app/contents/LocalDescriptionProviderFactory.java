/*
 * Builds a LocalDescriptionLoader from two per-call request arguments plus three injected
 * providers. The constructor rejects null providers with a numbered NullPointerException. create
 * rejects a null Logger or ModelHolder taken from their providers. The PlayNowDatabase provider
 * itself is handed to the loader rather than an instance, so the loader decides when to resolve
 * it.
 */
package app.contents;

import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDescriptionLoader;
import com.bridato.syncdrive.android.model.requestqueue.RequestQueueSpec;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import javax.inject.Provider;
import app.lazy.ModelHolder;

public class LocalDescriptionProviderFactory {
    private final Provider<Logger> logger;
    private final Provider<ModelHolder> dispatcher;
    private final Provider<PlayNowDatabase> settings;

    public LocalDescriptionProviderFactory(Provider<Logger> provider, Provider<ModelHolder> provider2, Provider<PlayNowDatabase> provider3) {
        requireNonNull(provider, 1);
        logger = (Provider) provider;
        requireNonNull(provider2, 2);
        dispatcher = (Provider) provider2;
        requireNonNull(provider3, 3);
        settings = (Provider) provider3;
    }

    /**
     * The index in the message is the argument position counted from 1. For example, a null
     * ModelHolder provider fails with index 2.
     */
    private static <T> T requireNonNull(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
    }

    public LocalDescriptionLoader create(RequestQueueSpec<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> requestQueueSpec, RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> modelRequest) {
        Logger logger2 = logger.get();
        // The logger and holder are resolved on each create call, so each loader gets the
        // instances current at that call.
        requireNonNull(logger2, 1);
        ModelHolder modelHolder = dispatcher.get();
        requireNonNull(modelHolder, 2);
        Provider<PlayNowDatabase> provider = settings;
        // The request spec and model request are passed through without null checks.
        return new LocalDescriptionLoader(logger2, modelHolder, provider, requestQueueSpec, modelRequest);
    }
}
