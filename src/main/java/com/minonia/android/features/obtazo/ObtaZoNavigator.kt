package com.minonia.android.features.obtazo

import android.app.Activity
import com.minonia.android.obtazo.sdk.SelectionSource

interface ObtaZoNavigator {

    /**
     * Will be called when App needs to navigate to Family Share module
     * @param activity used to start next activity or sub-flow
     * @param selection list of selected items
     * @param sourceMode where the selection was made
     */
    fun launchSelection(activity: Activity, selection: List<*>, sourceMode: SelectionSource)

    /**
     * Shows a message with the given title and description over the activity.
     */
    fun showMessage(activity: Activity, title: String, description: String)
}
