/*
 * Serves list, detail and delete requests for the GUI layer over a remote data source. Most list
 * methods fill in a default sort when none is set and then funnel into getDescriptions2. That
 * method wraps the query and callback in a ModelRequest and enqueues it on a RequestsQueue. The
 * queue later calls back into this object's RequestQueueListener methods, which hand execution and
 * cancellation to a RequestManager wired to the same queue. Detail lookups and deletes bypass the
 * queue and run as AsyncTasks on the injected executor, while playlist deletion is delegated to a
 * task factory.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl;

import app.callback5.ListCallback;
import app.callback5.TaskCallback;
import app.clientsync.query.VaultSyncManager;
import app.description.list.FileController;
import endpoint.RemoteDataEndPoint;
import tasks.PlaylistTaskFactory;
import tasks.RequestManager;
import app.transfer.FileDetailTaskFactory;
import item.BaseItem;
import app.lazy.ModelHolder;

import android.os.Bundle;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.DeleteAsyncTask;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.requestqueue.RequestsQueue;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.ArrayList;

/**
 * Serves both as the endpoint callers use and as the listener the request queue calls back. The
 * constructor passes this to the RequestsQueue, so enqueued requests return here through
 * executeRequest, cancelRequest, getExternalTaskCount and onRequestFinished.
 */
public class RemoteDataEndPointImpl
        implements RemoteDataEndPoint, RequestsQueue.RequestQueueListener<DescriptionContainer<DescriptionItem>, ListQueryDto> {

    private static final String TAG = "RemoteDataEndPointImpl";
    private static final int MAX_ADDITIONAL = 4;
    /**
     * Default limit for concurrent requests, used by getDescriptions2 whenever the query reports
     * -1 from getMaxAllowedConcurrentQueries.
     */
    private static final int MAX_CONCURRENT = 12;
    /**
     * Passed to setMaxExternalTasks on the queue, which also reads the current external count
     * through getExternalTaskCount below.
     */
    private static final int RUNNING_TASK_COUNT = 6;
    /**
     * Executor that runs the detail and delete AsyncTasks; it is not given to the queue or the
     * RequestManager.
     */
    private final ModelHolder taskExecutor;
    private final FileController dataSource;
    private final Logger logger;
    private final PlaylistTaskFactory playlistTaskFactory;
    /**
     * Single queue shared by every list call on this instance; each getDescriptions2 call rewrites
     * its concurrency setting.
     */
    private RequestsQueue<DescriptionContainer<DescriptionItem>, ListQueryDto> requestsQueue;
    /**
     * Executes and cancels requests on the queue's behalf and supplies the running and external
     * task counts that the listener methods report.
     */
    RequestManager requestManager;
    private NabUtil nabUtil;

    public RemoteDataEndPointImpl(FileController dataSource, Logger logger, NabUtil nabUtil, ModelHolder executor,
                                  VaultSyncManager vaultSyncManager,
                                  PlaylistTaskFactory playlistTaskFactory,
                                  FileDetailTaskFactory fileDetailTask,
                                  SelectionHandler selectionHandler) {
        this.dataSource = dataSource;
        this.logger = logger;
        this.nabUtil = nabUtil;
        this.playlistTaskFactory = playlistTaskFactory;
        // This object is registered as the queue's listener here, yet the callbacks it receives
        // all go through requestManager, which is only assigned further down.
        requestsQueue = new RequestsQueue<>(logger, MAX_ADDITIONAL, 16, false, true, this);
        requestsQueue.setMaxExternalTasks(RUNNING_TASK_COUNT);
        requestsQueue.setRunningTimeout(5000);
        requestsQueue.setTag("Remote");
        requestManager = new RequestManager(dataSource, vaultSyncManager, selectionHandler, logger, true, this.nabUtil);
        // Links the manager back to the same queue, so the queue and the manager refer to each
        // other through this class.
        requestManager.setRequestsQueue(requestsQueue);
        this.taskExecutor = executor;
    }

    @Override
    public void listDescriptions(final ListQueryDto listQueryDto,
                                 final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        // Default sorting is filled in before queuing, so the queued query never carries null
        // sorting.
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getAllCollections2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getAllCollections()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void listDescriptionsUnsorted(final ListQueryDto listQueryDto,
                                         final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        // Unlike its sibling list methods this one skips ensureSorting, so a query with null
        // sorting reaches the queue unchanged.
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void listVideos(final ListQueryDto listQueryDto,
                           final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void deletePlaylist2(final ArrayList<PlaylistDefinitionParameters> listQueryDtos,
                               final TaskCallback<Boolean> callback) {
        logger.debug(TAG, "deletePlaylist()");
        // Playlist deletion does not pass through the request queue; the factory builds the task
        // and it starts at once.
        playlistTaskFactory.createDeleteTask(listQueryDtos, callback).execute();
    }

    @Override
    public void listUnsupportedFirst(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        // Both listUnsupported methods throw instead of queuing, so no callback is ever invoked
        // through them.
        throw new UnsupportedOperationException();
    }

    @Override
    public void listUnsupportedSecond(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAllAlbums2(final ListQueryDto listQueryDto,
                             final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getAllAlbums()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getDetailedInformation2(final ItemQueryDto listQueryDto,
                                    final TaskCallback<BaseItem> taskCallback) {
        logger.debug(TAG, "getDetailedInformation()");
        final AsyncTask<Void, Void, BaseItem> taskGetDetailedInformation =
                new AsyncTask<Void, Void, BaseItem>(logger, taskExecutor) {

                    // Set on the background side when getFileDetail throws, then read in
                    // onPostExecute to choose which error reaches the callback.
                    private ModelException exception;

                    @Override
                    protected BaseItem doInBackground(Void... voids) {
                        BaseItem detailedInformation = null;
                        // Registers the running task with the callback from inside doInBackground
                        // rather than before the task starts.
                        taskCallback.setTask(this);
                        try {
                            // A ModelException from the data source is captured rather than
                            // thrown, so doInBackground returns null and the error is reported on
                            // the post-execute side.
                            detailedInformation = dataSource.getFileDetail(listQueryDto);
                        } catch (ModelException exception) {
                            this.exception = exception;
                        }
                        return detailedInformation;
                    }

                    @Override
                    protected void onPostExecute(BaseItem result) {
                        // There are three outcomes. A non-null result goes to onSuccess, and a
                        // null result with a captured exception passes that exception to
                        // handleError. A null result with no exception, meaning getFileDetail
                        // returned null, still reaches handleError with a newly built
                        // ModelException, so every path through onPostExecute makes exactly one
                        // callback call.
                        if (null != result) {
                            taskCallback.onSuccess(result);
                        } else {
                            if (null != exception) {
                                taskCallback.handleError(exception);
                            } else {
                                taskCallback.handleError(new ModelException("", ""));
                            }
                        }
                    }
                };
        taskGetDetailedInformation.execute();
    }

    /**
     * This method does nothing, as do dropListQuery and skipListQuery: the query is not queued and
     * the callback is never invoked.
     */
    @Override
    public void ignoreListQuery(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
    }

    @Override
    public void getMyMovieFavorites2(final ListQueryDto listQueryDto,
                                   final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyMovieFavorites()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void dropListQuery(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
    }

    @Override
    public void deleteBySearchQuery(final QueryDto searchQuery,
                                final TaskCallback<Path> taskCallback, final boolean permanent) {
        logger.debug(TAG, "delete(search query)");
        // Runs on the shared executor, and DeleteAsyncTask receives the permanent flag unchanged,
        // as do the single-item and multi-item variants below.
        DeleteAsyncTask task = new DeleteAsyncTask(logger, taskExecutor, dataSource, searchQuery, taskCallback, permanent);
        task.execute();
    }

    @Override
    public void getDescriptions2(final ListQueryDto listQueryDto,
                                final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getDescriptions()");
        // A value of -1 means the query sets no limit and MAX_CONCURRENT applies. For example, a
        // query returning -1 yields 12, while one returning 3 yields 3.
        int maxConcurrent = -1 == listQueryDto.getMaxAllowedConcurrentQueries() ?
                MAX_CONCURRENT :
                listQueryDto.getMaxAllowedConcurrentQueries();
        // The limit is set on the whole queue, not only on this request, before the request
        // carrying the same value is enqueued.
        requestsQueue.setMaxAllowedConcurrentRequests(maxConcurrent);
        // Requests are ordered by timestamp priority, and the query's allowed-cancel value and the
        // chosen limit travel with the request.
        requestsQueue.enqueueRequest(new RequestsQueue.ModelRequest<>(callback,
                listQueryDto,
                maxConcurrent,
                listQueryDto.getAllowedCancelQuery(),
                RequestsQueue.RequestPriorityType.TIMESTAMP));
    }

    @Override
    public void skipListQuery(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
    }

    @Override
    public void getAllArtists2(final ListQueryDto listQueryDto,
                             final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getAllArtists()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void delete2(final ItemQueryDto itemQueryDto,
                           final TaskCallback<Path> taskCallback, final boolean permanent) {
        logger.debug(TAG, "delete()");
        DeleteAsyncTask task = new DeleteAsyncTask(logger, taskExecutor, dataSource, itemQueryDto, taskCallback, permanent);
        task.execute();
    }

    @Override
    public void getAllGenres(final ListQueryDto listQueryDto,
                           final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getAllGenres()");
        ensureSorting(listQueryDto);
        // listItems, listItemsPlain, listItemsTwo and listSortedItems share this exact body with
        // no log line.
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void listItems(final ListQueryDto listQueryDto,
                         final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public boolean cancelRequest(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
        // Called by the queue; the RequestManager performs the cancellation and its success flag
        // is returned to the queue unchanged.
        boolean isCancelOk = requestManager.cancelRequest(modelRequest);
        logger.debug(TAG, "onTaskCanceled, canceled: %b", isCancelOk);
        return isCancelOk;
    }

    @Override
    public int getExternalTaskCount() {
        // Reported to the queue, which was capped at RUNNING_TASK_COUNT external tasks in the
        // constructor.
        return requestManager.getExternalTaskCount();
    }

    @Override
    public void getMyPictureFavorites2(final ListQueryDto listQueryDto,
                                    final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyPictureFavorites()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    /**
     * Mutates the caller's query: only a null sorting is replaced by a new default SortInfoDto,
     * while an existing sorting is left as is. Calling it twice therefore has no further effect.
     */
    void ensureSorting(ListQueryDto dto) {
        if (dto.getSorting() == null) {
            dto.setSorting(new SortInfoDto());
        }
    }

    @Override
    public void listSortedItems(final ListQueryDto listQueryDto,
                               final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMyGalleryFavorites2(final ListQueryDto listQueryDto,
                                     final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyGalleryFavorites()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getAllPlaylists2(final ListQueryDto listQueryDto,
                               final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getAllPlaylists()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getSongsFromArtist2(final ListQueryDto listQueryDto,
                                   final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getSongsFromArtist()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMySongs2(final ListQueryDto listQueryDto,
                           final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMySongs()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getSongsFromAlbum2(final ListQueryDto listQueryDto,
                                  final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getSongsFromAlbum()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMyGallerySelveTro2(final ListQueryDto listQueryDto,
                                      final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyGallerySelveTro()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMyPicture2(final ListQueryDto listQueryDto,
                             final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyPicture()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMyGalleryScanPathAlbums2(final ListQueryDto listQueryDto,
                                          final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyGalleryScanPathAlbums()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getGalleryAlbums2(final ListQueryDto listQueryDto,
                               final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getGalleryAlbums()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void listItemsPlain(final ListQueryDto listQueryDto,
                              final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getSongsFromGenre2(final ListQueryDto listQueryDto,
                                  final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getSongsFromGenre()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void enqueueDescriptions(ListQueryDto listQueryDto,
                                    ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        // Unlike getDescriptions2, this neither adds default sorting nor touches the queue's
        // concurrency limit. It uses the shorter ModelRequest constructor, which takes no limit or
        // cancel setting.
        requestsQueue.enqueueRequest(new RequestsQueue.ModelRequest<>(callback,
                listQueryDto,
                RequestsQueue.RequestPriorityType.TIMESTAMP));


    }

    @Override
    public void onDestroy() {
        // Only the RequestManager is released; the queue itself gets no teardown call here.
        if(requestManager != null) {
            requestManager.release();
        }
    }

    @Override
    public void getMyGalleryScreenshotsAlbum2(ListQueryDto listQueryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyGalleryScreenshotsAlbum()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void onRequestFinished(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
        // Only logs how many tasks the RequestManager still reports as running; nothing is
        // dequeued or cleaned up here.
        logger.debug(TAG, "remaining running task: %d", requestManager.getRunningTaskCount());
    }

    @Override
    public void executeRequest(RequestsQueue.ModelRequest<DescriptionContainer<DescriptionItem>, ListQueryDto> modelRequest) {
        // The state is set to READY before the hand-off, so the manager receives the request
        // already marked ready, and the log line runs after execution was started.
        modelRequest.setRequestState(RequestsQueue.RequestState.READY);
        requestManager.executeRequest(modelRequest);
        logger.debug(TAG, "onTaskExecute, modelRequest: %s", modelRequest);
    }

    @Override
    public void deleteMultiple(final ArrayList<ItemQueryDto> itemQueryDto,
                            final TaskCallback<Bundle> taskCallback, final boolean permanent) {
        logger.debug(TAG, "delete(multi-file)");
        // Multi-item delete reports back a Bundle rather than a Path, through the same
        // DeleteAsyncTask type.
        DeleteAsyncTask task = new DeleteAsyncTask(logger, taskExecutor, dataSource, itemQueryDto, taskCallback, permanent);
        task.execute();
    }

    @Override
    public void getMyGallery2(final ListQueryDto listQueryDto,
                          final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        // Like the other named getters, this differs from listItems only by its log line; routing
        // and sorting are identical.
        logger.debug(TAG, "getMyGallery()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void listItemsTwo(final ListQueryDto listQueryDto,
                            final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMySongFavorites2(final ListQueryDto listQueryDto,
                                  final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMySongFavorites()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getAllPictureAlbums2(final ListQueryDto listQueryDto,
                                   final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getAllPictureAlbums()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

    @Override
    public void getMyMovie2(final ListQueryDto listQueryDto,
                         final ListCallback<DescriptionContainer<DescriptionItem>> callback) {
        logger.debug(TAG, "getMyMovie()");
        ensureSorting(listQueryDto);
        getDescriptions2(listQueryDto, callback);
    }

}
