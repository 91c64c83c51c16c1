package com.bridato.syncdrive.android.ui.application

import android.app.Activity

/**
 * Interface which can be used to listen to activity changes.
 */
interface ActivityListener {
    /**
     * Called with the activity that is now current.
     */
    fun onActivityChanged(activity: Activity)
}
