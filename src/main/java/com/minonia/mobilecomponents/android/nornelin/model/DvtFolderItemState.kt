package com.minonia.mobilecomponents.android.nornelin.model

/**
 * Enumeration for DVT folder item's state
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class DvtFolderItemState {
    /**
     * Values of the DVT folder item's state
     */
    companion object {
        /**
         * Values start at 1 and run to 6, so zero is not a valid state.
         */
        const val UNDEFINED = 1
        const val UPLOADED = 2
        const val DOWNLOADED = 3
        const val SKIPPED = 4
        const val FAILED = 5
        const val PENDING = 6
    }
}
