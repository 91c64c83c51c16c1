/*
 * Fans each auth response stage and its success flag out to every registered AuthStageListener.
 * CopyOnWriteArrayList iterates a snapshot, so listeners added or removed during a notification
 * don't change it; adding one twice notifies it twice.
 */
package com.bridato.syncdrive.android.ui.gui.fragments

import com.bridato.syncdrive.android.model.Constants
import java.util.concurrent.CopyOnWriteArrayList

open class AppModeChangeNotifier {

    private val listeners = CopyOnWriteArrayList<AuthStageListener>()

    fun notifyAuthResponse(authResponseStage: Constants.AuthResponseStage, isSucceeded: Boolean) {
        listeners.forEach { it.onAuthStage(authResponseStage, isSucceeded) }
    }

    fun addListener(onAppModeChangedListener: AuthStageListener): Boolean = listeners.add(
            onAppModeChangedListener
    )

    fun removeListener(onAppModeChangedListener: AuthStageListener): Boolean
            = listeners.remove(onAppModeChangedListener)

}
