/*
 * Takes a Boolean and a callback receiving a Boolean and nullable Throwable.
 */
package app.callback

interface AsyncResultCallback {
    fun execute(result: Boolean, callback: (Boolean, Throwable?) -> Unit)
}
