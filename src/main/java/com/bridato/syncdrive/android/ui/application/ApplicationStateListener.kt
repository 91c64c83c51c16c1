/*
 * Single no-argument callback; implementers react in onStateChanged.
 */
package com.bridato.syncdrive.android.ui.application

interface ApplicationStateListener {
	fun onStateChanged()
}
