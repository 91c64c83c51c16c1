package ly.img.android.lannovo.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.minonia.syncdrive.btcloud.R
import java.io.File
import java.io.IOException
import ly.img.android.BRIVATIXProduct
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.decoder.ImageFileFormat
import ly.img.android.lannovo.backend.model.constant.ExportFormat
import ly.img.android.lannovo.backend.model.constant.OutputType
import ly.img.android.lannovo.backend.model.state.manager.BrivatixState
import ly.img.android.lannovo.backend.model.state.manager.SettingsList
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.RoxOperation
import ly.img.android.lannovo.backend.operator.rox.RoxOperator
import ly.img.android.lannovo.utils.DatabaseInfo
import ly.img.android.lannovo.utils.Logger
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.ThreadUtils

/*
     This class holds the state of the export: the output uri, the export format
     and whether an export is running.
     */
class EditorSaveState : BrivatixState() {

    /**
     * This interface defines an callback which will be called if a save call was done via
     * [ly.img.android.lannovo.backend.model.state.EditorSaveState.saveResult]
     * The callback will be called on the Main UI thread.
     */
    interface SaveCallback {
        /**
         * This method will be called if the export was finished.
         *
         * @param stateHandler this is the [StateHandler] object that belongs to the rendered result
         * @param sourceUri this is [LoadSettings.getSource] from the rendered export
         * @param resultUri this is the uri to the result file.
         */
        fun onResult(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?)
    }

    private class SaveCallbackAdapter(private val callback: (StateHandler, Uri?, Uri?) -> Unit):
        EditorSaveState.SaveCallback {
        override fun onResult(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?) {
            callback.invoke(stateHandler, sourceUri, resultUri)
        }
    }

    /**
     * Written by finishExport and read by the render loop in saveResult on the render thread, so
     * it is volatile for the loop to see the change.
     */
    @Volatile
    private var exporting = false
    private var outputUri: Uri? = null
    private var callback: EditorSaveState.SaveCallback? = null
    /**
     * Null means "not resolved yet": getExportFormat then falls back to SaveSettings and stores
     * what it resolves here.
     */
    private var exportFormat: ExportFormat? = null

    /**
     * This method finish the export and delivers the exported source to the listener if
     * one was registered.
     */
    fun finishExport() {
        // With no stored callback, as on the render-thread path of saveResult, nothing is
        // delivered here and the export only ends.
        if (callback != null) {

            // Source, output uri and handler are read now, before the task is posted, so the
            // values delivered are those at the end of the export.
            val sourceUri = getStateModel(LoadSettings::class.java).source
            val resultUri = outputUri
            val stateHandler = stateHandler

            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    callback?.onResult(stateHandler!!, sourceUri, resultUri)
                    // Cleared after the call so one stored callback fires at most once.
                    callback = null
                }
            })
        }
        // Setting this to false ends the do-while render loop in saveResult.
        exporting = false
        notifyChanged("EditorSaveState.EXPORT_DONE")
    }

    /**
     * This method returns the export format. If none is set, the one of [SaveSettings] is used,
     * and [ExportFormat.AUTO] is resolved from the loaded source.
     *
     * @return the export format
     */
    fun getExportFormat(): ExportFormat {
        var exportFormat = this.exportFormat
        if (exportFormat == null) {
            exportFormat = getStateByRef(SaveSettings::class).exportFormat
        }
        // AUTO is resolved from the loaded source: any non-image source gives VIDEO_MP4, PNG and
        // GIF give IMAGE_PNG, and JPEG, other formats or no image source give IMAGE_JPEG.
        if (exportFormat == ExportFormat.AUTO) {
            val state = getStateModel(LoadState::class.java)
            if (state.sourceType != LoadState.SourceType.IMAGE) {
                exportFormat = ExportFormat.VIDEO_MP4
            } else {
                val imageSource = state.imageSource
                val format = if (imageSource == null) ImageFileFormat.UNSUPPORTED else imageSource.getImageFormat()
                when (format) {
                    ImageFileFormat.PNG -> exportFormat = ExportFormat.IMAGE_PNG
                    ImageFileFormat.GIF -> exportFormat = ExportFormat.IMAGE_PNG
                    ImageFileFormat.JPEG -> exportFormat = ExportFormat.IMAGE_JPEG
                    else -> exportFormat = ExportFormat.IMAGE_JPEG
                }
            }
        }
        // The resolved value is cached, so later calls return it until reset or prepareOutputUri
        // clears it.
        this.exportFormat = exportFormat
        return exportFormat!!
    }

    /**
     * The uri where the export file should be or will be placed when the export is finished.
     *
     * @return the export destination.
     */
    fun getOutputUri(): Uri? {
        return outputUri
    }

    /**
     * This method return `true` if the [StateHandler] contains any changes that needs to
     * render to the exported file.
     *
     * @param forceAll if `false`, [TrimSettings] is taken into account too
     * @return whether or not the StateHandler contains visual settings
     */
    fun containsRenderSettings(forceAll: Boolean): Boolean {
        // Uses `or`, not `||`, so every setting is checked.
        var requestRender =
            isSettingEnabled("ly.img.android.lannovo.backend.model.state.TransformSettings") or isSettingEnabled(
            "ly.img.android.lannovo.backend.model.state.FilterSettings"
        ) or isSettingEnabled("ly.img.android.lannovo.backend.model.state.FocusSettings") or isSettingEnabled(
            "ly.img.android.lannovo.backend.model.state.ColorAdjustmentSettings"
        ) or isSettingEnabled(
            "ly.img.android.lannovo.backend.model.state.AudioOverlaySettings"
        )

        if (product == BRIVATIXProduct.VESDK) {
            requestRender = requestRender or isSettingEnabled("ly.img.android.lannovo.backend.model.state.VideoCompositionSettings")
        }

        // With forceAll true, trimming alone does not request a render.
        if (!forceAll) {
            requestRender = requestRender or isSettingEnabled("ly.img.android.lannovo.backend.model.state.TrimSettings")
        }
        // Any LayerListSettings state counts, whether or not it holds layers.
        requestRender = requestRender or hasState(LayerListSettings::class.java)

        return requestRender
    }

    /**
     * Return weather or not the export progress is running or not
     *
     * @return isExporting
     */
    val isExporting: Boolean
        get() = exporting

    /**
     * Compute an output uri for the defined target. The uri should be a open-able file that can
     * be used by the export process.
     *
     * The output type is can be one of the following:
     *  - [OutputType.GALLERY_URI]
     *  - [OutputType.USER_URI]
     *  - [OutputType.TEMP]
     *
     * @param activity the context you want to use to compute the Uri
     * @param block the external part of the listener
     */
    fun prepareOutputUri(activity: Activity, block: () -> Unit) {
        outputUri = null
        // Cleared so the format is resolved again from the current settings and source.
        exportFormat = null
        val settings = getStateByRef(SaveSettings::class)
        val outputType = settings.outputTypeValue
        when {
            outputType === OutputType.TEMP -> {
                val suffix = "." + getExportFormat().fileExtension
                // If the temp file cannot be created, outputUri stays null and block still runs.
                try {
                    outputUri = Uri.fromFile(File.createTempFile("brivatix_", suffix))
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                block.invoke()
            }
            outputType === OutputType.USER_URI -> {
                outputUri = settings.outputUri
                block.invoke()
            }
            outputType === OutputType.GALLERY_URI -> {
                val type = getExportFormat()
                val folder = settings.outputFolder
                val filename = settings.outputName
                // Without a file name, the current time in milliseconds is used, for example
                // "1700000000000".
                val dbInfo = SaveSettings.convertFileName.
                invoke(filename ?: System.currentTimeMillis().toString())
                DatabaseInfo.createOutputUri(
                    activity, type, folder ?: "", dbInfo
                ) { uri ->
                    setOutputUri(uri)
                    // On this path block runs only from the createOutputUri callback, after the
                    // uri is set.
                    block.invoke()
                }
            }
        }// Do nothing
    }

    /**
     * This function resets the output uri and the export format.
     */
    fun reset() {
        outputUri = null
        exportFormat = null
    }

    /**
     * This method saves the current result.
     *
     * @param context used to create a [StateHandler] if none is bound
     * @param callback the external part of the listener
     */
    fun saveResult(context: Context?, callback: (StateHandler, Uri?, Uri?) -> Unit) {
        // Wrapped so the lambda fits the SaveCallback interface.
        val resultCallback: EditorSaveState.SaveCallback = SaveCallbackAdapter(callback)
        exporting = true
        notifyChanged("EditorSaveState.EXPORT_START")

        val ground = getStateModel(EditorShowState::class.java).ground

        // With a ground bound, it drives the render, and the stored callback is delivered later by
        // finishExport.
        if (ground != null) {
            this.callback = resultCallback
            ground.requestRender()
            return
        }
        // Cleared so finishExport does not deliver on this path; resultCallback is called directly
        // after the render loop.
        this.callback = null
        // No progress listener is passed on this path.
        val onResultSaveProgress: ProgressState.ProgressListener? = null
        ThreadUtils.acquireRenderThread()
        ThreadUtils.getRenderHandler().post(Runnable {
            // Without a bound handler, a new StateHandler is built from the SettingsList, which
            // requires boundHandler to be one.
            val stateHandler = stateHandler
                ?: (boundHandler as SettingsList).let { StateHandler(context ?: LANNOVO.getAppContext(), it.product, it) }

            stateHandler[LoadState::class].loadSourceInfo()
            stateHandler[EditorShowState::class].setSizeRect(0, 0, 1000, 1000)

            val op = RoxOperator(stateHandler, true)

            val clses = ResourceUtils.
            recursiveClasses(R.array.brivatix_operator_export_stack, RoxOperation::class.java)
            op.appendExportOperations(*clses)
            val progressListener = onResultSaveProgress
            if (progressListener != null)
                stateHandler[ProgressState::class].setProgressListener(progressListener)
            val progressState = stateHandler[ProgressState::class]
            progressState.startExport()
            Logger.log("Renderer", "start rendering")
            // Renders frames until isExporting becomes false, which finishExport does.
            do {
                Logger.log("Renderer", "render frame")
                op.render(false)
                Logger.log("Renderer", "after render frame")
            } while (isExporting)
            Logger.log("Renderer", "render done")

            val sourceUri = stateHandler[LoadSettings::class].source
            val outputUri = getOutputUri()
            val h = stateHandler
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    resultCallback.onResult(h, sourceUri, outputUri)
                    ThreadUtils.releaseRenderThread()
                }
            })
        })
    }

    /**
     * Set the target of the Rendered file
     *
     * @param uri the target uri
     */
    fun setOutputUri(uri: Uri?) {
        outputUri = uri
    }
}
