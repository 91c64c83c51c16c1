/*
 * Receives the outcome of one flow: success, or an integer error code.
 */
package injection

interface Id3Callback {
    fun onSuccess()
    fun onError(errorCode: Int)
}
