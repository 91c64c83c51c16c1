/*
 * The picker kinds that WelbeVikActivity.openZenvaRa maps to launcher calls.
 */
package com.minonia.android.features.welbevik.view

enum class ZenvaRaType{
    PICTURES, SONGS, VIDEOS, GALLERIES
}
