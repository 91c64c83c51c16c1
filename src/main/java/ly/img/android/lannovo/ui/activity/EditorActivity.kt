/*
 * Hosts the editor screen: it builds the layout with the theme from the state handler, sends back
 * presses and close clicks through confirm dialogs, and turns an export request into a posted
 * task. scheduleExport first runs checkIfExportCanStart, which stops a too-short video and may
 * show an error popup or a confirm dialog, and only then posts startExportTask. That task either
 * hands off to ExportStarter or reports the source as the result directly. Canceled results reach
 * the caller through deliverResult, which broadcasts or sets the activity result. onCreate must
 * run before anything uses menuState or rootView, since both are lateinit.
 */
package ly.img.android.lannovo.ui.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R
import export.ExportStarter
import ly.img.android.Feature
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.model.EditorSDKResult
import ly.img.android.lannovo.backend.model.constant.OutputMode
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.HistoryState
import ly.img.android.lannovo.backend.model.state.LoadSettings
import ly.img.android.lannovo.backend.model.state.LoadState
import ly.img.android.lannovo.backend.model.state.ProgressState
import ly.img.android.lannovo.backend.model.state.SaveSettings
import ly.img.android.lannovo.backend.model.state.SmartStickerConfig
import ly.img.android.lannovo.backend.model.state.TrimSettings
import ly.img.android.lannovo.backend.model.state.VideoState
import ly.img.android.lannovo.backend.operator.rox.RoxSaveOperation
import ly.img.android.lannovo.ui.model.state.UiConfigComposition
import ly.img.android.lannovo.ui.model.state.UiConfigTheme
import ly.img.android.lannovo.ui.model.state.UiStateMenu
import ly.img.android.lannovo.ui.panels.MenuToolPanel
import ly.img.android.lannovo.ui.utils.PermissionRequester
import ly.img.android.lannovo.ui.widgets.ErrorPopupView
import ly.img.android.lannovo.ui.widgets.BrivaTixConfirmDialog
import ly.img.android.lannovo.utils.OrientationSensor
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TimeUtils
import java.util.concurrent.TimeUnit

open class EditorActivity : ActivityConstants() {
    internal lateinit var menuState: UiStateMenu
    private lateinit var rootView: View
    /**
     * Position in initialTools of the next tool applyNextInitialTool will open; it only grows, so
     * each listed tool is opened at most once.
     */
    private var toolIndex = 0
    private var layoutId = R.layout.brivatix_activity_photo_editor
    /**
     * Computed once, on first access, by the closure that is given this activity.
     */
    private val initialTools: List<String> by lazy(EditorActivityInitialToolsClosure2(this))
    /**
     * identityHashCode of null is 0, so the name suffix is always 0 and every instance's task gets
     * the same name.
     */
    private var startExportTask: ThreadUtils.NamedRunnable = object : ThreadUtils.NamedRunnable("startExport" + System.identityHashCode(null)) {
        override fun run() {
            val stateHandler = this@EditorActivity.stateHandler
            val saveState = stateHandler[EditorSaveState::class]
            // A second request while an export is running is only logged, not queued.
            if (saveState.isExporting) {
                Log.e("BRIVATIX", "Still in export")
            } else {
                // The reset happens before the output URI is prepared, so the callback below runs
                // against a freshly reset save state.
                saveState.reset()
                saveState.prepareOutputUri(this@EditorActivity) {
                    val activity = this@EditorActivity
                    val action = activity.resultBroadcastAction
                    // With no broadcast action the activity decides here whether rendering is
                    // needed; with an action, ExportStarter is started unconditionally and no
                    // progress or saveResult call is made.
                    if (action == null) {
                        val saveSettings = stateHandler[SaveSettings::class]
                        val editorSaveState = stateHandler[EditorSaveState::class]
                        // EXPORT_ONLY_SETTINGS_LIST never renders, and EXPORT_IF_NECESSARY renders
                        // only when the save state reports render settings for the argument false.
                        val shouldExport = when (saveSettings.outputMode) {
                            OutputMode.EXPORT_ALWAYS -> true
                            OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
                            OutputMode.EXPORT_IF_NECESSARY -> editorSaveState.containsRenderSettings(false)
                        }
                        if (shouldExport) {
                            ExportStarter.start(activity, stateHandler, activity.resultBroadcastAction, activity.resultBroadcastPermission)
                            stateHandler[ProgressState::class].startExport()
                            // Export start, progress start and saveResult run in this order; the
                            // closure is given the activity for completion.
                            editorSaveState.saveResult(activity, EditorActivityInternalStartExportClosure(activity))
                        } else {
                            // Without export the source URI is both input and output, and
                            // wasExported is false.
                            val sourceUri = stateHandler[LoadSettings::class].source
                            activity.onResultReady(sourceUri, sourceUri, false)
                        }
                    } else {
                        ExportStarter.start(activity, stateHandler, action, activity.resultBroadcastPermission)
                    }
                }
            }
        }
    }

    // Refuses to export a video that is shorter than the required minimum
    internal fun checkIfExportCanStart(): Boolean {
        // Only video sources are checked; every other source type goes straight to true.
        if (stateHandler[LoadState::class].sourceType == LoadState.SourceType.VIDEO) {
            val trimSettings = stateHandler[TrimSettings::class]
            // An end time of 0 or less means no trim end is set, so the full duration is used; for
            // example start 2 s, end 0 and duration 5 s give a 3 s span compared against the
            // minimum.
            val endTime = trimSettings.getEndTimeInNanoseconds().takeIf { it > 0L } ?: trimSettings.getVideoDuration()
            if (endTime - trimSettings.getStartTimeInNanoseconds() < trimSettings.getMinimalVideoLength()) {
                // showContentToShortError comes first; the confirm dialog is built only when it
                // did not show its own popup, and a true answer opens the composition tool.
                if (!showContentToShortError()) {
                    val confirmDialog = BrivaTixConfirmDialog(this)
                    confirmDialog.setOnResultListener { confirmed: Boolean ->
                        if (confirmed) {
                            menuState.setTool("brivatix_tool_composition")
                        }
                    }
                    val title: String? = getString(R.string.lannovo_editor_title_compositionTooShort)
                    val message: String? = getString(
                        R.string.lannovo_editor_text_compositionTooShort,
                        TimeUtils.formatDuration(trimSettings.getMinimalVideoLength(), TimeUnit.NANOSECONDS)
                    )
                    val agreeText: String? = getString(R.string.lannovo_editor_compositionToShort_ok)
                    val disagreeText: String? = getString(R.string.lannovo_editor_compositionToShort_cancel)
                    // Each text is applied only when its view exists in the dialog, so a layout
                    // without one of these ids leaves that part unchanged.
                    if (title != null) {
                        confirmDialog.findViewById<TextView>(R.id.titleText)?.text = title
                    }
                    if (message != null) {
                        confirmDialog.findViewById<TextView>(R.id.contentText)?.text = message
                    }
                    if (agreeText != null) {
                        confirmDialog.findViewById<TextView>(R.id.agreeButton)?.text = agreeText
                    }
                    if (disagreeText != null) {
                        confirmDialog.findViewById<TextView>(R.id.disagreeButton)?.text = disagreeText
                    }
                    confirmDialog.show(rootView)
                }
                // A too-short video returns false whether or not a dialog was shown, so
                // scheduleExport does not post the export task.
                return false
            }
        }
        return true
    }

    /**
     * Builds a CANCELED result with the product, source URI and a dump of the current settings,
     * delivers it, then finishes; onCloseClicked and the loading error popup both end here.
     */
    internal fun exitWithCanceledResult() {
        val loadSettings = stateHandler[LoadSettings::class]
        val result = EditorSDKResult.EditorSDKResultBuilder(EditorSDKResult.Status.CANCELED)
        result.setProduct(stateHandler.getProduct())
        result.setSourceUri(loadSettings.source)
        result.setSettingsList(stateHandler.createSettingsListDump())
        deliverResult(result)
        finish()
    }

    override fun onBackPressed() {
        // Assumes rootView is a ViewGroup; the cast throws otherwise.
        val confirmDialog = (rootView as ViewGroup).findViewById<View>(R.id.confirmCancelDialogId) as? BrivaTixConfirmDialog
        // Priority order: dismiss an open cancel dialog, close the main menu panel, cancel a
        // cancelable tool panel, otherwise accept the current panel.
        if (confirmDialog != null) {
            confirmDialog.dismissClickListener.onClick(confirmDialog)
        }
        else if (menuState.currentToolPanel is MenuToolPanel) {
            menuState.onCloseClicked()
        }
        else if (menuState.currentToolPanel.isCancelable()) {
            menuState.onCancelClicked()
        }
        else {
            menuState.onAcceptClicked()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideWindowTitle()
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(stateHandler[UiConfigTheme::class].theme)
        setContentView(layoutId)
        // Falls back to the window's decor view when the layout has no rootView id.
        rootView = findViewById<View>(R.id.rootView) ?: window.decorView
        menuState = stateHandler[UiStateMenu::class]
        // Registration comes after menuState and rootView are assigned, so any callback from the
        // state handler can use them.
        stateHandler.register(this)
    }

    override fun onPause() {
        super.onPause()
        // Stopping the smart sticker provider is best effort; a missing class or any exception is
        // swallowed so onPause still reaches the counter and sensor below.
        try {
            stateHandler[SmartStickerConfig::class].stopProvider()
        }
        catch (ignored: NoClassDefFoundError) {
            // Smart sticker support may be missing from the build
        }
        catch (ignored: Exception) {
        }
        // Undoes the increment made in onResume; the two must stay paired or the shared counter
        // drifts.
        RoxSaveOperation.instancedForceLowPriority.decrementAndGet()
        OrientationSensor.getInstance().stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are also forwarded to PermissionRequester after the default handling.
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Incremented before the provider starts, so the counter rises even if startProvider
        // throws.
        RoxSaveOperation.instancedForceLowPriority.incrementAndGet()
        try {
            stateHandler[SmartStickerConfig::class].startProvider()
        }
        catch (ignored: NoClassDefFoundError) {
            // Smart sticker support may be missing from the build
        }
        catch (ignored: Exception) {
        }
    }

    protected open fun hideMenu() {
        menuState.setMenuVisible(false)
    }

    protected open fun showMenu() {
        menuState.setMenuVisible(true)
    }

    protected open fun onCloseClicked() {
        // The confirm dialog appears only when the source is not BROKEN and history can undo at
        // index 0; otherwise the activity exits at once without asking.
        if (stateHandler.getModel(LoadState::class.java).sourceType != LoadState.SourceType.BROKEN && stateHandler.getModel(HistoryState::class.java).canUndo(0)) {
            val confirmDialog = BrivaTixConfirmDialog(this)
            confirmDialog.setOnResultListener { confirmed: Boolean ->
                if (confirmed) {
                    exitWithCanceledResult()
                }
            }
            confirmDialog.show(rootView)
        }
        else {
            exitWithCanceledResult()
        }
    }

    open fun onResultReady(inputUri: Uri?, outputUri: Uri?, wasExported: Boolean) {
        // The saving work goes to a named sequence runnable that gets the activity, the export
        // flag and both URIs, and is started right away.
        EditorActivityOnResultReadyInlinedSequenceRunnableClosure(
            "OnResultSaving", null, "OnResultSaving" + System.identityHashCode(null), this,
            wasExported, inputUri, outputUri
        ).start()
    }

    /**
     * A NoClassDefFoundError from the check or the posting is swallowed, so the export simply does
     * not start.
     */
    protected open fun scheduleExport() {
        try {
            if (checkIfExportCanStart()) {
                ThreadUtils.postTask(startExportTask)
            }
        }
        catch (ignored: NoClassDefFoundError) {
        }
    }

    protected open fun applyNextInitialTool() {
        // getOrNull makes this a no-op once every initial tool has been applied, or when the list
        // is empty.
        val toolId = initialTools.getOrNull(toolIndex)
        if (toolId != null) {
            menuState.setTool(toolId)
            toolIndex++
        }
    }

    open fun deliverResult(result: EditorSDKResult.EditorSDKResultBuilder) {
        // A broadcast action takes precedence: the result intent is broadcast with the optional
        // permission and no activity result is set.
        if (resultBroadcastAction != null) {
            val intent = result.intent
            intent.action = resultBroadcastAction
            sendBroadcast(intent, resultBroadcastPermission)
        }
        else {
            // Without a broadcast, CANCELED maps to RESULT_CANCELED, both done states to
            // RESULT_OK, and any other status sets nothing.
            when (result.status) {
                EditorSDKResult.Status.CANCELED -> setResult(RESULT_CANCELED, result.intent)
                EditorSDKResult.Status.DONE_WITHOUT_EXPORT, EditorSDKResult.Status.EXPORT_DONE -> setResult(RESULT_OK, result.intent)
                else -> {
                }
            }
        }
    }

    /**
     * Returns true only when it showed the popup: the product is VESDK, the source is known, the
     * whole video is shorter than the minimum and no clips can be added to lengthen it.
     */
    open fun showContentToShortError(): Boolean {
        if (getProduct() == BRIVATIXProduct.VESDK && stateHandler[LoadState::class].isSourceKnown) {
            val trimSettings = stateHandler[TrimSettings::class]
            if (stateHandler[VideoState::class].duration < trimSettings.getMinimalVideoLength()) {
                // A missing composition class counts as not being able to add clips.
                val canAddVideoClips: Boolean = try {
                    val composition = stateHandler[UiConfigComposition::class]
                    stateHandler.hasFeature(Feature.COMPOSITION) && composition.allowAddVideoClips
                }
                catch (e: NoClassDefFoundError) {
                    false
                }
                if (!canAddVideoClips) {
                    val errorPopup = ErrorPopupView(this)
                    errorPopup.setOnConfirmListener(EditorActivityShowContentToShortErrorClosure(this))
                    val title: String = getString(R.string.lannovo_editor_title_videoTooShortAlert)
                    val message: String = getString(
                        R.string.lannovo_editor_text_videoTooShortAlert,
                        TimeUtils.formatDuration(trimSettings.getMinimalVideoLength(), TimeUnit.NANOSECONDS)
                    )
                    errorPopup.show(title, message, rootView)
                    return true
                }
            }
        }
        return false
    }

    open fun showLoadingErrorDialogIfNecessary() {
        // Confirming exits with a canceled result; a false answer leaves the editor open.
        val errorPopup = ErrorPopupView(this)
        errorPopup.setOnConfirmListener { confirmed: Boolean ->
            if (confirmed) {
                exitWithCanceledResult()
            }
        }
        val title: String = getString(R.string.lannovo_editor_title_somethingWentWrongAlert)
        val message: String = getString(R.string.lannovo_editor_text_somethingWentWrongAlert)
        errorPopup.show(title, message, rootView)
    }
}
