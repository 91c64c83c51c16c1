/*
 * Keeps the user's current selection of description items in a SQLite temporary table, with one
 * row per URI holding the serialized item in a blob, a type code and an order number. Every public
 * method takes one static lock and opens the shared static connection through openDatabase if
 * needed, then reads or writes the table. buildItemValues and buildGroupValues turn items into
 * rows, and readItem turns a row back into an item. Because the table is temporary, its rows live
 * only as long as the connection, so closeDatabase discards the whole selection and the next call
 * starts from an empty table.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectionHandler {
    private final Logger logger;

    private final Context context;

    /**
     * Static, so every instance shares one helper and one connection. The first openDatabase call
     * creates the helper lazily, and it keeps that instance's context and logger.
     */
    private static SelectionDatabaseHelper databaseHelper;

    /**
     * Package-visible and static. closeDatabase sets it back to null, and openDatabase reopens it
     * on the next access.
     */
    static SQLiteDatabase database;

    /**
     * Static monitor that serializes database access across all instances, because the connection
     * and the helper are static too.
     */
    private static Object lock = new Object();

    private final DateAndUrlConverter uriResolver;

    /**
     * Creates the stream that serializes an item into the blob column. inputFactory creates the
     * matching reader used in readItem.
     */
    private final ObjectWriterFactory outputFactory;

    private final ReaderFactory inputFactory;

    public SelectionHandler(
            Context context,
            Logger logger,
            DateAndUrlConverter uriResolver,
            ObjectWriterFactory outputFactory,
            ReaderFactory inputFactory) {
        this.context = context;
        this.logger = logger;
        this.uriResolver = uriResolver;
        this.outputFactory = outputFactory;
        this.inputFactory = inputFactory;
    }

    /**
     * Opens selection.db at version 1. onCreate makes no permanent tables, because the rows live
     * in a temporary table that openDatabase creates on each newly opened connection.
     */
    private class SelectionDatabaseHelper extends SQLiteOpenHelper {

        SelectionDatabaseHelper(Context context) {
            super(context, "selection.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.warn("SelectionHandler", "Upgrading database, this will drop tables and " +
                    "recreate.");
            // SelectionTable itself is recreated by openDatabase as a temporary table, not here.
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "SelectionTable"));
        }
    }

    /**
     * Serializes the item into a blob and picks a type code from its runtime class, so queryPage
     * can filter by type without reading blobs. Codes are picture 1, movie 2, song 3, document 4,
     * folder 5, picture album 6, video playlist 7, music playlist 8, not supported 11 and gallery
     * album 13. Any other item class or group type keeps 0.
     */
    private ContentValues buildItemValues(int orderNumber, DescriptionItem item) throws IOException {
        ContentValues cv = new ContentValues();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        TrackedObjectOutputStream oos = null;

        oos = outputFactory.createWriter(baos);
        oos.writeObject(item);
        oos.flush();
        // The writer is flushed and closed before baos.toByteArray is read below, so the blob
        // holds the complete object.
        oos.close();

        cv.put("uri", item.getUri(uriResolver));

        int itemType = 0;
        if (item instanceof PictureDescriptionItem) {
            itemType = 1;
        } else if (item instanceof MovieDescriptionItem) {
            itemType = 2;
        } else if (item instanceof SongDescriptionItem) {
            itemType = 3;
        } else if (item instanceof DocumentDescriptionItem) {
            itemType = 4;
        } else if (item instanceof FolderDescriptionItem) {
            itemType = 5;
        } else if (item instanceof GroupDescriptionItem) {
            GroupDescriptionItem gi = (GroupDescriptionItem) item;
            if (GroupDescriptionItem.GroupDescriptionItemType.PICTURE_ALBUM == gi
                    .getGroupDescriptionItemType()) {
                itemType = 6;
            } else if (GroupDescriptionItem.GroupDescriptionItemType.VIDEO_PLAYLIST == gi
                    .getGroupDescriptionItemType()) {
                itemType = 7;
            } else if (GroupDescriptionItem.GroupDescriptionItemType.GALLERY_ALBUM == gi
                    .getGroupDescriptionItemType()) {
                itemType = 13;
            } else if (GroupDescriptionItem.GroupDescriptionItemType.MUSIC_PLAYLIST == gi
                    .getGroupDescriptionItemType()) {
                itemType = 8;
            }
        } else if (item instanceof NotSupportedDescriptionItem) {
            itemType = 11;
        }

        cv.put("itemType", itemType);
        cv.put("item", baos.toByteArray());
        // Stored one past the counter. With the current maximum at 3, the first new item gets 4;
        // addItems2 then advances its counter to 4, so the next item gets 5.
        cv.put("orderNumber", (orderNumber + 1));

        baos.close();

        return cv;
    }

    /**
     * Rebuilds the row for an existing group entry. Unlike buildItemValues, it stores orderNumber
     * as given, so the row keeps its place, and the uri and type code come from the old row.
     */
    private ContentValues buildGroupValues(GroupDescriptionItem item, String uri, int itemType, int orderNumber) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        TrackedObjectOutputStream oos = null;

        oos = outputFactory.createWriter(baos);
        oos.writeObject(item);
        oos.flush();
        oos.close();

        ContentValues cv = new ContentValues();
        cv.put("uri", uri);
        cv.put("itemType", itemType);
        cv.put("item", baos.toByteArray());
        cv.put("orderNumber", orderNumber);

        baos.close();

        return cv;
    }

    /**
     * Deserializes the item blob of the cursor's current row. Any failure to read, cast or close
     * is logged and yields null instead of throwing.
     */
    private DescriptionItem readItem(Cursor cursor) {
        DescriptionItem result = null;
        try {
            StreamReader ois = null;
            ByteArrayInputStream bais = null;
            Object o = null;

            bais =
                    new ByteArrayInputStream(cursor.getBlob(cursor
                            .getColumnIndex("item")));
            ois = inputFactory.createReader(bais);
            // With no reader, the row yields null.
            if (ois != null) {
                try {
                    o = ois.readObject();
                    result = (DescriptionItem) o;
                } catch (IllegalStateException e) {
                    logger.error("SelectionHandler", "deserialize()", e);
                }
                ois.close();
            }
            bais.close();
        } catch (Exception e) {
            logger.error("SelectionHandler", "getItemFromCursor()", e);
        }
        return result;
    }

    // Opens the shared database and creates the temporary table if needed; returns true when it was opened here.
    private boolean openDatabase() {
        logger.debug("SelectionHandler", "openDatabase");

        // The table is created only right after a connection opens; an open connection is reused
        // as it is.
        if (database != null && database.isOpen()) {
            logger.debug("SelectionHandler", "openDatabase: Database is still open");
            return false;
        } else {
            logger.debug("SelectionHandler", "openDatabase: Needed to open the database!");

            if (databaseHelper == null) {
                databaseHelper = new SelectionDatabaseHelper(context);
            }

            // getWritableDatabase may run the helper's onCreate or onUpgrade for selection.db.
            database = databaseHelper.getWritableDatabase();

            try {
                // A temporary table belongs to this connection alone and vanishes when the
                // connection closes. Because uri is the primary key, each URI can be stored only
                // once.
                database.execSQL(String.format(
                        "CREATE TEMPORARY TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER, %s INTEGER, %s BLOB)",
                        "SelectionTable", "uri", "orderNumber", "itemType", "item"));
            } catch (Exception e) {
                // A failed create is only logged, and the method still reports that it opened the
                // connection.
                logger.error("SelectionHandler", "Failed to createTempTable", e);
            }
            return true;
        }
    }

    /**
     * Appends items after the current highest order number, in list order, inside one transaction
     * so the inserts are committed together.
     */
    public void addItems2(List<DescriptionItem> items) {
        synchronized (lock) {
            openDatabase();
            // MAX gives the last order number used, and the loop keeps the value from the single
            // result row.
            Cursor cursor = database.rawQuery(
                    String.format("SELECT MAX(%s) FROM %s", "orderNumber",
                            "SelectionTable"), null);
            int orderNumber = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    orderNumber = cursor.getInt(0);
                }
                cursor.close();
            }

            database.beginTransaction();
            try {
                for (DescriptionItem item : items) {
                    try {
                        ContentValues cv = buildItemValues(orderNumber, item);
                        // insert returns -1 on a duplicate URI rather than throwing, so the
                        // counter only moves on when a row was stored.
                        if (database.insert("SelectionTable", null, cv) != -1) {
                            ++orderNumber;
                        }
                    } catch (Exception e) {
                        logger.error("SelectionHandler", "addItems(%s) %s", item, e);
                    }
                }
                // Marked successful even when single items failed, since those failures were
                // caught and logged inside the loop. Only an exception escaping the loop rolls the
                // batch back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Closing drops the temporary table along with all stored items. Nulling the field makes the
     * next openDatabase reopen the connection and recreate the table.
     */
    public void closeDatabase() {
        synchronized (lock) {
            logger.debug("SelectionHandler", "closeDatabase");

            if (database != null && database.isOpen()) {
                database.close();
                database = null;
            } else {
                logger.debug("SelectionHandler", "closeDatabase: Database is already closed.");
            }
        }
    }

    /**
     * Returns one page of the selection, filtered by the type code that matches the dto's type
     * string, together with the total count of matching rows. startItem is compared against stored
     * order numbers instead of being used as an offset, and order numbers run across all types, so
     * with a filter it names a position in the whole selection.
     */
    public DescriptionContainer<DescriptionItem> queryPage(ListQueryDto playNowDto, int startItem,
                                                              int maxItems) {
        DescriptionContainer<DescriptionItem> container = new DescriptionContainer<DescriptionItem>();
        List<DescriptionItem> items = new ArrayList<DescriptionItem>();

        // 0 means no filter. A null or unrecognized type string leaves it at 0, and the query then
        // covers every row.
        int itemType = 0;

        if ("PICTURE_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 1;
        } else if ("PICTURE_ALBUMS_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 6;
        } else if ("VIDEO_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 2;
        } else if ("VIDEO_PLAYLIST_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 7;
        }

        // This starts a new if chain, but all the strings differ, so at most one branch across
        // both chains matches.
        if ("GALLERY_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 12;
        } else if ("GALLERY_ALBUMS_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 13;
        } else if ("SONG_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 3;
        } else if ("SONG_PLAYLIST_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 8;
        } else if ("DOCUMENT_SELECTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 4;
        } else if ("NOT SUPPORTED".equals(playNowDto.getTypeOfItem())) {
            itemType = 11;
        }

        synchronized (lock) {
            openDatabase();

            String countQuery = "";

            if (itemType == 0) {
                countQuery = String.format("SELECT Count(*) FROM %s", "SelectionTable");
            } else {
                countQuery =
                        String.format("SELECT Count(*) FROM %s WHERE %s == %d",
                                "SelectionTable", "itemType",
                                itemType);
            }
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The total counts all matching rows, not only the page returned below.
                    container.setTotalCount(cursor.getInt(0));
                }
                cursor.close();
            }

            String queryStatement = "";
            if (itemType == 0) {
                // Example: startItem 1 and maxItems 20 return the rows with order numbers from 1
                // upward, at most 20 of them, in order.
                queryStatement =
                        String.format("SELECT * FROM %s" + " WHERE %s >= %d"
                                + " order by %s LIMIT %d", "SelectionTable",
                                "orderNumber", startItem,
                                "orderNumber", maxItems);
            } else {
                queryStatement =
                        String.format("SELECT * FROM %s" + " WHERE %s == %d AND %s >= %d"
                                + " order by %s LIMIT %d", "SelectionTable",
                                "itemType", itemType,
                                "orderNumber", startItem,
                                "orderNumber", maxItems);
            }
            cursor = database.rawQuery(queryStatement, null);
            if (cursor != null) {
                DescriptionItem item = null;
                while (cursor.moveToNext()) {
                    try {
                        // Added without a null check, so a row that readItem cannot read appears
                        // as a null entry in the page.
                        item = readItem(cursor);
                        items.add(item);
                    } catch (Exception e) {
                        logger.error("SelectionHandler", "getPlayNowList()", e);
                    }
                }
                cursor.close();
            }
        }

        container.setResultList(items);
        // startItem is echoed back as given, not adjusted to the rows found.
        container.setStartItem(startItem);

        return container;
    }

    /**
     * Returns every stored item and skips rows that readItem cannot deserialize. No order is
     * requested, so the rows come in whatever order SQLite returns.
     */
    public List<DescriptionItem> getItems2() {
        List<DescriptionItem> items = new ArrayList<DescriptionItem>();
        synchronized (lock) {
            openDatabase();
            Cursor cursor =
                    database.query("SelectionTable",
                            new String[] { "item" }, null, null, null, null,
                            null);
            if (cursor != null) {
                DescriptionItem item = null;
                while (cursor.moveToNext()) {
                    try {
                        item = readItem(cursor);
                        if (item != null) {
                            items.add(item);
                        }
                    } catch (Exception e) {
                        logger.error("SelectionHandler", "getItems()", e);
                    }
                }
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Finds the stored group whose collection name and group UID both match, using
     * TextUtils.equals, which also treats two nulls as equal. It replaces the group's repository
     * paths and element count and writes it back under the same URI. It returns true only when the
     * update changed a row; every other outcome, including caught errors, returns false.
     */
    public boolean updateGroupItem(List<String> reposPath, String collectionName,
            String groupUID) {
        synchronized (lock) {
            openDatabase();
            // All columns are read because the matching row's uri, itemType and orderNumber are
            // reused for the rewritten row.
            Cursor cursor = database.query("SelectionTable",
                    null, null, null, null, null, null);

            String uri = null;
            int itemType = -1;
            int orderNumber = -1;
            GroupDescriptionItem gdi = null;

            if (cursor != null) {
                DescriptionItem item = null;

                while (cursor.moveToNext()) {
                    try {
                        item = readItem(cursor);

                        if (item instanceof GroupDescriptionItem) {
                            gdi = (GroupDescriptionItem) item;
                            String cn = gdi.getCollectionName();
                            if (TextUtils.equals(cn, collectionName)) {
                                String gUID = gdi.getGroupUID();
                                if (TextUtils.equals(gUID, groupUID)) {
                                    gdi.setNumberOfElements(reposPath.size());
                                    gdi.setReposPath(reposPath);
                                    uri = cursor.getString(cursor
                                            .getColumnIndex("uri"));
                                    itemType = cursor.getInt(cursor
                                            .getColumnIndex("itemType"));
                                    orderNumber = cursor.getInt(cursor
                                            .getColumnIndex("orderNumber"));
                                    // Stops at the first match, so any later matching group is
                                    // left unchanged.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error("SelectionHandler", "getItems()", e);
                    }
                }

                cursor.close();

                if (gdi != null) {
                    try {
                        ContentValues cv = buildGroupValues(gdi, uri, itemType, orderNumber);
                        String updateStatement = String.format("%s = ?", "uri");
                        // The update is keyed by uri, the primary key, so at most one row changes.
                        int result = database.update("SelectionTable", cv,
                                updateStatement, new String[]{
                                        uri
                                });
                        if (result > 0) {
                            return true;
                        }
                    } catch (Exception e) {
                        logger.error("SelectionHandler", "updateGroupDescriptionItem, e: %s", e);
                    }
                }
            }
        }
        return false;
    }

}
