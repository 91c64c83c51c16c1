/*
 * Exception that carries a Reason and an optional underlying cause.
 */
package com.minonia.android.playlist.music.removeandcontinue.exception

/**
 * The reason goes into the message, and the wrapped exception becomes the standard cause.
 */
class RemoveAndGetNextException(
  val reason: Reason,
  val exception: Exception? = null
): Exception("Exception while removing item and querying next one, reason: $reason", exception)
