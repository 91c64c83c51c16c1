/*
 * Contract for one settings entry: string resource title and description, an action, and how it is
 * shown.
 */
package com.minonia.mobilecomponents.android.privatefolder.settings

import androidx.annotation.StringRes

interface SettingOption {
    enum class SettingType { BASIC, SWITCH }

    @get:StringRes
    val title: Int

    @get:StringRes
    val description: Int

    fun perform()

    val type: SettingType
}
