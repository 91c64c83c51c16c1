package com.minonia.android.features.settings.uipreferences.model

internal enum class UiPreferencesSetting {
    NORMAL, ROUNDED
}
