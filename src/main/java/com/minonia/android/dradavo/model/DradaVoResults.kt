package com.minonia.android.dradavo.model

import android.content.IntentSender

/**
 * @param bytesSaved Total number of bytes saved.
 * @param deleteIntentSender Sender to launch for the user's approval to delete files, or null.
 */
data class DradaVoResults(val bytesSaved: Long, val deleteIntentSender: IntentSender? = null)
