/*
 * Local data endpoint that serves play-now lists and local item queries; most other DataEndPoint
 * queries throw UnsupportedOperationException. getLocalItems forwards straight to the
 * DescriptionListener. getPlayNowItems instead wraps the query in a RequestParams tagged
 * PLAY_NOW_ITEMS and enqueues it on a RequestsQueue that holds this object as its listener.
 * executeRequest then unpacks the params and hands loading to a provider created from
 * LocalDescriptionProviderFactory. refreshItems, onDestroy and onRequestFinished do nothing, and
 * cancelRequest always returns false.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl;

import app.callback5.ListCallback;
import app.callback5.TaskCallback;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.minonia.android.util.Logger;
import app.contents.LocalDescriptionProviderFactory;
import app.description3.DescriptionListener;
import endpoint.DataEndPoint;

public class LocalDataEndPointImpl
        implements DataEndPoint, RequestsQueue.RequestQueueListener<DescriptionContainer<DescriptionItem>, LocalDataEndPointImpl.RequestParams<QueryDto>> {
    private final Logger logger;
    private final DescriptionListener itemRangeHandler;
    private final LocalDescriptionProviderFactory localDataRequester;

    /**
     * The queue is built in the constructor and is also passed to every provider created in
     * executeRequest, so those providers work against this same queue.
     */
    final RequestsQueue<DescriptionContainer<DescriptionItem>, RequestParams<QueryDto>> requestQueue;

    public LocalDataEndPointImpl(Logger logger2, DescriptionListener descriptionListener,
            LocalDescriptionProviderFactory localDataRequester2) {
        this.logger = logger2;
        itemRangeHandler = descriptionListener;
        localDataRequester = localDataRequester2;
        // The last argument registers this endpoint as the queue's RequestQueueListener, the
        // interface whose executeRequest and onRequestFinished methods this class implements.
        requestQueue = new RequestsQueue<>(logger2, 5, 30, false, true, this);
    }

    @Override
    public void getAlbums(ListQueryDto listQueryDto, ListCallback listCallback) {
        // Like most query methods here, this rejects every call with
        // UnsupportedOperationException, whatever the arguments.
        throw new UnsupportedOperationException();
    }

    @Override
    public void getArtists(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getGenres(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSongs(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Bypasses the queue. The query's start and end items go to the listener first, so its range
     * is set before queryDescriptions runs with the same query and callback.
     */
    @Override
    public void getLocalItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        itemRangeHandler.onCountUpdated(listQueryDto.getStartItem());
        itemRangeHandler.onItemCountChanged(listQueryDto.getEndItem());
        itemRangeHandler.queryDescriptions(listQueryDto, listCallback);
    }

    /**
     * The request is queued rather than run at once. It carries the caller's callback and a
     * PLAY_NOW_ITEMS tag and uses TIMESTAMP priority, and executeRequest later reads the tag to
     * pick the loader.
     */
    @Override
    public void getPlayNowItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        requestQueue.enqueueRequest(new RequestsQueue.ModelRequest(listCallback,
                new RequestParams(listQueryDto, LocalModelRequestType.PLAY_NOW_ITEMS),
                RequestsQueue.RequestPriorityType.TIMESTAMP));
    }

    @Override
    public void getPlaylists(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getItemDetails(ItemQueryDto itemQueryDto, TaskCallback taskCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getPlaylistItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getPictures(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getVideos(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getDocuments(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAlbumSongs(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getArtistSongs(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getGenreSongs(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSharedItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFavorites(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getRecentItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always returns false, reporting that nothing was cancelled.
     */
    @Override
    public boolean cancelRequest(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, RequestParams<QueryDto>> modelRequest) {
        return false;
    }

    /**
     * Unlike getPlayNowItems, this variant throws, so play-now requests can only reach the queue
     * through getPlayNowItems.
     */
    @Override
    public void fetchPlayNowItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFolderItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * The request is marked READY before params are checked, so a request with null params is
     * still marked READY and only a debug line is logged. PLAY_NOW_ITEMS params are built in
     * getPlayNowItems from a ListQueryDto, which is why the cast at the load call holds for
     * requests this class enqueues.
     */
    @Override
    public void executeRequest(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, RequestParams<QueryDto>> modelRequest) {
        RequestParams<QueryDto> requestParams = modelRequest.getParams();
        modelRequest.setRequestState(RequestsQueue.RequestState.READY);
        if (requestParams != null) {
            if (LocalModelRequestType.PLAY_NOW_ITEMS == requestParams.requestType) {
                // A fresh provider is created for each request, bound to the shared queue and this
                // request. It then loads using the original query and the request's own callback.
                localDataRequester.create(requestQueue, modelRequest)
                                  .load((ListQueryDto) requestParams.params,
                                          (ListCallback<DescriptionContainer<DescriptionItem>>) modelRequest
                                                  .getCallback());
            }
        } else {
            logger.debug("LocalDataEndPointImpl", "param is null");
        }
    }

    @Override
    public void getGalleryItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getStories(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns -1 unconditionally, whatever the queue holds.
     */
    @Override
    public int getExternalTaskCount() {
        return -1;
    }

    @Override
    public void getStoryItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTrashItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSearchResults(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getArtistAlbums(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getGenreAlbums(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getMovies(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Does nothing: the query and callback are ignored, and the callback is not invoked here.
     */
    @Override
    public void refreshItems(ListQueryDto listQueryDto, ListCallback listCallback) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Nothing happens when a finished request is reported to this endpoint.
     */
    @Override
    public void onRequestFinished(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, RequestParams<QueryDto>> modelRequest) {
    }

    @Override
    public void getAudioFiles(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getPhotoAlbums(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getPhotoAlbumItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getVideoAlbums(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getVideoAlbumItems(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getDocumentFolders(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCollections(ListQueryDto listQueryDto, ListCallback listCallback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Tags queued requests. PLAY_NOW_ITEMS is the only value, and executeRequest acts only on it.
     */
    private enum LocalModelRequestType {
        PLAY_NOW_ITEMS
    }

    /**
     * Pairs a query with its request type so the queue can carry both in one object.
     */
    public static class RequestParams<P> {
        LocalModelRequestType requestType;
        P                     params;

        public RequestParams(P p, LocalModelRequestType requestType) {
            this.requestType = requestType;
            params = p;
        }

        /**
         * Two instances are equal only when their request types match and this instance's params
         * are non-null and equal to the other's. An instance with null params is never equal to
         * anything, itself included.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RequestParams) {
                RequestParams requestParams = (RequestParams) obj;
                P p = params;
                if ((p != null) && (requestType == requestParams.requestType) && p.equals(requestParams.params)) {
                    return true;
                }
            }
            return false;
        }
    }
}
