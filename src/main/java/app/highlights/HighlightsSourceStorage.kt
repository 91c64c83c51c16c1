/*
 * Receives generated highlight folders and builds each into an album with MediaItemBuilder. Albums
 * that the StoryConverter accepts as valid are forwarded to the listener from setResultCallback.
 * HighlightsManager sets that listener before it starts generation. When no listener is set, valid
 * stories are dropped.
 */
package app.highlights

import com.minonia.android.features.stories.builder.MediaItemBuilder
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import app.util5.DateFormatFactory
import folder.Folder
import app.highlights.source.HighlightEmptyCallback
import app.highlights.source.HighlightListener
import app.stories5.StoryConverter
import app.stories5.StoryListener

/**
 * <p>Hands the generated highlight stories to the highlights helper and the result callback.
 */
class HighlightsSourceStorage(
    private val mediaItemBuilder: MediaItemBuilder,
    private val highlightsHelper: StoryConverter,
    simpleDateFormatFactory: DateFormatFactory,
    clientSyncManagerFactory: ClientSyncManagerFactory
) : HighlightListener {

    /**
     * Null until setResultCallback is called, and it can also be set back to null.
     */
    private var highlightResultCallback: StoryListener.Listener? = null

    init {
        simpleDateFormatFactory.createFormat("MMMM dd, yyyy")
        clientSyncManagerFactory.create()
    }

    override fun onHighlights(highlightModels: List<Folder>, completion: HighlightEmptyCallback) {
        val mediaStories = highlightModels.map { highlightModel ->
            mediaItemBuilder.buildAlbum(highlightModel)
        }

        mediaStories.forEach {
            // Only stories that pass the validity check reach the callback.
            if (highlightsHelper.isValid(it)) {
                // onSuccess fires once per valid story, so one batch may call the listener several
                // times or not at all.
                highlightResultCallback?.onSuccess(it)
            }
        }
    }

    fun setResultCallback(resultCallback: StoryListener.Listener?) {
        this.highlightResultCallback = resultCallback
    }
}
