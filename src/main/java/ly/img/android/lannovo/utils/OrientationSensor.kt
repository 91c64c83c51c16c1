package ly.img.android.lannovo.utils

import android.content.Context
import android.view.OrientationEventListener
import ly.img.android.LANNOVO

/**
 * Follows how the device is held, in steps of 90 degrees (0, 90, 180, 270), while views listen to it,
 * so the editor's icons can stay upright on a screen that does not turn. The sensor runs while a listener
 * is added; [stop] (the editor screen's pause) turns it off until the next listener comes.
 */
class OrientationSensor private constructor(context: Context) : OrientationEventListener(context) {

    fun interface Listener {
        fun onOrientationChanged(rotation: Int)
    }

    private val listeners = CallbackSet<Listener>()

    /** The last rotation reported, in degrees. */
    var rotation = 0
        private set

    fun addListener(listener: Listener) {
        listeners.add(listener)
        listener.onOrientationChanged(rotation)
        if (canDetectOrientation()) enable()
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) disable()
    }

    fun stop() {
        disable()
    }

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val newRotation = ((orientation + 45) / 90 % 4) * 90
        if (newRotation != rotation) {
            rotation = newRotation
            for (listener in listeners) listener.onOrientationChanged(newRotation)
        }
    }

    companion object {
        private var instance: OrientationSensor? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): OrientationSensor =
            instance ?: OrientationSensor(LANNOVO.getAppContext()).also { instance = it }
    }
}
