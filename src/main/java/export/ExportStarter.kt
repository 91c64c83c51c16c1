package export

import android.app.Activity
import ly.img.android.lannovo.backend.model.EditorSDKResult
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler

/**
 * Starts the export of an editor whose result goes out as a broadcast. With a broadcast action the
 * export is handed off here: the editor's save state renders the result, and an EXPORT_DONE result
 * (source, output, product and settings) is sent with that action, to receivers holding the given
 * permission. Without an action the editor screen drives the export itself, so nothing starts here.
 */
object ExportStarter {

    @JvmStatic
    fun start(activity: Activity, stateHandler: StateHandler, resultBroadcastAction: String?, resultBroadcastPermission: String?) {
        if (resultBroadcastAction == null) {
            return
        }
        val context = activity.applicationContext
        stateHandler[EditorSaveState::class].saveResult(context) { handler, sourceUri, resultUri ->
            val builder = EditorSDKResult.EditorSDKResultBuilder(EditorSDKResult.Status.EXPORT_DONE)
            builder.setSourceUri(sourceUri)
            builder.setResultUri(resultUri)
            builder.setProduct(handler.getProduct())
            builder.setSettingsList(handler.createSettingsListDump())
            builder.intent.action = resultBroadcastAction
            context.sendBroadcast(builder.intent, resultBroadcastPermission)
        }
    }
}
