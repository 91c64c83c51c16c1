/*
 * Bridges a content result to the image resize task and relays the task's outcome to the caller's
 * completion. onResult must run first, because onSuccess and onError both read the lateinit
 * completion it stores.
 */
package app.analytics.puzzle

import app.callbacks4.ResultCallback2
import app.asset.ContentItem
import tallavio.model.ContentListener

class PuzzleImageResizeListener(
    private val puzzleImageResizeTask: PuzzleImageResizeTask
) : ContentListener, PuzzleImageResizeTask.ImageResizeCallback {

    private lateinit var onCompletion: ResultCallback2

    override fun onResult(contentItem: ContentItem?, onCompletion: ResultCallback2) {

        this.onCompletion = onCompletion
        // The item, this listener and the start request are handed over in that order, so the task
        // has its input and callback before it can run.
        puzzleImageResizeTask.setPuzzleInput(contentItem)
        puzzleImageResizeTask.setOnTaskActions(this)
        puzzleImageResizeTask.executeIfNotRunning()
    }

    override fun onError(exception: Exception?) {
        onCompletion.onError(exception)
    }

    /**
     * The task saves bitmap.png inside a puzzle folder and reports only the bare name, so a
     * success arrives here as puzzle/bitmap.png.
     */
    override fun onSuccess(fileName: String?) {

        // prefix the file name with the puzzle directory
        onCompletion.onResult("puzzle/" + fileName)
    }

}
