/*
 * Caches tag data per file as raw JSON text keyed by a file checksum, using TagsByFileDao over
 * TaggingDatabase's writable database and Gson to turn stored text into TagsByFile. saveTags
 * stores the string without parsing it, so malformed JSON only shows up when loadTags reads it
 * back and parses it. reset empties the table on a GlobalScope coroutine and returns before the
 * clear has finished.
 */
package com.minonia.android.tagging.retrofit.cache

import com.google.gson.Gson
import com.minonia.android.tagging.api.model.TagsByFile
import com.minonia.android.util.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TaggingCache(val log: Logger, val taggingDatabase: TaggingDatabase, private val tagsByFileDao: TagsByFileDao, private val gson: Gson) {

    fun parseTags(fileChecksum: String, json: String): TagsByFile? {
        log.debug(TAG, "convert the json string for $fileChecksum which is: $json")
        return try {
            gson.fromJson(json, TagsByFile::class.java)
        } catch (e: Exception) {
            log.error(TAG, "error parsing JSON for $fileChecksum msg: ${e.message}", e)
            null
        }
    }

    fun saveTags(fileChecksum: String, json: String) {
        log.debug(TAG, "now save the list of tags into the DB. $fileChecksum")
        tagsByFileDao.insertRecord(taggingDatabase.writableDatabase, fileChecksum, json)
    }

    fun reset() {
        log.debug(TAG, "in reset")
        // The delete runs off the caller's thread, so a loadTags call made right after reset may
        // still find old rows.
        GlobalScope.launch {
            taggingDatabase.clearData()
            log.debug(TAG, "done with the clear data")
        }
        log.debug(TAG, "launched the clear data")
    }

    fun loadTags(fileChecksum: String): TagsByFile? {
        log.debug(TAG, "check db/table for fileChecksum $fileChecksum")
        try {
            val json: String? = tagsByFileDao.queryJson(taggingDatabase.writableDatabase, fileChecksum)
            if (json != null) {
                return parseTags(fileChecksum, json)
            }
        } catch (e: Exception) {
            log.error(TAG, "Error with the DB: ${e.message}", e)
        }
        return null
    }

    companion object {
        internal const val TAG = "TaggingCache"
    }
}
