package ly.img.android.lannovo.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware

/**
 * The FrameLayout base of the editor's widgets that follow editor events (the title bar). On its
 * first attach it takes the state handler of the editor it is in and calls [onStateHandlerReady];
 * while attached it is registered with that handler for its events.
 */
open class BrivaTixUIFrameContainer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), StateHandlerAware {

    override lateinit var stateHandler: StateHandler

    protected open fun onStateHandlerReady(stateHandler: StateHandler) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!this::stateHandler.isInitialized) {
            stateHandler = StateHandler.findInViewContext(context)
            onStateHandlerReady(stateHandler)
        }
        stateHandler.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler.unregister(this)
    }
}
