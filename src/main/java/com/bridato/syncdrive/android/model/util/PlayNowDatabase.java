/*
 * Keeps a playback queue of songs in a temporary SQLite table, where each row holds a serialized
 * song, a key hash used for every lookup, the song's own hash, an order number for the normal
 * sequence and a shuffle number for the shuffled sequence. Every public method takes one static
 * lock, calls openDatabase to open the shared connection and create the table on demand, runs its
 * SQL, and after a change notifies the registered listeners. Navigation methods step through rows
 * by order number or by shuffle number. A shuffle number of -1 means the row has no shuffle
 * position yet, and positions are handed out as songs are reached. Because the connection, helper
 * and lock are static, all instances read and write the same table, and closing the connection
 * discards its contents.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsadex.libs.spa.ListFactory;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.minonia.android.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PlayNowDatabase {
    private static final String TABLE_PLAYNOW = "PlayNowTable";
    private static final String FIELD_ID = "id";
    /**
     * Key of a queue entry: the hashCode() of the PlayNowDescriptionItem built for the row. Every
     * lookup, update and delete by item matches on this column.
     */
    private static final String FIELD_HASH_CODE = "hashCode";
    /**
     * Holds hashCode() of the SongDescriptionItem itself, used by removeSongHashCodesFromPlayNow
     * to delete every queue entry holding a given song regardless of its item key.
     */
    private static final String FIELD_SONG_ITEM_HASHCODE = "songItemHashCode";
    private static final String FIELD_SONG_ITEM = "songItem";
    /**
     * Position in the normal sequence; inserts use the current maximum plus one, and
     * reorderPlayNow rewrites it as zero-based list positions.
     */
    private static final String FIELD_ORDER = "orderNumber";
    /**
     * Position in the shuffled sequence; -1 marks a row not yet given a place, and values of 0 or
     * more are set by shuffleOrder or handed out one at a time during shuffle navigation as the
     * current maximum plus one.
     */
    private static final String FIELD_SHUFFLE = "shuffleNumber";

    static final String DATABASE_NAME = "content.db";
    public static final int NO_FLAGS = 0;

    /**
     * Static, so every instance shares one helper and one open connection; in this class they are
     * only used or replaced while holding lock.
     */
    private static DatabaseHelper dbHelper = null;
    private static SQLiteDatabase database = null;
    /**
     * Shared by all instances and held for the whole of each public method's database work, so
     * statements from different threads do not interleave.
     */
    private static final Object lock = new Object();

    private final Context context;
    private final ObjectWriterFactory serializerFactory;
    private final ReaderFactory deserializerFactory;
    private final Logger logger;

    /**
     * Per instance, unlike the connection: a change made through one instance is reported only to
     * listeners registered on that same instance.
     */
    private final List<PlayNowListener> listeners = ListFactory.newList();

    public PlayNowDatabase(Context context,
                           Logger logger,
                           ObjectWriterFactory serializerFactory,
                           ReaderFactory deserializerFactory) {
        this.context = context;

        this.logger = logger;
        this.serializerFactory = serializerFactory;
        this.deserializerFactory = deserializerFactory;
    }

    /**
     * The column order here fixes the indexes used with SELECT * cursors: id 0, key hash 1, song
     * hash 2, serialized song 3, order 4, shuffle 5.
     */
    private String buildCreateTableSql() {
        return String.format("CREATE TEMPORARY TABLE %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s BLOB, %s INTEGER, %s INTEGER)",
                TABLE_PLAYNOW, FIELD_ID, FIELD_HASH_CODE, FIELD_SONG_ITEM_HASHCODE, FIELD_SONG_ITEM, FIELD_ORDER, FIELD_SHUFFLE);
    }

    /**
     * Adds without a duplicate check, so a listener registered twice is called twice per change.
     */
    public void register(PlayNowListener listener) {
        logger.d("PlayNowDatabase", "register(%s)", listener);
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * List.remove(Object) drops only the first occurrence, so a listener registered twice needs
     * two calls to be fully removed.
     */
    public void unregister(PlayNowListener listener) {
        logger.d("PlayNowDatabase", "unregister(%s)", listener);
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Most callers invoke this while still holding lock, so listener code runs inside the database
     * lock. A listener calling back into this class on the same thread proceeds because Java
     * monitors are reentrant, while other threads wait until it returns.
     */
    protected void notifyListeners() {
        // Iterates over a copy taken under the listeners lock, so a register or unregister during
        // notification does not affect the iteration.
        List<PlayNowListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (PlayNowListener listener : snapshot) {
            listener.onPlayNowChanged(this);
        }
    }

    /**
     * Gives every row a fresh shuffle number from a random permutation of 0 to n-1, replacing any
     * positions handed out during shuffle navigation, so afterwards the shuffled sequence covers
     * the whole queue. For example, three rows A, B and C might receive 2, 0 and 1, making the
     * shuffled order B, C, A.
     */
    public void shuffleOrder() {
        synchronized (lock) {
            openDatabase();

            String query = String.format("SELECT %s FROM %s", FIELD_HASH_CODE, TABLE_PLAYNOW);
            Cursor cursor = database.rawQuery(query, null);

            List<String> hashCodes = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    hashCodes.add(cursor.getString(0));
                }
                cursor.close();
            }

            // The index of each key in the shuffled list becomes that row's shuffle number.
            Collections.shuffle(hashCodes);

            // All updates commit together; if one throws, endTransaction runs without
            // setTransactionSuccessful and SQLite rolls back every update, leaving the previous
            // shuffle numbers in place.
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                for (int j = 0; j < hashCodes.size(); j++) {
                    values.put(FIELD_SHUFFLE, j);
                    String selection = String.format("%s = \"%s\"", FIELD_HASH_CODE, hashCodes.get(j));
                    database.update(TABLE_PLAYNOW, values, selection, null);
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "shuffleOrder()", e);
            } finally {
                database.endTransaction();
            }
            notifyListeners();
        }
    }

    /**
     * Expects the cursor positioned on a full row from SELECT *, reading the key hash at index 1
     * and the serialized song at index 3; a projection with fewer columns would read the wrong
     * fields. Returns null when no reader is created, when the stored object is not a
     * SongDescriptionItem, or when reading fails, with the error logged. The stored key is passed
     * along with the song when building the result item.
     */
    PlayNowDescriptionItem getItemFromCursor(Cursor cursor) {
        PlayNowDescriptionItem playNowItem = null;

        try (ByteArrayInputStream in = new ByteArrayInputStream(cursor.getBlob(3));
             StreamReader objectIn = deserializerFactory.createReader(in)) {
            int hashCode = cursor.getInt(1);
            if (objectIn != null) {
                try {
                    Object object = objectIn.readObject();
                    if (object instanceof SongDescriptionItem) {
                        SongDescriptionItem songItem = (SongDescriptionItem) object;
                        playNowItem = new PlayNowDescriptionItem(songItem, hashCode);
                    }
                } catch (IllegalStateException e) {
                    logger.e("PlayNowDatabase", "deserialize()", e);
                }
            }
        } catch (Exception e) {
            logger.e("PlayNowDatabase", "getItemFromCursor()", e);
        }

        return playNowItem;
    }

    /**
     * Method to return PlayNow List from the database
     *
     * @return List of PlayNowDescriptionItems - description items of songs which were taken from
     *         received songs
     */
    public List<PlayNowDescriptionItem> getPlayNowList() {
        // Returns every row in ascending order number. Deserialization works as in
        // getItemFromCursor, but with its own three-column projection, so the blob sits at index 2
        // here. A row whose blob cannot be read is logged and skipped, so the result can be
        // shorter than the table; an empty table yields an empty list, not null.
        List<PlayNowDescriptionItem> songItems = new ArrayList<>();
        synchronized (lock) {
            openDatabase();

            final String[] fields = {
                    FIELD_ID, // 0
                    FIELD_HASH_CODE, // 1
                    FIELD_SONG_ITEM}; // 2

            // Structure of the table
            // songItems = id, hash code, SongItem object (Serialized)
            Cursor cursor = database.query(TABLE_PLAYNOW, fields, null, null, null, null, FIELD_ORDER);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        try (ByteArrayInputStream in = new ByteArrayInputStream(cursor.getBlob(2));
                             StreamReader objectIn = deserializerFactory.createReader(in)) {
                            int hashCode = cursor.getInt(1);
                            if (objectIn != null) {
                                try {
                                    Object object = objectIn.readObject();
                                    if (object instanceof SongDescriptionItem) {
                                        SongDescriptionItem songItem = (SongDescriptionItem) object;
                                        songItems.add(new PlayNowDescriptionItem(songItem, hashCode));
                                    }
                                } catch (IllegalStateException e) {
                                    logger.e("PlayNowDatabase", "deserialize()", e);
                                }
                            }
                        } catch (Exception e) {
                            logger.e("PlayNowDatabase", "getPlayNowList()", e);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return songItems;
    }

    /**
     * Fills a container with one page of the normal sequence, the total row count and the
     * requested start position.
     */
    public DescriptionContainer<DescriptionItem> getPlayNowRange(int startRange, int numItems) {
        DescriptionContainer<DescriptionItem> container;
        ArrayList<DescriptionItem> items;

        container = new DescriptionContainer<>();
        items = new ArrayList<>();
        synchronized (lock) {
            openDatabase();
            String total = String.format("SELECT Count(*) FROM %s", TABLE_PLAYNOW);
            Cursor countRet = database.rawQuery(total, null);
            if (countRet != null) {
                // COUNT(*) yields one row, so the total is set whenever the query succeeds; the
                // guard only matters if the cursor comes back empty.
                if (countRet.getCount() > 0) {
                    countRet.moveToFirst();
                    container.setTotalCount(countRet.getInt(0));
                }
                countRet.close();
            }

            // The range uses one-based row positions in orderNumber order, so gaps from deleted
            // rows do not shift which items are returned.
            String query = String.format("SELECT * FROM %s order by %s LIMIT %d OFFSET %d", TABLE_PLAYNOW, FIELD_ORDER, numItems, startRange - 1);

            // With startRange 21 and numItems 20 the query is LIMIT 20 OFFSET 20, returning the
            // 21st to 40th rows by order number. A startRange of 0 gives OFFSET -1, which SQLite
            // treats as no offset.
            Cursor cursor = database.rawQuery(query, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        PlayNowDescriptionItem songItem = getItemFromCursor(cursor);
                        items.add(songItem);
                    } catch (Exception e) {
                        logger.e("PlayNowDatabase", "getPlayNowList()", e);
                    }
                }
                cursor.close();
            }

            container.setResultList(items);
            container.setStartItem(startRange);
        }

        return container;
    }

    /**
     * Method to return first or last song from the database
     *
     * @param first - true if we want to get first song from db
     *         false - if we want to get last song from db
     *
     * @return PlayNowDescriptionItem - description items of song which was taken first or last from the db
     */
    public PlayNowDescriptionItem getEdgeSong(boolean first) {
        // Takes the lowest order number when first is true and the highest otherwise, ignoring
        // shuffle numbers; an empty table or an unreadable row gives null.
        synchronized (lock) {
            PlayNowDescriptionItem playNowItem = null;
            int hashCode;
            openDatabase();

            final String[] fields = {
                    FIELD_ID, // 0
                    FIELD_HASH_CODE, // 1
                    FIELD_SONG_ITEM}; // 2

            // Structure of the table
            // songItems = id, hash code, SongItem object (Serialized)
            Cursor cursor = database.query(TABLE_PLAYNOW, fields, null, null, null, null, FIELD_ORDER);
            if (cursor != null) {
                try {
                    // moveToFirst and moveToLast return false on an empty cursor, which skips
                    // deserialization and leaves the result null.
                    if (first ? cursor.moveToFirst() : cursor.moveToLast()) {
                        hashCode = cursor.getInt(1);
                        try (ByteArrayInputStream in = new ByteArrayInputStream(cursor.getBlob(2));
                             StreamReader objectIn = deserializerFactory.createReader(in)) {
                            if (objectIn != null) {
                                try {
                                    Object object = objectIn.readObject();
                                    if (object instanceof SongDescriptionItem) {
                                        SongDescriptionItem songItem = (SongDescriptionItem) object;
                                        playNowItem = new PlayNowDescriptionItem(songItem, hashCode);
                                    }
                                } catch (IllegalStateException e) {
                                    logger.e("PlayNowDatabase", "deserialize()", e);
                                }
                            }
                        } catch (Exception e) {
                            logger.e("PlayNowDatabase", "getPlayNowList()", e);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }

            return playNowItem;
        }
    }

    /**
     * Finds the song following currentSong in the given order, skipping the filtered hash codes.
     * In shuffle mode, when no such song exists, a random song not yet shuffled is picked.
     *
     * @param currentSong - song currently playing, may be null
     * @param shuffle     - true to follow the shuffle order
     * @param filter      - hash codes of songs to skip, may be null
     * @return PlayNowDescriptionItem - next song. Can be null
     */
    private PlayNowDescriptionItem getNextSongFilter(PlayNowDescriptionItem currentSong, boolean shuffle, List<String> filter) {
        // Must be called with lock held and the database open, as getNextSongFiltered does,
        // because it uses the shared connection directly. The filter is a list of key hashes as
        // decimal strings, bound as query arguments.
        String query;
        String filterClause;

        // The same navigation logic serves both modes; only the column that defines the sequence
        // changes.
        String order = shuffle ? FIELD_SHUFFLE : FIELD_ORDER;
        String[] queryArgs = null;
        if ((null != currentSong)) {
            // The self-join looks up the current row's position in t2 and keeps rows of t1 whose
            // position is larger. Ordering by that position with LIMIT 1 picks the immediate
            // successor. For example, with order numbers A=1, B=2 and C=3, and current song B, C
            // is the only candidate.
            query = String.format("SELECT t1.* FROM %s t1 INNER JOIN " +
                            "(SELECT %s, %s FROM %s WHERE hashCode=\"%s\") t2 ON t1.%s > t2.%s",
                    TABLE_PLAYNOW, FIELD_ID, order, TABLE_PLAYNOW,
                    currentSong.hashCode(), order, order);
            // Rows with a shuffle number of -1 are excluded, so in shuffle mode only songs that
            // already have a place are followed. In normal mode the order numbers written by this
            // class are zero or more, so the condition keeps every row.
            filterClause = String.format("WHERE t1.%s >= 0", order);

            // One placeholder per filter entry, with the entries as bound arguments, so filtered
            // keys are excluded without being written into the SQL text.
            if (filter != null && !filter.isEmpty()) {
                filterClause += String.format(" AND t1.%s NOT IN (%s)",
                        FIELD_HASH_CODE, placeholders(filter.size()));
                queryArgs = filter.toArray(new String[filter.size()]);
            }

        } else {
            // With no current song the query starts from the beginning: the lowest order number,
            // or in shuffle mode the lowest assigned shuffle number.
            query = String.format("SELECT * FROM %s", TABLE_PLAYNOW);
            filterClause = String.format("WHERE %s >= 0", order);

            if (filter != null && !filter.isEmpty()) {
                filterClause += String.format(" AND %s NOT IN (%s)",
                        FIELD_HASH_CODE, placeholders(filter.size()));
                queryArgs = filter.toArray(new String[filter.size()]);
            }
        }

        String orderLimitClause = String.format("order by %s LIMIT 1", order);
        String fullQuery = query + " " + filterClause + " " + orderLimitClause;

        Cursor cursor = database.rawQuery(fullQuery, queryArgs);
        if (cursor == null) {
            return null;
        }

        PlayNowDescriptionItem nextSong = null;
        // In normal mode an empty result ends here with null, so reaching the last song does not
        // wrap around.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            nextSong = getItemFromCursor(cursor);
        } else if (shuffle) {
            cursor.close();
            cursor = null;

            // The WHERE clause updates a row only while it is still at -1, so a song that already
            // has a place keeps it. The new number is the current maximum shuffle number plus one.
            if (null != currentSong) {
                String executeQuery = String.format("UPDATE %s SET %s = ((SELECT %s FROM %s " +
                                "order by %s DESC LIMIT 1) + 1) WHERE %s = -1 and %s = %s",
                        TABLE_PLAYNOW, FIELD_SHUFFLE, FIELD_SHUFFLE,
                        TABLE_PLAYNOW, FIELD_SHUFFLE, FIELD_SHUFFLE,
                        FIELD_HASH_CODE, currentSong.hashCode());
                database.execSQL(executeQuery);
            }

            // The filter list is applied here too, so a random pick never returns a filtered song.
            query = String.format("SELECT * FROM %s WHERE %s = -1", TABLE_PLAYNOW, order);
            if (filter != null && !filter.isEmpty()) {
                query += String.format(" AND %s NOT IN (%s)",
                        FIELD_HASH_CODE, placeholders(filter.size()));
            }

            // queryArgs was built for the same filter, so its length matches the placeholders
            // added to this query; without a filter it stays null and the query has no
            // placeholders.
            cursor = database.rawQuery(query, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                int count = cursor.getCount();
                Random rand = new Random();
                // nextInt(count) gives a uniform index from 0 to count-1 over the unplaced,
                // unfiltered rows.
                int getSongIndex = rand.nextInt(count);
                cursor.moveToPosition(getSongIndex);
                nextSong = getItemFromCursor(cursor);

                // A failed shuffle update still returns the picked song
                try {
                    // Placing the chosen song right after the current maximum means a later call
                    // from it finds no higher row and enters this fallback again, so songs are
                    // drawn one at a time until none remain unplaced.
                    String executeQuery2 = String.format("UPDATE %s SET %s = ((SELECT %s FROM %s " +
                                    "order by %s DESC LIMIT 1) + 1) WHERE %s = -1 and %s = %s",
                            TABLE_PLAYNOW, FIELD_SHUFFLE, FIELD_SHUFFLE,
                            TABLE_PLAYNOW, FIELD_SHUFFLE, FIELD_SHUFFLE,
                            FIELD_HASH_CODE, nextSong.hashCode());
                    database.execSQL(executeQuery2);
                } catch (Exception e) {
                    logger.e("PlayNowDatabase", "getNextSong(%s) %s", currentSong, e);
                }
            }
        }

        if (cursor != null)
            cursor.close();

        return nextSong;
    }


    /**
     * Method to get the next song in the PlayNow play loop.
     *
     * @param currentSong - description item of the current song that we are playing now
     * @param shuffle     - true to follow the shuffle order
     *
     * @return PlayNowDescriptionItem - description items of song which was taken next from the table
     */
    public PlayNowDescriptionItem getNextSong(PlayNowDescriptionItem currentSong, boolean shuffle) {
        // Unfiltered form of getNextSongFiltered; in shuffle mode it can give songs their shuffle
        // numbers as a side effect.
        return getNextSongFiltered(currentSong, shuffle, null);
    }

    /**
     * Method to get the next song in the PlayNow play loop.
     *
     * @param filterList - items whose songs should not be considered for playback
     *
     * @param currentSong - description item of the current song that we are playing now
     * @param shuffle     - true to follow the shuffle order
     *
     * @return PlayNowDescriptionItem - description items of song which was taken next from the table
     */
    public PlayNowDescriptionItem getNextSongFiltered(PlayNowDescriptionItem currentSong, boolean shuffle, List<PlayNowDescriptionItem> filterList) {
        // Converts each filter item to the decimal string of its hashCode(), the same value stored
        // in the key column, then delegates under the lock. Any exception is logged and turns the
        // result into null. A null filter list and an empty one both mean no filtering.
        synchronized (lock) {
            PlayNowDescriptionItem playNowItem = null;

            try {
                openDatabase();

                List<String> filterIds = null;
                if (filterList != null) {
                    filterIds = new ArrayList<>();
                    for (PlayNowDescriptionItem item : filterList) {
                        filterIds.add(String.valueOf(item.hashCode()));
                    }
                }
                playNowItem = getNextSongFilter(currentSong, shuffle, filterIds);

            } catch (Exception e) {
                logger.e("PlayNowDatabase", "getNextSong(%s) %s", currentSong, e);
                playNowItem = null;
            }

            return playNowItem;
        }
    }

    /**
     * Produces the bound arguments for removeFromPlayNow, one decimal hash string per item in list
     * order, so its length equals the count given to placeholders.
     */
    private String[] toHashCodeStrings(List<PlayNowDescriptionItem> filterList) {
        List<String> filter = new ArrayList<>();
        for (PlayNowDescriptionItem item : filterList) {
            filter.add(String.valueOf(item.hashCode()));
        }
        return filter.toArray(new String[filter.size()]);
    }

    /**
     * Builds the bound-parameter markers for an IN clause: a length of 3 gives "?,?,?" and a
     * length of 0 gives an empty string.
     */
    private String placeholders(int length) {
        StringBuilder phBuilder = new StringBuilder();
        for (int count = 0; count < length; count++) {
            phBuilder.append("?");
            if (count != (length - 1)) {
                phBuilder.append(",");
            }
        }
        return phBuilder.toString();
    }

    /**
     * Method to get previous song
     *
     * @param currentSong - song currently playing
     * @param shuffle     - true to follow the shuffle order
     *
     * @return PlayNowDescriptionItem - description item of chosen song. Can be null
     */
    public PlayNowDescriptionItem getPreviousSong(PlayNowDescriptionItem currentSong, boolean shuffle) {
        // Finds the row just before the current one in the chosen sequence. When none exists, or
        // an error occurs, it falls back to getNextSong with no current song, which returns the
        // first song of the sequence. For example, with shuffle numbers A=0, C=1 and B=2, the
        // previous song of B is C, and the previous song of A falls back to A itself.
        synchronized (lock) {
            PlayNowDescriptionItem playNowItem;
            String query;

            try {
                openDatabase();

                String order = FIELD_ORDER;
                // In shuffle mode the current song is first given a place if it is still at -1, so
                // it takes part in the comparison below instead of having no position.
                if (shuffle) {
                    order = FIELD_SHUFFLE;
                    query = String.format("UPDATE %s SET %s = ((SELECT %s FROM %s " +
                                    "order by %s DESC LIMIT 1) + 1) WHERE %s = -1 and %s = %s",
                            TABLE_PLAYNOW, FIELD_SHUFFLE, FIELD_SHUFFLE,
                            TABLE_PLAYNOW, FIELD_SHUFFLE, FIELD_SHUFFLE,
                            FIELD_HASH_CODE, currentSong.hashCode());
                    database.execSQL(query);
                }

                // The join keeps rows with a smaller position and excludes unplaced rows with >=
                // 0. Ordering descending with LIMIT 1 then picks the nearest one.
                if (null != currentSong) {
                    query = String.format("SELECT t1.* FROM %s t1 INNER JOIN " +
                                    "(SELECT %s, %s FROM %s WHERE hashCode=\"%s\") t2 ON t1.%s < t2.%s " +
                                    "WHERE t1.%s >= 0 order by %s DESC LIMIT 1",
                            TABLE_PLAYNOW, FIELD_ID, order, TABLE_PLAYNOW, currentSong.hashCode(),
                            order, order, order, order);
                } else {
                    query = String.format("SELECT * FROM %s order by %s LIMIT 1",
                            TABLE_PLAYNOW, order);
                }

                Cursor cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        playNowItem = getItemFromCursor(cursor);
                        cursor.close();
                        return playNowItem;
                    }

                    cursor.close();
                }
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "getNextSong(%s) %s", currentSong, e);
            }
        }

        // Reached after the lock is released; getNextSong takes it again, so other threads may
        // change the table between the failed lookup and this fallback.
        return getNextSong(null, shuffle);
    }

    /**
     * Must be called with the database open and lock held, as insertSongs and addToPlayNow do. MAX
     * returns a single row, so the loop reads one value; new rows are numbered from this value
     * plus one.
     */
    protected int getMaxOrderNumber() {
        int maxOrder = 0;
        String query = String.format("SELECT MAX(%s) FROM %s", FIELD_ORDER, TABLE_PLAYNOW);
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                maxOrder = cursor.getInt(0);
            }
            cursor.close();
        }
        return maxOrder;
    }

    /**
     * Method to set songs to PlayNow db and keep track of the order in which they are
     * added there
     *
     * @param allRemainingSongs - List of songs to add
     * @param currentSongIndex - index of current song playing
     * @return PlayNowDescriptionItem - description item of chosen song. Can be null
     */
    public PlayNowDescriptionItem insertSongs(List<DescriptionItem> allRemainingSongs, int currentSongIndex) {
        // Appends each SongDescriptionItem from the list after the current highest order number,
        // inside one transaction, with shuffle number -1 so shuffle navigation places them later.
        // Entries of other types are skipped. An entry whose serialization or insert throws is
        // logged and skipped, while the rest are still committed. Returns the item created for the
        // entry at currentSongIndex, or null if that entry is not a song or the index is past the
        // end.
        synchronized (lock) {
            PlayNowDescriptionItem playNowItem = null;
            // A negative index is treated as 0, so in that case the first entry of the list is
            // returned if it is a song.
            if (currentSongIndex < 0) {
                currentSongIndex = 0;
            }

            openDatabase();

            int maxOrder = getMaxOrderNumber();

            database.beginTransaction();
            try {
                // i counts every entry, including skipped non-song ones, so currentSongIndex
                // refers to a position in the input list rather than among the inserted songs.
                for (int i = 0; i < allRemainingSongs.size(); i++) {
                    SongDescriptionItem songItem = null;
                    try {
                        if (allRemainingSongs.get(i) instanceof SongDescriptionItem) {
                            songItem = (SongDescriptionItem) allRemainingSongs.get(i);
                            ContentValues values = new ContentValues();
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            TrackedObjectOutputStream objectOut = serializerFactory.createWriter(out);
                            objectOut.writeObject(songItem);
                            objectOut.flush();
                            objectOut.close();

                            PlayNowDescriptionItem newItem = new PlayNowDescriptionItem(songItem);
                            // Remember this item
                            if (i == currentSongIndex) {
                                playNowItem = newItem;
                            }
                            values.put(FIELD_HASH_CODE, newItem.hashCode());
                            values.put(FIELD_SONG_ITEM_HASHCODE, songItem.hashCode());
                            values.put(FIELD_SONG_ITEM, out.toByteArray());
                            // Order numbers continue from the existing maximum and rise by one per
                            // inserted song; with a maximum of 4 and three songs they receive 5, 6
                            // and 7. Skipped entries of other types do not advance maxOrder, so
                            // they leave no gaps.
                            int nextOrder = maxOrder + 1;
                            values.put(FIELD_ORDER, nextOrder);
                            values.put(FIELD_SHUFFLE, -1);
                            out.close();

                            database.insert(TABLE_PLAYNOW, null, values);
                            maxOrder = nextOrder;
                        }
                    } catch (Exception e) {
                        logger.e("PlayNowDatabase", "addToPlayNow(%s) %s", songItem, e);
                    }
                }

                // Listeners are notified before endTransaction, while the transaction is still
                // open on this thread.
                database.setTransactionSuccessful();
                notifyListeners();
            } finally {
                database.endTransaction();
            }

            return playNowItem;
        }
    }

    /**
     * Method to store single song to PlayNow db.
     *
     * @param song                  - SongDescriptionItem
     *
     * @return PlayNowDescriptionItem - description item of chosen song. Can be null
     */
    public PlayNowDescriptionItem addToPlayNow(SongDescriptionItem song) {
        // Appends one song after the current highest order number with shuffle number -1 and
        // returns its new queue item. Returns null without notifying listeners when insert reports
        // -1 or when serialization throws.
        synchronized (lock) {
            openDatabase();

            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                TrackedObjectOutputStream objectOut = serializerFactory.createWriter(out);
                objectOut.writeObject(song);
                objectOut.flush();
                objectOut.close();

                PlayNowDescriptionItem newItem = new PlayNowDescriptionItem(song);
                ContentValues values = new ContentValues();
                values.put(FIELD_HASH_CODE, newItem.hashCode());
                values.put(FIELD_SONG_ITEM_HASHCODE, song.hashCode());
                values.put(FIELD_SONG_ITEM, out.toByteArray());
                values.put(FIELD_ORDER, getMaxOrderNumber() + 1);
                values.put(FIELD_SHUFFLE, -1);
                out.close();

                long insert = database.insert(TABLE_PLAYNOW, null, values);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing.
                if (-1 == insert) {
                    return null;
                } else {
                    notifyListeners();
                    return newItem;
                }
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "addToPlayNow(%s), %s", song, e);
            }
            return null;
        }
    }

    /**
     * Being an inner class, it reads the outer instance's logger. Since dbHelper is static, the
     * helper created first keeps using the logger of whichever instance created it.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 5 is passed to SQLiteOpenHelper; opening a file stored under a lower version
            // triggers onUpgrade.
            super(context, DATABASE_NAME, null, 5);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table is created as a temporary table each time the database is opened
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.w("PlayNowDatabase", "Upgrading database, this will drop tables and recreate.");
            // The queue itself lives in the temporary table that openDatabase creates after this
            // helper has opened the file.
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_PLAYNOW));
        }

    }

    /**
     * Method to return single item from db specified by hashCode
     *
     * @param hashCode - hashCode
     *
     * @return PlayNowDescriptionItem - description item. Can be null
     */
    public PlayNowDescriptionItem getPlayNowDescriptionItem(String hashCode) {
        // Looks up one row by key, with the hash bound as a parameter; returns null when no row
        // matches or on error.
        synchronized (lock) {
            try {
                openDatabase();

                String query = String.format("SELECT t1.* FROM %s t1 WHERE hashCode=?",
                        TABLE_PLAYNOW);

                Cursor cursor = database.rawQuery(query, new String[]{hashCode});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        PlayNowDescriptionItem playNowItem = getItemFromCursor(cursor);
                        cursor.close();
                        return playNowItem;
                    }

                    cursor.close();
                }
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "getPlayNowDescriptionItem(%s) %s", hashCode, e);
            }

            notifyListeners();
            return null;
        }
    }

    /**
     * Method to change the order of PlayNow songs
     *
     * @param newList - new List of PlayNowDescriptionItem - this is the order we want to store
     *                     in db
     *
     * @param removedItems - items to delete from db, may be null
     * @return boolean isSuccess
     */
    public boolean reorderPlayNow(List<PlayNowDescriptionItem> newList, List<PlayNowDescriptionItem> removedItems) {
        // Rewrites order numbers so the items in newList take positions 0, 1, 2 and so on in list
        // order, then deletes removedItems, all in one transaction. Items of newList with no
        // matching row are ignored, and rows not named in newList keep their old numbers. For
        // example, newList C, A, B sets C=0, A=1 and B=2, and a later insert gets order number 3.
        // Returns true and notifies listeners only when the transaction committed.
        synchronized (lock) {
            openDatabase();

            boolean reordered = false;

            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                for (int j = 0; j < newList.size(); j++) {
                    PlayNowDescriptionItem newItem = newList.get(j);
                    // The same ContentValues is reused; put replaces the previous value, so each
                    // update writes only the current position.
                    values.put(FIELD_ORDER, j);

                    String selection = String.format("%s = %d", FIELD_HASH_CODE, newItem.hashCode());

                    Cursor cursor = database.query(TABLE_PLAYNOW, new String[]{FIELD_HASH_CODE}, selection, null, null, null, null);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            database.update(TABLE_PLAYNOW, values, selection, null);
                        }
                        cursor.close();
                    }
                }


                // Null means nothing to delete; each delete is bound by the item's decimal hash
                // string.
                if(null != removedItems) {
                    for (PlayNowDescriptionItem removed : removedItems) {
                        String removeSelection = String.format("%s = ?", FIELD_HASH_CODE);
                        String[] selectionArgs = {String.valueOf(removed.hashCode())};
                        database.delete(TABLE_PLAYNOW, removeSelection, selectionArgs);
                    }
                }

                database.setTransactionSuccessful();

                reordered = true;
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "reorderPlayNowDescriptionItem()", e);
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back both the reordering
                // and the deletions, and reordered stays false so listeners are not told.
                database.endTransaction();
                if (reordered) notifyListeners();
            }
            return reordered;
        }
    }

    /**
     * Method to remove selected songs from db - telling the updates
     *
     * @param songsForRemove - List of PlayNowDescriptionItem to remove from db
     */
    public boolean removeFromPlayNow(List<PlayNowDescriptionItem> songsForRemove) {
        // Deletes every row whose key matches an item in the list in a single statement. Returns
        // true only when at least one row was removed, and notifies listeners in that case. Errors
        // are logged and give false.
        synchronized (lock) {
            boolean removed = false;
            try {
                openDatabase();
                // The placeholders and the arguments from toHashCodeStrings are both built from
                // the same list, so their counts match.
                String selection = String.format("%s IN (%s)", FIELD_HASH_CODE, placeholders(songsForRemove.size()));
                int count = database.delete(TABLE_PLAYNOW, selection, toHashCodeStrings(songsForRemove));
                if (count != 0) {
                    removed = true;
                }

                if (removed) notifyListeners();
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "removeFromPlayNow(%s) %s", songsForRemove, e);
                removed = false;
            }

            return removed;
        }
    }

    /**
         * Method to remove selected songs from db - pass extracted hashcodes of songs
         *
         * @param songsForRemoveHashCodes - ArrayList<Integer> - hashcodes of songs
         *
         * @return int count of removed songs
         */
    public int removeSongHashCodesFromPlayNow(ArrayList<Integer> songsForRemoveHashCodes) {
        // Deletes by the song's own hash rather than the queue key, so every queue entry that
        // holds one of the given songs is removed. Deletes run one by one outside a transaction;
        // if one throws, earlier deletes remain and the count of rows removed so far is returned.
        synchronized (lock) {
            int removedObjectCount = 0;
            try {
                openDatabase();
                for (Integer songItemHashCode : songsForRemoveHashCodes) {
                    String selection = String.format("%s = ?", FIELD_SONG_ITEM_HASHCODE);
                    String[] selectionArgs = {String.valueOf(songItemHashCode)};
                    removedObjectCount += database.delete(TABLE_PLAYNOW, selection, selectionArgs);
                }

                if (removedObjectCount != 0) {
                    notifyListeners();
                }
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "removeFromPlayNow(%s) %s", songsForRemoveHashCodes, e);
            }

            return removedObjectCount;
        }
    }

    /**
     * Method to replace the stored song of an existing PlayNow item, keeping its hash code
     *
     * @param oldPlayNowItem - type of {@link PlayNowDescriptionItem}
     * @param addedItem - type of {@link SongDescriptionItem}
     *
     * @return PlayNowDescriptionItem - description item of chosen song. Can be null
     */
    public PlayNowDescriptionItem updatePlayNowDescriptionItem(PlayNowDescriptionItem oldPlayNowItem, SongDescriptionItem addedItem) {
        // Replaces the stored song and song hash of an existing row while keeping its key, order
        // number and shuffle number, so the entry stays at the same place in both sequences.
        // Returns the new item built with the old key, or null when no row has that key or an
        // error occurs.
        synchronized (lock) {
            openDatabase();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                TrackedObjectOutputStream objectOut = serializerFactory.createWriter(out);
                objectOut.writeObject(addedItem);
                objectOut.flush();
                objectOut.close();

                PlayNowDescriptionItem playNowDescriptionItem = new PlayNowDescriptionItem(addedItem, oldPlayNowItem.hashCode());
                ContentValues values = new ContentValues();
                values.put(FIELD_HASH_CODE, oldPlayNowItem.hashCode());
                values.put(FIELD_SONG_ITEM_HASHCODE, addedItem.hashCode());
                values.put(FIELD_SONG_ITEM, out.toByteArray());
                out.close();

                // Matches by key; both the existence check and a nonzero update count are needed
                // before listeners are notified.
                String selection = String.format("%s = %d", FIELD_HASH_CODE, oldPlayNowItem.hashCode());
                Cursor cursor = database.query(TABLE_PLAYNOW, new String[]{FIELD_HASH_CODE}, selection, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        int updatedCount = database.update(TABLE_PLAYNOW, values, selection, null);
                        if (updatedCount > 0) {
                            cursor.close();
                            notifyListeners();
                            return playNowDescriptionItem;
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "updatePlayNowDescriptionItem(%s, %s), %s", oldPlayNowItem, addedItem, e);
            }
            return null;
        }
    }

    /**
     * Opens the shared connection when it is missing or closed, and creates the temporary table on
     * it. Returns true when it did so and false when the connection was already open. It does no
     * locking itself, and every call in this class is made with lock held.
     */
    boolean openDatabase() {
        logger.d("PlayNowDatabase", "openDatabase");

        boolean rc;

        // Reopening happens after closeDatabase sets database to null, or whenever isOpen reports
        // the connection closed.
        if (database == null || database.isOpen() == false) {
            logger.d("PlayNowDatabase", "openDatabase: Needed to open the database!");

            rc = true;

            // re-create database helper if necessary
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context);
            }
            database = dbHelper.getWritableDatabase();

            try {
                // A temporary table belongs to its SQLite connection, so it must be created on
                // each newly opened connection and starts empty; a failure here is only logged.
                database.execSQL(buildCreateTableSql());
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "ERROR in createTempTable()", e);
            }
        } else {
            logger.d("PlayNowDatabase", "openDatabase: Database is still open");
            rc = false;
        }

        return rc;
    }

    /**
     * Closing the connection discards the temporary table and all queued songs, so the next
     * openDatabase starts with an empty queue. Listeners are notified after lock is released, even
     * when the connection was already closed.
     */
    public void closeDatabase() {
        synchronized (lock) {
            long start = System.currentTimeMillis();
            logger.d("PlayNowDatabase", "closeDatabase");
            if (database != null && database.isOpen()) {
                // Setting database to null makes the next openDatabase open a fresh connection;
                // dbHelper is kept and reused.
                database.close();
                database = null;
            } else {
                logger.d("PlayNowDatabase", "closeDatabase: Database is already closed.");
            }
            long end = System.currentTimeMillis();
            logger.d("PlayNowDatabase", "clearPlayNowList: %s ms", (end - start));
        }

        notifyListeners();
    }

    /**
     * Method to check if PlayNow table is empty or not
     *
     * @return true only if there is no single value in table or the database is not open
     *         false if there is *at least one* value in the table
     */
    public boolean isEmpty() {
        // Unlike the other methods it does not open the database, so a closed connection reports
        // true without creating a table.
        synchronized (lock) {
            Cursor cursor = null;
            boolean result = true;
            try {
                if (null != database && database.isOpen()) {
                    String selectQuery = String.format("SELECT * FROM %s LIMIT 1", TABLE_PLAYNOW);
                    cursor = database.rawQuery(selectQuery, null);
                    if (null != cursor && 1 <= cursor.getCount()) {
                        result = false;
                    }
                }
            } catch (Exception e) {
                logger.e("PlayNowDatabase", "Failed to retrieve data from %s", e, TABLE_PLAYNOW);
            } finally {
                if (null != cursor) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        logger.e("PlayNowDatabase", "Failed to close cursor", e);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Called with the instance whose queue changed; most calls arrive while that instance's caller
     * still holds the database lock.
     */
    public interface PlayNowListener {
        void onPlayNowChanged(PlayNowDatabase object);
    }
}
