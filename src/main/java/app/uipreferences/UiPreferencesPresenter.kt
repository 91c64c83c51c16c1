/*
 * Connects a preferences view to its controller. When the view reports it is ready, the presenter
 * shows the controller's current setting. When the user selects a setting, it stores it, calls
 * notifyChanged and tells the optional change listener. attachView casts the view to
 * UiPreferencesFragment to register itself as its listener, so it must receive that type.
 */
package app.uipreferences

import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting
import app.connect.UiPreferencesController
import app.touch.UiPreferencesFragment
import app.touch.UiPreferencesView

internal class UiPreferencesPresenter(
        private val model: UiPreferencesController) : UiPreferencesView.Listener {

    private var view: UiPreferencesView? = null
    private var listener: UiPreferencesChangeListener? = null

    internal interface UiPreferencesChangeListener {
        fun onUiPreferencesSettingsChanged()
    }

    override fun onViewReady() {
        val view = view
        if (view != null) {
            view.updateSetting(model.setting)
        }
    }

    override fun onSettingSelected(setting: UiPreferencesSetting) {
        model.setting = setting
        model.notifyChanged()
        listener?.onUiPreferencesSettingsChanged()
    }

    fun attachView(view: UiPreferencesView) {
        this.view = view
        (view as UiPreferencesFragment).setListener(this)
    }

    fun setChangeListener(callback: UiPreferencesChangeListener) {
        listener = callback
    }
}
