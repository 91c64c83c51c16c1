/*
 * Read-only content provider over the vault's file and repository tables: delete, insert and
 * update always throw UnsupportedOperationException. onCreate does no work, and the first call to
 * getType or query runs ensureInitialized, which registers the URI patterns under the injected
 * authority. query maps each matched URI to one of three databases (the vault helper, the
 * private-folder helper or the ObtaZo helper) and builds the request with a freshly provided
 * QueryHelper. For some routes it prefixes the caller's selection with a fixed filter, and it
 * fills in a default projection when the caller gives none. Every cursor it returns is registered
 * for change notifications on the requested URI, and the API route's cursor is wrapped in an Item.
 */
package com.bridato.syncdrive.android.model.util.sync.dv.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.sdk.Item;
import com.bridato.syncdrive.android.model.sdk.ItemFactory;
import com.bridato.syncdrive.android.model.util.sync.vault.SyncPreferences;
import com.bridato.syncdrive.android.model.util.sync.dv.query.QueryHelper;
import com.minonia.android.analytics.api.EventSender;
import com.minonia.android.common.injection.BaseContentProvider;
import com.minonia.android.features.privatefolder.PrivateFolderDatabaseHelper;
import com.minonia.android.util.Logger;
import com.minonia.android.screenshots.api.util.ScreenshotsAlbumState;
import javax.inject.Inject;
import javax.inject.Provider;

public class VaultProvider extends BaseContentProvider {

    private static final String REPOSITORY_TABLE = "repository";
    private static final String FILE_TABLE = "file";
    /**
     * Listing two aliased tables gives an implicit join; the only fixed condition query adds to
     * these routes is the selection taken from the matching VaultSelections object.
     */
    private static final String FILE_SELVETRO_TABLE = "file a, print_folder b";

    private static final String SCREENSHOTS_FOLDER_TABLE = "file a, screenshots b";

    private static final String PRIVATE_FILE_TABLE = "file";

    /**
     * Plain table name; query combines it with user_details under the aliases a and b for the
     * ObtaZo route.
     */
    private static final String OBTAZO_FILE_TABLE = "file";
    private static final String OBTAZO_FILE_TABLE_ALIAS = "a";
    private static final String USER_DETAIL_TABLE = "user_details";
    private static final String USER_DETAIL_TABLE_ALIAS = "b";

    /**
     * Codes returned by uriMatcher.match; getType and query both switch on them.
     */
    private static final int REPOSITORIES = 1;
    private static final int REPOSITORY_ID = 2;
    private static final int FILES = 3;
    private static final int FILE_ID = 4;
    private static final int API = 5;
    private static final int PRIVATE_FILES = 6;
    private static final int SELVETRO_FILES = 7;
    private static final int SCREENSHOTS_FILES = 8;
    private static final int SCREENSHOTS_ID = 9;
    private static final int OBTAZO_FILES = 10;

    /**
     * getType joins these parts, e.g. REPOSITORIES gives
     * "vnd.android.cursor.dir/vnd.vaultsyncadapter.repository".
     */
    private static final String MIME_ROOT = "vnd.android.cursor.";
    private static final String MIME_CONSTANT = "vnd.vaultsyncadapter.";

    /**
     * Default projection for the API route, unqualified because that route reads only the file
     * table.
     */
    public static final String[] fileColumns =
            new String[] {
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
                "orientation"
                    };

    /**
     * Qualified with alias a so each name refers to the file table's column inside the two-table
     * join.
     */
    public static final String[] selveTroColumns =
        new String[] {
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
            "a.orientation"
            };

    /**
     * Default projection for the screenshots join. It is the same as selveTroColumns, so a
     * change to one usually needs the same change in the other.
     */
    public static final String[] aliasedFileColumns =
            new String[] { "a._id",
                "a.checksum",
                "a.contentToken",
                "a.name",
                "a.extension",
                "a.size",
                "a.width",
                "a.height",
                "a.versionCreated",
                "a.timelineDate",
                "a.orientation"
                    };

    /**
     * These helpers come from providers and are obtained only inside the private-file and ObtaZo
     * routes of query.
     */
    @Inject Provider<PrivateFolderDatabaseHelper> privateFolderProvider;
    @Inject Provider<ObtaZoDbHelper> obtaZoDbProvider;

    /**
     * query takes a QueryHelper from this provider per request, because setTables and where are
     * called on it for each request.
     */
    @Inject Provider<QueryHelper> queryHelperProvider;
    /**
     * Serves the repository, file, screenshots, selveTro and API routes.
     */
    @Inject VaultDatabaseHelper databaseHelper;

    @Inject ContentResolver contentResolver;
    @Inject ItemFactory itemFactory;
    @Inject Logger log;
    @Inject
    ApiConfigManager configuration;
    @Inject
    SyncPreferences syncPreferences;

    @Inject
    EventSender eventLogger;

    @Inject UriMatcher uriMatcher;
    @Inject
    VaultSelections authorityProvider;
    @Inject
    VaultSelections.SelveTroSelection selveTroSelection;
    @Inject
    VaultSelections.ScreenshotSelection screenshotSelection;

    @Inject
    VaultSelections.UserSelection userSelection;

    /**
     * "*" matches one path segment of any text, so "repository/42" maps to REPOSITORY_ID and query
     * reads "42" as the last segment.
     */
    private void registerUris(String authority) {
        uriMatcher.addURI(authority, REPOSITORY_TABLE, REPOSITORIES);
        uriMatcher.addURI(authority, REPOSITORY_TABLE + "/*", REPOSITORY_ID);
        uriMatcher.addURI(authority, FILE_TABLE, FILES);
        uriMatcher.addURI(authority, FILE_TABLE + "/*", FILE_ID);
        uriMatcher.addURI(authority, "api", API);
        uriMatcher.addURI(authority, "privateFile", PRIVATE_FILES);
        uriMatcher.addURI(authority, "obtaZoFile", OBTAZO_FILES);
        uriMatcher.addURI(authority, "fileSelveTro", SELVETRO_FILES);
        uriMatcher.addURI(authority, "screenshots", SCREENSHOTS_FILES);
        uriMatcher.addURI(authority, "screenshots/*", SCREENSHOTS_ID);
        log.d("VaultProvider", " uri: %s ", authority);
    }

    /**
     * Guarded by the synchronized ensureInitialized and set only after both setup steps succeed,
     * so a throw in either leaves it false and the next call retries.
     */
    private boolean initialized;

    public synchronized void ensureInitialized() {
        if (!initialized) {
            // Base setup runs before the authority is read from authorityProvider and the patterns
            // are registered.
            initializeBase();
            registerUris(authorityProvider.getAuthority());
            initialized = true;
        }
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Writes are not supported; insert and update throw the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(final Uri uri) {
        // getType may be the first call the provider receives, so it initializes too.
        ensureInitialized();
        final int match = uriMatcher.match(uri);
        switch (match) {
        case REPOSITORIES:
            return MIME_ROOT + "dir/" + MIME_CONSTANT + REPOSITORY_TABLE;
        case REPOSITORY_ID:
            return MIME_ROOT + "item/" + MIME_CONSTANT + REPOSITORY_TABLE;
        case FILES:
        // Every listing route, including the joins and SCREENSHOTS_ID, reports the file directory
        // type; only FILE_ID reports an item type.
        case API:
        case SELVETRO_FILES:
        case SCREENSHOTS_FILES:
        case SCREENSHOTS_ID:
        case PRIVATE_FILES:
        case OBTAZO_FILES:
            return MIME_ROOT + "dir/" + MIME_CONSTANT + FILE_TABLE;
        case FILE_ID:
            return MIME_ROOT + "item/" + MIME_CONSTANT + FILE_TABLE;
        // URIs that query does not serve fall into this branch.
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; the injected members are used only after ensureInitialized has
        // run.
        return true;
    }

    /**
     * The trailing space lets query append "AND ..." directly, giving e.g. "checksum NOT NULL AND
     * size>?".
     */
    private static final String ALL_ACTIVE_ITEMS_SELECTION =
            "checksum NOT NULL ";

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        ensureInitialized();
        // Opened before the switch, so every call opens this readable database, including the
        // private and ObtaZo routes, which query other databases.
        final SQLiteDatabase db = databaseHelper.getReadableDatabase();
        final QueryHelper queryHelper = queryHelperProvider.get();
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
        case REPOSITORY_ID:
            // Both the "_id=?" condition and the caller's selection from the shared branch below
            // go to the same helper, e.g. "repository/7" with "version=?" passes both conditions.
            queryHelper.where("_id=?", uri.getLastPathSegment());
            // falls through
        case REPOSITORIES:
            queryHelper.setTables(REPOSITORY_TABLE);
            queryHelper.where(selection, selectionArgs);
            cursor = queryHelper.query(db, projection, sortOrder);
            // Observers registered on this URI are told when the content resolver is notified of a
            // change to it.
            cursor.setNotificationUri(contentResolver, uri);
            break;

        case FILE_ID:
            queryHelper.where("_id=?", uri.getLastPathSegment());
            // falls through
        case FILES:
            queryHelper.setTables(FILE_TABLE);
            queryHelper.where(selection, selectionArgs);
            cursor = queryHelper.query(db, projection, sortOrder);
            cursor.setNotificationUri(contentResolver, uri);
            break;

        case PRIVATE_FILES:
            // Same table name as FILE_TABLE, but read from the private-folder database with a
            // separate QueryHelper.
            final SQLiteDatabase pdb = privateFolderProvider.get().getReadableDatabase();
            final QueryHelper pQueryHelper = queryHelperProvider.get();
            pQueryHelper.setTables(PRIVATE_FILE_TABLE);
            pQueryHelper.where(selection, selectionArgs);
            cursor = pQueryHelper.query(pdb, projection, sortOrder);
            cursor.setNotificationUri(contentResolver, uri);
            break;

        case SCREENSHOTS_ID:
        case SCREENSHOTS_FILES:
            String sQuery;
            // With selection "a.size>?" this becomes the screenshot filter + " AND a.size>? AND
            // state = " + the SCREENSHOT ordinal; with a null or empty selection only the filter
            // and the state clause remain.
            sQuery = (selection != null && selection.length() != 0
                    ? screenshotSelection.getSelection() + " AND " + selection
                            + " AND state = " + ScreenshotsAlbumState.SCREENSHOT.ordinal()
                    : screenshotSelection.getSelection() + " AND state = " + ScreenshotsAlbumState.SCREENSHOT.ordinal());
            queryHelper.setTables(SCREENSHOTS_FOLDER_TABLE);
            queryHelper.where(sQuery, selectionArgs);

            // When the projection is null or empty, the aliased file columns are used so the
            // result names the file table's columns.
            cursor = queryHelper.query(db
                    , (projection == null || projection.length == 0
                    ? aliasedFileColumns : projection), sortOrder, null);
            cursor.setNotificationUri(contentResolver, uri);
            break;

        case SELVETRO_FILES:
            // Same prefixing as the screenshots route, without the state clause.
            sQuery = (selection != null && selection.length() != 0
                    ? selveTroSelection.getSelection() + " AND " + selection
                            : selveTroSelection.getSelection());
            queryHelper.setTables(FILE_SELVETRO_TABLE);
            queryHelper.where(sQuery, selectionArgs);
            cursor = queryHelper.query(db
                    , (projection == null || projection.length == 0
                    ? selveTroColumns : projection), sortOrder, null);
            cursor.setNotificationUri(contentResolver, uri);
            break;

        case OBTAZO_FILES:

            // This route uses its own database and helper and passes the projection through as
            // given, with no default.
            final SQLiteDatabase familySharedb = obtaZoDbProvider.get().getReadableDatabase();
            final QueryHelper obtaZoQueryHelper = queryHelperProvider.get();
            String familySharequery = selection != null && selection.length() != 0
                    ? userSelection.getSelection() + " AND " + selection
                    : userSelection.getSelection() ;
            obtaZoQueryHelper.setTables(OBTAZO_FILE_TABLE + " " + OBTAZO_FILE_TABLE_ALIAS
                    + ", " + USER_DETAIL_TABLE + " " + USER_DETAIL_TABLE_ALIAS);
            obtaZoQueryHelper.where(familySharequery, selectionArgs);
            cursor = obtaZoQueryHelper.query(familySharedb, projection, sortOrder);
            cursor.setNotificationUri(contentResolver, uri);
            break;

        case API:
            // With selection "size>?" this becomes "checksum NOT NULL AND size>?"; a null or empty
            // selection leaves only the checksum filter.
            String query = selection != null && !selection.isEmpty()
            ? ALL_ACTIVE_ITEMS_SELECTION + "AND " + selection
                    : ALL_ACTIVE_ITEMS_SELECTION;

            queryHelper.setTables(FILE_TABLE);
            queryHelper.where(query, selectionArgs);

            // With the default projection, rows are grouped by content token
            final String[] proj = projection == null || projection.length == 0 ? fileColumns : projection;
            // Grouping applies only with the default projection; a caller's projection gets no
            // GROUP BY, so rows sharing a content token all appear.
            final String groupBy = projection == null || projection.length == 0 ? "contentToken" : null;

            // Only this route wraps its cursor; the other routes return the helper's cursor
            // directly.
            cursor = cursorToItem(queryHelper.query(db, proj, groupBy, null, sortOrder, null));
            cursor.setNotificationUri(contentResolver, uri);
                break;
        default:
            throw new UnsupportedOperationException("Unknown uri: " + uri);

        }
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds an Item from the cursor and itemFactory; Item is returned as a Cursor, so API callers
     * read the rows through it.
     */
    protected Item cursorToItem(final Cursor cursor) {
        return new Item(cursor, itemFactory);
    }
}
