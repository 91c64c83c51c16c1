/*
 * Configures the shared HighlightGenerator with a sync manager, the configurable and the logger,
 * then builds filter chains for two generation paths. generateHighlights may add a media type
 * filter, always adds a smart selection filter that calls back into toMediaStoryItem, and
 * schedules the flashback alarm if it is not yet registered. generateSmartSelection uses a limit
 * filter and then a filter supplied by the caller. If creating the flashback source fails, both
 * callbacks receive empty lists.
 */
package app.stories3

import app.alarm2.StoryAlarmScheduler
import app.asset.ContentItem
import app.highlights.source.HighlightCompletion
import app.highlights.source.HighlightEmptyCallback
import app.highlights.source.HighlightFilter
import app.highlights.source.HighlightFilterResult
import app.highlights.source.HighlightGenerator
import app.highlights.source.HighlightListener
import app.stories.StoryRepository
import app.stories.image.LoggingHelper
import app.sync.api.StateFlags
import app.sync.api.SyncEngine
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.minonia.android.features.stories.builder.MediaItemBuilder
import com.minonia.android.stories.api.dto.MediaStoryItem
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import app.memories.HighlightConfigurable
import app.memories.HighlightsConfigurable
import javax.inject.Provider
import java.util.Date

@AutoFactory
internal class HighlightManager(@Provided clientSyncManagerFactory: ClientSyncManagerFactory,
                                @Provided private val flag: StateFlags,
                                @Provided val mediaItemBuilder: MediaItemBuilder,
                                @Provided val storiesManagerProvider: Provider<SyncEngine>,
                                @Provided flashBacksDateGenerator: LoggingHelper,
                                @Provided private val log: Logger,
                                @Provided private val flashbacksStore: StoryRepository,
                                @Provided private val nabUtil: NabUtil,
                                @Provided private val alarmSchedulerUtil: StoryAlarmScheduler,
                                private val highlightConfigurable: HighlightConfigurable) {

    init {
        // These static setters run on every construction, before any generate call on this
        // instance uses HighlightGenerator.
        HighlightGenerator.setClientSyncManager(clientSyncManagerFactory.create())
        HighlightGenerator.setHighlightConfigurable(highlightConfigurable)
        HighlightGenerator.setLog(log)
    }

    /**
     * Converts the [folderItem] to a [MediaStoryItem] that the stories back-end understands
     */
    fun toMediaStoryItem(folderItem: ContentItem, cacheMediaType: String): MediaStoryItem? {
        // The unchecked cast throws ClassCastException if the item is not a ClientSyncFolderItem.
        val contentItem = folderItem as ClientSyncFolderItem
        val mediaStoryItem = mediaItemBuilder.createFilteredItem(contentItem, cacheMediaType)
        if (mediaStoryItem != null) {
            // check that the item has a thumbnail
            if (flag.isCancelled() && mediaStoryItem.thumbnailUri == null) {
                return null
            }
        }
        return mediaStoryItem
    }

    /**
     * Generates the highlights using the [HighlightFilter]s that will filter
     * out the items that do not pass the criteria of the filters provided.
     * On item selected callback is used to inform the caller that the user has opened an item
     * from the flashbacks
     * On generation completion callback is used to inform the caller on complete or fail of the
     * highlight generation process
     */

    fun generateHighlights(highlightFilterResult: HighlightFilterResult? = null,
                           date: Date,
                            highlightListener: HighlightListener,
                            highlightGenerationCompletion: HighlightCompletion) {
        flashbacksStore.getCount()
        // The image cache key prefix goes to the smart selection filter, which passes it on to
        // toMediaStoryItem for each item.
        val cacheMediaType = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(
            ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE
        )
        val highlightFilters = mutableListOf<HighlightFilter>()
        // The media type filter is added only when the state flags are not idle; in either case
        // the smart selection filter comes last in the list.
        if(!flag.isIdle()) {
            highlightFilters.add(MediaTypeFilter())
        }
        highlightFilters.add(SmartSelectionFilter(this, cacheMediaType))
        // Only ClientSyncException is caught. When it is thrown, both callbacks get empty lists
        // and the method returns before generation starts and before any alarm is scheduled.
        val highlightSource = try {
            HighlightGenerator.flashbackSource2(date, highlightFilters, highlightListener)
        } catch (exception: ClientSyncException) {
            log.error("HighlightManager", "Exception trying to generate flashbacks", exception)
            highlightGenerationCompletion.onComplete(emptyList(), exception)
            highlightListener.onHighlights(emptyList(), object : HighlightEmptyCallback {})
            return
        }
        highlightSource.generate(highlightGenerationCompletion)
        // The alarm is scheduled after generation has started, and only while the alarm-registered
        // flag in the NAB preferences is false or missing.
        if (!nabUtil.getNabPreferences().getBoolean("IS_FLASHBACK_ALARM_REGISTER", false)) {
            alarmSchedulerUtil.scheduleFlashbackAlarm()
        }
    }

    fun generateSmartSelection(
        date: Date,
        smartSelectionFilter: HighlightFilter,
        highlightListener: HighlightListener,
        highlightGenerationCompletion: HighlightCompletion
    ) {
        val highlightFilters = mutableListOf<HighlightFilter>()
        // The cast throws if the configurable does not also implement HighlightsConfigurable. The
        // limit filter is listed before the caller's filter.
        highlightFilters.add(LimitFilter(highlightConfigurable as HighlightsConfigurable))
        highlightFilters.add(smartSelectionFilter)

        // Unlike generateHighlights, this path catches no exception and schedules no alarm.
        HighlightGenerator.highlightSource(
            date,
            highlightFilters,
            highlightListener,
        ).generate(highlightGenerationCompletion)
    }
}
