package app.callback

import app.functions.TwoArgFunction

interface AsyncResultCallback {
    /**
     * The callback receives a Boolean result and a Throwable.
     */
    fun execute(result: Boolean, callback: TwoArgFunction<in Boolean, in Throwable, Unit>)
}
