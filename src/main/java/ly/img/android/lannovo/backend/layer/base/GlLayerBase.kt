/*
 * Gives GL layers a shared image-to-view transformation, lazily built delegate values and a
 * coalesced invalidation scheme. invalidate posts at most one redraw task to the main thread at a
 * time. Calls made before that task runs only set a flag, and the task then issues one more
 * invalidate.
 */
package ly.img.android.lannovo.backend.layer.base

import kotlin.reflect.KProperty
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TouchEvent

/**
 * Base class for all [Layer] implementation with OpenGl calls.
 */
abstract class GlLayerBase(stateHandler: StateHandler) : LayerBase(stateHandler) {
    @Volatile
    private var redrawRequested = false
    /**
     * Refreshed by updateFromShowState, which copies a newly obtained transformation into this
     * instance and then recycles the temporary one.
     */
    protected var matrix: Transformation = showState.obtainTransformation()

    /** The image-to-view transformation of the editor, as last applied to this layer. */
    protected val layerTransformation: Transformation
        get() = matrix

    /**
     * Computed on first access and kept afterwards, even if ground changes later.
     */
    protected val isHeadlessRenderer by lazy { showState.ground == null }
    @Volatile
    private var pendingInit = true
    private val redrawTask = object : ThreadUtils.MainThreadTask() {
        override fun run() {
            // Reopens invalidation before replaying a pending request. For example, three
            // invalidate calls before the task runs give one immediate preview invalidation and
            // two flagged requests that collapse into one, followed by one more invalidation when
            // the task runs.
            pendingInit = true
            if (redrawRequested) {
                redrawRequested = false
                invalidate()
            }
        }
    }

    open fun invalidate() {
        if (pendingInit) {
            pendingInit = false
            // While paused, the layer is drawn through the UI overlay, so the overlay is
            // invalidated as well.
            if (isPaused) {
                notifyStateChanged()
            }
            showState.invalidatePreview()
            ThreadUtils.runOnMainThread(redrawTask)
        } else {
            redrawRequested = true
        }
    }

    open fun updateFromShowState(showState: EditorShowState) {
        val rect = showState.obtainTransformation()
        matrix.set(rect)
        rect.recycle()
    }


    abstract fun initGl(): Boolean

    override fun onEvent(event: TouchEvent) {}
    override fun consumeEvent(event: TouchEvent): Boolean {
        return false
    }

    object UninitializedValue

    /**
     * A lazy loading property, whose value is created when [initialize] is called.
     */
    inner class LazyProperty<T : Any>(private var initializer: () -> T) {

        /**
         * Holds the sentinel until initialize runs, and reading earlier returns the sentinel
         * through an unchecked cast, so values may only be read after setup.
         */
        private var value: Any? = UninitializedValue

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T

        fun initialize() {
            value = initializer.invoke()
        }

        init {
            // Registers every delegate so the GL base classes can call initialize on each one
            // during setup.
            delegates.add(this)
        }

        @Suppress("UNCHECKED_CAST")
        override fun toString(): String = (value as T).toString()
    }

    protected val delegates = mutableListOf<LazyProperty<out Any>>()
}
