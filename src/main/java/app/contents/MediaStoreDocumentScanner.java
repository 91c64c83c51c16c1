/*
 * Finds document files in the platform media store's Files table for each volume name supplied by
 * the media store helper. buildQuery assembles one query shared by both public operations. It
 * keeps display names ending in a configured extension and rows modified after a cutoff. It drops
 * paths under a dot-prefixed folder, rows of other media types and paths under the app's own
 * storage folders. Each row becomes a DocumentDescriptionItem in toDescriptionItem, then is
 * dropped if the exclude rules, a directory check or the backup path matcher reject it.
 * listDocuments collects every remaining item, while hasContentNotBackedUp stops at the first
 * remaining item that is not locally stored.
 */
package app.contents;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.mediaquery.MediaStoreHelper;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import sdk.config.ConfigAccessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaStoreDocumentScanner implements LocalDocumentSource {

    /**
     * The log tag is the interface's simple name, LocalDocumentSource, not this class's name.
     */
    private static final String TAG = LocalDocumentSource.class.getSimpleName();

    /**
     * Fixed once at class load. On Android Q and later without legacy external storage the first
     * column is RELATIVE_PATH, otherwise DATA. toDescriptionItem makes the same choice and also
     * reads SIZE, DISPLAY_NAME and _ID by name, so these columns must stay in step with it.
     */
    protected static final String[] DOCUMENT_PROJECTION =
        new String[] {Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && !Environment.isExternalStorageLegacy() ? MediaStore.Files.FileColumns.RELATIVE_PATH :
            MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns._ID};

    protected PreferenceStore assetCache;

    private final BackupController syncSettings;
    /**
     * Supplies the document extension list that becomes the LIKE clauses of the selection.
     */
    private final ConfigManager extensionSource;
    /**
     * Decides in hasContentNotBackedUp whether a remaining item already counts as locally stored.
     */
    private final LocalItemResolver backupChecker;
    private final ExcludePathsHelper excludePathsHelper;
    private final DataStorage storagePaths;
    private final PermissionManager permissionChecker;
    private final Context context;
    private final Logger logger;
    private final ContentResolver contentResolver;
    private final StorageLocator storageHandler;
    /**
     * Supplies the volume names whose Files tables are queried, in iteration order.
     */
    private final MediaStoreHelper mediaTypeProvider;


    public MediaStoreDocumentScanner(ContentResolver contentResolver,
                                     ExcludePathsHelper excludePathsHelper, ConfigManager extensionSource,
                                     BackupController syncSettings, Logger logger,
                                     StorageLocator storageHandler,
                                     DataStorage storagePaths, PermissionManager permissionChecker,
                                     Context context,
                                     PreferenceStore assetCache,
                                     LocalItemResolver backupChecker,
                                     ConfigAccessor configAccessor,
                                     MediaStoreHelper mediaTypeProvider) {
        this.contentResolver = contentResolver;
        this.excludePathsHelper = excludePathsHelper;
        this.extensionSource = extensionSource;
        this.syncSettings = syncSettings;
        this.logger = logger;
        this.storageHandler = storageHandler;
        this.storagePaths = storagePaths;
        this.permissionChecker = permissionChecker;
        this.context = context;
        this.assetCache = assetCache;
        this.backupChecker = backupChecker;
        this.mediaTypeProvider = mediaTypeProvider;
    }

    /**
     * Builds selection, arguments, projection and sort order for one query. Each clause is
     * appended together with its own arguments, so the placeholders and values stay in the same
     * order. A new clause must append both, or the arguments shift onto the wrong placeholders.
     */
    private QueryArgs buildQuery(long backupTimestamp) {

        // The incoming timestamp is treated as milliseconds and divided by 1000 rounding down, e.g.
        // 1700000 becomes 1700 and -1 stays -1, before comparing with DATE_MODIFIED, in seconds.
        backupTimestamp = Math.floorDiv(backupTimestamp, TimeUnit.SECONDS.toMillis(1));

        QueryArgs result = new QueryArgs();
        // The exclude rules are reloaded on every query build, before either public method checks
        // items against this helper.
        this.excludePathsHelper.loadRules();

        // make sure to return only documents with the configured extensions
        final String[] documentExtensions = this.extensionSource.getDocumentExtensions2();
        // Each extension becomes a LIKE pattern, e.g. pdf becomes %.pdf, matching any display name
        // ending in .pdf; SQLite LIKE ignores ASCII case by default, so report.PDF also matches.
        result.selectionArgs = new String[documentExtensions.length];
        for (int i = 0; i < result.selectionArgs.length; i++) {
            result.selectionArgs[i] = "%." + documentExtensions[i];
        }

        // With three extensions the selection reads _display_name LIKE ? OR _display_name LIKE ?
        // OR _display_name LIKE ?.
        final int argumentCount = result.selectionArgs.length;
        StringBuilder selectionBuilder = new StringBuilder();
        for (int i = 0; i < argumentCount; i++) {
            if (i > 0) {
                selectionBuilder.append(" OR ");
            }
            selectionBuilder.append(OpenableColumns.DISPLAY_NAME).append(" LIKE ?");
        }
        // concatenateWhere later wraps this OR chain and each added clause in parentheses, so the
        // ORs stay grouped. With no extensions the selection starts empty and concatenateWhere
        // keeps only the later clauses, so no extension filter applies.
        result.selection = selectionBuilder.toString();
        result.projection = DOCUMENT_PROJECTION;

        // always sort in ascending order
        result.sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC";

        // limit query to elements not yet synced
        result.selection =
                DatabaseUtils.concatenateWhere(result.selection, MediaStore.Files.FileColumns.DATE_MODIFIED + ">?");
        // The cutoff in seconds follows as the next argument, e.g. 1700 gives DATE_MODIFIED >
        // 1700; the -1 from listDocuments lets every row dated zero or later through.
        result.selectionArgs = DatabaseUtils.appendSelectionArgs(result.selectionArgs, new String[] {
                Long.toString(backupTimestamp)});

        // exclude all files that are in a .hidden folder
        boolean storageIsScoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
        // Uses the same scoped-storage test as DOCUMENT_PROJECTION, evaluated again on each call.
        String relativePathColumnName = storageIsScoped ? MediaStore.Files.FileColumns.RELATIVE_PATH
                : MediaStore.Files.FileColumns.DATA;
        result.selection = DatabaseUtils.concatenateWhere(result.selection, relativePathColumnName + " NOT LIKE ?");
        // The pattern %/.% rejects any value in which a slash is directly followed by a dot; DATA
        // holds the full file path, so there a file whose own name starts with a dot is also
        // rejected.
        result.selectionArgs = DatabaseUtils.appendSelectionArgs(result.selectionArgs, new String[] { "%/." + "%" });

        // filter by media type
        result.selection =
                DatabaseUtils.concatenateWhere(result.selection, MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                        + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
        // On scoped storage the two media type placeholders get MEDIA_TYPE_NONE and 6. Otherwise
        // both get MEDIA_TYPE_NONE, so only that type matches.
        boolean selectDownloads = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
        if (selectDownloads) {
            result.selectionArgs =
                    DatabaseUtils.appendSelectionArgs(result.selectionArgs, new String[] {
                            Integer.toString(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE),
                            Integer.toString(6)});
        } else {
            // both media type placeholders need an argument
            result.selectionArgs =
                    DatabaseUtils.appendSelectionArgs(result.selectionArgs, new String[] {
                            Integer.toString(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE),
                            Integer.toString(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE)});
        }

        // exclude the app's own paths
        String phonePath = this.storageHandler.getPhoneVaultPath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
        File primaryRoot =
                this.storageHandler.getExternalStorageRoot(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
        // A null external root leaves sdcardPath null, which skips the downloads and config folder
        // exclusions below.
        String sdcardPath = primaryRoot == null ? null : primaryRoot.getAbsolutePath();

        // Collects path prefixes to exclude; null or empty values are never added, because an
        // empty prefix would become the pattern % and remove every row.
        ArrayList<String> excludePathList = new ArrayList<String>(4);
        if (!TextUtils.isEmpty(phonePath)) {
            excludePathList.add(phonePath);
        }
        if (!TextUtils.isEmpty(sdcardPath)) {
            excludePathList.add(sdcardPath + "/" + this.storagePaths.getDownloadsAppPath());

            excludePathList.add(sdcardPath + "/" + this.storagePaths.getConfigDownloadFolder());
        }

        // With secondary storage present, the external root path and the phone storage root's
        // downloads and config folders are excluded as well.
        if (this.storageHandler.hasSecondaryStorage(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)) {
            String excludeExternalContentPath =
                    this.storagePaths.getExternalRootPath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
            File externalRootFile =
                    this.storageHandler.getPhoneStorageRoot(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS);
            String externalRootPath = externalRootFile == null ? null : externalRootFile.getAbsolutePath();
            if (!TextUtils.isEmpty(excludeExternalContentPath)) {
                excludePathList.add(excludeExternalContentPath);
            }
            if (!TextUtils.isEmpty(externalRootPath)) {
                excludePathList.add(externalRootPath + "/" + this.storagePaths.getDownloadsAppPath());

                excludePathList.add(externalRootPath + "/" + this.storagePaths.getConfigDownloadFolder());
            }

        }

        final String[] excludePaths = excludePathList.toArray(new String[excludePathList.size()]);

        // Each prefix adds its own NOT LIKE clause with the argument prefix followed by %, so
        // everything whose path starts with that prefix is dropped.
        for (String excludePath : excludePaths) {
            // exclude everything below each collected path
            result.selection =
                    DatabaseUtils.concatenateWhere(result.selection, relativePathColumnName + " NOT LIKE ?");
            result.selectionArgs = DatabaseUtils.appendSelectionArgs(result.selectionArgs, new String[] {
                    excludePath + "%"});
        }

        return result;
    }

    /**
     * Maps the cursor's current row to an item; the cursor must come from a query using
     * DOCUMENT_PROJECTION, since every column is looked up by name. On scoped storage the path is
     * rebuilt, e.g. RELATIVE_PATH Documents/ and DISPLAY_NAME a.pdf give /Documents/a.pdf. The row
     * id appended to the queried table URI forms the idPath string.
     */
    private DocumentDescriptionItem toDescriptionItem(Cursor cursor, Uri uri) {
        DocumentDescriptionItem item = new DocumentDescriptionItem();

        boolean retrieveExtendedPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !Environment.isExternalStorageLegacy();
        String localFilePath;
        if (retrieveExtendedPath) {
            final String rawRelativePath = cursor.getString(
                cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
            final String rawDisplayName = cursor.getString(
                cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            localFilePath = "/" + rawRelativePath + rawDisplayName;
        } else {
            localFilePath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.MediaColumns.DATA));
        }

        item.setLocalFilePath(localFilePath);

        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        item.setContentType(new ContentType("?", size));
        item.setSize(size);
        item.setLocalFilePath(localFilePath);

        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        item.setId(id);
        Uri extUriTmp = ContentUris.withAppendedId(uri, id);
        String idPath = extUriTmp.toString();

        item.setIdPathFile(idPath);
        return item;
    }

    /**
     * Returns false without querying when the storage media permissions are missing, and also when
     * all volumes are scanned without a hit. A SQLiteException or IllegalArgumentException from a
     * volume's query is logged and counts as no hit for that volume.
     */
    @Override
    public boolean hasContentNotBackedUp(long backupTimestamp) {
        boolean result = false;
        boolean permGranted = permissionChecker.hasPermissions(context,
                PermissionGroups.STORAGE_MEDIA_PERMISSIONS);
        if (!permGranted) {
            logger.warn(TAG, "hasContentNotBackedUp: permissions not granted");
            return result;
        }
        BackupController.BackupPathMatcher backupMatcher =
                this.syncSettings.createBackupPathMatcher();
        // Built once and reused for every volume.
        QueryArgs arguments = buildQuery(backupTimestamp);

        Iterable<String> storageVolumes = mediaTypeProvider.getStorageVolumes2();
        // The loop also checks result, so once a hit is found later volumes are not queried.
        for (Iterator<String> storageVolumeIterator = storageVolumes.iterator(); storageVolumeIterator.hasNext() && !result; ) {
            String mediaTypeString = storageVolumeIterator.next();
            Uri databaseUri = MediaStore.Files.getContentUri(mediaTypeString);
            logger.debug(TAG, "+hasContentNotBackedUp - Uri: %s, start t: %d",
                    databaseUri, System.currentTimeMillis());

            Cursor cursor = null;
            try {
                cursor =
                        this.contentResolver.query(databaseUri, arguments.projection,
                                arguments.selection, arguments.selectionArgs, arguments.sortOrder);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        DescriptionItem item = toDescriptionItem(cursor, databaseUri);
                        String localFilePath = item.getLocalFilePath();
                        // Rows rejected by the exclude rules, the directory check or the backup
                        // path matcher are skipped and leave result unchanged.
                        if (!((excludePathsHelper != null && excludePathsHelper.isItemExcluded(item,
                                ExcludePathsHelper.ContentType.DOCUMENTS)) || new File(localFilePath).isDirectory() || backupMatcher
                                .matches(localFilePath))) {
                            boolean locallyStored = backupChecker.isLocallyStored(item);
                            // The first remaining item that is not locally stored sets result to
                            // true, which ends both the row loop and the volume loop.
                            result = !locallyStored;
                        }
                    } while (!result && cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                logger.error(TAG, "hasContentNotBackedUp: SQLiteException ", e);
            } catch (IllegalArgumentException e) {
                logger.error(TAG, "hasContentNotBackedUp: IllegalArgumentException ", e);
            } finally {
                // Runs after a caught exception too, so each volume's cursor is closed before the
                // next volume is queried.
                if (cursor != null) {
                    cursor.close();
                }
            }
            logger.debug(TAG, "+hasContentNotBackedUp - Uri: %s, end t: %d",
                    databaseUri, System.currentTimeMillis());

        }

        return result;
    }

    /**
     * Uses a cutoff of -1, so modification time does not limit the results. Items from all volumes
     * are concatenated in volume order, each volume's rows sorted by DATE_MODIFIED ascending. No
     * permission check is made here, and query exceptions propagate to the caller.
     */
    @Override
    public List<DocumentDescriptionItem> listDocuments() {
        List<DocumentDescriptionItem> items = new ArrayList<DocumentDescriptionItem>();
        BackupController.BackupPathMatcher backupMatcher =
                this.syncSettings.createBackupPathMatcher();

        QueryArgs arguments = buildQuery(-1L);

        Iterable<String> storageVolumes = mediaTypeProvider.getStorageVolumes2();
        for (String mediaTypeString : storageVolumes) {
            Uri databaseUri = MediaStore.Files.getContentUri(mediaTypeString);
            Cursor cursor =
                    this.contentResolver.query(databaseUri, arguments.projection, arguments.selection,
                            arguments.selectionArgs, arguments.sortOrder);
            if (cursor != null) {
                try {
                    // A fresh cursor starts before the first row, so the first moveToNext lands on
                    // row one.
                    while (cursor.moveToNext()) {
                        DescriptionItem item = toDescriptionItem(cursor, databaseUri);
                        String localFilePath = item.getLocalFilePath();
                        if (!((this.excludePathsHelper != null && this.excludePathsHelper.isItemExcluded(item,
                                ExcludePathsHelper.ContentType.DOCUMENTS)) ||
                                new File(localFilePath).isDirectory() || backupMatcher.matches(localFilePath))) {
                            // The cast holds because toDescriptionItem always builds a
                            // DocumentDescriptionItem.
                            items.add((DocumentDescriptionItem) item);
                        }
                    }
                } finally {
                    // Closes the cursor even if mapping or filtering a row throws.
                    cursor.close();
                }
            }
        }

        return items;
    }

    /**
     * Holds the four parts of a content resolver query; the outer class fills and reads the
     * private fields directly, which Java allows for nested classes.
     */
    static class QueryArgs {
        private String selection;
        private String[] selectionArgs;
        private String[] projection;
        private String sortOrder;
    }
}
