package ly.img.android.lannovo.ui.activity

import android.net.Uri
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.model.EditorSDKResult
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.model.state.UiConfigMainMenu
import ly.img.android.lannovo.utils.ThreadUtils

/**
 * The tools the editor opens one after another at the start: the main menu's initial tool, and in
 * the video editor the composition (or trim) tool.
 */
internal class EditorActivityInitialToolsClosure2(val activity: EditorActivity) : () -> List<String> {
    override fun invoke(): List<String> {
        val tools = ArrayList<String>()
        activity.stateHandler[UiConfigMainMenu::class].initialToolValue?.let { tools.add(it) }
        if (activity.stateHandler.getProduct() == BRIVATIXProduct.VESDK) {
            tools.add(EditorActivityInitialToolsSpecialInlinedSkipIfNotExistsLambda2x1(this, tools).invoke())
        }
        return tools
    }
}

/** The end of an export the editor screen ran itself: the exported file is the result. */
internal class EditorActivityInternalStartExportClosure(private val activity: EditorActivity) :
    (StateHandler, Uri?, Uri?) -> Unit {
    override fun invoke(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?) {
        activity.onResultReady(sourceUri, resultUri, true)
    }
}

/** The video-too-short popup: confirming it leaves the editor without a result. */
internal class EditorActivityShowContentToShortErrorClosure(private val activity: EditorActivity) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            activity.exitWithCanceledResult()
        }
    }
}

/**
 * Hands the result over once it is ready: on a worker it builds the result (status, product,
 * source and result uri, the settings used), then on the main thread delivers it and closes the
 * editor.
 */
internal class EditorActivityOnResultReadyInlinedSequenceRunnableClosure(
    name: String,
    group: String?,
    id: String,
    private val activity: EditorActivity,
    private val wasExported: Boolean,
    private val inputUri: Uri?,
    private val outputUri: Uri?
) : ThreadUtils.NamedRunnable(id) {
    override fun run() {
        val stateHandler = activity.stateHandler
        val status = if (wasExported) EditorSDKResult.Status.EXPORT_DONE else EditorSDKResult.Status.DONE_WITHOUT_EXPORT
        val result = EditorSDKResult.EditorSDKResultBuilder(status)
        result.setProduct(stateHandler.getProduct())
        result.setSourceUri(inputUri)
        result.setResultUri(outputUri)
        result.setSettingsList(stateHandler.createSettingsListDump())
        ThreadUtils.runOnMainThread(Runnable {
            activity.deliverResult(result)
            activity.finish()
        })
    }
}
