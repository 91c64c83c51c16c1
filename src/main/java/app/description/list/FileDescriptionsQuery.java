/*
 * Runs one paged folder-description query. queryDescriptions turns a ListQueryDto into
 * folder-detail parameters, asks a DescriptionListBuilder for the server container, and copies the
 * requested item range into a new final container. That work runs either synchronously through
 * getFileDescriptions, which returns null on failure, or on the request queue through
 * ListQueryTask. The task's background step calls queryDescriptions, and its post-execute step
 * reports to the request's ListCallback and then finishes the request.
 */
package app.description.list;

import app.callback5.ListCallback;
import app.lazy.ModelHolder;
import javax.inject.Provider;
import app.query.PageSizeResolver;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.minonia.android.util.Logger;
import search.query.QueryMapperContract;

import java.util.List;

public class FileDescriptionsQuery extends AbstractQueryController<DescriptionItem> {

    /**
     * Written as the total count when the requested range holds no items; see the end of
     * queryDescriptions.
     */
    public static final int DEFAULT_START = 0;

    /**
     * A builder is requested from this provider on every queryDescriptions call, not once at
     * construction.
     */
    private final Provider<DescriptionListBuilder> managerProvider;

    /**
     * Passed to each ListQueryTask's superclass constructor; this class has no other use for it.
     */
    private final ModelHolder taskExecutor;

    public FileDescriptionsQuery(QueryMapperContract queryMapperContract,
            Logger logger,
            ModelHolder modelHolder,
            PageSizeResolver pageSizeResolver,
            Provider<DescriptionListBuilder> managerProvider) {
        super(queryMapperContract, logger, pageSizeResolver);
        this.taskExecutor = modelHolder;
        this.managerProvider = managerProvider;
    }

    @Override
    protected AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> createTask(
            RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
        // One task per queued request; the task keeps both the request and its callback.
        return new ListQueryTask(logger, modelRequest);
    }

    @Override
    protected void initialize() {
        requestQueue.setTag("FilesQuery");
    }

    // Also called from the task's doInBackground()
    protected DescriptionContainer<DescriptionItem> queryDescriptions(Object... params) throws ModelException {
        // final_container receives only the requested slice and the server's total count;
        // server_container is only read from, apart from its start and end stamps.
        DescriptionContainer<DescriptionItem> final_container = new DescriptionContainer();
        List<DescriptionItem> destinationList = com.elsadex.libs.spa.ListFactory.create();

        // Resolve the query parameters
        ListQueryDto query = (ListQueryDto) params[0];
        // settings is inherited from AbstractQueryController; the type of item it writes into
        // these parameters decides the builder flag on the next call.
        FolderDetailQueryParameters folderDetailQueryParameters = settings.createFolderDetailQueryParameters(query);

        // The third argument is true for every type of item except the exact string "ALL".
        DescriptionContainer<DescriptionItem> server_container = managerProvider.get()
                .getDescriptionContainer(folderDetailQueryParameters, query, !folderDetailQueryParameters.getTypeOfItem().equals("ALL"));

        server_container.setStartItem(query.getStartItem());
        server_container.setEndItem(query.getEndItem());
        destinationList.addAll(server_container.getResultList());
        final_container.setTotalCount(server_container.getTotalCount());

        // The page offset is subtracted so that the 1-based, inclusive item range maps onto the
        // fetched list. The -1 makes the start 0-based, while endIndex stays exclusive. Example
        // with an offset of 0, items 41 to 60 and 30 fetched items: startIndex is 40, endIndex is
        // 60 clamped to 30, Math.min picks 30, subList(30, 30) is empty, and the total count
        // becomes 0.
        int startIndex = (query.getStartItem() - computePageOffset(query.getStartItem(), query)) - 1;
        int endIndex = query.getEndItem() - computePageOffset(query.getStartItem(), query);
        // Clamps a range that runs past the fetched items, so the slice holds what exists. For
        // items 1 to 50 with 30 fetched, the slice is subList(0, 30).
        if (endIndex >= destinationList.size()) {
            endIndex = destinationList.size();
        }
        // Math.min keeps fromIndex from exceeding toIndex once endIndex has been clamped. Per the
        // List contract, subList is a view backed by destinationList.
        final_container.setResultList(destinationList.subList(Math.min(startIndex, endIndex), endIndex));
        final_container.setStartItem(query.getStartItem());
        final_container.setEndItem(query.getEndItem());
        // The single container produced per query is marked as the final one and never as the
        // first.
        final_container.setFinalContainer(true);
        final_container.setFirstContainer(false);
        if (endIndex <= startIndex) {
            final_container.setTotalCount(DEFAULT_START);
        }
        // The uid is the query's hashCode, which ties this result to the query object that
        // produced it.
        final_container.setUid(query.hashCode());
        return final_container;
    }

    /**
     * Synchronous entry point that bypasses the request queue. A ModelException is logged and
     * returned as null, so callers must handle null.
     */
    public DescriptionContainer<DescriptionItem> getFileDescriptions(ListQueryDto listQueryDto) {
        try {
            return queryDescriptions(listQueryDto);
        } catch (ModelException e) {
            logger.error("l", "getFileDescriptionsItems sync enabled, exc: %s", e, new Object[0]);
            return null;
        }
    }


    /**
     * Queue task whose doInBackground result, or null, is passed to onPostExecute. The exception
     * field carries a background failure over to the error callback.
     */
    protected class ListQueryTask extends AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> {

        ListCallback<DescriptionContainer<DescriptionItem>> callback;

        ModelException exception;

        public ListQueryTask(Logger logger, RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
            super(logger, FileDescriptionsQuery.this.taskExecutor);
            this.mModelRequest = modelRequest;
            // The request's callback is cast once here, so every request given to this task must
            // carry a ListCallback.
            callback = (ListCallback<DescriptionContainer<DescriptionItem>>) modelRequest.getCallback();
        }

        @Override
        protected DescriptionContainer<DescriptionItem> doInBackground(Object[] os) {
            DescriptionContainer<DescriptionItem> descriptionContainer = null;
            try {
                DescriptionContainer<DescriptionItem> queried = queryDescriptions(os);
                // A result finished after the caller cancelled is dropped, so null is returned.
                if (!callback.isCancelled()) {
                    descriptionContainer = queried;
                }
            } catch (ModelException e) {
                mLog.error("l", "ModelException in getDescriptionContainers()", e, new Object[0]);
                exception = e;
            }
            return descriptionContainer;
        }

        @Override
        RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> getModelRequest() {
            return mModelRequest;
        }

        @Override
        protected void onPostExecute(DescriptionContainer<DescriptionItem> descriptionContainer) {
            try {
                // Null means either a failure or a cancellation. onError3 is called only if the
                // callback is still not cancelled at this point, and it receives the exception
                // stored in the background step.
                if (descriptionContainer == null) {
                    if (!callback.isCancelled()) {
                        callback.onError3(exception);
                    } else {
                        mLog.debug("l", "Drop the callback silently.");
                    }
                } else {
                    mLog.debug("l", "onPostExecute, query: %s, result: %s", mModelRequest.getParams().getTypeOfItem(), descriptionContainer);
                    callback.onSuccess(descriptionContainer);
                }
            } finally {
                // finishRequest is in finally, so it runs even when onSuccess or onError3 throws.
                finishRequest();
            }
        }

    }
}
