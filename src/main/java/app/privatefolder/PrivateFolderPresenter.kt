package app.privatefolder

import app.capture.ImageContainer

/**
 * What the private-folder screen asks of its presenter: load the folder's content, upload a photo
 * just taken into it, and drop a pending action when the screen closes.
 */
interface PrivateFolderPresenter {
    fun loadPrivateFolder(keepRefreshing: Boolean, force: Boolean)
    fun loadMediaForCloudForLifeRegistration(imageContainer: ImageContainer)
    fun cancel()
}
