/*
 * Read-only ContentProvider that answers vault queries by mapping each content URI to a fixed
 * table or join and running it through an injected QueryBuilder. Injection and URI registration
 * wait for initialize(), which getType() and query() call before they touch any field, so the
 * injected fields stay null until the first such call. query() splits an optional LIMIT off the
 * sort order and picks a case by the UriMatcher code. Each case puts its own join or filter
 * condition ahead of the caller's selection, some fill in a default projection, and each sets the
 * request URI as the cursor's notification URI. Insert, update and delete always throw.
 */
package com.minonia.mobilecomponents.android.clientsync.provider;

import android.content.ContentResolver;
import javax.inject.Provider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.minonia.android.common.injection.InjectingContentProvider;

import cursor.thumbnail.ThumbnailCursor;
import dagger.android.AndroidInjection;
import app.ixvavio.transfer.LinkBuilder2;
import app.elvotix.ElvoTixDatabase;
import query.QueryBuilder;
import cyvelia.ObtaZoDatabase;

public class VaultProvider extends InjectingContentProvider {
    /**
     * Unqualified columns for the single-table USER_FEED query, used only when the caller passes
     * no projection.
     */
    public static final String[] DEFAULT_FILE_COLUMNS = {
            "_id",
            "checksum",
            "contentToken",
            "name",
            "extension",
            "size",
            "width",
            "height",
            "versionCreated",
            "timelineDate",
            "orientation"};

    /**
     * Default projection for FILE_PRINT_FOLDER: the file columns qualified with alias a, plus the
     * folder date from alias b; these prefixes must match the aliases set in query().
     */
    public static final String[] PRINT_FOLDER_COLUMNS = {
            "a._id",
            "a.checksum",
            "a.contentToken",
            "a.name",
            "a.extension",
            "a.size",
            "a.width",
            "a.height",
            "a.versionCreated",
            "a.timelineDate",
            "a.orientation",
            "b.print_folder_date"};

    /**
     * Default projection for SCREENSHOT and SCREENSHOT_FILE; it holds only file-table columns and
     * nothing from the screenshots table.
     */
    public static final String[] SCREENSHOT_COLUMNS = {
            "a._id",
            "a.checksum",
            "a.contentToken",
            "a.name",
            "a.extension",
            "a.size",
            "a.width",
            "a.height",
            "a.versionCreated",
            "a.timelineDate",
            "a.orientation"};

    /**
     * Default projection for both scan path album codes, adding the source path from alias b.
     */
    public static final String[] SCAN_PATH_COLUMNS = {
            "a._id",
            "a.checksum",
            "a.contentToken",
            "a.name",
            "a.extension",
            "a.size",
            "a.width",
            "a.height",
            "a.versionCreated",
            "a.timelineDate",
            "a.orientation",
            "b.source_path"};

    /**
     * Match codes shared by registerUris and the switch statements below; they run from 1 to 14
     * with no repeats, and a repeated value would be rejected by the compiler as a duplicate case
     * label.
     */
    private static final int DATASET = 0x01;
    private static final int DATASET_ID = 0x02;
    private static final int FILE = 0x04;
    private static final int FILE_STRICT = 0x03;

    private static final int USER_FEED = 0x05;
    private static final int FILE_PRIVATE_PATH = 0x06;

    private static final int FAMILY_SHARE_FILE = 0x0a;
    private static final int FILE_PRINT_FOLDER = 0x07;

    private static final int SCREENSHOT = 0x08;
    private static final int SCREENSHOT_FILE = 0x09;

    private static final int REPOSITORY_REQUEST_PARAMETER = 0x0B;
    private static final int REPOSITORY_REQUEST_PARAMETER_ID = 0x0C;

    private static final int SCAN_PATH_ALBUMS_ALL = 0x0E;
    private static final int SCAN_PATH_ALBUMS = 0x0D;

    /**
     * This field and those below are set by AndroidInjection.inject in initialize() and are null
     * before that call.
     */
    com.minonia.android.util.Logger logger;

    UriMatcher uriMatcher;

    /**
     * The main vault database, used by every query case except FILE_PRIVATE_PATH and
     * FAMILY_SHARE_FILE, which open the databases from the two providers below.
     */
    VaultDatabase databaseHelper;

    Provider<ElvoTixDatabase> databaseHelperProvider;
    Provider<ObtaZoDatabase> userDetailsDatabaseProvider;

    VaultContract vaultContract;

    Provider<QueryBuilder> queryBuilderProvider;

    ContentResolver contentResolver;

    /**
     * Handed to each ThumbnailCursor built for USER_FEED results.
     */
    LinkBuilder2 vaultCache;

    VaultContract.ScreenshotsTable screenshotsUri;

    VaultContract.FileSelveTroTable fileSelveTroUri;

    VaultContract.ScanPathAlbumsTable scanPathAlbumsUri;
    VaultContract.ObtaZoFileTable obtaZoFileUri;
    VaultContract.RepositoryClientAttributesTable repositoryClientAttributesUri;

    /**
     * Read and written only inside the synchronized initialize(), so injection and registration
     * run at most once.
     */
    private boolean initialized;

    /**
     * Maps each path under the authority to a match code; a * segment matches any one segment, so
     * file/42 gives FILE while file alone gives FILE_STRICT.
     */
    private void registerUris(String authority) {
        uriMatcher.addURI(authority, "repository", DATASET);
        uriMatcher.addURI(authority, "repository/*", DATASET_ID);
        uriMatcher.addURI(authority, "file", FILE_STRICT);
        uriMatcher.addURI(authority, "file/*", FILE);
        uriMatcher.addURI(authority, "api", USER_FEED);
        uriMatcher.addURI(authority, "privateFile", FILE_PRIVATE_PATH);
        uriMatcher.addURI(authority, "obtaZoFile", FAMILY_SHARE_FILE);
        uriMatcher.addURI(authority, "fileSelveTro", FILE_PRINT_FOLDER);
        uriMatcher.addURI(authority, "screenshots", SCREENSHOT);
        uriMatcher.addURI(authority, "screenshots/*", SCREENSHOT_FILE);
        uriMatcher.addURI(authority, "scanpathalbums", SCAN_PATH_ALBUMS_ALL);
        uriMatcher.addURI(authority, "scanpathalbums/*", SCAN_PATH_ALBUMS);
        uriMatcher.addURI(authority, "repositoryClientAttributes", REPOSITORY_REQUEST_PARAMETER);
        uriMatcher.addURI(authority, "repositoryClientAttributes/*", REPOSITORY_REQUEST_PARAMETER_ID);
        logger.debug("VaultProvider", " uri: %s ", authority);
    }

    /**
     * Synchronized so that concurrent first calls cannot inject or register the patterns twice;
     * injection must come first because registerUris needs the injected uriMatcher, logger and
     * vaultContract.
     */
    public synchronized void initialize() {
        if (!initialized) {
            AndroidInjection.inject(this);
            registerUris(vaultContract.getAuthority());
            initialized = true;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws without calling initialize(); insert and update do the same, so this provider
        // accepts no writes.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        initialize();
        // Only the repository and file id patterns report an item type; every other match,
        // including the screenshot and scan path id patterns, reports the file directory type, and
        // an unmatched URI falls through to the exception below.
        switch (uriMatcher.match(uri)) {
            case DATASET:
                return "vnd.android.cursor.dir/vnd.vaultsyncadapter.repository";
            case FILE_STRICT:
                return "vnd.android.cursor.dir/vnd.vaultsyncadapter.file";
            case DATASET_ID:
                return "vnd.android.cursor.item/vnd.vaultsyncadapter.repository";
            case FILE:
                return "vnd.android.cursor.item/vnd.vaultsyncadapter.file";
            case USER_FEED:
            case SCREENSHOT:
            case SCREENSHOT_FILE:
            case FILE_PRIVATE_PATH:
            case FAMILY_SHARE_FILE:
                return "vnd.android.cursor.dir/vnd.vaultsyncadapter.file";
            case FILE_PRINT_FOLDER:
                return "vnd.android.cursor.dir/vnd.vaultsyncadapter.file";
            case SCAN_PATH_ALBUMS:
            case SCAN_PATH_ALBUMS_ALL:
                return "vnd.android.cursor.dir/vnd.vaultsyncadapter.file";
        }

        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String sortBy = null;
        String limitBy = null;

        // A "LIMIT" clause inside the sort order is split off and passed separately
        if (sortOrder != null) {
            // Example: for the sort order name ASC LIMIT 10, LIMIT is found at index 9, so limitBy
            // becomes " 10" with its leading space kept and sortBy becomes "name ASC". The search
            // is case-sensitive, so a lowercase limit stays inside sortBy, and a null sortOrder
            // leaves both values null.
            int index = sortOrder.indexOf("LIMIT");
            if (index > -1) {
                limitBy = sortOrder.substring(index + 5);
                sortBy = sortOrder.substring(0, index).trim();
            } else {
                sortBy = sortOrder;
            }
        }

        // Runs after the sort parsing but before any field access, because databaseHelper and
        // queryBuilderProvider are null until injected.
        initialize();

        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        // One builder per call; the private-path and family share cases fetch a second builder of
        // their own instead of using this one.
        QueryBuilder queryBuilder = queryBuilderProvider.get();

        switch (uriMatcher.match(uri)) {
            // There is no break: after setting the id condition, control falls into DATASET, which
            // sets the table and then the caller's selection on the same builder.
            case DATASET_ID:
                queryBuilder.setSelectionWithArgs(BaseColumns._ID + "=?", uri.getLastPathSegment());
            case DATASET:
                // With arguments the selection goes through setSelectionWithArgs, otherwise
                // through setSelection; most cases below repeat this split.
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("repository");
                    queryBuilder.setSelectionWithArgs(selection, selectionArgs);
                } else {
                    queryBuilder.setTables("repository");
                    queryBuilder.setSelection(selection);
                }

                // The third argument is the slot that USER_FEED fills with its group-by column;
                // here it and the fourth are null, and only the sort and limit are passed.
                Cursor datasetCursor = queryBuilder.query(database, projection, null, null, sortBy, limitBy);
                // The returned cursor is tied to the request URI through the injected
                // ContentResolver, so it hears of changes notified on that URI.
                datasetCursor.setNotificationUri(contentResolver, uri);
                return datasetCursor;
            case FILE_STRICT:
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("file");
                    queryBuilder.setSelectionWithArgs(selection, selectionArgs);
                } else {
                    queryBuilder.setTables("file");
                    queryBuilder.setSelection(selection);
                }
                Cursor fileCursor = queryBuilder.query(database, projection, null, null, sortBy, limitBy);
                fileCursor.setNotificationUri(contentResolver, uri);
                return fileCursor;
            case FILE_PRIVATE_PATH:
                // Reads the file table of the database from databaseHelperProvider rather than the
                // main vault database, using its own builder.
                SQLiteDatabase privateDatabase = databaseHelperProvider.get().getReadableDatabase();
                QueryBuilder privateQueryBuilder = queryBuilderProvider.get();
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    privateQueryBuilder.setTables("file");
                    privateQueryBuilder.setSelectionWithArgs(selection, selectionArgs);
                } else {
                    privateQueryBuilder.setTables("file");
                    privateQueryBuilder.setSelection(selection);
                }
                Cursor privateFileCursor = privateQueryBuilder.query(privateDatabase, projection, null, null, sortBy, limitBy);
                privateFileCursor.setNotificationUri(contentResolver, uri);
                return privateFileCursor;
            case FILE:
                // The id from the last path segment is set first, then the caller's selection is
                // set on the same builder, as in the DATASET_ID path.
                queryBuilder.setSelectionWithArgs(BaseColumns._ID + "=?", uri.getLastPathSegment());
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("file");
                    queryBuilder.setSelectionWithArgs(selection, selectionArgs);
                } else {
                    queryBuilder.setTables("file");
                    queryBuilder.setSelection(selection);
                }
                Cursor fileCursor1 = queryBuilder.query(database, projection, null, null, sortBy, limitBy);
                fileCursor1.setNotificationUri(contentResolver, uri);
                return fileCursor1;
            case FAMILY_SHARE_FILE:
                SQLiteDatabase userDetailDb = userDetailsDatabaseProvider.get().getReadableDatabase();
                QueryBuilder userFilQueryBuilder = queryBuilderProvider.get();

                // Example: the selection a.size > ? becomes a.userDetailsId = b._id AND (a.size >
                // ?); the parentheses keep an OR in the caller's text from slipping past the join
                // condition.
                String id = "a.userDetailsId = b._id";
                if (selection != null && selection.length() != 0) {
                    id = id + " AND " + "(" + selection + ")";
                }
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    userFilQueryBuilder.setTables("file a, user_details b");
                    userFilQueryBuilder.setSelectionWithArgs(id, selectionArgs);
                } else {
                    userFilQueryBuilder.setTables("file a, user_details b");
                    userFilQueryBuilder.setSelection(id);
                }
                Cursor cursor = userFilQueryBuilder.query(userDetailDb, projection, null, null, sortBy, limitBy);
                cursor.setNotificationUri(contentResolver, uri);
                return cursor;
            case USER_FEED:
                // Rows without a checksum are always excluded, and an empty selection leaves just
                // that condition.
                if ((selection == null) || selection.isEmpty()) {
                    selection = "checksum NOT NULL ";
                } else {
                    selection = "checksum NOT NULL AND (" + selection + ")";
                }
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("file");
                    queryBuilder.setSelectionWithArgs(selection, selectionArgs);
                } else {
                    queryBuilder.setTables("file");
                    queryBuilder.setSelection(selection);
                }

                String groupByContentToken = null;
                // Only a caller with no projection gets the default columns and grouping by
                // contentToken; a caller-supplied projection is queried without grouping.
                if ((projection == null) || (projection.length == 0)) {
                    projection = DEFAULT_FILE_COLUMNS;
                    groupByContentToken = "contentToken";
                }
                Cursor userFeedCursor = queryBuilder.query(database, projection, groupByContentToken, null, sortBy, limitBy);
                // The cursor is wrapped together with the injected LinkBuilder2 before it is
                // returned.
                CursorWrapper thumbnailCursor = new ThumbnailCursor(userFeedCursor, vaultCache);
                thumbnailCursor.setNotificationUri(contentResolver, uri);
                return thumbnailCursor;
            case FILE_PRINT_FOLDER:
                String selection0 = "a._id = b.file_id";
                if (selection != null && selection.length() != 0) {
                    selection0 = selection0 + " AND (" + selection + ")";
                }
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("file a, print_folder b");
                    queryBuilder.setSelectionWithArgs(selection0, selectionArgs);
                } else {
                    queryBuilder.setTables("file a, print_folder b");
                    queryBuilder.setSelection(selection0);
                }
                if((projection == null) || (projection.length == 0)) {
                    projection = PRINT_FOLDER_COLUMNS;
                }
                // Uses queryWithOptions rather than query, passing the sort and then the limit;
                // the trailing null and false are the same in the screenshot and scan path cases,
                // while the repository case passes true.
                Cursor cursor0 = queryBuilder.queryWithOptions(database, projection, sortBy, limitBy, null, false);
                cursor0.setNotificationUri(contentResolver, uri);
                return cursor0;
            case SCREENSHOT:
            case SCREENSHOT_FILE:
                // The id segment of SCREENSHOT_FILE is not read, so that code returns the same
                // rows as SCREENSHOT.
                String selection1 = "a._id = b.file_Id";
                if (selection != null && selection.length() != 0) {
                    selection1 = selection1 + " AND (" + selection + ")";
                }
                // This is appended after the caller's text, so every screenshot result is limited
                // to state = 1; for example, the selection a.size > ? becomes a._id = b.file_Id
                // AND (a.size > ?) AND state = 1.
                selection1 = selection1 + " AND state = 1";
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("file a, screenshots b");
                    queryBuilder.setSelectionWithArgs(selection1, selectionArgs);
                } else {
                    queryBuilder.setTables("file a, screenshots b");
                    queryBuilder.setSelection(selection1);
                }
                if((projection == null) || (projection.length == 0)) {
                    projection = SCREENSHOT_COLUMNS;
                }
                Cursor cursor1 = queryBuilder.queryWithOptions(database, projection, sortBy, limitBy, null, false);
                cursor1.setNotificationUri(contentResolver, uri);
                return cursor1;
            case SCAN_PATH_ALBUMS:
            case SCAN_PATH_ALBUMS_ALL:
                // As with screenshots, the id segment of SCAN_PATH_ALBUMS is not read, so both
                // codes run the same join.
                String selection2 = "a._id = b.file_Id";
                if (selection != null && selection.length() != 0) {
                    selection2 = selection2 + " AND (" + selection + ")";
                }
                if ((selectionArgs != null) && (selectionArgs.length > 0)) {
                    queryBuilder.setTables("file a, scan_path_albums b");
                    queryBuilder.setSelectionWithArgs(selection2, selectionArgs);
                } else {
                    queryBuilder.setTables("file a, scan_path_albums b");
                    queryBuilder.setSelection(selection2);
                }
                if((projection == null) || (projection.length == 0)) {
                    projection = SCAN_PATH_COLUMNS;
                }
                Cursor cursor2 = queryBuilder.queryWithOptions(database, projection, sortBy, limitBy, null, false);
                cursor2.setNotificationUri(contentResolver, uri);
                return cursor2;

            case REPOSITORY_REQUEST_PARAMETER:
            case REPOSITORY_REQUEST_PARAMETER_ID:
                String selection3 = "c._id = d.repositoryId";
                if (selection != null && selection.length() != 0) {
                    // Example: the selection d.key = ? makes selection3 c._id = d.repositoryId)
                    // WHERE (d.key = ?; unlike the other cases, setSelectionWithArgs is called
                    // even when selectionArgs is null or empty.
                    selection3 = selection3 + ") WHERE (" + selection;
                }
                queryBuilder.setTables("repository c LEFT OUTER JOIN repository_client_attributes d");
                queryBuilder.setSelectionWithArgs(selection3, selectionArgs);
                // No limit is passed, so a LIMIT split from sortOrder has no effect on this path;
                // this is the only case that passes true and the only one that checks the cursor
                // for null.
                Cursor cursor3 = queryBuilder.queryWithOptions(database, projection, sortBy, null, null, true);
                if(cursor3 != null) {
                    cursor3.setNotificationUri(contentResolver, uri);
                }
                return cursor3;
        }

        // Reached for any URI whose match code has no case above.
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        // Returns true without injecting anything, leaving setup to the first getType() or query()
        // call.
        return true;
    }
}
