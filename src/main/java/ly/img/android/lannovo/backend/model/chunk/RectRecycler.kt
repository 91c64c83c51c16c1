/*
 * Shares one pool of up to 80 Rects. Each obtain variant overwrites all four coordinates of the
 * reused Rect, so values from an earlier use never carry over, and recycle returns the Rect to the
 * pool.
 */
package ly.img.android.lannovo.backend.model.chunk

import android.graphics.Rect

internal object RectRecycler {

    private val recycler: ObjectPool<Rect> = ObjectPool(80, { Rect() })

    @JvmStatic
    fun obtainEmpty(): Rect {
        val ret = recycler.obtain()
        ret.set(0, 0, 0, 0)
        return ret
    }

    @JvmStatic
    fun obtainWithBounds(left: Int, top: Int, right: Int, bottom: Int): Rect {
        val ret = recycler.obtain()
        ret.set(left, top, right, bottom)
        return ret
    }

    @JvmStatic
    fun obtainCopy(r: Rect): Rect {
        val ret = recycler.obtain()
        ret.set(r)
        return ret
    }

    @JvmStatic
    @Synchronized fun recycle(rect: Rect) = recycler.recycle(rect)
}
