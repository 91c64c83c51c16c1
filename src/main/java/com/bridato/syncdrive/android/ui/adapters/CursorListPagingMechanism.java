/*
 * Pages story lists into cached containers for one of two query types and keeps the cache bounded
 * while the user scrolls. The constructor picks a loader from the query type, and startQuery later
 * uses that loader for each request. buildQuery turns a visible window into a request, with a
 * timestamp and item token taken from the neighbouring cached container. The single callback2
 * instance receives every result: on success it posts a PagingResponseTask to the UI thread, and
 * on failure it cleans up the UI and reports the error. The inherited loading flag is read as the
 * scroll direction towards the top. Next links are kept per page so that getTags can return them.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.LoadingType;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.stories.dto.StoryQueryDto;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.android.features.stories.model.StoryDefinitionParameters;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;
import app.callback5.AbstractListGuiCallback;
import sd.ContentTypeProvider;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import javax.inject.Provider;
import app.stories2.CursorDescriptionLoader;
import app.stories2.StoryDescriptionLoader;
import app.offline.OfflineModeManager;
import app.query.PageSizeResolver;
import app.list.query.CursorStoryQueryAdapter;
import app.list.query.CursorStoryQueryHandler;
import app.toast.ToastHelper;
import app.warning.LargeFileWarningIntentFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class CursorListPagingMechanism extends AbstractListPagingMechanism<AbstractCursorDescriptionItem> {
    /**
     * Supplies pageSize once in the constructor, and this.query is its only input.
     */
    private final PageSizeResolver queryFactory;
    final boolean progressEnabled;
    /**
     * prepareContainer evicts nothing until keyStack holds more than this many entries.
     */
    protected int containerThreshold = 10;
    private final Provider<CursorStoryQueryHandler> galleryStoriesProvider;
    private final Provider<CursorStoryQueryAdapter> specificScenesProvider;
    private final AbstractListGuiCallback<DescriptionContainer<AbstractCursorDescriptionItem>>
            callback2;
    /**
     * Set again by reloadAll and cleared by the first buildQuery for position 1. While it is set,
     * the timestamp comes from a fixed rule and not from cached items. It is volatile because
     * reloadAll and buildQuery may run on different threads.
     */
    private volatile boolean initialLoad = true;
    /**
     * Next link of each loaded page, keyed by startItem / pageSize. With pageSize 20, a page
     * starting at 41 is stored under key 2.
     */
    private SparseArray<Serializable> nextLinks = new SparseArray<>();

    protected CursorListPagingMechanism(Logger logger, Provider<CursorStoryQueryHandler> galleryStoriesProvider,
                                        Provider<CursorStoryQueryAdapter> specificScenesProvider,
                                        ToastHelper toastHelper,
                                        LargeFileWarningIntentFactory largeFileWarningIntentFactory,
                                        BaseActivityUtils baseActivityUtils,
            OfflineModeManager offlineModeManager,
                                        DialogFactory dialogFactory, DescriptionView hostView,
                                        DescriptionLoadListener<AbstractCursorDescriptionItem> callback,
                                        ListQueryDto query,
            boolean progressEnabled, PageSizeResolver queryFactory, boolean supportTablet, ApplicationLabelFormatter label, ContentTypeProvider contentTypeProvider) {
        super(logger, offlineModeManager, toastHelper, largeFileWarningIntentFactory, baseActivityUtils,
                dialogFactory, progressEnabled, supportTablet, label, contentTypeProvider);
        this.callback = callback;
        this.queryFactory = queryFactory;
        this.query = query;
        this.galleryStoriesProvider = galleryStoriesProvider;
        this.specificScenesProvider = specificScenesProvider;
        attachHost(hostView);
        // This must be set before any query is built, because every page calculation divides by
        // it.
        pageSize = this.queryFactory.getPageSize(this.query);
        // A type other than the two supported ones throws here, so the mechanism is never built
        // for it.
        if (this.query.getTypeOfItem().equals("GALLERY_STORIES")) {
            this.adapterPrimary = galleryStoriesProvider.get();
        } else if (this.query.getTypeOfItem().equals("TYPE_STORY_WITH_SPECIFIC_SCENES")) {
            this.adapterPrimary = specificScenesProvider.get();
        } else {
            throw new RuntimeException(
                    "type not supported: " + this.query.getTypeOfItem());
        }
        this.progressEnabled = progressEnabled;

        // The one request callback: createRequest returns it and startQuery passes it to the
        // loader, so cancelling it stops every response from being delivered.
        callback2 = new AbstractListGuiCallback(this.logger) {

            @Override
            public void onError3(Exception exception) {
                CursorListPagingMechanism.this.logger.debug("CursorListPagingMechanism", "onError(%s)", exception);
                // Both flags are read before the throttle is released and the UI is torn down, so
                // later checks see the state from the time of the failure.
                boolean shouldClearRemoteContent = CursorListPagingMechanism.this.query.isQuietQuery();
                boolean isCanceled = isCancelled();
                // The throttle is released first so a failed request does not block the next page
                // load.
                CursorListPagingMechanism.this.throttle.release();
                if (CursorListPagingMechanism.this.callback != null) {
                    CursorListPagingMechanism.this.callback.onLoadError(exception, false);
                }

                if (CursorListPagingMechanism.this.host != null) {
                    CursorListPagingMechanism.this.host.onCloseRequested();
                }

                if (CursorListPagingMechanism.this.progressEnabled) {
                    CursorListPagingMechanism.this.dialogFactory.postDismiss(
                            CursorListPagingMechanism.this.getActivity(),
                            CursorListPagingMechanism.this.progressDialog);
                }

                if (exception != null) {
                    String msg = exception.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        CursorListPagingMechanism.this.logger.debug("CursorListPagingMechanism", "onError(), msg: %s", msg);
                    }
                }

                // The UI cleanup above runs for every error. Only the generic handleLoadError is
                // skipped for login failures, share-not-found, cancelled requests and quiet
                // queries.
                boolean cannotLoginError = exception instanceof ModelException
                        && "err_cannot_login".equals(((ModelException) exception).getCode());
                if (cannotLoginError) {
                    return;
                }
                if (isShareNotFoundError(exception)) {
                    return;
                }

                if (isCanceled) {
                    return;
                }

                if (shouldClearRemoteContent) {
                    CursorListPagingMechanism.this.logger.debug("CursorListPagingMechanism", "onError, entered offline mode, silent it");
                    return;
                }

                CursorListPagingMechanism.this.handleLoadError(exception);
            }


            @Override
            public void onSuccess(Object entryResponse) {
                DescriptionContainer response = (DescriptionContainer) entryResponse;
                // The throttle is released before the activity is checked, so the next load can
                // start even if this response is dropped.
                CursorListPagingMechanism.this.throttle.release();
                CursorListPagingMechanism.this.logger.debug("CursorListPagingMechanism", "onSuccess consumeOnSuccessCallback");
                final Activity activity = CursorListPagingMechanism.this.getActivity();

                // When no activity is attached the response is discarded and the UI is not
                // updated.
                if (activity != null) {
                    activity.runOnUiThread(new PagingResponseTask(CursorListPagingMechanism.this, response));
                }
            }

        };

        if (getActivity() != null) {
            getActivity().getApplicationContext();
            Objects.requireNonNull(callback2);
        }

    }

    @Override
    public void onDataChanged() {
        releaseResources();
        callback2.cancel();
        keyStack.clear();
        if (currentContainer != null) {
            currentContainer = null;
        }
        dialogFactory.postDismiss(getActivity(), progressDialog);
        host = null;
        callback = null;
        progressDialog = null;
    }

    @Override
    protected ListQueryDto buildQuery(int firstVisibleItem, int visibleItemCount, String credId,
                                      String baseUrl) {
        logger.debug("CursorListPagingMechanism", "prepareQuery(firstVisibleItem = %d, visibleItemCount = %d)",
                firstVisibleItem, visibleItemCount);
        // The result is null when the cached neighbour does not line up with the requested window
        // ("BAD_TOKEN"). The caller gets no query for that window.
        if (query.getTypeOfItem().equals("GALLERY_STORIES")) {
            StoryQueryDto currentQueryDto = new StoryQueryDto(query);
            currentQueryDto.setStartItem(firstVisibleItem);
            int endItem = firstVisibleItem + visibleItemCount;
            StoryDefinitionParameters storyDefinitionParameters = new StoryDefinitionParameters();
            // The inherited loading flag gives the direction: true means moving towards the top.
            storyDefinitionParameters.setMovingTowardsTop(loading);
            storyDefinitionParameters.setCount(visibleItemCount);
            String uid = null;
            Date date = new Date();
            if (loading) {
                // On a first load towards the top, the time is set to epoch 0. A first load
                // downward uses the current time instead.
                if (containers.isEmpty() || initialLoad) {
                    date.setTime(0);
                } else {
                    DescriptionContainer<AbstractCursorDescriptionItem> dc = null;
                    // The second container is used as the anchor only when it does not directly
                    // follow the first page. With pageSize 20, a second container starting at 61
                    // is used, while one starting at 21 falls back to the first container.
                    if (1 < containers.size() && containers.get(1).getStartItem() != pageSize + 1) {
                        dc = containers.get(1);
                    } else {
                        dc = containers.get(0);
                    }
                    // Upward loading only continues when the requested window ends where the
                    // anchor begins, for example window 41 with count 20 (end 61) against an
                    // anchor starting at 61. The anchor's first item then gives the time and
                    // token.
                    if (endItem == dc.getStartItem() && dc.getRealItemsCount() > 0) {
                        logger.debug("CursorListPagingMechanism", "getSince, mMovingTowardsTop: %b, dc: %s, ", loading, dc);
                        AbstractDescriptionItem item
                                = dc.getResultList().get(0);
                        Date lastMofiedDate = item.getLastModifiedDate();
                        if (lastMofiedDate != null) {
                            date.setTime(lastMofiedDate.getTime());
                        } else {
                            logger.error("CursorListPagingMechanism", "last modified date is null!");
                        }
                        uid = item.getContentToken();
                    } else {
                        logger.warn("CursorListPagingMechanism", "noise, getSince, firstVisibleItem: %d, endItem: %d, mMovingTowardsTop: %b, dc: %s",
                                firstVisibleItem, endItem, loading, dc);
                        uid = "BAD_TOKEN";
                    }
                }
            } else {
                if (containers.isEmpty() || initialLoad) {
                    date.setTime(System.currentTimeMillis());
                } else {
                    // Downward loading anchors on the last cached container, and uses its last
                    // real item when its end matches firstVisibleItem.
                    DescriptionContainer<AbstractCursorDescriptionItem> dc =
                            containers.get(containers.size() - 1);
                    if (dc.getEndItem() == firstVisibleItem) {
                        logger.debug("CursorListPagingMechanism", "getSince, mMovingTowardsTop: %b, dc: %s, ", loading, dc);
                        // The last container could be empty, so check before reading its last item.
                        if (dc.getRealItemsCount() > 0) {
                            AbstractDescriptionItem item
                                    = dc.getResultList().get(dc.getRealItemsCount() - 1);
                            if (item.getLastModifiedDate() != null) {
                                date.setTime(item.getLastModifiedDate().getTime());
                            } else {
                                logger.error("CursorListPagingMechanism", "last modified date is null!");
                            }
                            logger.debug("CursorListPagingMechanism", "uid: %s", item.getContentToken());
                            uid = item.getContentToken();
                        } else {
                            logger.debug("CursorListPagingMechanism", "container is empty!");
                        }

                    } else {
                        logger.warn("CursorListPagingMechanism", "noise, getSince, firstVisibleItem: %d, endItem: %d, mMovingTowardsTop: %b, dc: %s",
                                firstVisibleItem, endItem, loading, dc);
                        uid = "BAD_TOKEN";
                    }
                }
            }
            if ("BAD_TOKEN".equals(uid)) {
                return null;
            }
            storyDefinitionParameters.setPrevUid(uid);
            storyDefinitionParameters.setFilterUid(query.getFilterUid());
            LoadingType loadingType;
            // Only the first request for position 1 after a reset marks everything dirty. Later
            // requests read the cache when moving up and reload the current page as needed when
            // moving down.
            if (1 == firstVisibleItem && initialLoad) {
                initialLoad = false;
                loadingType = LoadingType.MARK_ALL_DIRTY;
            } else {
                loadingType = loading ? LoadingType.CACHE_ONLY : LoadingType.RELOAD_CURRENT_PAGE_IF_REQUIRED;
            }
            storyDefinitionParameters.setLoadingType(loadingType);

            currentQueryDto.setStoryDefinitionParameters(storyDefinitionParameters);

            currentQueryDto.setEndItem(endItem);
            return currentQueryDto;
        } else if (query.getTypeOfItem().equals("TYPE_STORY_WITH_SPECIFIC_SCENES")) {
            // Scene queries only copy the window and filter, and carry no cursor parameters.
            ListQueryDto currentQueryDto = new StoryQueryDto(query);
            currentQueryDto.setStartItem(firstVisibleItem);
            currentQueryDto.setEndItem(firstVisibleItem + visibleItemCount);
            currentQueryDto.setFilterUid(query.getFilterUid());
            return currentQueryDto;
        } else {
            //unsupported type
            logger.debug("CursorListPagingMechanism", "unsupported type: %s", query.getTypeOfItem());
            return null;
        }
    }

    @Override
    public void reloadAll() {
        // Resetting the flag makes the next request for position 1 use MARK_ALL_DIRTY and the
        // fixed timestamps again.
        initialLoad = true;
        currentContainer = null;
        synchronized (this) {
            boolean valid = false;
            for (int i = 0; i < containers.size(); i++) {
                // Once the container holding position 1 is found, it and every container after it
                // are removed, along with their next links. Containers before it are kept.
                if (!valid) {
                    valid = containsPosition(1, containers.get(i));
                }
                if (valid) {
                    DescriptionContainer<AbstractCursorDescriptionItem> remove = containers.get(i);
                    removeContainer(remove);
                    // The index is stepped back because the loop expects removeContainer to take
                    // the current entry out of containers.
                    i--;
                    int pageIndex = remove.getStartItem() / pageSize;
                    nextLinks.remove(pageIndex);
                }
            }
        }
        loading = false;
        // With integer division and any pageSize above 1, this evaluates to 1, so the list
        // refreshes from the top.
        refreshList(1 / pageSize * pageSize + 1);
    }

    @Override
    protected boolean shouldLoadPage(int page) {
        // Pages up to currentPage are always allowed. A later page is allowed only when not moving
        // towards the top. With currentPage 3, page 5 loads only if loading is false.
        return page <= currentPage || !loading;
    }

    /**
     * Stores a non-empty response, records its next link, and adjusts the total count. It returns
     * false in every path.
     */
    protected boolean processLoadedContainer(
            DescriptionContainer<AbstractCursorDescriptionItem> response) {
        boolean configChanged = false;
        if (response.getTotalCount() > 0) {
            addOrUpdateContainer(response);
            int pageIndex = response.getStartItem() / pageSize;
            nextLinks.put(pageIndex, response.getNextLink());

            int lastTotalCount = -1;
            if (!containers.isEmpty()) {
                lastTotalCount = containers.get(containers.size() - 1).getTotalCount();
            }

            // A smaller total together with a short page means items went away, so cached pages
            // after this one are dropped. Example: last total 100, response total 90 with 15 of 20
            // items at start 41, so pages from 61 on are removed.
            if (lastTotalCount > 0) {
                if (response.getTotalCount() < lastTotalCount
                        && response.getResultList() != null
                        && response.getResultList().size() < pageSize) {
                    logger.debug("CursorListPagingMechanism", "items modified, invalidate older ones");
                    for (int i = 0; i < containers.size(); i++) {
                        if (containers.get(i).getStartItem() > response.getStartItem()) {
                            containers.remove(i);
                            i--;
                        }
                    }
                    setTotalCount(response.getTotalCount());
                } else {
                    setTotalCount(containers.get(containers.size()-1).getTotalCount());
                }
            }
            if (response.getResultList() != null) {
                response.getResultList().size();
            }
            logger.debug("CursorListPagingMechanism", "containers: %s", new ObjectArray<>(containers));
        } else {
            // server return empty result
            if (1 >= response.getStartItem()) {
                logger.debug("CursorListPagingMechanism", "empty share content.");
                setTotalCount(0);
                containers.clear();
            } else {
                logger.debug("CursorListPagingMechanism", "reach the end, start: %d, containers: %s", response.getStartItem(), new ObjectArray<>(containers));
            }
        }
        return configChanged;
    }

    @Override
    public AbstractListGuiCallback<DescriptionContainer<AbstractCursorDescriptionItem>> createRequest() {
        return callback2;
    }

    @Override
    protected void startQuery(ListQueryDto listQueryDto) {
        logger.debug("CursorListPagingMechanism", "callDataFillMethod query.getTypeOfItem(): %s", listQueryDto.getTypeOfItem());
        // The branch follows the mechanism's own query type, not the type of the passed dto, and
        // casts the loader chosen in the constructor to match.
        if (query.getTypeOfItem().equals("GALLERY_STORIES")) {
            ((CursorDescriptionLoader) adapterPrimary).loadDescriptions(listQueryDto, callback2);
        } else if (query.getTypeOfItem().equals("TYPE_STORY_WITH_SPECIFIC_SCENES")) {
            ((StoryDescriptionLoader) adapterPrimary).loadStoryDescriptions(listQueryDto, callback2);
        }
    }

    @Override
    protected void cancelLoading() {
        // Nothing to cancel
    }

    @Override
    public void clearData() {
        callback2.cancel();
        dialogFactory.postDismiss(getActivity(), progressDialog);
    }

    @Override
    protected void prepareContainer(DescriptionContainer<AbstractCursorDescriptionItem> containerToAdd) {
        // With fewer than two containers, or keyStack at or below the threshold, nothing is
        // evicted.
        if (2 > containers.size() || keyStack.size() <= containerThreshold) {
            return;
        }
        int size = containers.size();
        int head = 0;
        int tail = size - 1;

        // quick check, if there is gaps, but lets log and see if happens
        if (1 != containers.get(head).getStartItem()) {
            logger.warn("CursorListPagingMechanism", "error, the first page is gone");
        }

        if (containers.get(1).getStartItem() != pageSize + 1) {
            logger.debug("CursorListPagingMechanism", "gap detected");
        }
        int low = containers.get(1).getStartItem();
        int high = containers.get(tail).getStartItem();
        int key = (low + high) / 2;
        DescriptionContainer<AbstractCursorDescriptionItem> containerToRemove=null;
        boolean scrollUp = containerToAdd.getStartItem() <= key;
        if (scrollUp) {
            // user is scrolling up
            containerToRemove = containers.get(tail);
        } else {
            containerToRemove = containers.get(head + 1);
        }

        logger.debug("CursorListPagingMechanism", "containerToRemove: %s", containerToRemove);
        if (null != containerToRemove) {
            removeContainer(containerToRemove);
        }
    }

    @Override
    public String [] getTags(int selectedIndex){
        int position = selectedIndex;
        // Example with pageSize 20 and position 45: pageIndex is 41, so the lookup key is 41 / 20
        // - 1 = 1, which is the next link stored for the page starting at 21.
        int pageIndex = position / pageSize * pageSize + 1;
        String nextLink = (String) nextLinks.get(pageIndex / pageSize - 1);

        DescriptionContainer<AbstractCursorDescriptionItem> container = findContainerForPosition(position);
        String prevLink = container != null ? (String) container.getPrevLink() : null;

        // The result is null only when both links are empty. Otherwise it is {next, prev}, and
        // either entry may be null.
        if (TextUtils.isEmpty(nextLink) && TextUtils.isEmpty(prevLink)) {
            return null;
        } else {
            return new String[] {
                    nextLink, prevLink
            };
        }
    }

    @Override
    public boolean canLoadMore(){
        // Always false for this mechanism.
        return false;
    }

    @Override
    protected boolean isSameContent(DescriptionContainer<AbstractCursorDescriptionItem> response, DescriptionContainer<AbstractCursorDescriptionItem> container) {
        // Every response counts as matching an existing container, whatever its contents.
        return true;
    }

}
