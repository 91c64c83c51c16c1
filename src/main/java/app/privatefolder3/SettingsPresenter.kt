/*
 * Declares a presenter that loads settings, refreshes and lists SettingOption entries, reacts to
 * toggles and exposes a nullable host Context.
 */
package app.privatefolder3

import android.content.Context
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption

interface SettingsPresenter {
	fun loadSettings(context: Context)
	fun refreshOptions(context: Context)
	fun onToggle(enabled: Boolean)
	fun getSettingOptions(): List<SettingOption>
	fun getContext(): Context?
	fun reload()
}
