/*
 * Moves locally stored story highlights into server-side collections once per user, with progress
 * kept in general preferences. A successful vault sync or a direct call starts migrateIfNeeded,
 * which checks the feature flag, the migrated flag, the initial sync and a retry interval, then
 * launches a coroutine that counts stories. That coroutine either marks migration finished or
 * calls migrateLocalHighlights. migrateLocalHighlights turns each story into a collection create
 * request whose items are node URLs found through client sync queries, and sends all requests in
 * one bulk call. The bulk callback deletes the stories the server created, records success or a
 * retry timestamp, and the migrationInProgress flag keeps overlapping or repeated runs out.
 */
package com.minonia.android.features.stories.highlightsmanager

import app.analytics.AnalyticsTracker
import app.auth6.AuthSession
import app.clientsync.query.ClientSyncQueryService
import app.clientsync.query.VaultSyncManager
import app.collections.model.ClientAttribute2
import app.collections.model.CollectionCreateBulkResponse
import app.collections.model.Successes as CollectionCreateSuccess
import app.collections.model.CollectionItem
import app.config4.FeatureManager
import app.sync.api.SyncEngine
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService
import com.minonia.mobilecomponents.android.snc.model.config.Highlights
import stories.StoryMetadata
import concurrency.ContextPool
import app.storydescription.DescriptionItemResolver
import collectionrequests.CollectionCreateRequest
import cloud.ixvano.CollectionDetails
import javax.inject.Provider
import sdk.config.ConfigAccessor
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Acts as a vault sync listener so a finished sync can retry migration, and is its own coroutine
 * scope for background work.
 */
class ClientHighlightsMigrator(val log: Logger,
                               private val storyToDescriptionItemConverter: DescriptionItemResolver,
                               private val featureManagerProvider: Provider<FeatureManager>,
                               val storiesManagerProvider: Provider<SyncEngine>,
                               private val authenticationManager: AuthSession,
                               private val searchQueryResultHelper: ClientSyncQueryService,
                               private val clientSyncManagerFactory: ClientSyncManagerFactory,
                               private val collectionManagerServiceProvider: Provider<CollectionManagerService>,
                               private val evdaRelProvider: ConfigAccessor,
                               val preferenceManager: PreferenceManager2,
                               private val analyticsService: AnalyticsTracker,
                               private val vaultSyncManager: VaultSyncManager,
                               contextPool: ContextPool) : VaultSyncManager.VaultSyncListener, CoroutineScope {

    companion object {
        private const val MTAG: String = "ClientHighlightsMigrator"
        /**
         * Boolean preference set once migration completed or there was nothing to migrate;
         * isHighlightsMigrated reads it.
         */
        private const val HIGHLIGHTS_MIGRATION_STATUS = "HIGHLIGHTS_MIGRATION_STATUS"
        /**
         * Millisecond time of the last failed or partial attempt; the default of 0 means a first
         * attempt is never held back by the interval check.
         */
        private const val HIGHLIGHTS_MIGRATION_ATTEMPTED_TIME = "HIGHLIGHTS_MIGRATION_ATTEMPTED_TIME"
    }

    /**
     * Set by compareAndSet at the start of migrateLocalHighlights. It is cleared when nothing is
     * sent, and after a server reply it takes the migrated status, so it stays true once migration
     * succeeds.
     */
    private val migrationInProgress: AtomicBoolean = AtomicBoolean(false)

    /**
     * Taken from the pool once at construction; every launch in this class runs on it.
     */
    override val coroutineContext: CoroutineContext = contextPool.get()

    /**
     * The success argument is not read; any reported sync retries the whole check, covering runs
     * that earlier stopped at the initial-sync test.
     */
    override fun onSyncSucceed(success: Boolean, requestId: String?) {
        log.debug(MTAG, "syncCompleted")
        migrateIfNeeded()
    }

    override fun onSyncFailed() {

    }

    override fun onSyncStarted() {

    }

    /**
     * Runs all gates in order and only launches work when each passes; every blocked path just
     * logs, so a later call re-evaluates from scratch.
     */
    fun migrateIfNeeded() {
        log.debug(MTAG, "migrateIfNeeded")
        featureManagerProvider.get().let {
            if (it.isHighlightsEnabled()) {
                log.debug(MTAG, "Highlight Collections enabled")
                if (!isHighlightsMigrated()) {
                    // Nothing is scheduled here; a later onSyncSucceed call re-enters this method,
                    // provided migrateLocalHighlightsIfNeeded registered the listener.
                    if (!vaultSyncManager.isInitialSyncDone()) {
                        log.debug(MTAG, "Highlights, need to wait the end of the repoSync")
                    } else {
                        val currentTimeInMillis: Long = System.currentTimeMillis()
                        val preferences = preferenceManager.getGeneralPreferences()
                        val lastHighlightMigrationTime = preferences.getLong(HIGHLIGHTS_MIGRATION_ATTEMPTED_TIME, 0)
                        val localHighlightsConfig = evdaRelProvider.getConfig("highlights", Highlights::class.java)
                        // The config is asserted non-null, so a missing highlights config throws
                        // here.
                        val localHighlightsMigrationInterval = localHighlightsConfig!!.localHighlightsMigrationIntervalInHours
                        val highlightsMigrationInterval = TimeUnit.HOURS.toMillis(localHighlightsMigrationInterval.toLong())
                        // Example: an interval of 24 hours is 86,400,000 ms; after a failed
                        // attempt at time T the next run starts only when the current time exceeds
                        // T + 86,400,000.
                        if (currentTimeInMillis > lastHighlightMigrationTime + highlightsMigrationInterval) {
                            // Story counting and migration run on this class's coroutine context
                            // rather than the caller's thread.
                            launch(coroutineContext) {
                                val count = storiesManagerProvider.get().getStoryCount()
                                if (count > 0) {
                                    migrateLocalHighlights(count)
                                } else {
                                    // With no stories there is nothing to move, so migration is
                                    // marked finished and later checks stop at
                                    // isHighlightsMigrated.
                                    val prefs = preferenceManager.getGeneralPreferences()
                                    val editor = prefs.edit()
                                    editor.putBoolean(HIGHLIGHTS_MIGRATION_STATUS, true)
                                    editor.apply()
                                    log.debug(MTAG, "No local highlights exist")
                                }
                            }
                        } else {
                            log.debug(MTAG, "Highlights, wait before continuing the migration")
                        }
                    }
                } else {
                    log.debug(MTAG, "Highlights are already migrated!")
                }
            } else {
                log.debug(MTAG, "Highlight Collections disabled")
            }
        }
    }

    /**
     * Keys of successes are request ids; storiesCollectionKeyMap turns them back into story ids
     * for deletion. completion is called right away, without waiting for the deletion coroutine,
     * and also when no id matched.
     */
    fun deleteHighlights(successes: List<CollectionCreateSuccess>, storiesCollectionKeyMap: Map<String, String>, completion: () -> Unit) {
        val storyIds = arrayListOf<String>()

        successes.forEach { storiesCreateSuccess ->
            val storyId: String? = storiesCollectionKeyMap[storiesCreateSuccess.key]
            // Successes whose key is unknown or maps to an empty id are skipped, so their stories
            // are not deleted.
            if (!storyId.isNullOrEmpty()) {
                storyIds.add(storyId)
            }
        }
        if (storyIds.isNotEmpty()) {
            launch(coroutineContext) {
                val count = storiesManagerProvider.get().deleteStories(storyIds)
                log.info(MTAG, "$count number of stories deleted successfully")
            }
        }
        completion()
    }

    /**
     * Registers the listener before the first check so that a check blocked on the initial sync is
     * retried after a sync succeeds.
     */
    fun migrateLocalHighlightsIfNeeded() {
        log.debug(MTAG, "migrateLocalHighlightsIfNeeded")
        vaultSyncManager.addSyncListener(this)
        migrateIfNeeded()
    }

    /**
     * This method retrieves local stories, converts them into collection,
     * upload it to server.
     *
     * @param storiesCount number of stories store in the local stories DB.
     */
    fun migrateLocalHighlights(storiesCount: Int) {
        // Only the caller that flips the flag from false to true continues; concurrent or later
        // callers log and return.
        if (migrationInProgress.compareAndSet(false, true)) {
            analyticsService.setUserProperty("highlightsMigration", "In Progress")

            // Asks for storiesCount stories from offset 0, which covers every story counted by the
            // caller.
            val stories: List<StoryMetadata> = storiesManagerProvider.get().getStories2(storiesCount, 0)
            if (stories.isNotEmpty()) {
                val storyDescriptionItems = storyToDescriptionItemConverter.toStoryDescriptionItems(stories)

                if (storyDescriptionItems.isNotEmpty()) {
                    val requests: MutableList<CollectionCreateRequest> = arrayListOf()

                    //Maps the collection request id to the stories DB key.
                    val storiesCollectionMap: HashMap<String, String> = hashMapOf()

                    storyDescriptionItems.forEach { storyDescriptionItem ->
                        var request: CollectionCreateRequest? = CollectionCreateRequest()
                        log.debug(MTAG, "story title : ${storyDescriptionItem.renamedTitle}")
                        var details: CollectionDetails? = CollectionDetails()
                        val collectionItems: MutableList<CollectionItem> = arrayListOf()
                        val clientAttributes: MutableList<ClientAttribute2> = arrayListOf()
                        // Start and end dates hold numeric millisecond strings and are stored as
                        // Date.toString text.
                        val startDateAttribute: ClientAttribute2 = ClientAttribute2(
                                "start-date", Date(storyDescriptionItem.storyStartDate.toLong()).toString())
                        val endDateAttribute: ClientAttribute2 = ClientAttribute2("end-date", Date(storyDescriptionItem.storyEndDate.toLong()).toString())
                        clientAttributes.add(startDateAttribute)
                        clientAttributes.add(endDateAttribute)

                        for (mediaId in storyDescriptionItem.storyMediaIdList) {

                            if (mediaId != null) {
                                // Name, type and source get the same values for each non-null
                                // media id; a story with only null ids never sets them.
                                details?.setName(storyDescriptionItem.renamedTitle)
                                details?.setType("image-video")
                                details?.setSource("highlights/local")
                                log.debug(MTAG, "fetchNodeIdFromMediaId, mediaId: $mediaId")

                                // A well-formed id splits into repository, parent path and name;
                                // an encoding error yields an empty array.
                                val nameParentPathRepNameContents: Array<String> = try {
                                    storyToDescriptionItemConverter.splitMediaId(mediaId)
                                } catch (e: UnsupportedEncodingException) {
                                    emptyArray()
                                }
                                // Only an exact three-part split builds a combined matcher; any
                                // other size falls back to Matcher.EMPTY.
                                val folderItemsMatcher: Matcher = if (nameParentPathRepNameContents.isNotEmpty() && nameParentPathRepNameContents.size == 3) {
                                    MediaTypeMatcher().combine(arrayListOf(
                                            MediaTypeMatcher(Field2.REPOSITORY, nameParentPathRepNameContents[0]),
                                            MediaTypeMatcher(Field2.PARENT_PATH, nameParentPathRepNameContents[1]),
                                            MediaTypeMatcher(Field2.NAME, nameParentPathRepNameContents[2])))
                                } else {
                                    Matcher.EMPTY
                                }
                                val manager: ClientSyncManager = clientSyncManagerFactory.create()
                                // The query result is cast to ClientSyncFolderItemSource so its
                                // count can be read and passed to fetchItems.
                                val queryResultContentSource: ClientSyncFolderItemSource = manager
                                        .queryFiles(emptySet(), emptySet(), folderItemsMatcher) as ClientSyncFolderItemSource
                                // Uses the node id of the first matching item, or null when the
                                // query finds nothing.
                                val nodeId: String? = if (queryResultContentSource.count > 0) {
                                    val items = searchQueryResultHelper.fetchItems(queryResultContentSource)
                                    if (items.isNotEmpty()) {
                                        items[0].nodeId
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                                // The id is split again and its first part, the repository, serves
                                // as the tenant id.
                                val metaInfoAsArray: Array<String> = try {
                                    storyToDescriptionItemConverter.splitMediaId(mediaId)
                                } catch (e: UnsupportedEncodingException) {
                                    emptyArray()
                                }
                                val tenantId: String? =
                                        when  {
                                            metaInfoAsArray.isNotEmpty() -> {
                                                metaInfoAsArray[0]
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                // One unresolved media id drops the whole story: details is nulled
                                // and the loop stops, so the story gets no request and is not
                                // deleted.
                                if (nodeId.isNullOrEmpty() || tenantId == null) {
                                    details = null
                                    break
                                }
                                val mediaUrl: String = "dv-node://${authenticationManager.userUid}:${tenantId}:$nodeId"
                                collectionItems.add(CollectionItem(null, null, mediaUrl))
                            }
                        }
                        // details stays non-null when every media id was null; collectionItems is
                        // then empty and the story is skipped.
                        if (details == null || collectionItems.isEmpty()) {
                            request = null
                        } else {
                            // The cover is the last resolved media URL.
                            details.setCoverItem(collectionItems.last().uri)
                            details.setCollectionItems(collectionItems)
                            details.setClientAttributes(clientAttributes)
                            request?.setDetails(details)
                            // A fresh UUID per request links the server's success key back to the
                            // story through storiesCollectionMap.
                            val requestId: String = UUID.randomUUID().toString()
                            request?.setRequestId(requestId)
                            storiesCollectionMap[requestId] = storyDescriptionItem.storyId
                        }
                        if (request != null) {
                            requests.add(request)
                        }
                    }

                    if (requests.isNotEmpty()) {
                        log.debug(MTAG, "storiesCollectionKeyMap $storiesCollectionMap")

                        // migrationInProgress stays set until the server answers, and a completed
                        // migration keeps it, so no other call sends the same stories again.
                        collectionManagerServiceProvider.get().createBulkCollections(requests) { result, faulted ->
                            if(result != null) {
                                deleteHighlights(result.successes, storiesCollectionMap) {
                                    handleCollectionResponse(result)
                                }

                            } else {
                                log.error(MTAG, "Collection creation failed due to  $faulted", faulted)
                                recordMigrationAttempt()
                            }
                            // True after a full success keeps future runs out; false lets a later
                            // call retry.
                            migrationInProgress.set(isHighlightsMigrated())
                        }
                        // Returns so the flag is not cleared below while the bulk call is still
                        // pending.
                        return
                    }
                }
            }
            // Nothing was sent.
            migrationInProgress.set(false)
        } else {
            log.debug(MTAG, "Highlight migration ongoing")
        }
    }

    /**
     * commit writes synchronously, unlike apply used elsewhere, so the time is persisted before
     * returning.
     */
    fun recordMigrationAttempt() {
        val currentTimeInMillis = System.currentTimeMillis()
        val prefs = preferenceManager.getGeneralPreferences()
        val editor = prefs.edit()
        editor.putLong(HIGHLIGHTS_MIGRATION_ATTEMPTED_TIME, currentTimeInMillis)
        editor.commit()
    }

    /**
     * Counts as finished only with at least one success and no errors; a partial result stores an
     * attempt time, so a run after the interval sends the stories again.
     */
    fun handleCollectionResponse(response: CollectionCreateBulkResponse) {
        if (response.successes.isNotEmpty() && (response.errors.isNullOrEmpty())) {
            analyticsService.setUserProperty("highlightsMigration", "Completed")
            val prefs = preferenceManager.getGeneralPreferences()
            val editor = prefs.edit()
            editor.putBoolean(HIGHLIGHTS_MIGRATION_STATUS, true)
            editor.apply()
        } else {
            recordMigrationAttempt()
        }
    }

    /**
     * Defaults to false, so a user with no stored status is treated as not migrated.
     */
    fun isHighlightsMigrated(): Boolean {
        return preferenceManager.getGeneralPreferences().getBoolean(HIGHLIGHTS_MIGRATION_STATUS, false)
    }
}
