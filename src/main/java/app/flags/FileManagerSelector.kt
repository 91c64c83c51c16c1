/*
 * Picks which downloader the graph gets: the media store one when
 * MediaFileHelper.isScopedStorage() is true, otherwise the local file one.
 */
package app.flags

import app.download.FileDownloader
import app.download.MediaFileHelper
import app.download.MediaStoreDownloader
import dagger.internal.Factory
import javax.inject.Provider

class FileManagerSelector(
    private val module: DvtModule2,
    private val localFileManager: Provider<FileDownloader>,
    private val mediaStoreFileManager: Provider<MediaStoreDownloader>
) : Factory<Any> {

    override fun get(): Any {
        // Both providers are resolved before the check, so each is created even though only one is
        // returned.
        val localFileManagerImpl = localFileManager.get()
        val mediaStoreFileManagerImpl = mediaStoreFileManager.get()
        return if (MediaFileHelper.isScopedStorage()) {
            mediaStoreFileManagerImpl
        } else {
            localFileManagerImpl
        }
    }
}
