/*
 * Keeps one built-in PrivateFolderOption ahead of the options from the custom provider. The option
 * is on only when the model is enabled and authorized for the host context. The reload,
 * refreshOptions and setBiometricEnabled methods recompute that flag and then have the view redraw
 * the list, while loadSettings passes this presenter to the model.
 */
package app.privatefolder3

import android.content.Context
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption
import presenter.SettingsPresentable
import privatefolder.model.SettingsModel
import privatefolder.settings.PrivateFolderOption
import privatefolder.settings.SettingOptionProvider
import settings.SettingsView

class SettingsPresenterImpl(
	private val settingsView: SettingsView,
	private val settingsModel: SettingsModel,
	private val customOptionProvider: SettingOptionProvider
) : SettingsPresentable {

	private val defaultOption: PrivateFolderOption
	private var settingOptions: MutableList<SettingOption>

	init {
		defaultOption = PrivateFolderOption(settingsPresenter = this, settingsViewable = settingsView)
		settingOptions = mutableListOf(defaultOption)
	}

	override fun getContext(): Context? {
		return settingsView.getHostContext()
	}

	override fun reload() {
		val isEnabled = settingsModel.isEnabled
		val context = settingsView.getHostContext()
		if (context != null) {
			val isAuthorized = settingsModel.isAuthorized(context)
			defaultOption.enabled = isEnabled && isAuthorized
			settingsView.refreshList()
			// When the model is enabled but not authorized, the option stays off and the view is
			// asked for a biometric dialog. For example, isEnabled=true and isAuthorized=false
			// give enabled=false plus the dialog.
			if (isEnabled && !isAuthorized) {
				settingsView.showBiometricDialog()
			}
		}
	}

	override fun getSettingOptions(): List<SettingOption> {
		// The list is rebuilt from the default option and the custom options on every call; a
		// null host context throws here.
		settingOptions = mutableListOf(defaultOption)
		settingOptions.addAll(customOptionProvider.getOptions(settingsView.getHostContext()!!))
		return settingOptions
	}

	override fun loadSettings(context: Context) {
		settingsModel.loadSettings(this, context)
	}

	override fun refreshOptions(context: Context) {
		// An unsupported context turns the option off whatever the stored flag says.
		if (settingsModel.isSupported(context)) {
			defaultOption.enabled = settingsModel.isEnabled && settingsModel.isAuthorized(context)
		} else {
			defaultOption.enabled = false
		}
		settingsView.refreshList()
	}

	override fun onToggle(enabled: Boolean) {
		settingsView.refreshList()
	}

	override fun setBiometricEnabled(enabled: Boolean) {
		settingsModel.setEnabled(enabled)
		// The reload step then recomputes the option from the new value and may prompt for
		// biometrics.
		reload()
	}
}
