/*
 * Base exception for network failures whose equality and hash code depend only on the error
 * message, not on the cause or the stack trace.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.response.exceptions

open class NetworkException(val errorMessage : String, cause: Exception? = null) : Exception(errorMessage, cause)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        // Because the classes must match exactly, a subclass instance never equals a base
        // instance, even when both carry the same message.
        if (javaClass != other?.javaClass) return false

        other as NetworkException

        return this.errorMessage == other.errorMessage
    }

    override fun hashCode(): Int
    {
        return errorMessage.hashCode()
    }
}
