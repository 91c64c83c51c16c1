package app.callback

import kotlin.jvm.functions.Function2 as TwoArgFunction
interface AsyncResultCallback {
    /**
     * The callback receives a Boolean result and a Throwable.
     */
    fun execute(result: Boolean, callback: TwoArgFunction<in Boolean, in Throwable?, Unit>)
}
