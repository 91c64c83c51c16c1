/*
 * Listener reporting an operation's success, or its failure with a Throwable.
 */
package callback2

interface ResultListener {
    fun onSuccess()

    fun onFailure(throwable: Throwable)
}
