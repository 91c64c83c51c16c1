/*
 * Supplies the private folder settings. Each call builds a new mutable list holding a PIN reset
 * option followed by an email change option, both backed by the same PrivateFolderSettings.
 */
package com.minonia.android.features.privatefolder

import android.content.Context
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption
import privatefolder.settings.SettingOptionProvider

class PrivateFolderSettingsProvider(private val wlPrivateFolderManager: PrivateFolderSettings) : SettingOptionProvider {

    override fun getOptions(context: Context): MutableList<SettingOption> {
        val settingsOptions = mutableListOf<SettingOption>()
        settingsOptions += PrivateFolderSettingOption(wlPrivateFolderManager = wlPrivateFolderManager, context = context, variant = PrivateFolderSettingOption.TYPE_RESET)
        // Relies on the default variant, TYPE_EMAIL.
        settingsOptions += PrivateFolderSettingOption(wlPrivateFolderManager = wlPrivateFolderManager, context = context)
        return settingsOptions
    }
}
