/*
 * Keeps a persistent key-to-URL map of old disk-cache entries that are waiting to be deleted, and
 * works through that map. The map is serialized with Java object streams into the old thumbnail
 * DiskLruCache itself. The read-modify-write in addKeyDataToBeRemoved and removeKeyData runs under
 * a lock on the class object, so concurrent coroutines don't lose updates. cleanMigratedImages
 * loads each listed entry through Glide with a CacheEntryKey, and a successful load makes
 * CacheRemovalTarget call removeKeyData, which deletes the entry and drops its key.
 */
package com.minonia.syncdrive.android.image.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.disklrucache.DiskLruCache
import com.minonia.android.util.Logger
import concurrency.ContextPool
import imagemodel.ImageModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.security.MessageDigest

/**
 * Tracks entries of the previous disk cache that still need deleting, as a key-to-URL map stored
 * in that same cache under the entry "cachetoberemoved".
 */
class PreviousCacheCleaner(
    private val context: Context,
    private val log : Logger,
    private val contextPool: ContextPool,
) {

    /**
     * Returns at once; if the map can't be read (null), the key is not recorded, so an unreadable
     * map is never replaced by a one-entry map.
     */
    fun addKeyDataToBeRemoved(key : String, url: String) {

        GlobalScope.launch(contextPool.ioContext()) {
            synchronized(PreviousCacheCleaner::class.java) {
                try {
                    val map = readRemovalMap()

                    if (map != null) {
                        map[key] = url
                        writeRemovalMap(map)
                    }
                } catch (ex: Throwable) {
                    log.error(PreviousCacheCleaner::class.java.name,"There was a problem calling the process that removes the previous cache", ex)
                }
            }
        }
    }

    fun cleanMigratedImages() {

        GlobalScope.launch(contextPool.backgroundContext()) {

            try {

                // Only the read is locked; the map is a snapshot, so keys added later wait for the
                // next run.
                val map = synchronized(PreviousCacheCleaner::class.java) {
                    readRemovalMap()
                }

                if (map != null) {
                   map.forEach { keyData ->
                       val target = CacheRemovalTarget(
                           context,
                           keyData.key,
                           log,
                           contextPool
                       )
                       // The URL travels only inside the CacheEntryKey model; the target gets just
                       // the key, and only a successful load triggers removal, so failed entries
                       // stay listed.
                       glide.asBitmap().load(CacheEntryKey(keyData.key, keyData.value)).into(target)
                   }
                }
            } catch (ex: Throwable) {
                log.error(
                    PreviousCacheCleaner::class.java.name,
                    "There was a problem in the process of cleaning the previous images already migrated from the previous cache",
                    ex
                )
            }
        }
    }

    fun removeKeyData(key: String) {

        GlobalScope.launch(contextPool.ioContext()) {

            synchronized(PreviousCacheCleaner::class.java) {
                try {
                    // The flush in finally runs even if remove throws; the exception then skips
                    // the map update and is logged, leaving the key listed.
                    try {
                        diskLruCache.remove(key)
                    } finally {
                        diskLruCache.flush()
                    }
                    val map = readRemovalMap()
                    if (map != null) {
                        map.remove(key)
                        writeRemovalMap(map)
                    }
                } catch (ex: Throwable) {
                    log.error(
                        PreviousCacheCleaner::class.java.name,
                        "There was a problem in the process of deleting a particular image from the previous cache",
                        ex
                    )
                }
            }
        }
    }

    /**
     * Write errors are logged rather than rethrown; the finally block closes the streams
     * inner-first, commits the editor and flushes the journal.
     */
    @Throws(IOException::class)
    fun writeRemovalMap(map: MutableMap<String,String>) {
        var editor: DiskLruCache.Editor? = null
        var oos: ObjectOutputStream? = null
        var fou: OutputStream? = null
        try {
            editor = diskLruCache.edit("cachetoberemoved")
            fou = editor!!.newOutputStream(0)
            oos = ObjectOutputStream(fou)
            oos.writeObject(map)
            oos.flush()
        } catch (ex: Throwable) {
            log.error("PreviousCacheCleaner","ERROR in writing data", ex)
        } finally {
            oos?.close()
            fou?.close()
            editor?.commit()
            diskLruCache.flush()
        }
    }

    /**
     * Reads through an Editor, not a snapshot; a missing entry or a busy editor (null stream)
     * yields an empty map, any other failure yields null, and abort in finally discards the edit
     * so nothing is written.
     */
    @Throws(IOException::class)
    fun readRemovalMap(): MutableMap<String,String>? {
        var editor: DiskLruCache.Editor? = null
        var input: InputStream? = null
        return try {
            editor = diskLruCache.edit("cachetoberemoved")
            input = editor?.newInputStream(0)
            input.use { stream ->
                if (stream == null) {
                    // This return leaves readRemovalMap itself through the inline use lambda; the
                    // finally block still runs.
                    return HashMap<String, String>()
                }
                val map = ObjectInputStream(stream).use { ois ->
                    // a missing map is replaced by an empty HashMap
                    ois.readObject() as MutableMap<String,String>? ?: HashMap()
                }
                map
            }
        } catch (ex: Throwable) {
            log.error(this::class.java.name,"There was a problem retrieving the map that contains the images already migrated and that are ready to be deleted", ex)
            null
        } finally {
            editor?.abort()
            diskLruCache.flush()
        }
    }

    /**
     * Evaluated once per instance at construction; CacheRemovalTarget builds a new
     * PreviousCacheCleaner for each removal, so this runs again each time.
     */
    val diskLruCache: DiskLruCache = run {
        DiskLruCacheFactory.getOldThumbnailDiskLruCache(context)
    }

    /**
     * Looked up again on every access instead of being stored.
     */
    val glide: RequestManager
        get() = Glide.with(context)

    class CacheRemovalTarget(private val context: Context, private val key: String, private val log : Logger, private val contextPool: ContextPool) : CustomTarget<Bitmap>() {

        // Delegates to removeKeyData, which does its work on a coroutine, so this callback returns
        // without waiting.
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                PreviousCacheCleaner(context,log, contextPool).removeKeyData(key)
            } catch (ex: Throwable) {
                log.error(
                    PreviousCacheCleaner::class.java.name,
                    "There was a problem deleting an image from the previous cache",
                    ex
                )
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Nothing to do
        }
    }
    /**
     * Glide model for one old entry: never empty or transient, carries no payload and ignores any
     * callback assigned to it.
     */
    class CacheEntryKey(private val entryKey : String, private val entryUrl : String) : ImageModel<Any> {

        override val key: String
            get() = entryKey


        override val url: String?
            get() = entryUrl


        override val isEmpty: Boolean
            get() = false

        override val isTransient: Boolean
            get() = false
        override val payload: Any?
            get() = null

        override var callback: com.bumptech.glide.request.target.Target<*>?
            get() = null
            set(value) {}
        /**
         * Adds nothing to the digest, so Glide's disk-cache key depends only on what Glide itself
         * derives from this model.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Nothing to do
        }
    }
}
