/*
 * Finds the newest media item of a type through an asset query API, and keeps static per-type
 * caches, keyed by content URI, of the highest id and row count seen. With these, getLatestId can
 * return a new id or a code for deletions, updates or unchanged data. getLatestId and
 * getLatestItem both send the newest item's URI to the notifier. getLatestId also posts delayed
 * work on the handler: a reused init runnable that examines up to 30 rows, and, for pictures, a
 * check that reports unseen rows to the listener as inserts. That check does nothing unless
 * getLatestItem has filled pendingIds; it then turns the first pending id into the boundary for
 * the next check.
 */
package com.minonia.mobilecomponents.android.assetscanner.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.exception.AssetException;
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto;
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto.QueryDensity;
import com.minonia.mobilecomponents.android.assetscanner.model.SortInfoDto;

import cloud.zalneren.AssetFolderItem;
import app.assets.AssetQueryApi;
import app.assets.LatestMediaStore;
import app.localfiles.LocalDescriptionFactoryImpl;
import app.media.LatestItemsContainer;
import app.media2.MediaTableObserver.MediaTableCallback;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance fields hold the collaborators and the pending-check state, while the three caches and
 * the session start time are static and so shared by every instance in the process.
 */
public class LatestMediaLoader {

    private static final String TAG = "LatestMediaLoader";

    /**
     * GALLERY and OTHER have no saved-state cache: getSavedState returns {-1, -1} for them,
     * saveState ignores them, and applyMediaType queries them as documents.
     */
    public enum MediaType {
        VIDEO,
        PICTURE,
        AUDIO,
        OTHER,
        GALLERY
    }

    /**
     * Returned per cursor row by getItemPendingState; collectItems keeps only UNKNOWN rows, stops
     * at either OLDER_THAN value because rows are read with the highest id first, and skips the
     * other two.
     */
    public enum ItemPendingState {
        CONTAINED_IN_LAST_ID_ARRAY,
        OLDER_THAN_LAST_SESSION_OLDEST,
        OLDER_THAN_APP_LIVE_SESSION,
        ALREAY_IN_PENDING_DB,
        UNKNOWN
    }

    /**
     * Boundary id passed to getItemPendingState; it stays 0 until the first pending check runs,
     * which sets it to the first id getLatestItem added to pendingIds.
     */
    private long lastSessionOldestId;

    /**
     * Latest id saved for one content URI; -1 means none saved.
     */
    private static class SavedEntry {
        public long id = -1L;
        public Uri uri;

        public SavedEntry(long afterIncrease, Uri uri) {
            this.id = afterIncrease;
            this.uri = uri;
        }
    }

    /**
     * One row count shared by all URIs of the type, plus an entry list that stays null until the
     * first save; a savedCount of -1 means no count saved yet.
     */
    private static class SavedState {
        public long savedCount = -1L;
        public ArrayList<SavedEntry> entries;
    }

    private Context context;
    private Handler handler;
    private AssetQueryApi assetProvider;
    private final MediaQueryHelper cursorCloser;
    private final Logger logger;
    // The listener that receives notifications when an item has changed.
    private MediaTableCallback listener;
    private MediaStoreHelper fileChecker;
    /**
     * Receives the URI of the newest item from getLatestId and getLatestItem.
     */
    private LatestMediaStore notifier;

    /**
     * A single instance is reused so handler.removeCallbacks can drop a still-queued earlier post
     * before the next one is made.
     */
    private InitRunnable initRunnable = new InitRunnable();
    /**
     * Captured when the class loads, so every instance passes the same live-session start to
     * getItemPendingState.
     */
    private static final long sessionStartTime = System.currentTimeMillis();
    /**
     * These caches are shared across instances and are read and written only through the
     * synchronized getSavedState and saveState.
     */
    private static SavedState videoCache = new SavedState();
    private static SavedState pictureCache = new SavedState();
    private static SavedState audioCache = new SavedState();

    // ids of the latest items read by getLatestItem; the first one becomes lastSessionOldestId
    private List<Long> pendingIds = new ArrayList<>();

    // checks for picture items that were not detected yet
    private Runnable pendingCheckRunnable = new Runnable() {

        @Override
        public void run() {
            // Nothing to check unless getLatestItem recorded an id since the last run; returning
            // before the try also keeps the finally block from calling get(0) on an empty list.
            if (pendingIds.isEmpty()) {
                logger.debug(TAG, "no need for checking");
                return;
            }
            
            // check if we missed anything
            ListQueryDto inputData = new ListQueryDto();
            // Always checks pictures, highest id first, the only type getLatestId schedules this
            // runnable for.
            inputData.setTypeOfItem("PICTURE");
            inputData.setQueryDensity(QueryDensity.FULL_QUERY);

            
            SortInfoDto sorting = new SortInfoDto();
            sorting.setField(MediaStore.Files.FileColumns._ID);
            sorting.setSortType("desc");
            inputData.setSorting(sorting);
            Cursor cursor = null;
            LatestItemsContainer cursors = null;

            // A failed query leaves cursors null, so the checks below fall straight through to the
            // finally block.
            try {
                cursors = assetProvider.queryLatest(context, inputData);
            }
            catch (AssetException e) {
            }
            try {
                if (cursors != null) {
                    int cursorCount = cursors.getTotalCount();
                    if (0 < cursorCount) {
                        cursor = cursors.findLatest();
                        if (null != cursor) {
                            logger.debug(TAG, "run, cursorCount: %d, lastSessionOldestId: %d",
                                    cursor.getCount(), lastSessionOldestId);
                            // read the new items
                            List<AssetFolderItem> items = collectItems(inputData, cursor);
                            logger.debug(TAG, "not detected items count: %d", items.size());
                            // Each collected row is a picture not reported before, so it goes to
                            // the listener as an insert; nothing is sent when no listener was
                            // given.
                            if (!items.isEmpty() && null != listener) {
                                for (AssetFolderItem item : items) {
                                    listener.onInsert(MediaType.PICTURE, item);
                                }
                            }
                        }
                    }
                }
            } finally {
                // Runs whether or not the query worked: the first recorded pending id becomes the
                // boundary for the next run and the list is emptied, so each recorded id is used
                // by one check only.
                lastSessionOldestId = pendingIds.get(0);
                pendingIds.clear();
                // With a container, all of its cursors are closed; otherwise the local cursor,
                // still null at this point, is passed on.
                if (cursors != null) {
                    cursorCloser.closeCursors(cursors.getCursors());
                }
                else {
                    cursorCloser.closeCursor(cursor);
                }
            }
        }
    };

    /**
     * assetProvider must be a LocalDescriptionFactoryImpl, since both runnables cast it to that
     * type to classify rows.
     */
    public LatestMediaLoader(Context context, Handler handler, AssetQueryApi assetProvider, MediaQueryHelper cursorCloser, Logger logger,
            MediaTableCallback listener, MediaStoreHelper fileChecker, LatestMediaStore notifier) {
        this.context = context;
        this.handler = handler;
        this.assetProvider = assetProvider;
        this.cursorCloser = cursorCloser;
        this.logger = logger;
        this.listener = listener;
        this.fileChecker = fileChecker;
        this.notifier = notifier;
    }

    private class InitRunnable implements Runnable {
        /**
         * Set just before each post from getLatestId, so run uses whichever type was set last.
         */
        private MediaType mediaType;

        public void setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            // Same highest-id-first full query as getLatestItem, but through queryCursor, which
            // yields a single cursor.
            ListQueryDto inputData = new ListQueryDto();
            applyMediaType(mediaType, inputData);
            inputData.setQueryDensity(QueryDensity.FULL_QUERY);
            SortInfoDto sorting = new SortInfoDto();
            sorting.setField(MediaStore.Files.FileColumns._ID);
            sorting.setSortType("desc");
            inputData.setSorting(sorting);

            Cursor cursor = null;
            try {
                cursor = assetProvider.queryCursor(context, inputData);
            }
            catch (AssetException e) {
            }
            try {
                // The items are only counted for the log; nothing is sent to the listener from
                // here.
                if (null != cursor && 0 < cursor.getCount()) {
                    logger.debug(TAG, "mInitRunnable.run, cursorCount: %d", cursor.getCount());
                    List<AssetFolderItem> items = readNewItems(inputData, cursor);
                    logger.debug(TAG, "mInitRunnable, pending items count: %d, mediaType: %s", items.size(), mediaType);
                }
            } finally {
                cursorCloser.closeCursor(cursor);
            }
        }

        /**
         * Caps the rows examined per run, counting rows that are not pending as well.
         */
        private long MAX_READ_NEW_ITEMS = 30L;
        private List<AssetFolderItem> readNewItems(ListQueryDto inputData, Cursor cursor) {
            List<AssetFolderItem> itemList = new ArrayList<AssetFolderItem>();
            // Moves from before the first row onto it; an empty cursor never gets here because run
            // checks the count first.
            cursor.moveToNext();

            for (long limit = 0; !cursor.isAfterLast() && MAX_READ_NEW_ITEMS > limit; limit++) {

                // Only rows the provider reports as pending are converted; other rows are skipped
                // but still count toward the cap.
                if (((LocalDescriptionFactoryImpl) assetProvider).isPending(cursor)) {
                    AssetFolderItem description = assetProvider.toItem(cursor, inputData, context, false);
                    if (null != description) {
                        // A size below zero means the file is missing and the row is dropped; zero
                        // keeps the item with its own size, and a positive size replaces it.
                        long fileSize = fileChecker.getAssetSize(description);
                        if (0 <= fileSize) {
                            if (0 < fileSize) {
                                description.setSize(fileSize);
                            }
                            itemList.add(description);
                        }
                        else {
                            logger.debug(TAG, "mInitRunnable, file: %s doesn't exist, ignore", description.getUri());
                        }
                    }
                    else {
                        logger.debug(TAG, "mInitRunnable, item is in exclude list");
                    }
                }

                cursor.moveToNext();
            }

            return itemList;
        }
    }

    /**
     * Returns the latest id of the dedicated media type
     */
    public long getLatestId(MediaType mediaType, boolean initPending) {
        // Returns the new id when it is above the id saved for the query URI and the item's size
        // is nonzero; -3 when it is newer but the size is 0; -1 on a failed query, no rows, a
        // failed conversion, or an id not above the saved one with a changed count; -2 otherwise.
        // Example, saved id 100 and count 50: latest 100 with 49 rows gives -1, latest 100 with 50
        // rows gives -2, latest 105 of size 2048 gives 105.
        ListQueryDto inputData = new ListQueryDto();
        // Unlike applyMediaType, types other than these three leave the item type unset.
        if (MediaType.PICTURE == mediaType) {
            inputData.setTypeOfItem("PICTURE");
        } else if (MediaType.VIDEO == mediaType) {
            inputData.setTypeOfItem("MOVIE");
        } else if (MediaType.AUDIO == mediaType) {
            inputData.setTypeOfItem("SONG");
        }
        inputData.setQueryDensity(QueryDensity.ID_QUERY);

        SortInfoDto sorting = new SortInfoDto();
        sorting.setField(MediaStore.Files.FileColumns._ID);
        Cursor cursor = null;
        LatestItemsContainer cursors = null;
        long rc = -1L;

        try {
            cursors = assetProvider.queryLatest(context, inputData);
        } catch (AssetException e) {
            logger.error(TAG, "assetException :", e);
            cursors = null;
        }

        try {
            if (null != cursors) {
                int cursorCount = cursors.getTotalCount();
                if (0 < cursorCount) {
                    cursor = cursors.findLatest();
                    if (null != cursor) {
                        // The URI keys the saved state, so different URIs of one type keep their
                        // own saved id.
                        Uri uri = cursors.getLatestUri();
                        cursor.moveToNext();    // we are sure there will be some data
                        AssetFolderItem item = assetProvider.toItem(cursor, inputData, context, false);
						// Returning here still runs the finally block, so the cursors are closed.
						if (item == null) {
							return -1L;
						}
                        if (item.getUri() != null) {
                            notifier.setLatestMedia(mediaType, item.getUri().toString());
                        }
                        
                        // Removing a queued post first means quick repeated calls lead to one scan
                        // 200 ms after the last call, for the type given last.
                        if (initPending) {
                            // notify item pending state
                            handler.removeCallbacks(initRunnable);
                            initRunnable.setMediaType(mediaType);
                            handler.postDelayed(initRunnable, 200L);
                        }

                        // _id is got by FileColumns._ID
                        long currentId = (item.getIdentifier() instanceof Number)? ((Number) item.getIdentifier()).longValue(): -1L;
                        // currentId is -1 when the identifier is not a Number; that never exceeds
                        // a saved id, so such a call ends with -1 or -2. savedState holds {saved
                        // id for this URI, saved count for the type}.
                        long[] savedState = getSavedState(mediaType, uri);

                        // schedule a delayed check for photo items
                        if (MediaType.PICTURE == mediaType && !initPending) {
                            // The missed-picture check is pushed back to one second after the
                            // latest call, and is only scheduled when the call is not an init
                            // request.
                            handler.removeCallbacks(pendingCheckRunnable);
                            handler.postDelayed(pendingCheckRunnable, 1000L);
                        }

                        logger.debug(TAG, "%s, cursorCount: %d, latestId: %d, savedMaxId: %d, savedCount: %d", mediaType, cursorCount, currentId,
                                savedState[0], savedState[1]);

                        // An id not above the saved one means no newer item; a changed row count
                        // then signals a delete or update, while an unchanged count, or no count
                        // saved yet (-1), gives -2.
                        if (currentId <= savedState[0]) {

                            // need to check if item is deleted, updated
                            if (((long) cursorCount) != savedState[1] && -1L != savedState[1]) {
                                rc = -1L;
                            } else {
                                // floating
                                rc = -2L;
                            }

                            logger.debug(TAG, "%s, delete / update happens, retValue: %d", mediaType, rc);
                            // The equal or lower id is saved, so after the newest item is deleted
                            // the saved id moves down for the next comparison.
                            saveState(mediaType, currentId, (long) cursorCount, uri);

                        } else {

                            // A zero size leaves the saved state untouched, so the same id counts
                            // as new again on the next call.
                            if (0L != item.getSize()) {
                                saveState(mediaType, currentId, (long) cursorCount, uri);
                                rc = currentId;
                            }
							else{
								rc = -3L;
							}
                        }
                    }
                }
            }
        } finally {
            if (null != cursors) {
                cursorCloser.closeCursors(cursors.getCursors());
            } else {
                cursorCloser.closeCursor(cursor);
            }
        }

        return rc;
    }

    // maximum number of items read per check
    private static long maxReadNewItems = 30L;

    /**
     * Walks the highest-id-first picture cursor from its first row, reading at most
     * maxReadNewItems (30) rows, and returns the UNKNOWN rows whose files exist. Rows older than
     * the last session's boundary or the live session end the scan, since later rows have lower
     * ids. Rows already read or already pending are skipped but still count toward the cap.
     */
    private List<AssetFolderItem> collectItems(ListQueryDto inputData, Cursor cursor) {
        List<AssetFolderItem> items = new ArrayList<AssetFolderItem>();

        cursor.moveToNext();

        for (long limit = 0; !cursor.isAfterLast() && maxReadNewItems > limit; limit++) {

            ItemPendingState state = ((LocalDescriptionFactoryImpl) assetProvider).getItemPendingState(cursor, pendingIds,
                    lastSessionOldestId, sessionStartTime);
            if (ItemPendingState.UNKNOWN == state) {

                AssetFolderItem description = assetProvider.toItem(cursor, inputData, context, false);
                if (null != description) {
                    logger.debug(TAG, "currentId: %d, path: %s", description.getId(), description.getUri());
                    long fileSize = fileChecker.getAssetSize(description);
                    // Same size rule as readNewItems: negative drops the row, zero keeps the
                    // item's size, positive replaces it.
                    if (0 <= fileSize) {
                        if (0 < fileSize) {
                            description.setSize(fileSize);
                        }
                        items.add(description);
                    }
                    else {
                        logger.debug(TAG, "file: %s doesn't exist, ignore", description.getUri());
                    }
                }
            }
            else if (ItemPendingState.OLDER_THAN_LAST_SESSION_OLDEST == state) {
                logger.debug(TAG, "meet last session's olest id, break now");
                break;
            }
            else if (ItemPendingState.OLDER_THAN_APP_LIVE_SESSION == state) {
                logger.debug(TAG, "item get added older than app's live session, break now");
                break;
            }
            else if (ItemPendingState.ALREAY_IN_PENDING_DB == state) {
                logger.debug(TAG, "item is already in pending hash");
            }
            else if (ItemPendingState.CONTAINED_IN_LAST_ID_ARRAY == state) {
                logger.debug(TAG, "item already get read!");
            }

            cursor.moveToNext();
        }

        return items;
    }

    /**
     * Returns {saved id, saved count} for the URI, with -1 as the id when no entry matches; the
     * count covers the whole type and is returned either way.
     */
    private static long[] getAudioSavedState(Uri uri) {
        if (null == audioCache.entries) {
            // first parameter is saved id, the second parameter is saved count
            return new long[] { -1L, audioCache.savedCount };
        }

        for (SavedEntry entry : audioCache.entries) {
            if (entry.uri.equals(uri)) {
                return new long[] { entry.id, audioCache.savedCount };
            }
        }

        return new long[] { -1L, audioCache.savedCount };
    }

    /**
     * Same lookup as getAudioSavedState, against the picture cache.
     */
    private static long[] getPictureSavedState(Uri uri) {
        if (null == pictureCache.entries) {
            // first parameter is saved id, the second parameter is saved count
            return new long[] { -1L, pictureCache.savedCount };
        }

        for (SavedEntry entry : pictureCache.entries) {
            if (entry.uri.equals(uri)) {
                return new long[] { entry.id, pictureCache.savedCount };
            }
        }

        return new long[] { -1L, pictureCache.savedCount };
    }

    /**
     * Same lookup as getAudioSavedState, against the video cache.
     */
    private static long[] getVideoSavedState(Uri uri) {
        if (null == videoCache.entries) {
            // first parameter is saved id, the second parameter is saved count
            return new long[] { -1L, videoCache.savedCount };
        }

        for (SavedEntry entry : videoCache.entries) {
            if (entry.uri.equals(uri)) {
                return new long[] { entry.id, videoCache.savedCount };
            }
        }

        return new long[] { -1L, videoCache.savedCount };
    }

    /**
     * Any other type, including OTHER, GALLERY and null, is queried as a document.
     */
    private void applyMediaType(MediaType mediaType, ListQueryDto inputData) {
        if (MediaType.PICTURE == mediaType) {
            inputData.setTypeOfItem("PICTURE");
        } else if (MediaType.VIDEO == mediaType) {
            inputData.setTypeOfItem("MOVIE");
        } else if (MediaType.AUDIO == mediaType) {
            inputData.setTypeOfItem("SONG");
        } else {
            // last resort
            inputData.setTypeOfItem("DOCUMENT");
        }
    }

    /**
     * Synchronized on the class so lookups and saves from different instances or threads do not
     * interleave on the shared caches.
     */
    private static synchronized long[] getSavedState(MediaType mediaType, Uri uri) {

        if (MediaType.AUDIO == mediaType) {
            return getAudioSavedState(uri);
        } else if (MediaType.PICTURE == mediaType) {
            return getPictureSavedState(uri);
        } else if (MediaType.VIDEO == mediaType) {
            return getVideoSavedState(uri);
        }

        return new long[] { -1L, -1L };
    }

    /**
     * Sets the type-wide count and updates the URI's entry in place, adding one only when the URI
     * is new, so a URI appears at most once per list; types without a cache are ignored.
     */
    private static synchronized void saveState(MediaType mediaType, long countId, long countTotal, Uri uri) {

        // save cursor count and id information for each type
        if (MediaType.AUDIO == mediaType) {
            audioCache.savedCount = countTotal;
            if (null == audioCache.entries) {
                audioCache.entries = new ArrayList<SavedEntry>();
                audioCache.entries.add(new SavedEntry(countId, uri));
            } else {
                boolean foundItem = false;
                for (SavedEntry entry : audioCache.entries) {
                    if (entry.uri.equals(uri)) {
                        entry.id = countId;
                        foundItem = true;
                        break;
                    }
                }
                if (!foundItem) {
                    audioCache.entries.add(new SavedEntry(countId, uri));
                }
            }
        } else if (MediaType.PICTURE == mediaType) {
            pictureCache.savedCount = countTotal;
            if (null == pictureCache.entries) {
                pictureCache.entries = new ArrayList<SavedEntry>();
                pictureCache.entries.add(new SavedEntry(countId, uri));
            } else {
                boolean foundItem = false;
                for (SavedEntry entry : pictureCache.entries) {
                    if (entry.uri.equals(uri)) {
                        entry.id = countId;
                        foundItem = true;
                        break;
                    }
                }
                if (!foundItem) {
                    pictureCache.entries.add(new SavedEntry(countId, uri));
                }
            }
        } else if (MediaType.VIDEO == mediaType) {
            videoCache.savedCount = countTotal;
            if (null == videoCache.entries) {
                videoCache.entries = new ArrayList<SavedEntry>();
                videoCache.entries.add(new SavedEntry(countId, uri));
            } else {
                boolean foundItem = false;
                for (SavedEntry entry : videoCache.entries) {
                    if (entry.uri.equals(uri)) {
                        entry.id = countId;
                        foundItem = true;
                        break;
                    }
                }
                if (!foundItem) {
                    videoCache.entries.add(new SavedEntry(countId, uri));
                }
            }
        }
    }

    /**
     * Returns the newest item of the type with its size taken from the file, or null when the
     * query fails, there are no rows, the item or its URI is missing, or the size is -1. On
     * success its id is queued in pendingIds for the next picture check and its URI is sent to the
     * notifier.
     */
    public AssetFolderItem getLatestItem(MediaType mediaType) {

        ListQueryDto inputData = new ListQueryDto();
        applyMediaType(mediaType, inputData);
        inputData.setQueryDensity(QueryDensity.FULL_QUERY);

        // sort
        SortInfoDto sorting = new SortInfoDto();
        sorting.setField(MediaStore.Files.FileColumns._ID);
        sorting.setSortType("desc");
        inputData.setSorting(sorting);

        Cursor cursor = null;
        LatestItemsContainer cursors = null;
        AssetFolderItem item = null;
        long size = 0;

        try {
            cursors = assetProvider.queryLatest(context, inputData);
        }
        catch (AssetException e) {
        }

        try {
            if (null != cursors && 0 < cursors.getTotalCount()) {
                cursor = cursors.findLatest();
                if (null != cursor) {
                    cursor.moveToNext();
                    item = assetProvider.toItem(cursor, inputData, context, false);
                    if (null == item || item.getUri() == null) {
                        return null;
                    }

                    logger.debug(TAG, "item.localPath: %s", item.getUri());

                    size = fileChecker.getAssetSize(item);

                    // Only a positive size replaces the item's own size; zero keeps it.
                    if (0 < size) {
                        item.setSize(size);
                    }

                    // Only exactly -1 counts as a missing file here; the identifier must be a Long
                    // for the cast into pendingIds to succeed.
                    if (-1L != size) {
                        // add into pending ids
                        pendingIds.add((Long)item.getIdentifier());
                        notifier.setLatestMedia(mediaType, item.getUri().toString());
                    }
                    else {
                        logger.debug(TAG, "file: %s doesn't exist, ignore!", item.getUri());
                        return null;
                    }
                }
            }
        }finally {
            if (null != cursors) {
                cursorCloser.closeCursors(cursors.getCursors());
            }
            else {
                cursorCloser.closeCursor(cursor);
            }
        }

        return item;
    }
}
