package ly.img.android.lannovo.backend.model.config

import app.config6.ConfigItem

/**
 * The assets of one asset class, kept in the order they were added and found by their id.
 */
class AspectMap<T : ConfigItem>(val itemClass: Class<*>) : Iterable<T> {
    private val items = LinkedHashMap<String, T>()

    val size: Int
        get() = items.size

    /** Adds the asset, replacing one with the same id. */
    fun add(item: T) {
        items[item.baseId] = item
    }

    /** The asset with the given id (its base or its versioned id), or null. */
    fun findById(id: String?): T? {
        if (id == null) return null
        return items[id] ?: items.values.firstOrNull { it.qualifiedId == id }
    }

    operator fun get(id: String?): T? = findById(id)

    override fun iterator(): Iterator<T> = items.values.iterator()
}
