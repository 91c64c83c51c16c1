/*
 * Finds screenshot items in the client sync store in the background and reports them to a
 * ListSectionCallback through two separate scans. performScreenshotsScan keeps items whose name
 * matches the screenshot pattern and that carry the screenshot flag, and reports them as
 * SCREENSHOT. performNonScreenshotsScan takes items in the screenshot state whose names no longer
 * match the pattern, deletes their rows from the screenshots table and reports them as
 * NOT_SCREENSHOT. Both scans start with async in this class's own scope and return before the work
 * finishes, so results reach the caller only through the callback.
 */
package com.minonia.android.features.screenshotsalbum

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.screenshots.api.util.ScreenshotsAlbumState
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import concurrency.ContextPool
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.search.actions.ListSectionCallback
import app.search.actions.SearchItemActions
import app.sync4.ClientSyncRepository

/**
 * Runs the screenshot scans in the background, removes stale entries from the
 * screenshots table and notifies the scan status listener with the results.
 */
class ScreenshotsProcessingTask(
    val log: Logger,
    context: Context,
    private val vaultDatabase: VaultDatabase,
    preferenceManager: PreferenceManager2,
    val clientSyncDataHelper: ClientSyncRepository,
    private val screenshotsAlbumManagerApi: SearchItemActions,
    contextPool: ContextPool
) : CoroutineScope {

    /**
     * Read once from the pool when the task is built. Every async block in this class runs in this
     * context.
     */
    override val coroutineContext: CoroutineContext = contextPool.getContext()

    companion object {
        private const val TAG = "ScreenshotsProcessingTask"
        const val defaultCount: Int = 0
    }

    /**
     * This method used to delete the screenshot file entry for cloud screenshots table
     */
    fun deleteScreenshotEntry(db: SQLiteDatabase, id: Long) {
        // The id is passed as a bound argument rather than inserted into the clause. Every row
        // whose file_Id equals the id is removed, and if no row matches, nothing happens.
        val whereArgs = arrayOf(id.toString())
        db.delete("screenshots", "file_Id = ?", whereArgs)
        log.debug(TAG, "Deleted file id from screenshots table: ${whereArgs[0]}")
    }

    /**
     * This method returns all items whose name matches the screenshot pattern
     */
    fun getScreenshotPathItems(): List<ClientSyncFolderItem> {
        val columns = setOf(32L)
        // The % on both sides lets SCREENSHOT appear anywhere in the name, as in
        // "IMG_SCREENSHOT_01.png".
        val regex = MediaTypeMatcher(Field.NAME, "%SCREENSHOT%", StringComparator.LIKE)
        val iterator = clientSyncDataHelper.queryItems(columns, emptySet(), regex, Matcher.EMPTY, Limit.NONE)
        return clientSyncDataHelper.toModels(iterator).map { it as ClientSyncFolderItem }
    }

    /**
     * This method returns all items with screenshot status that are flagged as screenshots
     */
    fun getScreenshotStatusItems(): List<ClientSyncFolderItem> {
        // Both matchers go into one query, so the result depends on how queryItems combines them.
        // Each model is cast to ClientSyncFolderItem.
        val equalMatcher = ComparisonMatcher(Field.STATE, ScreenshotsAlbumState.SCREENSHOT.ordinal)
        val screenshotMatcher = MediaTypeMatcher(Field.IS_SCREEN_SHOT, "true")
        val iterator = clientSyncDataHelper.queryItems(
            emptySet(),
            emptySet(),
            equalMatcher,
            screenshotMatcher,
            Limit.NONE
        )
        return clientSyncDataHelper.toModels(iterator).map { it as ClientSyncFolderItem }
    }

    /**
     * This method compares the items with screenshot status against the screenshot path items,
     * deletes the stale entries from the screenshots table and reports them as non screenshots
     */
    fun performNonScreenshotsScan(screenshotsScanStatusListener: ListSectionCallback) {
        log.debug(TAG, " Non screenshot scanning started  " + System.currentTimeMillis())
        // If there is no writable database, the scan is skipped and the listener is never called.
        val db = vaultDatabase.writableDatabase
        if (db != null) {
            async {
                // These are the ids in the screenshot state. The next list holds the ids whose
                // names still match the screenshot pattern.
                val excludedIdItems = getScreenshotStatusItems().map { it.id }
                val blackListedIdItems = getScreenshotPathItems().map { it.id }

                val nonScreenshots: MutableList<DescriptionItem> = ArrayList()
                for (id in excludedIdItems) {
                    // An id that is in the first list but not in the second is treated as stale.
                    // contains scans the whole second list for each id, so the cost grows with the
                    // product of both list sizes.
                    if (!blackListedIdItems.contains(id)) {
                        // Remove screenshots from the sqlite table.
                        deleteScreenshotEntry(db, id)
                        // populate nonScreenshots array list
                        val equalMatcher = ComparisonMatcher(Field.ID, id)
                        // Looks up the item by id to get the repository, parent path and name that
                        // the callback needs.
                        val iterator = clientSyncDataHelper.queryItems(
                            emptySet(),
                            emptySet(),
                            equalMatcher,
                            Matcher.EMPTY,
                            Limit.NONE
                        )
                        val items = clientSyncDataHelper.toModels(iterator).map { it as ClientSyncFolderItem }.map { item ->
                            DescriptionItem().apply {
                                setId(item.id)
                                setRepoName(item.repository)
                                setParentFolderPath(item.parentPath)
                                setFileName(item.name)
                            }
                        }
                        // Only the first model for each id is reported. An id that yields no model
                        // makes first() throw.
                        nonScreenshots.add(items.first())
                    }
                }

                // Notify the listener of the items that are no longer screenshots
                screenshotsScanStatusListener.onItemRangeChanged(nonScreenshots, ScreenshotsAlbumState.NOT_SCREENSHOT.ordinal)
                // Logged after the callback returns, so the count matches what the listener
                // received.
                log.debug(TAG, "Non screenshots scanning completed, Item count is: ${nonScreenshots.size}")
            }
        }
    }

    /**
     * This method picks the screenshot path items that are flagged as screenshots
     * and reports them to the listener
     */
    fun performScreenshotsScan(screenshotsScanStatusListener: ListSectionCallback) {
        log.debug(TAG, " screen shot scanning started  " + System.currentTimeMillis())
        async {
            val equalsMatcher = MediaTypeMatcher(Field.IS_SCREEN_SHOT, "true")
            val iterator = clientSyncDataHelper.queryItems(emptySet(), emptySet(), Matcher.EMPTY, equalsMatcher, Limit.NONE)
            // Ids of every item that carries the screenshot flag, whatever its name.
            val interestedFileIds: List<Long> = clientSyncDataHelper.toModels(iterator).map { (it as ClientSyncFolderItem).id }
            // Keeps the path items whose id is flagged, in the order the name query returned them.
            // For example, with flagged ids [3, 7] and path items [7, 9], only 7 is reported.
            val screenshots: List<ClientSyncFolderItem> = getScreenshotPathItems().filter { interestedFileIds.any { id ->
                id == it.id
            } }

            val items: MutableList<DescriptionItem> = screenshots.map { item ->
                DescriptionItem().apply {
                    setId(item.id)
                    setRepoName(item.repository)
                    setParentFolderPath(item.parentPath)
                    setFileName(item.name)
                }
            }.toMutableList()
            // Called even when the list is empty, so the listener gets a call once both queries
            // finish.
            screenshotsScanStatusListener.onItemRangeChanged(items, ScreenshotsAlbumState.SCREENSHOT.ordinal)
        }
    }
}
