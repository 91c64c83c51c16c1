package com.minonia.mobilecomponents.android.privatefolder.model

import app.capture.ImageContainer
import presentation.PrivateFolderPresentable

/**
 * Defines the data and business logic for the private folder.
 *
 */
interface PrivateFolderModel {

    /**
     * Clears all items from the model.
     */
    fun clearItems()

    /**
     * Gets the number of items currently held in the model.
     *
     * @return The number of items.
     */
    fun getItemCount(): Int

    /**
     * Adds a list of items to the model.
     *
     * @param descriptionItemList The list of [PrivateFolderItem] objects to add.
     */
    fun addItems(descriptionItemList: List<PrivateFolderItem>)

    /**
     * Deletes files from the cloud storage associated with the private folder.
     *
     * @param privateFolderPresentable The presentable layer to notify of success or failure.
     */
    fun deleteFilesFromCloud(privateFolderPresentable: PrivateFolderPresentable)

    /**
     * Moves files from the private folder back to a public repository.
     *
     * @param privateFolderPresentable The presentable layer to notify of success or failure.
     */
    fun moveFilesBackToPublicRepo(privateFolderPresentable: PrivateFolderPresentable)

    /**
     * Uploads a captured image to the private folder.
     *
     * @param imageContainer The container holding the image file and its URI.
     * @param privateFolderPresentable The presentable layer to notify of success or failure.
     */
    fun uploadCapturedImage(imageContainer: ImageContainer, privateFolderPresentable: PrivateFolderPresentable)

    /**
     * Clears the first time access preference for the private folder feature.
     *
     * @return `true` if this was the first access and the preference was cleared, `false` otherwise.
     */
    fun clearFirstTimeAccess(): Boolean

    /**
     * Moves files from a public repository into the private folder.
     *
     * @param privateFolderPresentable The presentable layer to notify of success or failure.
     */
    fun moveFilesToPrivateRepo(privateFolderPresentable: PrivateFolderPresentable)

    /**
     * Requests a synchronization of metadata for the files in the private folder.
     *
     * @param privateFolderPresentable The presentable layer to notify of success or failure.
     */
    fun requestMetaDataSync(privateFolderPresentable: PrivateFolderPresentable)
}
