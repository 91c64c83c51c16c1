package app.privatefolder

import app.capture.ImageContainer

/**
 * What the private-folder screen asks of its presenter: load the folder's content, upload a photo
 * just taken into it, move items into or out of it or delete them, and drop a pending action when
 * the screen closes.
 */
interface PrivateFolderPresenter {
    fun loadPrivateFolder(keepRefreshing: Boolean, force: Boolean)
    fun loadMediaForCloudForLifeRegistration(imageContainer: ImageContainer)
    fun cancel()

    /** Moves the items the screen was launched with into the private folder (make-private dialog confirmed). */
    fun moveToPrivateFolder()

    /** Moves the launch items out of the private folder back to the public repository. */
    fun moveOutOfPrivateFolder()

    /** Deletes the launch items from the private folder for good. */
    fun deleteFromPrivateFolder()
}
