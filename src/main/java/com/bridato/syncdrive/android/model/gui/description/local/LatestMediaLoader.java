/*
 * Detects newly added pictures, videos and audio by reading the media store sorted by _ID
 * descending, then hands new items to a LocalMediaScanner. checkNewMedia compares the newest row
 * against per-type, per-URI state kept in static MediaIdCache objects. It also posts delayed work
 * on the handler: initRunnable for an initial batch, and checkRunnable for a picture catch-up
 * pass. getLatestItem records the ids it returns in lastIds. checkRunnable then reads those ids,
 * uses the first as lastSessionOldestId and clears the list, so it has nothing to check unless
 * getLatestItem ran since its last pass.
 */
package com.bridato.syncdrive.android.model.gui.description.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.refinepaths.MediaNewFolderHandler;
import com.minonia.android.util.Logger;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDescriptionScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LatestMediaLoader {
    /**
     * Captured once when the class loads and passed to getPendingState, so every instance in the
     * process compares rows against the same start time.
     */
    private static final long sessionStartTime = System.currentTimeMillis();
    /**
     * The three caches are static, so their state is shared by all LatestMediaLoader instances and
     * lasts as long as the class stays loaded.
     */
    private static MediaIdCache videoCache = new MediaIdCache();
    private static MediaIdCache pictureCache = new MediaIdCache();
    private static MediaIdCache audioCache = new MediaIdCache();
    private final Logger logger;
    private final CursorReleaser cursorReleaser;
    private final ExcludePathsHelper excludePathsHelper;
    private Context context;
    private ItemSource itemSource;
    private Handler handler;
    /**
     * Ids of items returned by getLatestItem since the last check pass; it is filled only there
     * and emptied only at the end of checkRunnable.
     */
    private List<Long> lastIds = new ArrayList<Long>();
    
    private LocalDescriptionScanner scanner;
    private InitRunnable initRunnable = new InitRunnable();
    /**
     * Picture-only catch-up pass, posted by checkNewMedia with a 1000 ms delay. It scans up to 30
     * of the newest rows for items that getPendingState reports as UNKNOWN and queues them on the
     * scanner.
     */
    private Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Returning here also skips the finally block below, so lastSessionOldestId keeps
                // its previous value and lastIds.get(0) is never called on an empty list.
                if (lastIds.isEmpty()) {
                    logger.d("LatestMediaLoader", "no need for checking");
                    return;
                }
                ListQueryDto queryDto = new ListQueryDto();
                queryDto.setTypeOfItem("PICTURE");
                queryDto.setQueryDensity(ListQueryDto.QueryDensity.FULL_QUERY);
                SortInfoDto sortInfo = new SortInfoDto();
                sortInfo.setField(MediaStore.MediaColumns._ID);
                sortInfo.setSortType("desc");
                queryDto.setSorting(sortInfo);

                QueryResult itemsResult = null;

                try {
                    // A ModelException leaves itemsResult null; nothing is scanned, but the
                    // finally block still moves lastSessionOldestId and clears lastIds.
                    itemsResult = ((QueryableItemSource) itemSource).query(context, queryDto);
                } catch (ModelException e) {
                    itemsResult = null;
                }

                Cursor cursor = null;

                try {
                    if (itemsResult != null && itemsResult.getCount() > 0) {

                        cursor = itemsResult.getCursor();

                        if (cursor == null) {
                            return;
                        }

                        logger.d("LatestMediaLoader", "run, cursorCount: %d, lastSessionOldestId: %d", cursor.getCount(), lastSessionOldestId);

                        // collectPendingItems moves the cursor itself, starting before the first
                        // row.
                        List<DescriptionItem> checkingItems = collectPendingItems(queryDto, cursor);
                        logger.d("LatestMediaLoader", "not detected items count: %d", checkingItems.size());

                        if (!checkingItems.isEmpty() && scanner != null) {
                            Iterator<DescriptionItem> iter = checkingItems.iterator();
                            DescriptionItem item = null;
                            while (iter.hasNext()) {
                                item = iter.next();
                                // Only items reporting a positive size get the extra argument,
                                // which is pictureCache.lastId cast to int; updateState stores the
                                // query's row count in that field, not a media id.
                                if (0 < item.getFileSize()) {
                                    ((LocalMediaScanner) scanner).addItem(MediaType.PICTURE, item, (int)pictureCache.lastId);
                                } else {
                                    ((LocalMediaScanner) scanner).addItem(MediaType.PICTURE, item);
                                }
                            }

                        }
                    }
                } finally {
                    // Runs on every path after the empty check, including an empty or failed
                    // query. The first id recorded by getLatestItem becomes the boundary passed to
                    // getPendingState on the next pass.
                    lastSessionOldestId = lastIds.get(0);
                    lastIds.clear();

                    // The raw cursor from the result is released when a result exists. Otherwise
                    // cursor was never assigned and is still null.
                    if (itemsResult != null) {
                        cursorReleaser.release(itemsResult.getRawCursor());
                    } else {
                        cursorReleaser.release(cursor);
                    }

                }

            }
        };
    private MediaNewFolderHandler newFolderHandler;
    
    public LatestMediaLoader(Context context,
            Handler handler,
            ItemSource itemSource,
            ExcludePathsHelper excludePathsHelper,
            CursorReleaser releaser,
            Logger logger,
            LocalDescriptionScanner localDescriptionScanner,
            MediaNewFolderHandler mediaNewFolderHandler) {
        super();
        this.context = context;
        this.handler = handler;
        this.itemSource = itemSource;
        this.excludePathsHelper = excludePathsHelper;
        this.cursorReleaser = releaser;
        this.logger = logger;
        this.scanner = localDescriptionScanner;
        this.newFolderHandler = mediaNewFolderHandler;
    }

    /**
     * Pairs a content URI with the highest _ID seen for it, so a media type queried through
     * several URIs keeps a separate maximum for each.
     */
    private static class IdUriEntry {
        public IdUriEntry(long id, Uri uri) {
            super();
            this.latestId = id;
            this.uri = uri;
        }

        public long latestId = -1;

        public Uri uri;
    }

    /**
     * Per-media-type state. entries stays null until the first updateState call for that type.
     */
    private static class MediaIdCache {
        public MediaIdCache() {
        }

        /**
         * Despite its name, updateState writes the query's row count here. It is shared by all
         * URIs of the type, and -1 means no check has stored a count yet.
         */
        public long lastId = -1;

        public ArrayList<IdUriEntry> entries;
    }

    public enum MediaType {
        VIDEO, PICTURE, AUDIO, OTHER, GALLERY
    }

    /**
     * Returns {latest id stored for uri, stored row count}, with -1 in the first slot when no
     * entry matches or no entries exist yet.
     */
    private static long[] lookupPicture(final Uri uri) {

        if (pictureCache.entries == null) {
            return new long[] {
                    -1, pictureCache.lastId
            };
        }

        for (IdUriEntry entry : pictureCache.entries) {
            if (entry.uri.equals(uri)) {
                return new long[] {
                        entry.latestId, pictureCache.lastId
                };
            }
        }

        return new long[] {
                -1, pictureCache.lastId
        };
    }

    /**
     * Same pair as lookupPicture, read from the video cache.
     */
    private static long[] lookupVideo(final Uri uri) {

        if (videoCache.entries == null) {
            return new long[] {
                    -1, videoCache.lastId
            };
        }

        for (IdUriEntry entry : videoCache.entries) {
            if (entry.uri.equals(uri)) {
                return new long[] {
                        entry.latestId, videoCache.lastId
                };
            }
        }

        return new long[] {
                -1, videoCache.lastId
        };
    }

    /**
     * Same pair as lookupPicture, read from the audio cache.
     */
    private static long[] lookupAudio(final Uri uri) {

        if (audioCache.entries == null) {
            return new long[] {
                    -1, audioCache.lastId
            };
        }

        for (IdUriEntry entry : audioCache.entries) {
            if (entry.uri.equals(uri)) {
                return new long[] {
                        entry.latestId, audioCache.lastId
                };
            }
        }

        return new long[] {
                -1, audioCache.lastId
        };

    }

    /**
     * Holds the class lock while reading, the same lock updateState takes. OTHER and GALLERY have
     * no cache and always get {-1, -1}.
     */
    private static synchronized long[] lookupState(final MediaType type, final Uri uri) {
        if (MediaType.AUDIO == type) {
            return lookupAudio(uri);
        } else if (MediaType.PICTURE == type) {
            return lookupPicture(uri);
        } else if (MediaType.VIDEO == type) {
            return lookupVideo(uri);
        } else {
            return new long[] { -1, -1 };
        }
    }

    /**
     * Returns the stored row count for the type, read without the class lock; -1 for untracked
     * types or before any update.
     */
    public long getLastId(final MediaType type) {
        if (MediaType.PICTURE == type) {
            return pictureCache.lastId;
        } else if (MediaType.VIDEO == type) {
            return videoCache.lastId;
        } else if (MediaType.AUDIO == type) {
            return audioCache.lastId;
        } else {
            return -1;
        }
    }

    /**
     * Stores newCount as the type's count and newId as the latest id for uri, creating the entry
     * list on first use. OTHER and GALLERY are ignored.
     */
    private static synchronized void updateState(final MediaType type, final long newId,
            final long newCount, final Uri uri) {

        boolean exist = false;

        if (MediaType.AUDIO == type) {

            // The count is overwritten even when uri already has an entry, so a type queried
            // through several URIs keeps only the most recent count.
            audioCache.lastId = newCount;

            if (audioCache.entries != null) {

                Iterator<IdUriEntry> iter = audioCache.entries.iterator();
                while (iter.hasNext()) {
                    IdUriEntry entry = iter.next();
                    if (entry.uri.equals(uri)) {
                        entry.latestId = newId;
                        exist = true;
                        break;
                    }
                }

                // At most one entry exists per URI, because a matching entry is updated in place
                // and the loop breaks.
                if (!exist) {
                    // not found, just newly add...
                    audioCache.entries.add(new IdUriEntry(newId, uri));
                }

            } else {

                audioCache.entries = new ArrayList<IdUriEntry>();
                audioCache.entries.add(new IdUriEntry(newId, uri));

            }
        } else if (MediaType.PICTURE == type) {

            pictureCache.lastId = newCount;

            if (pictureCache.entries != null) {

                Iterator<IdUriEntry> iter = pictureCache.entries.iterator();
                while (iter.hasNext()) {
                    IdUriEntry entry = iter.next();
                    if (entry.uri.equals(uri)) {
                        entry.latestId = newId;
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    // not found, just newly add...
                    pictureCache.entries.add(new IdUriEntry(newId, uri));
                }

            } else {

                pictureCache.entries = new ArrayList<IdUriEntry>();
                pictureCache.entries.add(new IdUriEntry(newId, uri));

            }

        } else if (MediaType.VIDEO == type) {

            videoCache.lastId = newCount;

            if (videoCache.entries != null) {

                Iterator<IdUriEntry> iter = videoCache.entries.iterator();
                while (iter.hasNext()) {
                    IdUriEntry entry = iter.next();
                    if (entry.uri.equals(uri)) {
                        entry.latestId = newId;
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    // not found, just newly add...
                    videoCache.entries.add(new IdUriEntry(newId, uri));
                }

            } else {

                videoCache.entries = new ArrayList<IdUriEntry>();
                videoCache.entries.add(new IdUriEntry(newId, uri));
            }

        }
    }

    /**
     * Walks at most 30 rows from the top of a cursor sorted newest first. It keeps UNKNOWN-state
     * items that are not excluded as pictures and whose file exists. It stops early at the first
     * row getPendingState marks as older than the last pass or the app session.
     */
    private List<DescriptionItem> collectPendingItems(ListQueryDto queryDto, Cursor cursor) {

        List<DescriptionItem> pendingItems = new ArrayList<DescriptionItem>();
        cursor.moveToNext();
        int count = 0;
        // count++ is checked before incrementing, so the body runs for count 0 through 29: thirty
        // rows at most.
        while (!cursor.isAfterLast() && 30 > count++) {
            // The state depends on the current row, the ids getLatestItem already returned, the
            // previous pass's boundary id and the session start time.
            ItemPendingState state = ((QueryableItemSource) itemSource).getPendingState(cursor, lastIds, lastSessionOldestId, sessionStartTime);

            if (ItemPendingState.UNKNOWN == state) {

                DescriptionItem item = ((QueryableItemSource) itemSource).createItem(cursor, queryDto, context, false);

                if (item != null) {
                    logger.d("LatestMediaLoader", "currentId: %d, path: %s", item.getId(), item.getLocalFilePath());
                    if (!excludePathsHelper.isExcluded(item.getLocalFilePath(),
                            ExcludePathsHelper.ContentType.PICTURES)) {
                        long fileLength = getFileLength(item.getLocalFilePath());
                        // A zero-length existing file is still kept, but its size is left as
                        // createItem set it; only a positive length overwrites it.
                        if (0 <= fileLength) {
                            if (0 < fileLength) {
                                item.getContentType().setSize(fileLength);
                            }
                            
                            pendingItems.add(item);
                        } else {
                            logger.d("LatestMediaLoader", "file: %s doesn't exist, ignore", item.getLocalFilePath());
                        }
                    } else {
                        logger.d("LatestMediaLoader", "item {%s} is in exclude list", item.getLocalFilePath());
                    }
                }

            } else {
                // Because rows are sorted by descending _ID, reaching one of these states means
                // every later row is older too, so scanning stops.
                if (ItemPendingState.OLDER_THAN_LAST_SESSION_OLDEST == state) {
                    logger.d("LatestMediaLoader", "meet last session's olest id, break now");
                    break;
                } else if (ItemPendingState.OLDER_THAN_APP_LIVE_SESSION == state) {
                    logger.d("LatestMediaLoader", "item get added older than app's live session, break now");
                    break;
                } else {

                    if (ItemPendingState.ALREAY_IN_PENDING_DB == state) {
                        logger.d("LatestMediaLoader", "item is already in pending hash");
                    } else if (ItemPendingState.CONTAINED_IN_LAST_ID_ARRAY == state) {
                        logger.d("LatestMediaLoader", "item already get read!");
                    }
                }
            }

            cursor.moveToNext();
        }

        return pendingItems;
    }

    /**
     * Returns -1 for a missing file, so 0 still means an existing empty file; callers rely on that
     * difference.
     */
    private long getFileLength(String filePath) {
        File file = new File(filePath);
        return file.exists() ? file.length() : -1;
    }

    /**
     * check the latest media id
     * 
     * @param mediaType the media type to check
     * @param isInit whether to schedule the init scan
     * @return the latest id for new media, -1 or -2 after a delete / update, -3 for an item without size, else -1
     */
    public long checkNewMedia(MediaType mediaType, boolean isInit) {
        // OTHER and GALLERY set no item type here. For them lookupState yields {-1, -1} and
        // updateState does nothing.
        ListQueryDto queryDto = new ListQueryDto();

        if (MediaType.PICTURE == mediaType) {
            queryDto.setTypeOfItem("PICTURE");
        } else if (MediaType.VIDEO == mediaType) {
            queryDto.setTypeOfItem("MOVIE");
        } else if (MediaType.AUDIO == mediaType) {
            queryDto.setTypeOfItem("SONG");
        }

        // ID_QUERY density is used because only the newest row's id and size are needed for the
        // comparison.
        queryDto.setQueryDensity(ListQueryDto.QueryDensity.ID_QUERY);
        SortInfoDto sortInfo = new SortInfoDto();
        sortInfo.setField(MediaStore.MediaColumns._ID);
        sortInfo.setSortType("desc");
        queryDto.setSorting(sortInfo);

        QueryResult itemsResult = null;

        try {
            // A failed query is treated the same as no result and falls through to return -1.
            itemsResult = ((QueryableItemSource) itemSource).query(context, queryDto);
        } catch (ModelException e) {
            itemsResult = null;
        }

        if (itemsResult != null) {
            Cursor cursor = null;
            
            try {
                int cursorCount = itemsResult.getCount();
                // An empty result returns -1 without touching the cache, so a later non-empty
                // result is compared with the last stored state.
                if (cursorCount <= 0) {
                    return -1;
                }

                cursor = itemsResult.getCursor();

                if (cursor == null) {
                    return -1;
                } else {
                    Uri uri = itemsResult.getUri();
                    // Reads only the first row. The query sorts by _ID descending, so this is the
                    // newest item.
                    cursor.moveToNext();
                    DescriptionItem item = ((QueryableItemSource) itemSource).createItem(cursor, queryDto, context, false);

                    if (item != null) {

                        // Removing before posting debounces: several calls within 200 ms lead to
                        // one init run. initRunnable is a single shared instance, so the media
                        // type of the last call wins.
                        if (isInit) {
                            handler.removeCallbacks(initRunnable);
                            initRunnable.setMediaType(mediaType);
                            handler.postDelayed(initRunnable, 200);
                        }

                        long latestId = item.getId();
                        // Lookup is keyed by the result URI, so the same type queried through
                        // another URI starts from -1.
                        long[] savedMaxIdAndCount = lookupState(mediaType, uri);

                        // Non-init picture checks also post the catch-up pass, again debounced by
                        // removing any pending one first.
                        if (MediaType.PICTURE == mediaType && !isInit) {
                            handler.removeCallbacks(checkRunnable);
                            handler.postDelayed(checkRunnable, 1000);
                        }

                        logger.d("LatestMediaLoader", "%s, cursorCount: %d, latestId: %d, savedMaxId: %d, savedCount: %d", mediaType, cursorCount, latestId, savedMaxIdAndCount[0], savedMaxIdAndCount[1]);

                        // With a stored id of 120 and a stored count of 50: newest id 118 with
                        // count 50 returns -2, and count 49 returns -1. Both store id 118 and the
                        // new count. Newest id 125 with a nonzero size stores 125 and returns it.
                        if (latestId <= savedMaxIdAndCount[0]) {
                            long retValue = -1;
                            if (cursorCount == savedMaxIdAndCount[1] || -1 == savedMaxIdAndCount[1]) {
                                retValue = -2;
                            }
                            // delete or updated already happened
                            logger.d("LatestMediaLoader", "%s, delete / update happens, retValue: %d", mediaType, retValue);
                            // The state is updated in this branch even though no new item is
                            // reported, so a later call compares against the lowered id.
                            updateState(mediaType, latestId, cursorCount, uri);
                            return retValue;
                        } else if (0 == item.getFileSize()) {
                            // newest item has no size yet
                            return -3;
                        } else {
                            // new media adding
                            updateState(mediaType, latestId, cursorCount, uri);
                            // The zero-size branch above returns without updateState, so the same
                            // newest id is checked again on the next call.
                            return latestId;
                        }

                    }

                }
            } finally {
                // Both early returns inside the try still pass through here, so the result's
                // cursor is released on every path that had a result.
                if (itemsResult != null) {
                    cursorReleaser.release(itemsResult.getRawCursor());
                } else {
                    cursorReleaser.release(cursor);
                }
            }
        } else {
            // A failed query still calls the releaser, with null.
            cursorReleaser.release(null);
        }
        // Reached when the query failed or createItem gave null for the newest row.
        return -1;
    }

    /**
     * Builds and returns the newest item of the type if it is not excluded and its file exists,
     * otherwise null. Any built item is also recorded for the picture catch-up pass and reported
     * to the new-folder handler.
     */
    public DescriptionItem getLatestItem(MediaType mediaType) {
        ListQueryDto queryDto = new ListQueryDto();
        ExcludePathsHelper.ContentType contentType = configureQuery(mediaType, queryDto);
        queryDto.setQueryDensity(ListQueryDto.QueryDensity.FULL_QUERY);
        SortInfoDto sortInfo = new SortInfoDto();
        sortInfo.setField(MediaStore.MediaColumns._ID);
        sortInfo.setSortType("desc");
        queryDto.setSorting(sortInfo);

        QueryResult itemsResult = null;

        try {
            itemsResult = ((QueryableItemSource) itemSource).query(context, queryDto);
        } catch (ModelException e) {
            itemsResult = null;
        }

        Cursor cursor = null;

        try {
            if (itemsResult != null) {
                int count = itemsResult.getCount();
                if (count > 0) {

                    cursor = itemsResult.getCursor();

                    if (cursor == null) {
                        return null;
                    } else {

                        cursor.moveToNext();
                        DescriptionItem item = ((QueryableItemSource) itemSource).createItem(cursor, queryDto, context, false);

                        if (item != null) {

                            // The id is recorded before the exclusion and file checks, so excluded
                            // or missing items still count as already read for checkRunnable.
                            lastIds.add(item.getId());
                            // The new-folder handler sees the path even when the item is later
                            // rejected as excluded or missing.
                            newFolderHandler.handleNewItemPath(mediaType, item.getLocalFilePath());
                            if (excludePathsHelper.isExcluded(item.getLocalFilePath(),
                                    contentType)) {

                                logger.d("LatestMediaLoader", "item {%s} is in exclude list", item.getLocalFilePath());

                                return null;

                            } else {
                                logger.d("LatestMediaLoader", "item.localPath: %s", item.getLocalFilePath());
                                long length = getFileLength(item.getLocalFilePath());
                                // A length of 0 keeps the item with its existing size; only a
                                // missing file (-1) returns null.
                                if (0 < length) {
                                    item.getContentType().setSize(length);
                                }
                                
                                if (-1 == length) {
                                    logger.d("LatestMediaLoader", "file: %s doesn't exist, ignore!", item.getLocalFilePath());
                                    return null;
                                } else {
                                    return item;
                                }
                            }

                        }
                    }
                }
            }

        } finally {
            if (itemsResult != null) {
                cursorReleaser.release(itemsResult.getRawCursor());
            } else {
                cursorReleaser.release(cursor);
            }
        }

        return null;
    }
    
    /**
     * Sets the query's item type and returns the matching exclude category. Types without a query
     * type, such as OTHER and GALLERY, fall back to DOCUMENTS and leave the item type unset.
     */
    private ExcludePathsHelper.ContentType configureQuery(MediaType mediaType, ListQueryDto queryDto) {
        ExcludePathsHelper.ContentType contentType;
        if (MediaType.PICTURE == mediaType) {
            queryDto.setTypeOfItem("PICTURE");
            contentType = ExcludePathsHelper.ContentType.PICTURES;
        } else if (MediaType.VIDEO == mediaType) {
            queryDto.setTypeOfItem("MOVIE");
            contentType = ExcludePathsHelper.ContentType.VIDEOS;
        } else if (MediaType.AUDIO == mediaType) {
            queryDto.setTypeOfItem("SONG");
            contentType = ExcludePathsHelper.ContentType.MUSIC;
        } else {
            contentType = ExcludePathsHelper.ContentType.DOCUMENTS;
        }
        
        return contentType;
    }

    /**
     * Initial batch scan posted by checkNewMedia when isInit is true. setMediaType must be called
     * before each post, because run reads mediaType and the same instance is reused.
     */
    private class InitRunnable implements Runnable {
        private MediaType mediaType;

        public void setMediaType(MediaType mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            ListQueryDto queryDto = new ListQueryDto();
            ExcludePathsHelper.ContentType contentType = configureQuery(this.mediaType, queryDto);
            queryDto.setQueryDensity(ListQueryDto.QueryDensity.FULL_QUERY);
            SortInfoDto sortInfo = new SortInfoDto();
            sortInfo.setField(MediaStore.MediaColumns._ID);
            sortInfo.setSortType("desc");
            queryDto.setSorting(sortInfo);

            Cursor cursor = null;

            try {
                // It asks for a plain cursor rather than a QueryResult, so only this cursor is
                // released in the finally block.
                cursor = ((QueryableItemSource) itemSource).queryCursor(context, queryDto);
            } catch (ModelException e) {
                cursor = null;
            }

            try {
                if (cursor != null && cursor.getCount() > 0) {

                    logger.d("LatestMediaLoader", "mInitRunnable.run, cursorCount: %d", cursor.getCount());

                    // Items are handed over as one batch after collection, not one at a time as in
                    // the picture catch-up pass.
                    List<DescriptionItem> pendingItems = collectInitItems(queryDto, contentType, cursor);
                    logger.d("LatestMediaLoader", "mInitRunnable, pending items count: %d, mediaType: %s", pendingItems.size(), this.mediaType);

                    if (!pendingItems.isEmpty() && scanner != null) {
                        ((LocalMediaScanner) scanner).addItems(mediaType, pendingItems);
                    }
                }
            } finally {
                // Runs on every path, including a failed query where cursor is null.
                cursorReleaser.release(cursor);
            }
        }

        /**
         * Walks at most 30 of the newest rows, like collectPendingItems, but uses no pending-state
         * checks or early stop. Rows must pass matchesMediaType, the exclude list for contentType,
         * and the file existence test.
         */
        private List<DescriptionItem> collectInitItems(ListQueryDto queryDto,
                ExcludePathsHelper.ContentType contentType, Cursor cursor) {
            List<DescriptionItem> pendingItems = new ArrayList<DescriptionItem>();
            cursor.moveToNext();
            int count = 0;
            while (!cursor.isAfterLast() && 30 > count++) {

                // Rows that fail the media-type match still use up one of the 30 iterations.
                if (((QueryableItemSource) itemSource).matchesMediaType(cursor, mediaType)) {
                    DescriptionItem item = ((QueryableItemSource) itemSource).createItem(cursor, queryDto, context, false);

                    if (item != null) {
                        if (!excludePathsHelper.isExcluded(item.getLocalFilePath(),
                                contentType)) {
                            long fileLength = getFileLength(item.getLocalFilePath());
                            if (0 <= fileLength) {
                                if (0 < fileLength) {
                                    item.getContentType().setSize(fileLength);
                                }
                                
                                pendingItems.add(item);
                            } else {
                                logger.d("LatestMediaLoader", "mInitRunnable, file: %s doesn't exist, ignore", item.getLocalFilePath());
                            }
                        } else {
                            logger.d("LatestMediaLoader", "mInitRunnable, item {%s} is in exclude list", item.getLocalFilePath());
                        }
                    }
                }

                cursor.moveToNext();
            }

            return pendingItems;
        }

    }
    
    /**
     * Boundary id taken from the first entry of lastIds at the end of each check pass; it starts
     * at 0 before any pass.
     */
    private long lastSessionOldestId;

    /**
     * Result of QueryableItemSource.getPendingState. Only UNKNOWN leads to an item being
     * collected, and the two OLDER_THAN states end the scan.
     */
    public enum ItemPendingState {
        CONTAINED_IN_LAST_ID_ARRAY, OLDER_THAN_LAST_SESSION_OLDEST, OLDER_THAN_APP_LIVE_SESSION, ALREAY_IN_PENDING_DB, UNKNOWN
    }

}
