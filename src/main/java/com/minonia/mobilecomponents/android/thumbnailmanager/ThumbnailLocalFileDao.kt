/*
 * Declares storage of local thumbnail files addressed by a key and tree path: saving them, reading
 * their data, finding a path and deleting.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager

import com.minonia.mobilecomponents.android.ixvavio.repo.Path

interface ThumbnailLocalFileDao {
    fun readFileData(fileName: String, treePath: String, key: String): String?
    fun saveFile(key: String, treePath: String, fileName: String, size: Long)
    fun findPath(key: String, treePath: String): Path?
    fun deleteFile(key: String, treePath: String)
}
