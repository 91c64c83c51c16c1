/*
 * Builds a private folder settings entry that either changes the email or resets the PIN. The
 * secondary constructor picks the title and message resources from the variant, and perform
 * dispatches on the variant to PrivateFolderSettings.
 */
package com.minonia.android.features.privatefolder

import android.content.Context
import androidx.annotation.StringRes
import com.minonia.mobilecomponents.android.privatefolder.settings.SettingOption
import com.minonia.syncdrive.btcloud.R

class PrivateFolderSettingOption(
    @StringRes private val titleRes: Int,
    @StringRes private val descriptionRes: Int,
    private val wlPrivateFolderManager: PrivateFolderSettings,
    private val context: Context,
    var variant: Int) : SettingOption {

    /**
     * TYPE_RESET selects the options_2 strings, and every other variant selects the options_3
     * strings. When no variant is given, TYPE_EMAIL is used.
     */
    constructor(
        wlPrivateFolderManager: PrivateFolderSettings,
        context: Context,
        variant: Int = TYPE_EMAIL
    ) : this(
        if (variant == TYPE_RESET) {
            R.string.private_folder_settings_options_2_title
        } else {
            R.string.private_folder_settings_options_3_title
        },
        if (variant == TYPE_RESET) {
            R.string.private_folder_settings_options_2_message
        } else {
            R.string.private_folder_settings_options_3_message
        },
        wlPrivateFolderManager,
        context,
        variant)

    override fun perform() {
        // TYPE_EMAIL changes the email and any other value resets the PIN. Because variant is
        // mutable, changing it later alters this action but not the title or description fixed at
        // construction.
        when (variant) {
            TYPE_EMAIL ->  wlPrivateFolderManager.changeEmail(context)
            else -> wlPrivateFolderManager.resetPin(context)
        }
    }

    /**
     * Both branches return the same stored resource, so title and description depend only on the
     * constructor arguments.
     */
    override val description: Int get() {
        return when (variant) {
            TYPE_EMAIL -> descriptionRes
            else -> descriptionRes
        }
    }

    override val title: Int get() {
        return when (variant) {
            TYPE_EMAIL -> titleRes
            else -> titleRes
        }
    }

    /**
     * Every variant yields BASIC.
     */
    override val type: SettingOption.SettingType get() {
        return when (variant) {
            TYPE_EMAIL -> SettingOption.SettingType.BASIC
            else -> SettingOption.SettingType.BASIC
        }
    }
    companion object {
        const val TYPE_EMAIL = 0
        const val TYPE_RESET = 1
    }
}
