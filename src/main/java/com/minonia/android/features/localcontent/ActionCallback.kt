/*
 * Declares a single no-argument callback for reporting that an action happened.
 */
package com.minonia.android.features.localcontent

interface ActionCallback {
    fun onAction()
}
