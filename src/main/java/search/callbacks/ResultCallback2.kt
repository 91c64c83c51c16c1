/*
 * Reports whether an operation completed or failed with an exception.
 */
package search.callbacks

interface ResultCallback2 {
    fun onSuccess()

    fun onError(exception: Exception)
}
