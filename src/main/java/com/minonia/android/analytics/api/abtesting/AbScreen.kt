/*
 * Screens that A/B tests can target, each paired with its string identifier.
 */
package com.minonia.android.analytics.api.abtesting

enum class AbScreen(val screen: String) {
    PHOTOS_VIDEOS_PROMO("photos_videos_promo_screen"),
    SETTINGS("settings_screen"),
    HAMBURGER_MENU("hamburger_menu"),
    MANAGE_STORAGE("manage_storage_screen")
}
