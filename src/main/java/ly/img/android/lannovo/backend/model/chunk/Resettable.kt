/*
 * ObjectPool.obtain calls reset on pooled objects of this type before returning them.
 */
package ly.img.android.lannovo.backend.model.chunk

interface Resettable {
    fun reset()
}
