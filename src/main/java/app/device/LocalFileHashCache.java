/*
 * Maps a (type, key) pair to a local file path in the SQLite table cache. It also reports which
 * local items already have an entry by matching a CRC32 built from path and size. Every operation
 * brackets its database work with lockDatabase and unlockDatabase. These take the shared read lock
 * and cancel, then re-arm, a delayed close message on the main looper, whose handler runs
 * closeTask on a new thread to close the helper under the write lock. saveFile writes rows,
 * getFilePath and findPath read them back, filterLocalItems and markLocalItems run batched hash
 * lookups, and attachLocalManager drives a one-time hash rewrite through replaceHashes.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.asset.ContentItem;
import app.config.PreferenceStore;
import app.description.MimeTypeHelper;
import app.mediastore.DownloadController;
import app.di.placeholder.Placeholder;
import app.util.ArrayUtils2;

import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.CRC32;

import broadcast.LocalBroadcastManager;
import app.lazy.ModelHolder;

public class LocalFileHashCache implements LocalFileDao {
    /**
     * Used by attachLocalManager to send the settings_changed broadcast once the hash rewrite is
     * done.
     */
    private LocalBroadcastManager broadcaster;
    /**
     * Shared by every operation; closeTask closes it after idle time, and the next getReadDatabase
     * or getWriteDatabase call has SQLiteOpenHelper open the database again.
     */
    protected HashDbHelper dbHelper;
    private final ExcludePathsHelper excludePaths;
    private final Handler handler;
    private final Logger logger;
    private PreferenceStore prefs;
    /**
     * Each lockDatabase bracket holds the read side, so operations can overlap with each other.
     * Only closeTask takes the write side, which makes a close wait for running operations and
     * holds new ones off until it finishes.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private DownloadController pathResolver;
    private MimeTypeHelper typeResolver;
    private Placeholder mediaSettings;

    /**
     * Task executed in a background thread
     */
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // Waits here until every open lockDatabase bracket has released its read lock, so the
            // close does not run underneath a query or an update.
            LocalFileHashCache.this.lock.writeLock().lock();
            LocalFileHashCache.this.dbHelper.close();
            LocalFileHashCache.this.lock.writeLock().unlock();
        }
    };

    public LocalFileHashCache(Context context, Logger logger, ModelHolder looper, String dbName,
                              ExcludePathsHelper excludePaths, LocalBroadcastManager broadcaster,
                              Placeholder mediaSettings, PreferenceStore prefs,
                              DownloadController pathResolver, MimeTypeHelper typeResolver) {
        // Only constructs the helper; SQLiteOpenHelper creates or opens the file on the first
        // get*Database call, which is also when onCreate and the legacy copy run.
        dbHelper = new HashDbHelper(context, dbName, logger);
        this.logger = logger;
        this.excludePaths = excludePaths;
        this.broadcaster = broadcaster;
        this.mediaSettings = mediaSettings;
        this.prefs = prefs;
        this.pathResolver = pathResolver;
        this.typeResolver = typeResolver;
        // Bound to the main looper so the delayed close messages that unlockDatabase posts and
        // lockDatabase removes share one queue, whatever thread the callers run on.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                //Expected to handle only MSG_WHAT_CLOSE, please reject everything else
                if(msg.what != MSG_WHAT_CLOSE){
                    // Returning false leaves any other message to the Handler's own handleMessage.
                    return false;
                }

                // this code is executed on main thread, the database is closed on a background thread
                new Thread(closeTask).start();

                return true;
            }
        });
    }

    /*
     * Close db asynchronously
     */
    private static final int MSG_WHAT_CLOSE = 1;
    /**
     * Milliseconds. An operation ending at t=0 schedules a close for t=30 s; a new operation
     * starting at t=20 s cancels it, and its release at t=21 s schedules the next one for t=51 s.
     */
    private static final int DB_CLOSE_DELAY = 30000; // = 30 sec

    /*
     * Compute hash to create/get entry, used by saveFile and the cache lookups
     */
    private String computeHash(String url, long size) {

        // not used in a cryptographic context
        CRC32 crc = new CRC32();
        // Hashes the path bytes and then the lowercase hex text of the size, so for size 4096 the
        // CRC covers the path followed by "1000"; the same path with another size gives another
        // hash.
        crc.update(url.getBytes());
        crc.update(Long.toHexString(size).getBytes());
        // The 32-bit CRC comes out as unpadded lowercase hex of one to eight characters, and
        // callers compare these only as strings.
        return Long.toHexString(crc.getValue());
    }

    /* Locks Database, delay automatic close timer
     */
    private void lockDatabase() {
        // lock write until executing closeTask
        handler.removeMessages(MSG_WHAT_CLOSE);
        // If closeTask already holds the write lock, this call blocks until the close ends, and
        // the helper then reopens the database on demand.
        lock.readLock().lock();
    }

    /* Unlock Database, defer automatic close timer
     */
    private void unlockDatabase() {
        logger.debug("LocalFileCacheHashDb", "unlockDatabase");
        lock.readLock().unlock();
        logger.debug("LocalFileCacheHashDb", "Database unlocked");
        // Every release posts one more close message, and only the next lockDatabase removes them,
        // so the close runs one delay after the last operation unless another one starts first.
        handler.sendEmptyMessageDelayed(MSG_WHAT_CLOSE, DB_CLOSE_DELAY);
    }

    /* Return Path object for the Item represented by the Key
     */
    @Override
    public Path findPath(String type, String key) {
        // Same lookup as getFilePath with the file check turned on; IllegalArgumentException for a
        // null type or key reaches the caller.
        return getFilePath(type, key, true /* with content */);
    }

    /*
    * Set deleted column to  1 in database for given key
    */
    @Override
    public void deleteFile(String type, String key) {
        // Both checks run before the lock is taken, so a rejected call leaves the close timer
        // untouched.
        if (type == null) {
            throw new IllegalArgumentException("null type not supported");
        }

        if (key == null) {
            throw new IllegalArgumentException("null key not supported");
        }

        lockDatabase();
        SQLiteDatabase dataB = getWriteDatabase();
        try {
            ContentValues values = new ContentValues();
            // A soft delete: every row with this key and type gets deleted=1 whatever its value,
            // getFilePath then skips those rows, and a later saveFile of the same triple replaces
            // the row with deleted back at 0.
            values.put("deleted", 1);
            // When getWriteDatabase returned null, the call falls through to the not-found log and
            // changes nothing.
            if (dataB != null && dataB.update("cache", values,
                    "key=? AND type=?", new String[]{key, type}) > 0)
                logger.debug("LocalFileCacheHashDb", "item deleted, key==%s, type==%s", key, type);
            else
                logger.debug("LocalFileCacheHashDb", "item not found, key==%s, type==%s", key, type);
        } finally {
            unlockDatabase();
        }
    }

    /* Return path for the Item represented by the Key
     */
    @Override
    public String readFileData(String type, String key, String fileSize) {
        logger.debug("LocalFileCacheHashDb", "getLocalFilePath(), checkSum=%s, mediaType=%s, fileSize=%s", key, type, fileSize);
        String path = "";
        try {
            // A null type or key makes getFilePath throw IllegalArgumentException, which is logged
            // below and leaves the empty string as the result.
            path = getFilePath(type, key, true /* with content */).getPath();
        } catch (IllegalArgumentException ex) {
            logger.error("LocalFileCacheHashDb", "getLocalFilePath(), IllegalArgumentException =%s", ex, ex);
        }
        return path;
    }

    /* Return Path object for the Item represented by the Key, optionally check file
     */
    @Override
    public Path getFilePath(String type, String key, boolean checkExists) {
        String newTypeofItem = null;
        if (type == null) {
            throw new IllegalArgumentException("null type not supported");
        }
        if (key == null) {
            throw new IllegalArgumentException("null key not supported");
        }

        // The read lock is held from here until the finally block, across the cursor reads and the
        // path resolution.
        lockDatabase();
        SQLiteDatabase dataB = getReadDatabase();
        Cursor cursor = null;
        try {
            // deleted=0 hides rows marked by deleteFile.
            cursor = dataB.query("cache", new String[]{"value", "timestamp"},
                    "key=? AND type=? AND deleted=0",
                    new String[]{key, type},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(0);
                long timestamp = cursor.getLong(1);
                if (1 < cursor.getCount()) {
                    // when more than one row matches, the second one is used
                    cursor.moveToNext();
                    value = cursor.getString(0);
                    timestamp = cursor.getLong(1);
                }
                if (value != null) {
                    String fileExtension = Path.retrieveExtension(value);
                    // The media type comes from the stored path's extension alone, and a null type
                    // ends the lookup as not found.
                    newTypeofItem = typeResolver.getMediaType(null, fileExtension);
                    logger.debug("LocalFileCacheHashDb", "value=%s, typeOfItem=%s", value, newTypeofItem);
                    if (newTypeofItem != null) {
                        // checkExists is passed straight to the resolver, which decides what it
                        // checks.
                        Path p = pathResolver.resolveFile(value, null, newTypeofItem, checkExists);
                        // The file is accepted only if its last-modified time is not later than
                        // the timestamp saveFile stored: a row saved at 1000 with the file
                        // modified at 1500 gives not found, and a file modified at 900 is
                        // returned.
                        if (p != null && (p.getDateLastModified() <= timestamp)) {
                            logger.debug("LocalFileCacheHashDb", "item found, key==%s, type==%s, value==%s", key, type, value);
                            return p;
                        }
                    }
                }
            }
            logger.debug("LocalFileCacheHashDb", "item not found, key==%s, type==%s", key, type);
            // Not found is a Path built from null, never a null reference, so readFileData can
            // call getPath on the result directly.
            return new Path(null);

        } finally {
            // The finally block also runs after the early return above, so the cursor is closed
            // and the read lock released on every path.
            dbHelper.closeCursor(cursor);
            logger.debug("LocalFileCacheHashDb", "-getLocalFilePath(%s, %s)", type, key);
            unlockDatabase();
        }
    }

    /* Memorize a path into this cache, replacing an existing entry with the same key
     */
    @Override
    public synchronized void saveFile(String type, String key, String value, long fileSize) {
        if (key == null) {
            throw new IllegalArgumentException("null key not supported");
        }
        if (type == null) {
            throw new IllegalArgumentException("null type not supported");
        }
        if (value == null) {
            throw new IllegalArgumentException("null value not supported");
        }

        // synchronized already makes concurrent saves on this instance take turns; the read lock
        // taken here only keeps the delayed close away.
        lockDatabase();
        SQLiteDatabase dataB = getWriteDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            // This save time is the timestamp that getFilePath compares with the file's
            // last-modified time, and that markLocalItems compares with an item's creation date.
            values.put("timestamp", System.currentTimeMillis());
            values.put("size", fileSize);
            values.put("deleted", 0);
            // The stored hash covers value and size, which is what filterLocalItems and
            // markLocalItems match on.
            values.put("hash", computeHash(value, fileSize));
            values.put("type", type);
            // When the database is locked, getWriteDatabase returns null and nothing is written or
            // logged.
            if (null != dataB) {
                long idrecord = dataB.insertWithOnConflict("cache", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                // insertWithOnConflict returns -1 when the row could not be written.
                if (-1 == idrecord)
                    logger.error("LocalFileCacheHashDb", "failed to save entry, key==%s, type==%s, value==%s", key, type, value);
            }
        } finally {
            unlockDatabase();
        }
    }

    /**
     * Returns the items whose path-and-size hash has no row in cache, ordered by first appearance.
     * Items sharing a hash collapse into the last of them, and items without a URI path are left
     * out of the result.
     */
    @Override
    public List<ContentItem> filterLocalItems(List<? extends ContentItem> albumsrec) {
        LinkedHashMap contentItemTable = new LinkedHashMap<String, ContentItem>();
        SQLiteDatabase dataB = null;
        try {
            Iterator<? extends ContentItem> iter = albumsrec.iterator();
            Cursor cursor = null;
            // lockDatabase runs inside the try, so the finally block's unlockDatabase always pairs
            // with it.
            lockDatabase();
            dataB = getReadDatabase();
            while (iter.hasNext()) {
                StringBuilder sb1 = new StringBuilder("hash IN (");
                String hashes[] = null;
                // Batches stay within SQLite's traditional limit of 999 bound parameters; i counts
                // every item read from the iterator, including the skipped ones.
                for (int i = 0; 999 > i && iter.hasNext(); i++) {
                    ContentItem contentItemD = (ContentItem) iter.next();
                    // Items with no URI path get no placeholder and no separator, and a batch can
                    // end up with no parameters.
                    if (contentItemD != null && contentItemD.getUri() != null && contentItemD.getUri().getPath() != null) {
                        String hashLine = computeHash(contentItemD.getUri().getPath(), contentItemD.getSize());
                        contentItemTable.put(hashLine, contentItemD);
                        // hashes is still null until the first placeholder is written, which is
                        // how that first one avoids a leading comma.
                        if (hashes != null) {
                            sb1.append(", ");
                        }
                        sb1.append("?");
                        hashes = ArrayUtils2.concat(hashes, new String[]{hashLine});
                    }
                }
                sb1.append(")");
                String selection = sb1.toString();
                cursor = dataB.query("cache", new String[]{"hash", "timestamp", "value"}, selection, hashes, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String hash = cursor.getString(0);
                        ContentItem contentItem = (ContentItem) contentItemTable.get(hash);
                        // An item found in the cache is removed, so once every batch has run the
                        // map holds only the items with no stored hash.
                        if (contentItem != null) {
                            contentItemTable.remove(hash);
                        }
                    } while (cursor.moveToNext());
                }
                dbHelper.closeCursor(cursor);
            }
        } catch (SQLiteException se) {
            // On SQLiteException the result is what the map holds at that moment: items that were
            // already cleared are gone, the current batch stays unchecked, and later items are
            // never added.
            logger.error("LocalFileCacheHashDb", "Catch a SQLiteException : ", se);
        } finally {
            unlockDatabase();
        }
        return new ArrayList(contentItemTable.values());
    }

    /**
     * Returns true if DescriptionItem is saved into cache, otherwise false.
     */
    @Override
    public boolean isStoredLocally(DescriptionItem item) {
        boolean result = false;
        lockDatabase();
        try {

        SQLiteDatabase dataB = getReadDatabase();
        // A null or empty checksum skips the key lookup and goes straight to the hash lookup.
        if (!TextUtils.isEmpty(item.getChecksum())) {
            Cursor cursor = dataB.query("cache", null, "key=?", new String[]{item.getChecksum()}, null, null, null);
            result = (cursor != null && cursor.moveToFirst());
            dbHelper.closeCursor(cursor);
        }
        // The item counts as stored if any row matches its checksum as key, or else if any row
        // matches the hash of its local path and file size.
        if (!result) {
            Cursor cursor = dataB.query("cache", null, "hash=?", new String[]{computeHash(item.getLocalFilePath(), item.getFileSize())}, null, null, null);
            result = (cursor != null && cursor.moveToFirst());
            dbHelper.closeCursor(cursor);
        }
        } finally {
            unlockDatabase();
        }
        return result;
    }

    /**
     * Returns the items with no stored hash, plus those whose creation date is later than the
     * stored timestamp; every other item is dropped. Order and duplicate hashes behave as in
     * filterLocalItems.
     */
    @Override
    public List<DescriptionItem> markLocalItems(List<? extends DescriptionItem> contentItemArrayList) {
        // Shall be the array of content items not saved to the database
        LinkedHashMap contentItemTable = new LinkedHashMap<String, DescriptionItem>();
        SQLiteDatabase database = null;
        try {
            Iterator<? extends DescriptionItem> iter = contentItemArrayList.iterator();
            lockDatabase();
            database = getReadDatabase();
            while (iter.hasNext()) {
                // Generate hash's
                StringBuilder sb1 = new StringBuilder("hash IN (");
                String hashes[] = null;
                for (int i = 0; 999 > i && iter.hasNext(); i++) {
                    // The separator depends on i alone, so each item read adds exactly one
                    // placeholder and one hash.
                    if (i > 0) {
                        sb1.append(", ");
                    }
                    DescriptionItem contentItemD = iter.next();
                    String hashLine = computeHash(contentItemD.getLocalFilePath(), contentItemD.getFileSize());
                    contentItemTable.put(hashLine, contentItemD);
                    sb1.append("?");
                    hashes = ArrayUtils2.concat(hashes, new String[]{hashLine});
                }
                sb1.append(")");
                String selection = sb1.toString();
                Cursor cursor = database.query("cache", new String[]{"hash", "timestamp", "value"}, selection, hashes, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String hash = cursor.getString(0);
                        long dbTimestamp = cursor.getLong(1);
                        DescriptionItem contentItem = (DescriptionItem) contentItemTable.get(hash);
                        if (contentItem != null) {
                            // this content item is already saved
                            Date creationDate = contentItem.getCreationDate();
                            // With a stored timestamp of 1000, a creation date of 1200 keeps the
                            // item; a date of 900, or no date at all, removes it.
                            if (creationDate != null && creationDate.getTime() > dbTimestamp) {
                                // file modified after it was saved, keep it
                            } else
                                contentItemTable.remove(hash);
                        }
                    } while (cursor.moveToNext());
                }
                dbHelper.closeCursor(cursor);
            }
        } catch (SQLiteException se) {
            logger.error("LocalFileCacheHashDb", "Catch a SQLiteException : ", se);
        } finally {
            unlockDatabase();
        }
        return new ArrayList(contentItemTable.values());
    }

    /**
     * Runs the hash rewrite only once an update has been flagged and no earlier rewrite has been
     * recorded. It also requires scoped storage, which means Android 10 (API 29) or later without
     * legacy external storage.
     */
    @Override
    public void attachLocalManager(LocalMediaManager localMediaManager, LocalDocumentsHandler localDocumentsHandler) {
        boolean upgraded = prefs.getBoolean2("key_app_update_installed");
        boolean hashUpdatedForQ = prefs.getBoolean2("key_hash_updated_for_q");
        // The SDK check comes first, so isExternalStorageLegacy, which exists from API 29 on, is
        // never called on older versions.
        boolean isScopedStorage = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !Environment.isExternalStorageLegacy();
        logger.debug("LocalFileCacheHashDb", "is Hash replacement needed for Q -- upgraded: %b - hashUpdatedForQ: %b - isScopedStorage: %b", upgraded, hashUpdatedForQ, isScopedStorage);
        if (upgraded && !hashUpdatedForQ && isScopedStorage) {
            try {
                logger.debug("LocalFileCacheHashDb", "Photos hash update");
                // Creating the inner MediaStoreScanner needs the localMediaManager instance, and
                // excludePaths is handed to it.
                LocalMediaManager.MediaStoreScanner mediaStoreScanner = localMediaManager.new MediaStoreScanner(excludePaths);
                ArrayList imagesList = new ArrayList<DescriptionItem>();
                mediaStoreScanner.addVideoItems(imagesList);
                replaceHashes(imagesList);

                logger.debug("LocalFileCacheHashDb", "Videos hash update");
                // The list is reused, so it is cleared before each scan; otherwise replaceHashes
                // would see earlier items again.
                imagesList.clear();
                mediaStoreScanner.addPictureItems(imagesList);
                replaceHashes(imagesList);

                logger.debug("LocalFileCacheHashDb", "Audio hash update");
                imagesList.clear();
                mediaStoreScanner.addAudioItems(imagesList);
                replaceHashes(imagesList);

                logger.debug("LocalFileCacheHashDb", "Document hash update");
                replaceHashes(localDocumentsHandler.getDocuments());

                logger.debug("LocalFileCacheHashDb", "Hash update completed, refreshing the pending media counts");
                // Starts a new MediaStore scan once the stored hashes are rewritten, to refresh
                // the pending media counts.
                localMediaManager.startMediaStoreScan();

                logger.debug("LocalFileCacheHashDb", "Hash update completed, refreshing the backup icon");
                Placeholder placeholder = this.mediaSettings;
                Objects.requireNonNull(placeholder);

                Intent intent = new Intent("settings_changed");
                this.broadcaster.getBroadcastManager().sendBroadcast(intent);

            } catch (Exception e) {
                logger.error("LocalFileCacheHashDb", "Exception updating hash for Q: ", e);
            }
            // Both flags are written even after a caught exception, so a failed rewrite is not
            // tried again on a later call.
            prefs.putBoolean("key_hash_updated_for_q", true);
            prefs.putBoolean("key_app_update_installed", false);
        }
    }

    void replaceHashes(List<? extends DescriptionItem> imagesList) {
        // Returns before locking, so an empty list leaves the close timer alone.
        if (imagesList == null || imagesList.isEmpty()) {
            logger.debug("LocalFileCacheHashDb", "No items to update hash");
            return;
        }
        logger.debug("LocalFileCacheHashDb", "Total items for Q hash update: %d", imagesList.size());
        lockDatabase();
        try {
        SQLiteDatabase database = getWriteDatabase();
        for (Iterator<? extends DescriptionItem> it = imagesList.iterator(); it.hasNext(); ) {
            String hash2;
            List<PathUpdate> pathUpdate = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            List<String> paths = new ArrayList<>();
            // Each pass builds one query of up to 999 OR-ed LIKE terms, one for each item taken
            // from the iterator.
            for (int i = 0; 999 > i && it.hasNext(); i++) {
                if (i > 0) {
                    sb.append(" OR ");
                }
                sb.append("value LIKE ?");
                paths.add("%" + it.next().getLocalFilePath()); // match stored values ending with the local file path
            }
            Cursor cursor = database.query("cache", new String[]{"hash", "value", "size"},
                    sb.toString(),
                    paths.toArray(new String[0]),
                    null, null, "value", null);
            if (cursor != null) {
                try {
                    // The sort only fixes the order in which rows are matched against paths; the
                    // query arguments were already bound.
                    Collections.sort(paths);
                    while (cursor.moveToNext()) {
                        String hash1 = cursor.getString(cursor.getColumnIndex("hash"));
                        String path1 = cursor.getString(cursor.getColumnIndex("value"));
                        long size1 = cursor.getLong(cursor.getColumnIndex("size"));
                        for (int i = 0; i < paths.size(); i++) {
                            String path2 = paths.get(i).substring(1); // remove the '%' and compare
                            // The first remaining path that ends the stored value wins. For
                            // example, stored "/a/b/c.jpg" with size 2048 and item path "b/c.jpg"
                            // becomes value "b/c.jpg" with hash computeHash("b/c.jpg", 2048).
                            if (path1.endsWith(path2)) {
                                // The new hash uses the shortened path with the stored size,
                                // matching how saveFile hashes a value.
                                hash2 = computeHash(path2, size1);
                                pathUpdate.add(new PathUpdate(path1, hash1, path2, hash2));
                                // Removing the matched path means each item path pairs with at
                                // most one row.
                                paths.remove(i);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error("LocalFileCacheHashDb", "collectAndReplaceHash - Exception reading values from Hash: ", e);
                } finally {
                    cursor.close();
                }
                // One transaction per batch: if any update throws, setTransactionSuccessful is
                // skipped and endTransaction rolls back every update in that batch.
                database.beginTransaction();
                int updateCount = 0;
                try {
                    for (PathUpdate pathUpdate1 : pathUpdate) {
                        ContentValues contentValue = new ContentValues();
                        contentValue.put("hash", pathUpdate1.getHash());
                        contentValue.put("value", pathUpdate1.getNewHash());
                        // Through the PathUpdate getters the row found by its old value and old
                        // hash gets the new hash and the shortened path as its value; updateCount
                        // adds up the rows changed.
                        updateCount += database.update("cache", contentValue,
                                "value=? AND hash=?",
                                new String[] { pathUpdate1.getPath(), pathUpdate1.getValue() });
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    logger.error("LocalFileCacheHashDb", "collectAndReplaceHash - Exception updating the Hash: ", e);
                } finally {
                    database.endTransaction();
                }
                logger.debug("LocalFileCacheHashDb", "Q hash update complete - total updates: %d", updateCount);
            }
        }
        } finally {
            unlockDatabase();
        }
    }

    /**
     * Exact match on stored value, size and type, with no deleted filter; each row becomes an item
     * carrying the row's key as checksum, its size, and its save time as creation date.
     */
    public List<DescriptionItem> getDescriptionItems(String type, String lastFolderPathForFile, long size) {
        logger.debug("LocalFileCacheHashDb", "getDescriptionItems: %s, %s, %d", type, lastFolderPathForFile, size);
        List<DescriptionItem> descriptionItems = new ArrayList<>();
        lockDatabase();
        // try-with-resources closes only the cursor; the shared database stays open for other
        // readers.
        try {
            SQLiteDatabase database = getReadDatabase();
            try (Cursor cursor = database.query("cache", new String[]{"key", "size", "timestamp"},
                    "value=? AND size=? AND type=?",
                    new String[]{lastFolderPathForFile, String.valueOf(size), type},
                    null, null, null)) {

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                            // Every row becomes a MovieDescriptionItem, whatever the requested
                            // type.
                            DescriptionItem value = new MovieDescriptionItem();
                            value.setChecksum(cursor.getString(0));
                            value.setSize(cursor.getLong(1));
                            value.setDateCreated(new Date(cursor.getLong(2)));
                            descriptionItems.add(value);
                    }
                }
            }
        } finally {
            unlockDatabase();
        }
        return descriptionItems;
    }

    /* Return appropriate SQLiteDatabase to perform query
     */
    protected SQLiteDatabase getReadDatabase() {
        // A new call each time, so a database closed by closeTask is reopened instead of handed
        // out stale; SQLiteException from opening reaches the caller.
        return dbHelper.getReadableDatabase();
    }

    /* Caller should test for null before proceeding. Null is returned if db is locked
     * returned instance shall not be cached
     * @return Opened SQLiteDatabase or null if opening failed
     */
    protected SQLiteDatabase getWriteDatabase() {
        try {
            // Only SQLiteDatabaseLockedException becomes null; any other SQLiteException reaches
            // the caller.
            return dbHelper.getWritableDatabase();
        } catch (SQLiteDatabaseLockedException ex) {
            // db locked, not much to do but return
        }
        return null;
    }

    /* Resets this cache. Removes all elements in the cache
     */
    @Override
    public void reset() {
        lockDatabase();
        SQLiteDatabase dataB = getWriteDatabase();
        if (dataB != null) {
            // Removes every row in one statement; the table and its indexes stay. When
            // getWriteDatabase returns null, nothing is deleted.
            dataB.execSQL(String.format("DELETE FROM %s", "cache"));
        }
        unlockDatabase();
    }

    /**
     * Holds one pending rewrite found by replaceHashes; the constructor stores the old value, old
     * hash, new value and new hash under the field names it assigns them to.
     */
    class PathUpdate {
        private String path;
        private String value;
        private String newHash;
        private String hash;

        /**
         * The parameter names differ from the fields they fill: value goes to path, hash to value,
         * path to newHash, and hash2 to hash.
         */
        PathUpdate(String value, String hash, String path, String hash2) {
            this.path = value;
            this.value = hash;
            this.newHash = path;
            this.hash = hash2;
        }

        /**
         * Returns the new hash computed from the shortened path.
         */
        String getHash() {
            return hash;
        }

        /**
         * Returns the shortened path that becomes the row's new value.
         */
        String getNewHash() {
            return newHash;
        }

        /**
         * Returns the stored value the update uses to find the row.
         */
        String getPath() {
            return path;
        }

        /**
         * Returns the stored old hash the update uses to find the row.
         */
        String getValue() {
            return value;
        }
    }
}
