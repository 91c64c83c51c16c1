/*
 * Callback for the outcome of a configuration update, with any exception.
 */
package com.minonia.android.snc

import com.minonia.mobilecomponents.android.snc.exception.SncException

interface SncConfigurationListener {
    fun configurationUpdated(updated: Boolean, sncException: SncException?)
}
