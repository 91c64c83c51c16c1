/*
 * Unchecked exception carrying an optional message and cause.
 */
package com.minonia.android.dradavo.model

class DradaVoBackUpInProgressException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)
