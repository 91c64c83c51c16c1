package ly.img.android.lannovo.ui.activity

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import ly.img.android.BRIVATIXProduct
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.state.manager.SettingsList
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerProvider

/**
 * Base of the editor screens: holds the [StateHandler] of the editing session, made from the
 * settings list that the [PhotoEditorBuilder] put into the intent (or that was saved with the
 * instance), so that every view of the screen finds it through its context.
 */
abstract class BrivatixActivity : AppCompatActivity(), StateHandlerProvider {

    final override lateinit var stateHandler: StateHandler
        private set

    /** Action of the broadcast that carries the result, when the result is not the activity result. */
    protected var resultBroadcastAction: String? = null
        private set

    /** Permission a receiver of that broadcast needs. */
    protected var resultBroadcastPermission: String? = null
        private set

    /** The editor product of this screen. */
    protected open fun getProduct(): BRIVATIXProduct = BRIVATIXProduct.UNKNOWN

    override fun onCreate(savedInstanceState: Bundle?) {
        LANNOVO.init(this)
        val settingsList = savedInstanceState?.getParcelable<SettingsList>(EXTRA_SETTINGS_LIST)
            ?: intent.getParcelableExtra(EXTRA_SETTINGS_LIST)
            ?: SettingsList()
        stateHandler = StateHandler(this, getProduct(), settingsList)
        resultBroadcastAction = intent.getStringExtra(EXTRA_RESULT_BROADCAST_ACTION)
        resultBroadcastPermission = intent.getStringExtra(EXTRA_RESULT_BROADCAST_PERMISSION)
        super.onCreate(savedInstanceState)
    }

    /**
     * The editor screens draw their own title bar, so the window gets none; this must run before
     * the content view is set.
     */
    protected fun hideWindowTitle() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_SETTINGS_LIST, stateHandler.createSettingsListDump())
    }

    companion object {
        const val EXTRA_SETTINGS_LIST = "ly.img.android.SETTINGS_LIST"
        const val EXTRA_RESULT_BROADCAST_ACTION = "ly.img.android.RESULT_BROADCAST_ACTION"
        const val EXTRA_RESULT_BROADCAST_PERMISSION = "ly.img.android.RESULT_BROADCAST_PERMISSION"
    }
}
