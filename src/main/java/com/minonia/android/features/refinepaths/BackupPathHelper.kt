/*
 * Finds media folders on shared storage that lie outside the configured backup include and exclude
 * lists, and decides whether a new path may be added to backup. Configured paths from
 * ConfigManager become a MediaStore filter through buildExclusionSelection and toLikePatterns,
 * which are always given the same array so placeholders and arguments match in count.
 * populateSourcesModel queries images or videos with that filter and fills the shared sources list
 * with one entry per bucket name. getAllowedSourceNames and saveAllAllowedSourcesBasedOnSourceType
 * turn those entries into a JSON list in preferences, which loadStoredPaths and
 * loadStoredPathsArray read back. Feature flags decide whether stored paths or the Downloads
 * folder are added to the configured include paths, and entries equal to a storage root are
 * dropped from both query results.
 */
package com.minonia.android.features.refinepaths

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Environment
import android.os.Build
import android.provider.MediaStore
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.backup.di3.SourceItemModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.bridato.syncdrive.android.model.util.DataStorage
import com.minonia.android.util.Logger
import concurrency.ContextPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.lazy.BuildVersionChecker
import app.mediastore.MediaStoreHelper
import org.apache.commons.lang.ArrayUtils
import app.permission.PermissionGroups
import app.permission.PermissionManager
import app.config.PreferenceStore
import javax.inject.Provider as InstanceProvider
import java.io.File

/**
 * The two provider-wrapped dependencies are resolved with get() each time they are used, not once
 * at construction.
 */
class BackupPathHelper(
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: InstanceProvider<FeatureManager>,
    private val log: Logger,
    private val preferencesEndPoint: PreferenceStore,
    private val gson: Gson,
    private val context: Context,
    private val dataStorage: DataStorage,
    private val contextPool: ContextPool,
    private val permissionManager: InstanceProvider<PermissionManager>,
    private val build: BuildVersionChecker,
) {
    companion object {
        private const val TAG = "BackupPathHelper"
    }

    /**
     * Shared result list. populateSourcesModel clears it, refills it and returns this same
     * instance, and getFilesForSourceTypes also clears it. A list returned earlier therefore
     * changes when either method runs again.
     */
    private var sources = mutableListOf<SourceItemModel>()
    /**
     * Scratch list that is only touched inside the synchronized getAllowedSourceNames.
     */
    private var allowedSourceNames = mutableListOf<String>()

    /**
     * Build SqlLite select statement
     */
    @Suppress("detekt.SpreadOperator")
    private fun buildExclusionSelection(excludedPaths: Array<String>?): String? {
        // Emits one NOT LIKE placeholder per entry, joined with AND. For example, three paths give
        // "col NOT LIKE ? AND col NOT  LIKE ? AND col NOT  LIKE ? ". Null or empty input yields
        // null, so the query runs unfiltered.
        return excludedPaths?.let {
            if (it.isNotEmpty()) {
                var selection = MediaStoreHelper.pathColumn + " NOT LIKE ? "
                for (i in it.indices) {
                    if (i != 0) {
                        selection += "AND ${MediaStoreHelper.pathColumn} NOT  LIKE ? "
                    }
                }
                selection
            } else {
                null
            }
        }
    }

    /**
     * Only photosSources and videosSources are checked against configured paths; any other type
     * goes straight to the storage-root test. Configured entries match as substrings, with and
     * without a trailing slash. For example, entry "/DCIM/" rejects "/storage/emulated/0/DCIM"
     * through its stripped form "/DCIM". Storage roots reject only an exact match, so a folder
     * below a root passes.
     */
    fun checkNewPathAllowedToBackup(sourceType: String, newPath: String): Boolean {
        log.d(TAG, "checkNewPathAllowedToBackup(), sourceType: %s, newPath: %s", sourceType, newPath)
        val excludedPaths = if (sourceType == "photosSources") {
            apiConfigManager.getSearchExcludePictures() + apiConfigManager.getSearchIncludePictures() +
                    listOfNotNull(apiConfigManager.getStorageVersion(), apiConfigManager.getStorageRootPath())
        } else if (sourceType == "videosSources") {
            apiConfigManager.getSearchExcludeVideos() + apiConfigManager.getSearchIncludeVideos() +
                    listOfNotNull(apiConfigManager.getStorageVersion(), apiConfigManager.getStorageRootPath())
        } else null

        // Empty configured entries are skipped. The first entry that matches ends the check with
        // false.
        excludedPaths?.forEach { excludedItem ->
            if (excludedItem.isNotEmpty() &&
                    (newPath.contains(excludedItem) || newPath.contains(stripTrailingSlash(excludedItem)))
            ) {
                log.d(TAG, "checkNewPathAllowedToBackup(), contains in: %s", excludedItem)
                return false
            }
        }

        // A null storageRoots skips the root test entirely.
        dataStorage.storageRoots?.forEach { rootPath ->
            if ((rootPath.isNotEmpty()) &&
                (newPath == (rootPath) || newPath == stripTrailingSlash(rootPath))
            ) {
                log.d(TAG, "checkNewPathAllowedToBackup(), contains in root: %s", rootPath)
                return false
            }
        }
        return true
    }

    fun toJson(list: List<String>): String = gson.toJson(list)

    /**
     * Wraps every entry in LIKE wildcards, replacing the entries of the given array in place.
     */
    fun toLikePatterns(patterns: Array<String>?): Array<String>? = patterns?.takeIf {
        it.isNotEmpty()
    }?.let {
        for (i in it.indices) {
            val entry = it[i]
            // Only one leading slash is removed before wrapping, so "/DCIM/Camera" becomes
            // "%DCIM/Camera%" and "Music" becomes "%Music%". A null or empty array returns null,
            // matching buildExclusionSelection.
            it[i] = if (entry.startsWith("/")) {
                "%${entry.removePrefix("/")}%"
            } else {
                "%$entry%"
            }
        }
        it
    }

    @Synchronized
    fun getAllowedSourceNames(sourceType: String): List<String> {
        // allowedSourceNames is cleared on each call, so only names for this source type are
        // returned. distinct() removes duplicates within the returned copy.
        allowedSourceNames.clear()
        populateSourcesModel(sourceType).forEach {
            allowedSourceNames.add(it.sourcePath)
        }
        return allowedSourceNames.distinct()
    }

    /**
     * A missing or empty preference gives an empty list. Malformed JSON is logged and also gives
     * an empty list. Unlike loadStoredPathsArray, duplicates are kept.
     */
    fun loadStoredPaths(prefsKey: String): List<String> {
        var loadedSources = emptyList<String>()
        preferencesEndPoint.getString2(prefsKey).takeIf { it.isNotEmpty() }?.let {
            try {
                loadedSources = gson.fromJson(it, Array<String>::class.java).toList()
            } catch (e: JsonSyntaxException) {
                log.e(TAG, "Exception while creating json array ", e)
            }
        }
        return loadedSources
    }

    /**
     * Any source type other than the two known ones shares the generic key.
     */
    fun getAllSourcesPrefsKey(sourceType: String): String = when (sourceType) {
            "photosSources" -> "photosAllSourcesPrefsKey"
            "videosSources" -> "videosAllSourcesPrefsKey"
            else -> "allSourcesPrefsKey"
        }

    @SuppressLint("InlinedApi")
    fun getMediaContentUri(): Uri {
        // From Android Q on, the URI for the external volume is requested by name; older releases
        // use the legacy constant.
        return if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }

    /**
     * When the downloadFolderPath flag is on, "/" plus the public Downloads directory name is
     * appended to the configured music paths.
     */
    fun getMusicPaths(): Array<String> = if (featureManagerProvider.get().isFeatureEnabled("downloadFolderPath")) {
        apiConfigManager.getSearchIncludeMusic() +
                ("/" + Environment.DIRECTORY_DOWNLOADS)
    } else {
        apiConfigManager.getSearchIncludeMusic()
    }

    /**
     * refineBackupPaths is checked first. When it is on, paths stored under the preference key
     * "photosSources" are appended, and the Downloads path is not added even if downloadFolderPath
     * is also on.
     */
    fun getPicturePaths(): Array<String> = if (featureManagerProvider.get().isFeatureEnabled("refineBackupPaths")) {
        apiConfigManager.getSearchIncludePictures() + loadStoredPathsArray("photosSources")
    } else if (featureManagerProvider.get().isFeatureEnabled("downloadFolderPath")) {
        apiConfigManager.getSearchIncludePictures() +
                ("/" + Environment.DIRECTORY_DOWNLOADS)
    } else {
        apiConfigManager.getSearchIncludePictures()
    }

    /**
     * Same precedence as getPicturePaths, using refineVideosBackupPaths and the "videosSources"
     * preference key; the two arrays are joined through ArrayUtils.addAll.
     */
    fun getVideoPaths(): Array<String> = if (featureManagerProvider.get().isFeatureEnabled("refineVideosBackupPaths")) {
        ArrayUtils.addAll(apiConfigManager.getSearchIncludeVideos(), loadStoredPathsArray("videosSources")) as Array<String>
    } else if (featureManagerProvider.get().isFeatureEnabled("downloadFolderPath")) {
        apiConfigManager.getSearchIncludeVideos() +
                ("/" + Environment.DIRECTORY_DOWNLOADS)
    } else {
        apiConfigManager.getSearchIncludeVideos()
    }

    /**
     * Every branch returns a URI, and any type other than videosSources queries images.
     */
    fun getContentUri(sourceType: String): Uri? = when (sourceType) {
        "photosSources" -> getMediaContentUri()
        "videosSources" -> if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        else -> getMediaContentUri()
    }

    /**
     * All source types share the path column, bucket id and bucket display name.
     * populateSourcesModel reads the path and bucket-name columns.
     */
    fun getProjection(sourceType: String): Array<String> {
        val projection = arrayOf(MediaStoreHelper.pathColumn, "bucket_id", "bucket_display_name")
        return when (sourceType) {
            "photosSources" -> projection
            "videosSources" -> projection
            else -> projection
        }
    }

    /**
     * Reads paths from stored string
     *
     * @return the distinct stored paths, or an empty array
     */
    fun loadStoredPathsArray(prefsKey: String): Array<String> {
        preferencesEndPoint.getString2(prefsKey).takeIf { it.isNotEmpty() }?.let {
            try {
                return gson.fromJson(it, Array<String>::class.java).toList().distinct().toTypedArray()
            } catch (e: JsonSyntaxException) {
                log.e(TAG, "Exception while creating json array ", e)
            }
        }
        return emptyArray()
    }

    /**
     * The filter excludes every configured include and exclude path plus the storage version and
     * root path. The rows returned are therefore media outside folders already configured, and
     * each such folder becomes a candidate SourceItemModel flagged false. Without storage media
     * permissions no query runs and the result is empty.
     */
    fun populateSourcesModel(sourceType: String): List<SourceItemModel> {
        val uri = getContentUri(sourceType)
        uri?.let {
            val copyPath = mutableListOf<String>()
            val projection = getProjection(sourceType)
            val excludedPaths: Array<String>? = when (sourceType) {
                "photosSources" -> apiConfigManager.getSearchIncludePictures() + listOfNotNull(apiConfigManager.getStorageVersion()) +
                        apiConfigManager.getSearchExcludePictures() + listOfNotNull(apiConfigManager.getStorageRootPath())
                "videosSources" -> apiConfigManager.getSearchIncludeVideos() + listOfNotNull(apiConfigManager.getStorageVersion()) +
                        apiConfigManager.getSearchExcludeVideos() + listOfNotNull(apiConfigManager.getStorageRootPath())
                else -> null
            }
            val selection = buildExclusionSelection(excludedPaths)
            // toLikePatterns rewrites excludedPaths in place. It runs after
            // buildExclusionSelection has built one placeholder per entry, and both see the same
            // length.
            val selectionArgs = toLikePatterns(excludedPaths)
            // Clearing the shared list here also empties any list returned by an earlier call.
            sources.clear()
            val hasMediaStoragePermissions =
                permissionManager.get().hasPermissions(context, PermissionGroups.storageMediaPermissions)
            if (hasMediaStoragePermissions) {
                context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.let { cursor ->
                    try {
                        cursor.use {
                            if (cursor.moveToFirst()) {
                                log.d(TAG, "populateSourcesModel(), cursor.count: %d", cursor.count)
                                do {
                                    var dataPath: String
                                    val folder = cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                            "bucket_display_name"
                                        )
                                    )
                                    dataPath = cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                            MediaStoreHelper.pathColumn
                                        )
                                    )
                                    // Paths without a leading slash get one, so the
                                    // parent-directory cut below yields an absolute-looking folder
                                    // path.
                                    if (!dataPath.startsWith("/")) {
                                        dataPath = "/${dataPath}"
                                    }
                                    log.d(
                                        TAG,
                                        "populateSourcesModel(), folder: $folder, dataPath: $dataPath"
                                    )
                                    folder?.let { nonNullFolder ->
                                        dataPath?.let {
                                            // Folders are de-duplicated by bucket display name,
                                            // not by path. Only the first row seen for a name is
                                            // kept, so two different directories both named
                                            // "Camera" yield a single entry.
                                            if (!copyPath.contains(nonNullFolder)) {
                                                copyPath.add(nonNullFolder)
                                                // Cuts off the file name at the last slash. For
                                                // example,
                                                // "/storage/emulated/0/Pictures/Screenshots/a.png"
                                                // becomes
                                                // "/storage/emulated/0/Pictures/Screenshots", with
                                                // folder "Screenshots".
                                                dataPath = dataPath.substring(
                                                    0,
                                                    dataPath.lastIndexOf("/")
                                                )
                                                sources.add(
                                                    SourceItemModel(
                                                        dataPath!!,
                                                        nonNullFolder,
                                                        false
                                                    )
                                                )
                                            }
                                        }
                                    }
                                } while (cursor.moveToNext())
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while reading rows is logged, and entries added before it
                        // stay in the result.
                        log.e(TAG, "Exception in populateSourcesModel", e)
                    }
                }
            }
        }
        // Drops candidates whose path equals a storage root, with or without its trailing slash.
        dataStorage.storageRoots?.forEach { rootPath ->
            if (rootPath.isNotEmpty()) {
                if (sources.isNotEmpty()) {
                    sources.removeAll { it.sourcePath == rootPath || it.sourcePath == stripTrailingSlash(rootPath) }
                }
            }
        }
        // Returns the shared field itself, not a copy.
        return sources
    }

    /**
     * Removes at most one trailing slash, so "/a//" becomes "/a/".
     */
    fun stripTrailingSlash(path: String): String {
        return if (path.endsWith("/")) {
            path.substring(0, path.length - 1)
        } else {
            path
        }
    }

    @SuppressLint("Recycle")
    fun getFilesForSourceTypes(sourceTypes: List<String>, pathsToBeFiltered: Array<String>): List<File> {
        val cursorList = mutableListOf<Cursor>()
        sourceTypes.forEach { sourceType ->
            getContentUri(sourceType)?.let { uri ->
                val projection = getProjection(sourceType)
                val selection = buildExclusionSelection(pathsToBeFiltered)
                // toLikePatterns rewrites the caller's pathsToBeFiltered array in place.
                val selectionArgs = toLikePatterns(pathsToBeFiltered)
                try {
                    context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.let {
                        cursorList.add(it)
                    }
                } catch (security: SecurityException) {
                    cursorList.forEach { it.close() }
                    log.d(TAG, "getFilesForSourceTypes() - security exception ", security)
                    return emptyList()
                }
            }
        }
        // MergeCursor presents the per-type cursors as one sequence, and closing it in finally
        // also closes each of them.
        val mergeCursor = MergeCursor(cursorList.toTypedArray())
        val files = mutableListOf<File>()
        try {
            // This empties the shared sources list, which this method does not refill.
            sources.clear()
            var dataPath: String
            if (mergeCursor.moveToFirst()) {
                log.d(TAG, "populateSourcesModel(), cursor.count: %d", mergeCursor.count)
                do {
                    dataPath = mergeCursor.getString(
                        mergeCursor.getColumnIndexOrThrow(
                            MediaStoreHelper.pathColumn
                        )
                    )
                    if (!dataPath.startsWith("/")) {
                        dataPath = "/${dataPath}"
                    }
                    log.d(TAG, "populateSourcesModel(), dataPath: $dataPath")
                    files.add(File(dataPath))
                } while (mergeCursor.moveToNext())
            }
        } catch (security: SecurityException) {
            // A SecurityException while reading rows keeps the files collected before it.
            log.d(TAG, "populateSourcesModel() - security exception ", security)
        } finally {
            mergeCursor.close()
        }
        dataStorage.storageRoots?.forEach { rootPath ->
            if (rootPath.isNotEmpty()) {
                if (files.isNotEmpty()) {
                    // Only files sitting directly in a storage root are removed; files in
                    // subfolders of a root are kept.
                    files.removeAll { it.parent == rootPath || it.parent == stripTrailingSlash(rootPath) }
                }
            }
        }
        return files
    }

    fun saveAllAllowedSourcesBasedOnSourceType(sourceType: String) {
        // Runs off the caller's thread. The saved JSON holds the de-duplicated names for this
        // source type from getAllowedSourceNames.
        GlobalScope.launch(contextPool.coroutineContext()) {
            val sources = getAllowedSourceNames(sourceType)
            // The key comes from getAllSourcesPrefsKey, so photosSources saves under
            // photosAllSourcesPrefsKey, and an unknown type saves under the generic key.
            preferencesEndPoint.putStringAndApply(getAllSourcesPrefsKey(sourceType), toJson(sources))
        }
    }
}
