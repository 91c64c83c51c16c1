package app.thumbnail

import com.minonia.android.features.obtazo.thumbnails.ObtaZoMediaImageFactory
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailUrlBuilder
import com.minonia.syncdrive.android.image.util.FileContentMapper
import saltconfig.SaltConfigurable
import media.MediaImage as ImageRequest

/**
 * This is bridge between family share and thumbnail manager. <br> responsible for provide family
 * share specific thumbnail as per given uid and {@param url} <br>
 */
class ObtaZoThumbnailUrlBuilder(private val fileContentMapper: FileContentMapper,
                                     private val  obtaZoMediaImageFactory: ObtaZoMediaImageFactory,
                                     private val saltConfigurable: SaltConfigurable) :
        ThumbnailUrlBuilder(fileContentMapper, saltConfigurable) {

    /**
     * The final argument true is passed on unchanged to the family share factory; each request is
     * built from the uid and url rather than the base builder's default.
     */
    override fun createRequest(uid: String, url: String): ImageRequest<*> = 
        obtaZoMediaImageFactory.create(uid, url, fileContentMapper, true)
}
