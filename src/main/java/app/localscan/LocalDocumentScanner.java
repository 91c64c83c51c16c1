/*
 * Lists local document items in two ways. getLocalDocs hands a whole search to a browser built
 * from the given transfer filters. loadDescriptionItems runs a cursor query described by a
 * ListQueryDto and turns each row into an AssetFolderItem, tagged with a type flag chosen from the
 * query's item type. It keeps only items that have a URI, pass every filter and have a name not
 * seen before. Whether the query fails or not, the cursor, even a null one, is handed back to the
 * MediaQueryHelper to be closed.
 */
package app.localscan;

import android.content.Context;
import android.database.Cursor;

import app.assets.AssetQueryApi;

import app.contents.ElapsedTimeUtil;

import app.localfiles.LocalFileBrowserFactory;

import app.mediaquery.MediaQueryHelper;

import app.request2.ListLogHelper;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.assetscanner.exception.AssetException;
import com.minonia.mobilecomponents.android.assetscanner.model.ListQueryDto;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cloud.zalneren.AssetFolderItem;

import transfer3.TransferFilter;

public class LocalDocumentScanner {
    private final Logger logger;
    private final AssetQueryApi queryHelper;
    private final MediaQueryHelper cursorManager;
    private final LocalFileBrowserFactory documentFilterFactory;
    private final Context context;

    public LocalDocumentScanner(Logger logger, AssetQueryApi queryHelper, MediaQueryHelper cursorManager, LocalFileBrowserFactory documentFilterFactory, Context context) {
        this.logger = logger;
        this.queryHelper = queryHelper;
        this.cursorManager = cursorManager;
        this.documentFilterFactory = documentFilterFactory;
        this.context = context;
    }

    /**
     * search2 is called with null, and the list it returns is read for logging, so that list must
     * not be null.
     */
    public List<AssetFolderItem> getLocalDocs(List<TransferFilter> transferFilters) {
        logger.d("e", "getLocalDocs start");
        List<AssetFolderItem> localDocuments =
                documentFilterFactory.create(transferFilters).search2(null);
        logger.v("e", "all document files count=%d", localDocuments.size());
        return localDocuments;
    }

    /**
     * Returns items in cursor order, deduplicated by name. The first row with a given name wins,
     * and later rows with the same name are dropped even if their URIs differ. The list comes back
     * empty if the query throws AssetException, returns null or returns no rows.
     */
    public List<AssetFolderItem> loadDescriptionItems(ListQueryDto listQueryDto, List<TransferFilter> transferFilters) {
        long startTime = System.currentTimeMillis();
        List<AssetFolderItem> descriptionItems = ListLogHelper.newLoggedList(logger, "e", "prepareLocalItems start", new Object[0]);

        logger.d("e", "loadDescriptionItemsFromCursor start");

        Cursor cursor = null;
        try {
            // A failed query is logged and swallowed, which leaves cursor null. The loop below is
            // then skipped and an empty list is returned.
            cursor = queryHelper.queryCursor(context, listQueryDto);
        } catch (AssetException e) {
            logger.d("e", "e: %s", e.getMessage());
        }

        try {
            if ((cursor != null) && (cursor.getCount() > 0)) {
                logger.d("e", "loadDescriptionItemsFromCursor cursor size: %d", cursor.getCount());

                // Moves from the before-first position to row 0; the loop then checks isAfterLast
                // before each read.
                cursor.moveToNext();

                // Names already added. Comparison is exact, so names that differ only in case are
                // both kept.
                Set<String> seen = new HashSet<>();

                while (!cursor.isAfterLast()) {
                    AssetFolderItem item = queryHelper.toItem(cursor, listQueryDto, context, false);
                    if (item != null) {
                        // Assign media flags
                        if (listQueryDto.getTypeOfItem().equals("PICTURE") || listQueryDto.getTypeOfItem().equals("PICTURE_ITEM")) {
                            // The flag comes from the query type: PICTURE or PICTURE_ITEM gives
                            // 32, MOVIE gives 64, SONG gives 16 and anything else gives 4. Unlike
                            // MediaProjections.isPictureType, this check sends
                            // PICTURE_ITEM_FROM_PLAYLIST to 4. getTypeOfItem() must not be null,
                            // because equals is called on it.
                            item.setDataClassType(32L);
                        } else if (listQueryDto.getTypeOfItem().equals("MOVIE")) {
                            item.setDataClassType(64L);
                        } else if (listQueryDto.getTypeOfItem().equals("SONG")) {
                            item.setDataClassType(16L);
                        } else {
                            item.setDataClassType(4L);
                        }

                        // Items without a URI are skipped entirely and never reach the filters or
                        // the name set.
                        if (item.getUri() != null) {
                            boolean accepted = true;
                            // Every filter must accept the item, and the first rejection ends the
                            // check. An empty filter list accepts every item.
                            for (TransferFilter filter : transferFilters) {
                                if (!filter.accept(item)) {
                                    accepted = false;
                                    break;
                                }
                            }

                            // The duplicate check runs only after filtering, so a rejected row
                            // does not claim its name for later rows.
                            if (accepted && !seen.contains(item.getName())) {
                                logger.d("e", "  -- item: %s", item.getName());
                                descriptionItems.add(item);
                                seen.add(item.getName());
                            }
                        }
                    }
                    // The cursor advances even when toItem returned null or the item was dropped,
                    // so the loop always reaches after-last.
                    cursor.moveToNext();
                }

                logger.d("e", "loadDescriptionItemsFromCursor cursor loop end");
            }
        } finally {
            logger.d("e", "loadDescriptionItemsFromCursor close cursor");
            // Runs on every path, including a null cursor or an exception inside the loop, so
            // closeCursor must cope with null.
            cursorManager.closeCursor(cursor);
        }

        logger.d("e", "loadDescriptionItemsFromCursor end, size: %d", descriptionItems.size());
        logger.d("e", "prepareLocalItems end, list size: %d, t: %dms",
                descriptionItems.size(), ElapsedTimeUtil.elapsedSince(startTime));

        return descriptionItems;
    }
}
