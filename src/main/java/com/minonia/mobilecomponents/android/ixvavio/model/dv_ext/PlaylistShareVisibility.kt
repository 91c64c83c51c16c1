/*
 * Source-only annotation whose companion holds two share visibility strings, PUBLIC and PRIVATE.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext

@Retention(AnnotationRetention.SOURCE)
annotation class PlaylistShareVisibility {
    companion object {
        const val PUBLIC: String = "PUBLIC"
        const val PRIVATE: String = "PRIVATE"
    }
}
