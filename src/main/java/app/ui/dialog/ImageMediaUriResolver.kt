package app.ui.dialog

import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import app.config4.FeatureManager
import app.device.LocalFileDao
import app.mediastore.MediaStoreHelper
import text.TextUtils2
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import com.minonia.syncdrive.btcloud.R
import image.editor.MediaUriResolver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Provider

/**
 * [MediaUriResolver] implementation, used by the image editor
 * to get input and output image uris
 */
class ImageMediaUriResolver(private val log: Logger,
                            private val resources: Resources,
                            private val localFileDao: LocalFileDao,
                            private val fileProviderHandler: FileIntentFactory,
                            private val textUtils: TextUtils2,
                            private val featureManagerProvider: Provider<FeatureManager>,
                            private val mediaStoreHelper: MediaStoreHelper): MediaUriResolver {
    /**
     * Get input and output image file [Uri]
     * objects from ImageMediaItem instance
     * @param item  object of unknown type (just part of the interface, will process only image media items)
     * @return [Pair] of [Uri]'s,
     * first item will contain input image file Uri,
     * second one will contain output image file Uri
     */
    override fun getMediaUris(item: Any): Pair<Uri?, Uri?> {
        log.d(javaClass.simpleName, "getImageMediaItemUris(%s)", item)
        if (item is PictureDescriptionItem) {
            val image = item
            log.d(javaClass.simpleName, "getInputUri from descriptionItem: %s", image)
            var assetUri: Uri?
            if (featureManagerProvider.get().isFeatureEnabled("enableNativeLocalFilePathForStories")) {
                // Lookup is keyed by the image key prefix, checksum and size; an empty result
                // counts as not found.
                val filePath = localFileDao.readFileData(ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(
                        ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE), image.checksum.toString(),
                        image.size.toString())
                assetUri = if (TextUtils.isEmpty(filePath)) {
                    null
                } else {
                    Uri.parse(filePath)
                }
            } else {
                // This path matches on checksum only, without the size.
                assetUri = localFileDao.findPath(ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(
                        ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE), image.checksum.toString())?.getUri()
            }
            var outputUri: Uri? = null
            // Reached whenever neither cache lookup gave a uri, in either branch of the flag.
            if (null == assetUri) {
                log.d(javaClass.simpleName, "getAssetUri(), assetUri is null")
                // fall back to the local file path of the item
                assetUri = fileProviderHandler.getUriForPath(image.localFilePath)
            }
            if (null != assetUri) {
                // get outputUri from the media store
                val currentDate: String = SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.US).format(Date(System.currentTimeMillis()))
                val outputFileName = resources.getString(R.string.image_editor_export_prefix) + currentDate + image.fileName
                outputUri = mediaStoreHelper.createPictureUri(outputFileName, image.mimeType)
            }
            // Both uris must exist; a found input with no media store output still returns the
            // null pair.
            if (null != assetUri && null != outputUri) {
                log.d(javaClass.simpleName, "getImageMediaItemUris(), returning assetUri: %s, outputUri: %s", assetUri, outputUri)
                return Pair(assetUri, outputUri)
            }
        }
        log.d(javaClass.simpleName, "getImageMediaItemUris(), returning null")
        // Non-picture items and every failed lookup land here.
        return Pair(null, null)
    }

    companion object {
        /**
         * Simple date format pattern to be used with exported image file names
         */
        private const val DATE_FORMAT_PATTERN = "dd_MM_yyyy_HH_mm_ss_"
    }
}
