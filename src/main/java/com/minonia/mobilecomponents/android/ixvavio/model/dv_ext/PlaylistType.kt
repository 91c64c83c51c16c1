/*
 * Source-only annotation for value parameters whose companion defines Long playlist type codes.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class PlaylistType {
    companion object {
        const val MUSIC: Long = 16
        const val IMAGE: Long = 32
        const val VIDEO: Long = 64
        /**
         * Equals IMAGE | VIDEO, since 32 or 64 gives 96.
         */
        const val IMAGE_VIDEO: Long = 96
    }
}
