/*
 * Drives an export in time slices. Each doAChunkOfWork call advances a step counter through the
 * subclass's processChunk until it reports DONE, and then calls finishingExport. The first call
 * initializes every SetupBlock registered by subclass delegates and then calls startExport, so
 * setup values exist only from then on. Subclasses fetch source tiles with requestTile and pass
 * progress images to updatePreviewTexture; the next doAChunkOfWork return delivers each image
 * once.
 */
package ly.img.android.lannovo.backend.operator.rox.saver

import android.os.SystemClock
import kotlin.reflect.KProperty
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.operator.rox.RoxSaveOperation
import ly.img.android.lannovo.backend.operator.rox.models.Request

abstract class AbstractRoxSaver(private var saveOperation: RoxSaveOperation)
    : StateHandlerAware {
    companion object {
        /**
         * Sets the slice length: 1000 / 10 gives 100 ms of work per doAChunkOfWork call.
         */
        private const val TARGET_PREVIEW_FPS = 10
    }

    override var stateHandler: StateHandler = saveOperation.stateHandler

    /**
     * Filled by SetupBlock's init in creation order, and initialized in that order on the first
     * chunk.
     */
    private val setupBlocks = mutableListOf<SetupBlock<*>>()

    // Marks a setup block value that was not initialized yet.
    private object UninitializedValue

    /**
     * Called repeatedly with the step count: PROCESSING advances it, INIT_PHASE repeats the same
     * step, and DONE ends the export.
     */
    protected abstract fun processChunk(step: Int): ProcessResult

    protected enum class ProcessResult {
        INIT_PHASE,
        PROCESSING,
        DONE
    }

    @Volatile
    var isFinished: Boolean = false
        private set

    var isStarted: Boolean = false
        private set

    private var iterationStep = 0

    private var previewTexture: GlTexture? = null

    /**
     * When true, each doAChunkOfWork call runs processChunk exactly once, because the do-while
     * body runs before the check.
     */
    var lowPriority: Boolean = false

    abstract fun startChunkBench()
    abstract fun interruptChunkBench()

    fun doAChunkOfWork(): GlTexture? {
        if (!isStarted) {
            isStarted = true
            iterationStep = 0
            setupBlocks.forEach { it.initialize() }
            startExport()
        }

        startChunkBench()
        // Deadline for this slice. The time is checked only after each processChunk, so one call
        // can run past it.
        val endTime = SystemClock.uptimeMillis() + 1000L / TARGET_PREVIEW_FPS
        do {
            when (processChunk(iterationStep)) {
                ProcessResult.INIT_PHASE -> isFinished = false
                ProcessResult.DONE -> isFinished = true
                ProcessResult.PROCESSING -> iterationStep += 1
            }
        } while (
            !isFinished &&
            !lowPriority &&
            (SystemClock.uptimeMillis() <= endTime)
        )
        interruptChunkBench()

        if (isFinished) {
            finishingExport()
        }

        // Hands out the preview set during this call and clears it, so each texture is returned
        // once and null means no new preview.
        return previewTexture.also { previewTexture = null }
    }

    abstract fun startExport()

    abstract fun finishingExport()

    fun requestTile(
        area: MultiRect,
        scaleFactor: Float = 1f
    ): GlTexture? {
        // The request is attached to the mark, so it is released with it.
        val mark = RecyclerMark.obtain()
        val texture = saveOperation.requestSourceAsTextureIfDone(Request.obtainAttached(mark).apply {
            setRegion(area)
            setPreviewMode(false)
            setScale(scaleFactor)
        })
        // Recycling the mark releases the attached request right after the call; only the returned
        // texture is kept.
        mark.recycle()
        return texture
    }

    fun updatePreviewTexture(glTexture: GlTexture) {
        previewTexture = glTexture
    }

    /**
     * Property delegate whose value is computed by initializer on the first doAChunkOfWork. It
     * registers itself in setupBlocks when it is constructed, so declaring it as a delegate is
     * enough to get it initialized.
     */
    protected inner class SetupBlock<T : Any>(private val initializer: () -> T) {
        init {
            setupBlocks += this
        }

        private var value: Any? = UninitializedValue
        /**
         * Until initialize runs, value still holds UninitializedValue, so reads belong after the
         * first doAChunkOfWork.
         */
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        fun initialize() {
            this.value = initializer.invoke()
        }

        override fun toString(): String {
            @Suppress("UNCHECKED_CAST")
            return (value as T).toString()
        }
    }
}
