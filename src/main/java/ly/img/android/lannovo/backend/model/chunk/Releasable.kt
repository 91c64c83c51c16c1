/*
 * Contract for objects that offer a single parameterless release call.
 */
package ly.img.android.lannovo.backend.model.chunk

interface Releasable {
    fun release()
}
