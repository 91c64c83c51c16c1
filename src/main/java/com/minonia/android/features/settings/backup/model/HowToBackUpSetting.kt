/*
 * Enumerates the two backup setting values, WIFI and WIFI_AND_MOBILE.
 */
package com.minonia.android.features.settings.backup.model

enum class HowToBackUpSetting {
    WIFI, WIFI_AND_MOBILE
}
