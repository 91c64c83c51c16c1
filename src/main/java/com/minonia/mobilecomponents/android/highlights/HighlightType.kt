/*
 * Defines three fixed highlight kinds as enum constants.
 */
package com.minonia.mobilecomponents.android.highlights

enum class HighlightType {
    /**
     * Declaration order sets each constant's ordinal and the order of values().
     */
    FLASHBACK, HIGHLIGHT, SMART_ALBUM
}
