/*
 * Attaches the second throwable to the first as a suppressed exception.
 */
package app.util.error

import platform.ThrowableHandler

open class SuppressedThrowableHandler : ThrowableHandler() {

    override fun suppress(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
