/*
 * Enumerates the two UI preference values, NORMAL and ROUNDED.
 */
package com.minonia.android.features.settings.uipreferences.model

enum class UiPreferencesSetting {
    NORMAL, ROUNDED
}
