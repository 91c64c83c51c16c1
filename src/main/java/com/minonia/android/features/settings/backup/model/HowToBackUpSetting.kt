package com.minonia.android.features.settings.backup.model

internal enum class HowToBackUpSetting {
    WIFI, WIFI_AND_MOBILE
}
