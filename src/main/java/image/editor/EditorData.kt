package image.editor

import analytics3.EventTracker2
import app.editor.ParcelableModel
import com.minonia.android.util.Logger

/**
 * The photo editor's analytics: tool events of an editing session go to the app's event tracker.
 * It travels with the editor's state as a parcelable; the application injects a recreated one.
 */
class EditorData : ParcelableModel() {

    @JvmField
    var logger: Logger? = null

    @JvmField
    var eventTracker: EventTracker2? = null

    /**
     * The analytics user of the session; the editor names it after the tool that is open.
     */
    val imageEditorAnalytics = ImageEditorAnalytics()

    fun trackEvent(category: String, action: String) {
        eventTracker?.trackEvent(category, action)
    }

    fun trackEventWithParams(eventName: String, params: Map<String, String>) {
        eventTracker?.trackEventWithParams(eventName, params)
    }

    inner class ImageEditorAnalytics {
        var userId: String? = null
            set(value) {
                field = value
                eventTracker?.setUserId(value)
            }
    }

    companion object {
        @JvmField
        val CREATOR = object : ParcelableModel.ParcelableModelCreator(EditorData::class.java) {}
    }
}
