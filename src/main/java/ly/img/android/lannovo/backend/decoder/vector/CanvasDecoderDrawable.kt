package ly.img.android.lannovo.backend.decoder.vector

import android.content.Context
import android.graphics.Canvas
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware

/**
 * A drawable base class, which provides specific
 * functions/attributes for the [CanvasDecoder].
 */
abstract class CanvasDecoderDrawable(val context: Context? = null) : StateHandlerAware {
    /**
     * Left uninitialized when there is no context or the lookup fails; reading it then throws.
     */
    final override lateinit var stateHandler: StateHandler

    init {
        try {
            if (context != null) {
                stateHandler = StateHandler.findInViewContext(context)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Lazy, so a drawable without a StateHandler fails only once assets is actually read.
     */
    protected val assets: AssetConfig by lazy {
        stateHandler.getStateByRef(AssetConfig::class.java)
    }


    /** The cached size for reuse, calculated on first access. */
    val size: ImageSize by lazy { calculateSize() }

    /** Calculates the current size and returns it. */
    abstract fun calculateSize(): ImageSize

    abstract fun draw(canvas: Canvas)
}
