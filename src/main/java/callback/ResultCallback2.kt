/*
 * Callback contract that reports either a typed result or a failure as a Throwable.
 */
package callback

interface ResultCallback2<T : Any?> {
    fun onSuccess(response: T)
    fun onError(throwable: Throwable)
}
