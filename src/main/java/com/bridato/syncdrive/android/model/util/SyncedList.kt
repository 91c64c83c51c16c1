/*
 * Implementers expose a backing list; the helpers lock it and add or remove an item only after
 * checking membership, ignoring null items.
 */
package com.bridato.syncdrive.android.model.util

import java.util.ArrayList

/**
 * Interface which can be used to avoid adding duplicates to a list of items.
 */
interface SyncedList<T> {

    val items: ArrayList<T>

    object SyncedListHelper {

        @JvmStatic
        fun <T> addIfAbsent(synced: SyncedList<T>, item: T?) {
            item?.let {
                // Both helpers lock the list itself, so their contains-then-modify steps cannot
                // interleave.
                synchronized(synced.items) {
                    if (!synced.items.contains(it)) synced.items.add(it)
                }
            }
        }

        @JvmStatic
        fun <T> removeIfPresent(synced: SyncedList<T>, item: T?) {
            item?.let {
                synchronized(synced.items) {
                    if (synced.items.contains(it)) synced.items.remove(it)
                }
            }
        }

    }

}
