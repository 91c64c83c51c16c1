/*
 * Single callback receiving a CastControllerListener.TVStatus value when notified.
 */
package com.bridato.syncdrive.android.ui.cast

interface TVStatusListener {

    fun onTVStatusChanged(status: CastControllerListener.TVStatus)

}
