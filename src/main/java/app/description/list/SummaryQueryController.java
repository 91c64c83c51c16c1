/*
 * Turns one page of folder search results into description items, either on the calling thread
 * through getSummaryDescriptionItems or through a queued SummaryQueryTask. SummaryItemsBuilder
 * converts the ListQueryDto into search parameters and runs a FolderQueryFactory search. It maps
 * each returned ContentSource through RemoteDescriptionFactory, then slices the mapped items to
 * the requested range, using computePageOffset to turn absolute item numbers into list indices.
 * The task builds in doInBackground, reports to the request's ListCallback in onPostExecute, and
 * always calls finishRequest afterwards.
 */
package app.description.list;

import androidx.annotation.NonNull;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.minonia.android.util.Logger;
import search.query.QueryMapperContract;
import app.callback5.ListCallback;
import app.description.RemoteDescriptionFactory;
import app.asset.ContentSource;
import app.dv.repo.FolderQueryFactory;
import app.folder.items.FolderSource;
import app.query.PageSizeResolver;
import app.lazy.ModelHolder;
import javax.inject.Provider;

import java.util.ArrayList;
import java.util.List;

public class SummaryQueryController extends AbstractQueryController<DescriptionItem> {

    private final RemoteDescriptionFactory itemMapper;
    /**
     * Kept as a Provider so that each build calls get() for the FolderQueryFactory.
     */
    private final Provider<FolderQueryFactory> summaryProvider;
    private final ModelHolder executor;

    public SummaryQueryController(@NonNull QueryMapperContract config,
                                  @NonNull Logger logger,
                                  @NonNull ModelHolder executor,
                                  @NonNull Provider<FolderQueryFactory> summaryProvider,
                                  @NonNull RemoteDescriptionFactory itemMapper,
                                  @NonNull PageSizeResolver settings) {
        super(config, logger, settings);
        this.executor = executor;
        this.summaryProvider = summaryProvider;
        this.itemMapper = itemMapper;
    }

    @Override
    protected AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> createTask(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>,
            ListQueryDto> request) {
        return new SummaryQueryTask(logger, request);
    }

    public DescriptionContainer<DescriptionItem> getSummaryDescriptionItems(ListQueryDto queryDto) {
        try {
            return new SummaryItemsBuilder().buildContainer(queryDto);
        } catch (ModelException e) {
            logger.error("SummaryQueryController", "getSummaryDescriptionItems sync, exc: %s", e, new Object[0]);
            return null;
        }
    }

    @Override
    protected void initialize() {
        requestQueue.setTag("SummaryQuery");
    }

    class SummaryItemsBuilder {
        @NonNull
        protected DescriptionContainer<DescriptionItem> buildContainer(Object... values) throws ModelException {
            final List<DescriptionItem> items = com.elsadex.libs.spa.ListFactory.create();
            DescriptionContainer<DescriptionItem> descriptiongContainer = new DescriptionContainer<>();
            // values[0] must be a ListQueryDto. A wrong type throws ClassCastException.
            ListQueryDto queryDto = (ListQueryDto) values[0];
            SearchQueryParameters params = settings.toSearchQueryParameters(queryDto);

            DescriptionContainer<DescriptionItem> itemsContainer = new DescriptionContainer<>();
            // The result is used without a null check. If getItems returns null, the page is
            // empty, but the total count still comes from getCount.
            FolderSource folderSource = summaryProvider.get().searchQuery(null, params);
            List<DescriptionItem> results = new ArrayList<>();
            List<ContentSource> folderSources = folderSource.getItems();
            List<DescriptionItem> descriptionFolderItems = new ArrayList<>();
            if (folderSources != null) {
                for (ContentSource item : folderSources) {
                    descriptionFolderItems.add(itemMapper.createClientSyncFolderItem(item, queryDto));
                }
            }
            results.addAll(descriptionFolderItems);
            itemsContainer.setResultList(results);

            // The total is the count reported by the search, not the number of items fetched, so
            // it can be larger than the page.
            itemsContainer.setTotalCount(folderSource.getCount());

            logger.d("SummaryQueryController", "[getPlaylistDescriptionsItems] start = %d, totalcount = %d, size = %d",
                    params.getStart(), itemsContainer.getTotalCount(),
                    itemsContainer.getResultList() != null ? itemsContainer.getResultList().size() : 0);
            itemsContainer.setStartItem(queryDto.getStartItem());
            itemsContainer.setEndItem(queryDto.getEndItem());

            items.addAll(itemsContainer.getResultList());
            descriptiongContainer.setTotalCount(itemsContainer.getTotalCount());

            // Both bounds are converted to indices into the fetched list. start subtracts one
            // more, turning the 1-based startItem into a 0-based index, while end stays exclusive.
            // For example, with startItem 1, endItem 20 and offset 0, the slice is [0, 20). If the
            // offset were 40 for startItem 41 and endItem 60, the slice would also be [0, 20).
            int start = queryDto.getStartItem() -
                    computePageOffset(queryDto.getStartItem(), queryDto) - 1;
            int end = queryDto.getEndItem() -
                    computePageOffset(queryDto.getStartItem(), queryDto);
            // Caps end at the fetched size, so a short last page returns only what exists. With 12
            // items and end 20, end becomes 12.
            if (end >= items.size()) {
                end = items.size();
            }
            // Math.min keeps the start index from passing end when the requested range lies beyond
            // the fetched items. subList returns a view backed by items, not a copy.
            descriptiongContainer.setResultList(items.subList(Math.min(start, end), end));

            descriptiongContainer.setStartItem(queryDto.getStartItem());
            descriptiongContainer.setEndItem(queryDto.getEndItem());
            descriptiongContainer.setFinalContainer(true);
            descriptiongContainer.setFirstContainer(false);
            // An empty range zeroes the total. For example, startItem 31, endItem 40, offset 0 and
            // 20 items give start 30 and end 20, so the slice is subList(20, 20) and the total is
            // 0.
            if (end <= start) {
                descriptiongContainer.setTotalCount(0);
            }
            // Like the repository controller, the uid comes from the query's hashCode, so equal
            // queries produce equal uids.
            descriptiongContainer.setUid(queryDto.hashCode());

            return descriptiongContainer;
        }
    }

    protected class SummaryQueryTask extends AbstractQueryController<DescriptionItem>.QueryTask<Object, Void, DescriptionContainer<DescriptionItem>> {

        ListCallback<DescriptionContainer<DescriptionItem>> callback;
        ModelException error;

        public SummaryQueryTask(Logger log, RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> request) {
            super(log, executor);
            mModelRequest = request;
            // Unchecked cast. A request whose callback is not a ListCallback fails here, at
            // construction.
            callback = (ListCallback<DescriptionContainer<DescriptionItem>>) request.getCallback();
        }

        @Override
        RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> getModelRequest() {
            return mModelRequest;
        }

        @Override
        protected DescriptionContainer<DescriptionItem> doInBackground(Object... values) {
            try {
                SummaryItemsBuilder summaryItemBuilder = new SummaryItemsBuilder();
                DescriptionContainer<DescriptionItem> container = summaryItemBuilder.buildContainer(values);
                // Cancellation is checked after the search has run. Returning null lets
                // onPostExecute drop the result silently instead of delivering it.
                return callback.isCancelled() ? null : container;
            } catch (ModelException e) {
                mLog.w("SummaryQueryController", "ModelException: %s", e, new Object[0]);
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(DescriptionContainer<DescriptionItem> container) {
            // finishRequest sits in finally, so the request is released even if a callback throws.
            try {
                if (container == null) {
                    if (!callback.isCancelled()) {
                        callback.onError3(error);
                    } else {
                        mLog.d("SummaryQueryController", "Drop the callback silently.");
                    }
                } else {
                    callback.onSuccess(container);
                }
            } finally {
                finishRequest();
            }
        }

    }
}
