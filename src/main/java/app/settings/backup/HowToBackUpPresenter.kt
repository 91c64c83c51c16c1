/*
 * Connects a HowToBackUpView to a HowToBackUpContract model. attachView registers this presenter
 * as the fragment's listener. The view then reports readiness, and the presenter fills it with the
 * model's setting. The view also reports new selections, which the presenter stores before
 * notifying the model and the optional callback.
 */
package app.settings.backup

import app.backup3.HowToBackUpContract
import app.settings.backup2.HowToBackUpFragment
import app.settings.backup2.HowToBackUpView
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting

class HowToBackUpPresenter (
        private val model: HowToBackUpContract
): HowToBackUpView.Listener {

    private var view: HowToBackUpView? = null
    private var callback: SettingsChangedCallback? = null

    /**
     * Nothing happens if this runs before attachView, because the view is still null.
     */
    override fun onViewReady() {
        view?.setSetting(model.getSetting())
    }

    /**
     * The steps run in this order: store the setting, notify the model, then notify the callback.
     * If no callback has been set, the change still reaches the model.
     */
    override fun onSettingSelected(setting: HowToBackUpSetting) {
        model.setSetting(setting)
        model.notifyChanged()
        callback?.onSettingsChanged()
    }

    fun attachView(view: HowToBackUpView) {
        this.view = view
        (view as HowToBackUpFragment).setListener(this)
    }

    fun setCallback(callback: SettingsChangedCallback) {
        this.callback = callback
    }

    interface SettingsChangedCallback {
        fun onSettingsChanged()
    }
}
