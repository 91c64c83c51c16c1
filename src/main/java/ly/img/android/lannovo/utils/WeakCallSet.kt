package ly.img.android.lannovo.utils

import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * An ordered set that holds its items weakly. Readers take [readLock], walk the items with
 * [get] until it gives null, then call [readUnlock]; collected items are skipped.
 */
open class WeakCallSet<T : Any> : Iterable<T> {
    private val items = ArrayList<WeakReference<T>>()
    private val lock = ReentrantReadWriteLock()

    /** Adds the item unless it is already in the set. */
    fun add(item: T) {
        lock.writeLock().lock()
        try {
            purge()
            if (items.none { it.get() === item }) {
                items.add(WeakReference(item))
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    /**
     * Removes the item; with [all] every entry that refers to it goes, otherwise the first one.
     * Returns true if an entry was removed.
     */
    fun remove(item: T, all: Boolean): Boolean {
        lock.writeLock().lock()
        try {
            var removed = false
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val current = iterator.next().get()
                if (current == null) {
                    iterator.remove()
                } else if (current === item && (all || !removed)) {
                    iterator.remove()
                    removed = true
                }
            }
            return removed
        } finally {
            lock.writeLock().unlock()
        }
    }

    /** The [index]th living item, or null past the end. Call between readLock and readUnlock. */
    operator fun get(index: Int): T? {
        var living = 0
        for (reference in items) {
            val item = reference.get() ?: continue
            if (living == index) return item
            living++
        }
        return null
    }

    /** Takes the read lock; true when the set has items to read (the lock is then held). */
    fun readLock(): Boolean {
        lock.readLock().lock()
        if (items.isEmpty()) {
            lock.readLock().unlock()
            return false
        }
        return true
    }

    fun readUnlock() {
        lock.readLock().unlock()
    }

    override fun iterator(): Iterator<T> {
        lock.readLock().lock()
        try {
            return items.mapNotNull { it.get() }.iterator()
        } finally {
            lock.readLock().unlock()
        }
    }

    private fun purge() {
        items.removeAll { it.get() == null }
    }
}
