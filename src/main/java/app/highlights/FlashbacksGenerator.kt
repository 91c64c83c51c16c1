/*
 * Starts flashback generation for the current date and routes the generated folders to a
 * FlashbacksWriter. The writer saves them and reports one thumbnail id to the subscriber's
 * callback. The highlight manager is built once per generator from the flashback settings.
 */
package app.highlights

import com.minonia.android.util.Logger
import folder.Folder
import app.highlights.source.HighlightCompletion
import app.stories3.FlashbackSettings as FlashbacksSettings
import app.stories3.StoryFactory
import app.sync.api.CallbackSource
import app.sync.api.StringCallback
import java.util.Date

class FlashbacksGenerator(
        highlightManagerFactory: StoryFactory,
        private val log: Logger,
        flashbacksConfigurableImpl: FlashbacksSettings,
        private val flashbacksSourceStoring: FlashbacksWriter
) : CallbackSource {

    private val highlightManager = highlightManagerFactory.create(flashbacksConfigurableImpl)

    override fun subscribe(resultCallback: StringCallback) {
        // The callback is set before generation starts so that the writer has somewhere to report
        // its result.
        flashbacksSourceStoring.apply { setCallback(resultCallback) }
        highlightManager.generateHighlights(date = Date(), highlightListener = flashbacksSourceStoring, highlightGenerationCompletion = object : HighlightCompletion {
            // The completion only logs, and any throwable is ignored, so the subscriber learns of
            // a result only through the writer's callback.
            override fun onComplete(highlightModels: List<Folder>, throwable: Throwable?) {
                log.debug("javaClass", "Flashbacks Generation Completed")
            }
        })
    }
}
