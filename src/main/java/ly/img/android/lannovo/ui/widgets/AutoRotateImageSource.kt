package ly.img.android.lannovo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.lannovo.utils.OrientationSensor

/**
 * An [ImageSourceView] (the editor's title bar buttons) whose icon turns against the device's
 * rotation, so it stays upright however the device is held.
 */
open class AutoRotateImageSource @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageSourceView(context, attrs, defStyleAttr), OrientationSensor.Listener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OrientationSensor.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        OrientationSensor.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onOrientationChanged(rotation: Int) {
        animate().rotation(-rotation.toFloat()).start()
    }
}
