/*
 * Looks up the media content-provider row for a file URI and returns a cursor over the requested
 * columns. Only URIs with the "file" scheme are handled, and the media kind picks either the
 * platform external table or a table URI from the storage locator. If the exact path query finds
 * nothing, the whole table is scanned for a stored path that equals the requested one ignoring
 * case. The stored spelling then replaces the search value and the exact query runs again. A
 * cursor this class does not return goes to the injected closer, and a returned cursor belongs to
 * the caller.
 */
package app.contents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import media.description.Analytics2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

public class LocalDetailDescriptionFactory {

    private static final String LOG_TAG = "gui.description.local.LocalDetailDescriptionFactory";
    /**
     * Receives each cursor this class discards, including a null one when a query returned null.
     */
    private final Analytics2 cursorCloser;
    private final Logger logger;
    private final StorageLocator storageHandler;

    public LocalDetailDescriptionFactory(Analytics2 cursorCloser, Logger logger,
            StorageLocator storageHandler) {
        this.cursorCloser = cursorCloser;
        this.logger = logger;
        this.storageHandler = storageHandler;
    }

    /**
     * Returns an open cursor for an exact or case-repaired path match. It returns null when the
     * scheme is not file, when dataType is none of video, image or audio (compared ignoring case),
     * or when no row matches. useExt selects the platform external table instead of the locator's
     * table.
     */
    public Cursor queryMediaCursor(Uri uri, Context context, String dataType, String columnsName[], boolean useExt) {
        Cursor cursor = null;
        logger.debug(LOG_TAG, "prepareUriAsContent start, dataType: %s| useExt: %b streamUri.getScheme():%s|", dataType,
                useExt, uri.getScheme());
        if ("file".equals(uri.getScheme())) {
            Uri uriCursor = null;
            if (dataType.equalsIgnoreCase("video")) {
                uriCursor = useExt ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : storageHandler.getContentUri(MediaStore.Video.Media.class);
            } else if (dataType.equalsIgnoreCase("image")) {
                uriCursor = useExt ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : storageHandler.getContentUri(MediaStore.Images.Media.class);
            } else if (dataType.equalsIgnoreCase("audio")) {
                uriCursor = useExt ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : storageHandler.getContentUri(MediaStore.Audio.Media.class);
            }

            if (uriCursor != null) {
                // The single bind value is the URI path; it is held in an array so the repair step
                // can overwrite it in place before the retry.
                String where[] =
                        { uri.getPath() };
                String whereStr = MediaStore.MediaColumns.DATA + "=?";
                cursor =
                        context.getContentResolver().query(uriCursor, columnsName,
                                whereStr, where, null);

                // A null or empty result starts the case repair, e.g. a request for
                // /sdcard/DCIM/a.JPG can find a stored /sdcard/DCIM/a.jpg.
                if (null == cursor || cursor.getCount() <= 0) {
                    this.cursorCloser.closeCursor(cursor);
                    try {
                        cursor =
                                context.getContentResolver().query(
                                        uriCursor, columnsName, null,
                                        null, null);

                        if (null != cursor && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // Stops at the first row whose stored path equals the requested one
                            // ignoring case; if no row does, where[0] is unchanged and the retry
                            // repeats the original query.
                            while (!cursor.isAfterLast()) {
                                int columnIndex = cursor.getColumnIndex("_data");
                                String columnName = cursor.getString(columnIndex);
                                if (where[0].equalsIgnoreCase(columnName)) {
                                    logger.verbose(LOG_TAG, "where[0]=%s", where[0]);
                                    logger.verbose(LOG_TAG, "_data=%s", columnName);
                                    logger.verbose(LOG_TAG, "filename case difference - autorepair done");
                                    where[0] = columnName;
                                    break;
                                } else {
                                    cursor.moveToNext();
                                }
                            }
                        }
                    } finally {
                        // The scan cursor is closed whether or not a match was found, and also
                        // when the scan throws.
                        this.cursorCloser.closeCursor(cursor);
                    }

                    // The exact query runs again, now with the stored spelling if the scan found
                    // one.
                    cursor =
                            context.getContentResolver().query(uriCursor, columnsName,
                                    whereStr, where, null);
                    // An empty retry cursor is not returned; it is closed and falls through to the
                    // null return below.
                    if (cursor != null && cursor.getCount() > 0) {
                        return cursor;
                    }
                    this.cursorCloser.closeCursor(cursor);
                } else {
                    return cursor;
                }
            } else {
                logger.error(LOG_TAG, "return null cursor! because search type null");
                return null;
            }
        }
        // Reached both for non-file schemes and after a failed retry, so this message covers both
        // cases.
        logger.error(LOG_TAG, "return null cursor! because file not found: %s", uri.getPath());
        return null;
    }
}
