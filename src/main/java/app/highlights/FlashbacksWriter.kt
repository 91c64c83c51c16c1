/*
 * Receives generated highlight folders and turns each one into an album with MediaItemBuilder.
 * Each album is saved as a flashback keyed by the year of its start date. After the whole batch,
 * one thumbnail id is reported to the callback from setCallback. The callback has to be registered
 * before onHighlights runs, or the result is dropped.
 */
package app.highlights

import com.minonia.android.features.stories.builder.MediaItemBuilder
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import app.util5.DateFormatFactory
import folder.Folder
import app.highlights.source.HighlightEmptyCallback
import app.highlights.source.HighlightListener
import javax.inject.Provider
import app.sync.api.StringCallback
import app.sync.api.SyncEngine
import java.util.Calendar

class FlashbacksWriter(
        private val mediaItemBuilder: MediaItemBuilder,
        private val storiesManager: SyncEngine,
        private val calendarProvider: Provider<Calendar>,
        clientSyncManagerFactory: ClientSyncManagerFactory,
        private val log: Logger,
        simpleDateFormatFactory: DateFormatFactory
) : HighlightListener {
    /**
     * Stays null until setCallback is called, and while null, onHighlights saves but reports
     * nothing.
     */
    private var callback: StringCallback? = null

    init {
        clientSyncManagerFactory.create()
        simpleDateFormatFactory.createFormat("MMMM dd, yyyy")
    }

    override fun onHighlights(highlightModels: List<Folder>, completion: HighlightEmptyCallback) {
        log.debug("c", "write() called and highlightModels %s", highlightModels.size)
        val mediaStories = highlightModels.map { highlightModel -> mediaItemBuilder.buildAlbum(highlightModel) }
        var thumbnailUri: String? = null
        for (mediaStoryData in mediaStories) {
            log.debug("c", "saveFlashback for date %s", mediaStoryData.startDate)
            val date = mediaStoryData.startDate
            // A fresh Calendar from the provider for each story is used only to pull out the year
            // of its start date.
            val calendar = calendarProvider.get()
            calendar.time = date
            storiesManager.saveFlashback2(calendar[Calendar.YEAR], mediaStoryData)
            // Each pass overwrites thumbnailUri, so only the last story decides what is reported.
            // With three stories where only the last one has no items, null is reported.
            thumbnailUri = if (mediaStoryData.items != null && mediaStoryData.items.size > 0) {
                mediaStoryData.items[0].id
            } else {
                // A story without items has no thumbnail.
                null
            }
        }
        // Called once per batch, after every story has been saved; an empty batch reports null.
        callback?.onValue(thumbnailUri)
    }

    fun setCallback(callback: StringCallback) {
        this.callback = callback
    }
}
