/*
 * On the main thread, reads the stored crop rectangle into a pooled MultiRect, re-applies it with
 * cropToRect, then returns the rect to the pool.
 */
package ly.img.android.lannovo.backend.model.state

import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.utils.ThreadUtils

class ChunkUpdateTask internal constructor(private val state: EditorShowState) :
    ThreadUtils.MainThreadTask() {
    override fun run() {
        val rect = MultiRect.obtain()
        state.storeCropRect(rect)
        state.cropToRect(
            rect,
            false
        )
        rect.recycle()
    }
}
