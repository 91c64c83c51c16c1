/*
 * Hooks through which an ObtaZo component receives start, stop, resume, pause, destroy, view
 * creation, attach and detach, host readiness and activity results.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Callbacks for lifecycle events.
 */
interface ObtaZoLifecycleCallbacks {
    fun onStart()
    fun onStop()
    fun onDestroy()
    fun onHostReady(activity: Activity)
    fun onResume()
    fun onCreateView(activity: Activity)
    fun onPause()
    fun onAttach(activity: Activity)
    fun onContextAttached(context: Context)
    fun onDetach(activity: Activity)
    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?)
}
