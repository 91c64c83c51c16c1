/*
 * Lists the folders that hold the device's images or videos, as candidate backup sources, and
 * judges whether a folder path may be added. getSourcesForType queries MediaStore, keeps one
 * parent folder per bucket name in the shared sources list, and then drops folders that match the
 * configured exclude and include paths or a storage root. getDistinctPaths flattens that list into
 * paths. saveAllAllowedSourcesBasedOnSourceType stores those paths as JSON in shared preferences,
 * and loadPathList reads them back.
 */
package com.bridato.syncdrive.android.model.refinepaths

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.refinepaths.model.SourceModel
import com.bridato.syncdrive.android.model.util.DataStorage
import concurrency.ContextPool
import com.minonia.android.util.Logger

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.apache.commons.lang.ArrayUtils

class BackupPathHelper(
    private val apiConfigManager: ApiConfigManager,
    private val log: Logger,
    private val preferencesEndPoint: PreferencesEndPoint,
    private val gson: Gson,
    private val context: Context,
    private val dataStorage: DataStorage,
    private val contextPool: ContextPool
) {
    /**
     * Reused on every getSourcesForType call, which clears it, refills it and prunes it. The same
     * list object is returned to callers, so a later call changes what they hold.
     */
    private var sources: MutableList<SourceModel> = arrayListOf()
    /**
     * Holds every path from the last getDistinctPaths call, including repeats.
     * serializeSourcePaths reads it.
     */
    private var sourcePaths: MutableList<String> = arrayListOf()


    /**
     * The lock is the instance, and only this method takes it. Direct calls to getSourcesForType
     * still change sources without the lock.
     */
    @Synchronized
    fun getDistinctPaths(sourceType: String): List<String> {
        sourcePaths.clear()
        // distinct() returns a new list, so sourcePaths itself keeps any duplicate paths.
        getSourcesForType(sourceType).map { sourcePaths.add(it.path) }
        return sourcePaths.distinct()
    }

    fun getIncludePaths(): Array<String> {
        // When the flag is on, user-chosen entries stored as JSON under "photosSources" are
        // appended to the configured picture include paths.
        if (apiConfigManager.isFeatureEnabled("refineBackupPaths")) {
            val excludedPaths = apiConfigManager.localIncludePathsPictures
            val photosSources = (preferencesEndPoint as PreferencesAccessor).sharedPreferences
                .getString("photosSources", "").orEmpty()
            // A missing or empty preference adds nothing. Malformed JSON is logged and also adds
            // nothing.
            val extraIncludedPaths = if (photosSources.isNotEmpty())
                try {
                    parseJsonToList(photosSources).toTypedArray()
                } catch (e: JsonSyntaxException) {
                    log.e(BackupPathHelper::class.java.name, "Exception while creating json array ", e)
                    arrayOf()
                }
            else arrayOf()

            // Configured paths come first, then the saved extras: ["DCIM"] plus ["Pics/A"] gives
            // ["DCIM", "Pics/A"].
            return ArrayUtils.addAll(excludedPaths, extraIncludedPaths) as Array<String>
        } else {
            return apiConfigManager.localIncludePathsPictures
        }
    }


    fun getAllSourcesPrefsKey(sourceType: String): String {
        return when (sourceType) {
            "photosSources" -> "photosAllSourcesPrefsKey"
            "videosSources" -> "videosAllSourcesPrefsKey"
            else -> "allSourcesPrefsKey"
        }
    }

    fun getSourcesForType(sourceType: String): List<SourceModel> {
        // Any type other than "videosSources" queries images.
        val docUri: Uri? = when (sourceType) {
            "videosSources" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "photosSources" -> getImagesContentUri()
            else -> getImagesContentUri()
        }

        if (docUri != null) {
            val checkedFolderList: ArrayList<String> = arrayListOf()
            // The column names come from MediaStore.Images but are also used for the video URI.
            // BUCKET_ID is fetched but not read.
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )

            val cursor = context.contentResolver.query(
                docUri, projection, null, null, null
            )

            // sources is cleared only when the cursor has rows. If the cursor is null or empty,
            // the previous contents stay and are filtered and returned again.
            if (cursor != null && cursor.moveToFirst()) {
                sources.clear()
                do {
                    val folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    val dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))

                    log.d(BackupPathHelper::class.java.name, "folder $folderName")
                    log.d(BackupPathHelper::class.java.name, "dataPath $dataPath")
                    if (folderName != null && dataPath != null) {
                        // There is one entry per bucket display name, and the first row seen sets
                        // its folder. Two folders with the same display name in different places
                        // yield only one entry.
                        if (!checkedFolderList.contains(folderName)) {
                            checkedFolderList.add(folderName)
                            // For example, "/storage/emulated/0/DCIM/Camera/a.jpg" becomes
                            // "/storage/emulated/0/DCIM/Camera". A path with no "/" makes
                            // lastIndexOf return -1, and substring then throws.
                            val path = dataPath.substring(0, dataPath.lastIndexOf("/")) // Get the parent folder path
                            val folder = SourceModel(path, folderName, false)
                            sources.add(folder)
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor?.close()
        }

        // Filter out pre-existing and excluded paths
        when (sourceType) {
            "videosSources" -> {
                // Matching is by substring, so a folder is removed when its path contains any
                // entry, including its subfolders.
                val defaultExcludedPaths = arrayOf(
                    *apiConfigManager.localExcludePathsVideos,
                    *apiConfigManager.commonExcludePaths
                )
                removeAllSourceModelBasedOnPathArray(defaultExcludedPaths)

                // Include paths are removed as well, so the list offers only folders the
                // configuration does not already cover.
                val excludedPaths = apiConfigManager.localIncludePathsVideos
                removeAllSourceModelBasedOnPathArray(excludedPaths)
            }

            "photosSources" -> {
                val defaultExcludedPaths = arrayOf(
                    *apiConfigManager.localExcludePathsPictures,
                    *apiConfigManager.commonExcludePaths
                )
                removeAllSourceModelBasedOnPathArray(defaultExcludedPaths)

                val excludedPaths = apiConfigManager.localIncludePathsPictures
                removeAllSourceModelBasedOnPathArray(excludedPaths)
            }
        }

        // Storage roots are matched exactly, unlike the substring match above. Only the root
        // itself is dropped, and folders beneath it remain.
        dataStorage.rootDirectories?.forEach { path ->
            if (path.isNotEmpty() && sources.isNotEmpty()) {
                sources.removeAll { it.path == path || it.path == trimPathEnd(path) }
            }
        }
        return sources
    }

    // Drops the final character when the path ends with the suffix
    fun trimPathEnd(path: String): String {
        return if (path.endsWith("")) {
            path.substring(0, path.length - 1)
        } else {
            path
        }
    }

    fun saveAllAllowedSourcesBasedOnSourceType(sourceType: String) {
        // The work runs on contextPool.defaultContext in GlobalScope, so this returns before the
        // write happens and is not tied to any lifecycle.
        GlobalScope.launch(contextPool.defaultContext) {
            val paths = getDistinctPaths(sourceType)

            // For example, "videosSources" writes under "videosAllSourcesPrefsKey". Unknown types
            // share "allSourcesPrefsKey".
            val allSources = getAllSourcesPrefsKey(sourceType)
            val jsonString = gson.toJson(paths)
            (preferencesEndPoint as PreferencesAccessor).sharedPreferences.edit {
                putString(
                    allSources, jsonString
                )
            }
        }
    }

    /**
     * Uses the same rules as the filtering in getSourcesForType. A path containing any configured
     * exclude or include entry is rejected, and a storage root is rejected only on an exact match.
     * For example, "/storage/emulated/0/DCIM/Camera" with an entry "DCIM" returns false. Types
     * other than photos and videos face only the root check.
     */
    fun isPathAllowed(sourceType: String, newPath: String):Boolean {

        val pathsToRemove = when (sourceType) {
            "videosSources" -> arrayOf(
                    *apiConfigManager.localExcludePathsVideos,
                    *apiConfigManager.localIncludePathsVideos,
                    *apiConfigManager.commonExcludePaths
                )

            "photosSources" -> arrayOf(
                    *apiConfigManager.localExcludePathsPictures,
                    *apiConfigManager.localIncludePathsPictures,
                    *apiConfigManager.commonExcludePaths
                )

            else -> null
        }

        pathsToRemove?.forEach { path ->
            if (path.isNotEmpty() && (newPath.contains(path) || newPath.contains(trimPathEnd(path)))) {
                return false
            }
        }


        dataStorage.rootDirectories?.forEach { path ->
            if (path.isNotEmpty() && (newPath == path || newPath == trimPathEnd(path))) {
                return false
            }
        }
        return true
    }

    fun getImagesContentUri(): Uri? {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * Reads back a JSON string array such as the one saveAllAllowedSourcesBasedOnSourceType
     * writes. A missing, empty or malformed value yields an empty list.
     */
    fun loadPathList(prefsKey: String): List<String> {
        val jsonString = (preferencesEndPoint as PreferencesAccessor).sharedPreferences
            .getString(prefsKey, "").orEmpty()
        return if (jsonString.isNotEmpty())
            try {
                val jsonArr = gson.fromJson(jsonString, Array<String>::class.java)
                jsonArr.toList()
            } catch (e: JsonSyntaxException) {
                log.e(BackupPathHelper::class.java.name, "Exception while creating json array ", e)
                emptyList()
            }
        else emptyList()
    }

    /**
     * A null array does nothing, and empty entries are skipped. This prunes the shared sources
     * list in place.
     */
    fun removeAllSourceModelBasedOnPathArray(paths: Array<String>?) {
        paths?.forEach { path ->
            if (path.isNotEmpty() && sources.isNotEmpty()) {
                sources.removeAll { it.path.contains(path) || it.path.contains(trimPathEnd(path)) }
            }
        }
    }

    /**
     * Throws JsonSyntaxException on malformed input. getIncludePaths catches it.
     */
    fun parseJsonToList(jsonPhotosSourcesList: String): List<String> {
        val photosSourcesList =
            gson.fromJson(jsonPhotosSourcesList, Array<String>::class.java).toList()
        return photosSourcesList
    }

    /**
     * Reflects only the last getDistinctPaths call, duplicates included. Before any call it
     * serializes an empty list.
     */
    fun serializeSourcePaths(): String {
        val jsonString = gson.toJson(sourcePaths)
        return jsonString
    }
}
