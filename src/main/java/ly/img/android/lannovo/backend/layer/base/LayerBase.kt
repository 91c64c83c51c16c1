package ly.img.android.lannovo.backend.layer.base

import android.graphics.Canvas
import android.graphics.Rect
import androidx.annotation.Keep
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.views.LayerLifecycle
import ly.img.android.lannovo.utils.TouchEvent

/**
 * This is the base class to construct a [Layer]
 */
abstract class LayerBase @Keep constructor(stateHandler: StateHandler) : LayerLifecycle, Layer, StateHandlerAware {
    private var paused = false
    @Suppress("PropertyName")
    @JvmField
    protected var attached = false
    @JvmField
    protected var active = false

    override var stateHandler: StateHandler = stateHandler
    private val showStateLazy = lazy { this.stateHandler.getStateModel(EditorShowState::class.java) }

    protected val showState by showStateLazy

    /**
     * A paused, attached layer draws as a UI overlay; unpausing removes it. The state is kept even
     * while detached.
     */
    protected var isPaused: Boolean
        get() = paused
        set(paused) {
            this.paused = paused
            if (attached) {
                if (paused) {
                    showState.addUiOverlayDrawer(this)
                } else {
                    showState.removeUiOverlayDrawer(this)
                }
            }
        }


    @JvmField
    protected var density: Float

    init {
        density = LANNOVO.getAppResource().displayMetrics.density
    }

    /**
     * Detaches the layer if it is attached.
     * Returns true if the layer was attached before.
     */
    override fun detach(): Boolean {
        // This guard makes detach idempotent, so aware removal and the callback run once per
        // attach.
        if (attached) {
            attached = false
            stateHandler.unregister(this)
            onDetachedFromUI(stateHandler)
            return true
        }
        return false
    }

    override fun deactivate() {
        active = false
    }

    override fun activate() {
        active = true
    }

    /**
     * Attaches the layer if it is not attached yet.
     * Returns true if the layer was not attached before.
     */
    override fun attach(): Boolean {
        if (!attached) {
            // The flag is set before the callback so that isPaused changes made inside it reach
            // the overlay list.
            attached = true
            onAttachedToUI(stateHandler)
            // The layer is registered as aware only after the attach callback has run; detach runs
            // in the reverse order.
            stateHandler.register(this)
            return true
        }
        return false
    }

    /**
     * Called when the layer gets attached.
     *
     * @param stateHandler that is currently used
     */
    @Keep
    protected open fun onAttachedToUI(stateHandler: StateHandler) {
        // Applies any pause state that was set while the layer was detached.
        if (paused) {
            showState.addUiOverlayDrawer(this)
        } else {
            showState.removeUiOverlayDrawer(this)
        }
    }

    /**
     * Called when the layer gets detached.
     *
     * @param stateHandler that is currently used
     */
    @Keep
    protected open fun onDetachedFromUI(stateHandler: StateHandler) {
        showState.removeUiOverlayDrawer(this)
    }

    fun notifyStateChanged() {
        showState.invalidateUiOverlay()
    }

    override fun draw(canvas: Canvas) {}

    override fun setSize(width: Int, height: Int) {}

    override val isInteractive: Boolean
        get() = true

    override fun isSelectable(): Boolean = true

    override fun isEnabled(): Boolean = active

    override fun onRectChanged(rect: Rect) {}

    override fun consumeEvent(event: TouchEvent): Boolean = false

    override fun onEvent(event: TouchEvent) {}
}
