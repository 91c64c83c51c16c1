package ly.img.android.lannovo.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

// This class is used to trace the lifetime of recyclables.
// Objects obtained with a mark are linked to it and are
// recycled together with it.
class RecyclerMark : PoolChunk {

    /**
     * The companion is the pool of marks, so RecyclerMark.obtain() and recycle() go through a
     * shared pool of up to 10000.
     */
    companion object : ObjectPool<RecyclerMark>(10000, { RecyclerMark() })

    private var next: PoolChunk? = null
    private var value: Any? = null
    // this mark acts as an owner for the next one
    // in the list, and it also points to the last element
    // within the linked list in the owner variable
    private var owner: PoolChunk = this

    override fun setNext(chunk: PoolChunk?) {
        this.next = chunk
    }

    /**
     * Frees the held Rect or Bitmap, then returns this mark to its own pool; anything else held is
     * just dropped.
     */
    override fun recycle() {
        val rec = this.value
        if(rec != null) {
            if(rec is Rect) {
                RectRecycler.recycle(rec)
            } else if(rec is Bitmap) {
                rec.recycle()
            }
        }
        this.value = null
        Companion.recycle(this)
    }

    fun getOwner(): PoolChunk {
        return owner
    }

    fun setOwner(owner: PoolChunk) {
        this.owner = owner
    }

    fun setValue(value: Any?) {
        this.value = value
    }

    override fun getNext(): PoolChunk? {
        return next
    }

    /**
     * Restores the fresh state: no value and the mark owning itself as list tail.
     */
    override fun resetChunk() {
        value = null
        owner = this
    }
}
