/*
 * Unchecked exception carrying an optional message and cause.
 */
package com.minonia.android.dradavo.model

class DradaVoException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)
