/*
 * Keeps up to size spare objects in an atomic array and hands them out again before creating new
 * ones. obtain takes the first filled slot, resets the object if it is Resettable, and otherwise
 * calls the creator. recycle puts an object into the first empty slot. obtainAttached also appends
 * the object to a RecyclerMark chain, so recycling the mark later recycles the object too.
 */
package ly.img.android.lannovo.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

import java.util.concurrent.atomic.AtomicReferenceArray

open class ObjectPool<T>(
        size: Int,
        private val creator: () -> T
) {

    private val items = AtomicReferenceArray<T>(size)

    open fun obtain(): T {
        val count = items.length()
        (0 until count).forEach {
            // Swapping in null claims the slot atomically, so two threads cannot receive the same
            // object.
            val resetIfValid = items.getAndSet(it, null)
            resetIfValid?.let {
                if (it is Resettable) {
                    it.reset()
                }
                return it
            }
        }
        return creator.invoke()
    }

    fun obtainAttached(mark: RecyclerMark?): T {
        val r = obtain()
        if (mark != null) {
            if (r is PoolChunk) {
                val chunk = r as PoolChunk
                // The mark's owner is the tail of its chain, so each branch appends there and then
                // makes the new element the tail.
                mark.getOwner().setNext(chunk)
                mark.setOwner(chunk)
            } else if (r is Bitmap) {
                val bitmap = r as Bitmap
                // Bitmap and Rect are not PoolChunks, so each is wrapped in a fresh RecyclerMark
                // that holds it as its value.
                val rm = RecyclerMark.obtain()
                rm.setValue(bitmap)
                mark.getOwner().setNext(rm)
                mark.setOwner(rm)
            } else if (r is Rect) {
                val rect = r as Rect
                val rm = RecyclerMark.obtain()
                rm.setValue(rect)
                mark.getOwner().setNext(rm)
                mark.setOwner(rm)
            } else {
                throw NotImplementedError("Obtain with pool not supported for class:${(r ?: Unit).javaClass}")
            }
        }
        return r
    }

    open fun recycle(obj: T) {
        // check if the given object is part of an linked list
        // of PoolChunk objects, recycle the complete list
        if(obj is PoolChunk) {
            val poolChunk = obj as PoolChunk
            // The rest of the chain is detached and recycled before this chunk is reset.
            val next = poolChunk.getNext()
            poolChunk.setNext(null)
            next?.recycle()
            poolChunk.resetChunk()
        }
        // Only recycle in case the managed reference has been set to null
        val count = items.length()
        (0 until count).forEach {
            // This fills only an empty slot; when every slot is taken, the object is not kept.
            if (items.compareAndSet(it, null, obj)) {
                return
            }
        }
    }
}
