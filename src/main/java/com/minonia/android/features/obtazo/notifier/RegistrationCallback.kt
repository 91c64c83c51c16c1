/*
 * NotifierRegister notifies this after a device registration succeeds.
 */
package com.minonia.android.features.obtazo.notifier

interface RegistrationCallback {
    fun onRegistered()
}
