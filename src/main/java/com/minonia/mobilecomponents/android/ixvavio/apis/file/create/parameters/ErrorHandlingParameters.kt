/*
 * Bundles retry limits, a base retry delay in milliseconds and a callback for dv error 2100.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create.parameters

data class ErrorHandlingParameters(
    val maxRetriesForDvError2301: Int,
    val retryDelayTimeForDvError2301Millis: Long,
    val maxRetriesFor40xErrors: Int,
    val actionForDvError2100: () -> Unit
)
