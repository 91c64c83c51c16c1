/*
 * Listener with a start notification and a progress notification carrying a nullable total.
 */
package browse

interface ProgressListener {
    fun onStarted()
    fun onProgress(total: Long?)
}
