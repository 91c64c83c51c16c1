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
import ly.img.android.lannovo.ui.utils.a_2
import ly.img.android.lannovo.ui.widgets.ErrorPopupView
import ly.img.android.lannovo.ui.widgets.e_2
import ly.img.android.lannovo.utils.OrientationSensor
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TimeUtils
import java.util.concurrent.TimeUnit

/**
 * Editor screen that runs tool panels, checks export preconditions and delivers the result by
 * broadcast or activity result.
 */
open class EditorActivity : d_2() {
    internal lateinit var menuState: UiStateMenu
    private lateinit var rootView: View
    private var toolIndex = 0
    private var layoutId = R.layout.brivatix_activity_photo_editor
    private val initialTools: List<String> by lazy(EditorActivityInitialToolsClosure2(this))
    /**
     * Runs on the ThreadUtils task queue; a second start while saveState.K() is true is only
     * logged and ignored.
     */
    private var startExportTask: ThreadUtils.d_2 = object : ThreadUtils.d_2("startExport" + System.identityHashCode(null)) {
        override fun run() {
            val stateHandler = this@EditorActivity.stateHandler
            val saveState = stateHandler[EditorSaveState::class]
            if (saveState.K()) {
                Log.e("BRIVATIX", "Still in export")
            } else {
                saveState.N()
                saveState.M(this@EditorActivity) {
                    val activity = this@EditorActivity
                    // With n set, export always starts with n and o, and the output mode is not
                    // consulted.
                    val action = activity.n
                    if (action == null) {
                        val saveSettings = stateHandler[SaveSettings::class]
                        val editorSaveState = stateHandler[EditorSaveState::class]
                        val shouldExport = when (saveSettings.b0()) {
                            OutputMode.EXPORT_ALWAYS -> true
                            OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
                            // For EXPORT_IF_NECESSARY the decision is left to
                            // editorSaveState.J(false); the other two modes are fixed.
                            OutputMode.EXPORT_IF_NECESSARY -> editorSaveState.J(false)
                        }
                        if (shouldExport) {
                            ExportStarter.start(activity, stateHandler, activity.n, activity.o)
                            stateHandler[ProgressState::class].I()
                            editorSaveState.O(activity, EditorActivityInternalStartExportClosure(activity))
                        } else {
                            // Without export the source URI is reported as both input and output,
                            // with wasExported false.
                            val sourceUri = stateHandler[LoadSettings::class].V()
                            activity.onResultReady(sourceUri, sourceUri, false)
                        }
                    } else {
                        ExportStarter.start(activity, stateHandler, action, activity.o)
                    }
                }
            }
        }
    }

    // Refuses to export a video that is shorter than the required minimum
    internal fun checkIfExportCanStart(): Boolean {
        if (stateHandler[LoadState::class].G() == LoadState.SourceType.VIDEO) {
            val trimSettings = stateHandler[TrimSettings::class]
            // A trim end of zero or less counts as unset and falls back to the video length.
            // Example: end unset, length 10 s, start 2 s, minimum 5 s gives 8 s, so export may
            // start.
            val endTime = trimSettings.V().takeIf { it > 0L } ?: trimSettings.l(VideoState::class).B()
            if (endTime - trimSettings.b0() < trimSettings.a0()) {
                // The video-too-short popup takes priority; this dialog shows only when that popup
                // was not shown.
                if (!showContentToShortError()) {
                    val confirmDialog = e_2(this)
                    confirmDialog.d { confirmed: Boolean ->
                        if (confirmed) {
                            // Confirming opens the composition tool so more content can be added.
                            menuState.S("brivatix_tool_composition")
                        }
                    }
                    val title: String? = getString(R.string.lannovo_editor_title_compositionTooShort)
                    val message: String? = getString(
                        R.string.lannovo_editor_text_compositionTooShort,
                        TimeUtils.a(trimSettings.a0(), TimeUnit.NANOSECONDS)
                    )
                    val agreeText: String? = getString(R.string.lannovo_editor_compositionToShort_ok)
                    val disagreeText: String? = getString(R.string.lannovo_editor_compositionToShort_cancel)
                    // Each text is applied only when the string and view exist; otherwise the
                    // dialog keeps its default text.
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
                    confirmDialog.e(rootView)
                }
                // Export is blocked whether or not a dialog was shown.
                return false
            }
        }
        return true
    }

    internal fun exitWithCanceledResult() {
        val loadSettings = stateHandler[LoadSettings::class]
        // The cancel result still carries the product, the source URI and a settings dump.
        val result = EditorSDKResult.a_2(EditorSDKResult.Status.CANCELED)
        result.d(stateHandler.product)
        result.g(loadSettings.V())
        result.f(stateHandler.createSettingsListDump())
        deliverResult(result)
        finish()
    }

    override fun onBackPressed() {
        // Back first goes to an open confirm dialog, then closes a tool panel, and only then
        // leaves the menu by cancel or otherwise.
        val confirmDialog = (rootView as ViewGroup).findViewById<View>(R.id.confirmCancelDialogId) as? e_2
        if (confirmDialog != null) {
            e_2.a(confirmDialog).onClick(confirmDialog)
        }
        else if (menuState.F() is MenuToolPanel) {
            menuState.M()
        }
        else if (menuState.F().isCancelable()) {
            menuState.L()
        }
        else {
            menuState.K()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m()
        // The theme must be set before setContentView so the layout inflates with it.
        setTheme(stateHandler[UiConfigTheme::class].V())
        setContentView(layoutId)
        // Falls back to the window decor view when the layout has no rootView.
        rootView = findViewById<View>(R.id.rootView) ?: window.decorView
        menuState = stateHandler[UiStateMenu::class]
        // menuState must be assigned before this call, since other members read it.
        stateHandler.p(this)
    }

    override fun onPause() {
        super.onPause()
        try {
            // Provider failures are swallowed so pausing never fails on them.
            stateHandler[SmartStickerConfig::class].stopProvider()
        }
        catch (ignored: NoClassDefFoundError) {
            // Smart sticker support may be missing from the build
        }
        catch (ignored: Exception) {
        }
        // Pairs with the increment in onResume; the counter stays balanced only if both run.
        RoxSaveOperation.instancedForceLowPriority.decrementAndGet()
        OrientationSensor.b().f()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        a_2.c(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Incremented before the provider starts, matching the decrement in onPause.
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
        menuState.I(false)
    }

    protected open fun showMenu() {
        menuState.I(true)
    }

    protected open fun onCloseClicked() {
        // Asks for confirmation only for a loaded source when HistoryState.H(0) is true; a broken
        // source exits at once.
        if (stateHandler.l(LoadState::class.java).G() != LoadState.SourceType.BROKEN && stateHandler.l(HistoryState::class.java).H(0)) {
            val confirmDialog = e_2(this)
            confirmDialog.d { confirmed: Boolean ->
                if (confirmed) {
                    exitWithCanceledResult()
                }
            }
            confirmDialog.e(rootView)
        }
        else {
            exitWithCanceledResult()
        }
    }

    open fun onResultReady(inputUri: Uri?, outputUri: Uri?, wasExported: Boolean) {
        EditorActivityOnResultReadyInlinedSequenceRunnableClosure(
            "OnResultSaving", null, "OnResultSaving" + System.identityHashCode(null), this,
            wasExported, inputUri, outputUri
        ).c()
    }

    protected open fun scheduleExport() {
        try {
            if (checkIfExportCanStart()) {
                // If a class is missing, the error is swallowed and export silently does not
                // start.
                ThreadUtils.d().addTask(startExportTask)
            }
        }
        catch (ignored: NoClassDefFoundError) {
        }
    }

    protected open fun applyNextInitialTool() {
        // Each call moves one tool forward; past the end of the list nothing happens.
        val toolId = initialTools.getOrNull(toolIndex)
        if (toolId != null) {
            menuState.S(toolId)
            toolIndex++
        }
    }

    open fun deliverResult(result: EditorSDKResult.a_2) {
        // With n set, the result is broadcast with action n and permission o instead of being set
        // as the activity result.
        if (n != null) {
            val intent = result.a()
            intent.action = n
            sendBroadcast(intent, o)
        }
        else {
            when (result.c()) {
                EditorSDKResult.Status.CANCELED -> setResult(RESULT_CANCELED, result.a())
                EditorSDKResult.Status.DONE_WITHOUT_EXPORT, EditorSDKResult.Status.EXPORT_DONE -> setResult(RESULT_OK, result.a())
                else -> {
                }
            }
        }
    }

    open fun showContentToShortError(): Boolean {
        // Checked only for VESDK and when LoadState.J() is true; returning true makes the caller
        // skip its own dialog.
        if (l() == BRIVATIXProduct.VESDK && stateHandler[LoadState::class].J()) {
            val trimSettings = stateHandler[TrimSettings::class]
            if (stateHandler[VideoState::class].B() < trimSettings.a0()) {
                val canAddVideoClips: Boolean = try {
                    val composition = stateHandler[UiConfigComposition::class]
                    // Missing composition classes count as not allowing clips, so the popup is
                    // shown.
                    stateHandler.n(Feature.COMPOSITION) && composition.allowAddVideoClips
                }
                catch (e: NoClassDefFoundError) {
                    false
                }
                if (!canAddVideoClips) {
                    val errorPopup = ErrorPopupView(this)
                    errorPopup.c(EditorActivityShowContentToShortErrorClosure(this))
                    val title: String = getString(R.string.lannovo_editor_title_videoTooShortAlert)
                    val message: String = getString(
                        R.string.lannovo_editor_text_videoTooShortAlert,
                        TimeUtils.a(trimSettings.a0(), TimeUnit.NANOSECONDS)
                    )
                    errorPopup.d(title, message, rootView)
                    return true
                }
            }
        }
        return false
    }

    open fun showLoadingErrorDialogIfNecessary() {
        val errorPopup = ErrorPopupView(this)
        errorPopup.c { confirmed: Boolean ->
            if (confirmed) {
                exitWithCanceledResult()
            }
        }
        val title: String = getString(R.string.lannovo_editor_title_somethingWentWrongAlert)
        val message: String = getString(R.string.lannovo_editor_text_somethingWentWrongAlert)
        errorPopup.d(title, message, rootView)
    }
}
