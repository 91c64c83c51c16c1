/*
 * Builds data sessions that fetch an image by URL or by media image.
 */
package app.imagefetch

import media.MediaImage

interface ImageFetcherFactory {

    fun createUrlFetcher(mediaUrl: String?, shouldExcludeCloudHeaders: Boolean): DataSession

    fun <T: MediaImage<*>> createMediaFetcher(mediaImage: T): DataSession
}
