/*
 * Drives the lifecycle of a GL layer through drawLayer. A setup step creates a recycler and
 * initializes every delegate, then initGl is repeated until it returns true, and then onDraw runs.
 * The recycler's release and rebound callbacks set both flags again, so the next drawLayer call
 * repeats setup and initialization.
 */
package ly.img.android.lannovo.backend.layer.base

import ly.img.android.opengl.canvas.GlRecycler
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest

/**
 * Base class for [Layer] implementation with OpenGl calls.
 */
abstract class RecyclingLayerBase(stateHandler: StateHandler) : GlLayerBase(stateHandler) {

    private var recycler: GlRecycler? = null
    private var skipped = false
    private var needsSetup = true
    private var needsInit = true

    protected abstract fun onDraw(requested: ReadOnlyRequest)


    /**
     * Meant to be called during onDraw, and it makes the running drawLayer return false even
     * though drawing happened.
     */
    fun markSkipped() {
        skipped = true
    }

    /**
     * Sets up the GL resources if needed and draws the [Layer].
     * Returns false if the layer is not initialized or was marked as skipped while drawing.
     */
    fun drawLayer(requested: ReadOnlyRequest): Boolean {
        skipped = false
        if (needsSetup) {
            needsSetup = false
            needsInit = true
            recycler = object : GlRecycler() {
                override fun onRebound() {
                    super.onRebound()
                    needsSetup = true
                    setNeedsInit(true)
                    onGlRebound()
                }

                override fun onRelease() {
                    needsSetup = true
                    setNeedsInit(true)
                }
            }

            for (delegate in delegates) {
                delegate.initialize()
            }
        }

        if (needsInit) {
            // If initGl returns false, needsInit stays true, so drawLayer returns false without
            // drawing and retries initGl on the next call. onInitialized runs once per successful
            // init.
            needsInit = !initGl()
            if (!needsInit) {
                onInitialized()
            }
        }
        if (!needsInit) {
            onDraw(requested)
        } else {
            return false
        }
        return !skipped
    }

    val isInitialized: Boolean
        get() = !needsInit

    protected fun setNeedsInit(needsInit: Boolean) {
        this.needsInit = needsInit
    }

    /**
     * Called after [initGl] succeeded.
     */
    protected open fun onInitialized() {}

    override fun deactivate() {
        active = false
        invalidate()
    }

    override fun activate() {
        // Invalidating here triggers a redraw so that the change in isEnabled shows.
        active = true
        invalidate()
    }

    open fun onGlRebound() {}

    @Suppress("unused")
    protected fun finalize() {
    }
}
