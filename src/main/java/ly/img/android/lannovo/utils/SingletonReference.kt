package ly.img.android.lannovo.utils

import kotlin.reflect.KProperty

/**
 * Holds at most one instance made by [factory]. An instance for which [test] answers true is
 * stale: it is destroyed and made again on the next read of [value].
 */
class SingletonReference<T>(
    private val test: ((T) -> Boolean)? = null,
    private val destroy: ((T) -> Unit)? = null,
    private val factory: () -> T
) {
    private var instance: T? = null
    private var exists = false

    @get:Synchronized
    val value: T
        get() {
            if (exists) {
                @Suppress("UNCHECKED_CAST")
                val current = instance as T
                if (test?.invoke(current) != true) return current
                destroy?.invoke(current)
                exists = false
            }
            return factory().also {
                instance = it
                exists = true
            }
        }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    @Synchronized
    fun exists() = exists

    /** The instance if one was made, without making one. */
    val ifExists: T?
        @Synchronized get() = if (exists) instance else null

    /** Destroys the instance, if any, with the given block instead of the destroy callback. */
    @Synchronized
    fun destroy(block: (T) -> Unit) {
        if (exists) {
            @Suppress("UNCHECKED_CAST")
            block(instance as T)
            instance = null
            exists = false
        }
    }

    /** Drops the instance (running the destroy callback when [callDestroy]) and returns it. */
    @Synchronized
    @JvmOverloads
    fun forceDestroy(callDestroy: Boolean = true): T? {
        if (!exists) return null
        @Suppress("UNCHECKED_CAST")
        val current = instance as T
        if (callDestroy) destroy?.invoke(current)
        instance = null
        exists = false
        return current
    }
}
