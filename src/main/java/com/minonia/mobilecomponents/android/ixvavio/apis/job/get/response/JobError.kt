/*
 * Holds the message and code of a failed job; both are required.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.job.get.response

data class JobError(val message: String, val code: String)
