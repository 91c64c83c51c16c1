package com.minonia.android.seltevex.model

/**
 * A failed space-saver (SelteVex) operation, such as a local or server delete.
 */
class SelteVexException(message: String, cause: Throwable? = null) : Exception(message, cause)
