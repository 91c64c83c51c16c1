package com.minonia.android.slideshows.ui.slideshow.model

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs as a suspend block with a scope: saves the slideshow under the given title, then passes the
 * save status to the follow-up step.
 */
internal class DefaultSlideShowModelSaveOrUpdateSlideShowClosure(
    internal val model: DefaultSlideShowModel,
    internal val title: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The save status is handed on to the follow-up block, which runs on the pool's context
        val status = AtomicReference<Int?>()
        // The save finishes before the context switch, so the follow-up always sees a status that
        // is already set.
        status.set(model.saveSlideShowWithStatus(title))
        val coroutineContext = model.contextPool.getMainContext()
        // The follow-up block runs on the model's pool context and reads the status through the
        // shared reference.
        withContext(coroutineContext, DefaultSlideShowModelSaveOrUpdateSlideShowClosure1x1(this, status))
    }
}
