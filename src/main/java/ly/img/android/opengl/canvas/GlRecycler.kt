package ly.img.android.opengl.canvas

import java.util.Collections
import java.util.WeakHashMap

/**
 * Base of every object that holds handles of a GL context (programs, textures, shapes, operations).
 * Handles are created lazily on the GL thread; when the context is lost they are invalid, and
 * [onRebound] lets the object create them again, [releaseGlContext] frees them.
 */
abstract class GlRecycler {

    init {
        instances.add(this)
    }

    /** Frees what the object holds in the current GL context. */
    open fun onRelease() {}

    /** Called when a new GL context replaces the one the handles belonged to. */
    open fun onRebound() {}

    fun releaseGlContext() {
        onRelease()
    }

    companion object {
        private val instances: MutableSet<GlRecycler> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

        /** A new GL context exists: every live object creates its handles again on next use. */
        @JvmStatic
        fun reboundAll() {
            val all = synchronized(instances) { instances.toList() }
            all.forEach { it.onRebound() }
        }

        /** The GL context is about to go: every live object frees its handles. */
        @JvmStatic
        fun releaseAll() {
            val all = synchronized(instances) { instances.toList() }
            all.forEach { it.releaseGlContext() }
        }
    }
}
