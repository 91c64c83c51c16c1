package com.minonia.mobilecomponents.android.privatefolder.model

/**
 * Every operation reports through its callback instead of returning a value or throwing; the model
 * assumes each callback is invoked once with either success or failure.
 */
interface PrivateFolderRepository {

    /**
     * Deletes a list of items from the repository, with a callback to handle the result.
     *
     * @param items The list of [PrivateFolderItem]s to be deleted.
     * @param callback The function to be executed upon completion. It receives a [Result]
     * indicating success or failure.
     */
    fun deleteFiles(items: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit)

    /**
     * Uploads an image from the specified item, with a callback to handle the result.
     *
     * @param item The [PrivateFolderItem] to be uploaded.
     * @param callback The function to be executed upon completion. It receives a [Result]
     * indicating success or failure.
     */
    fun uploadImage(item: PrivateFolderItem, callback: (Result<Unit>) -> Unit)

    /**
     * Moves a list of items from their current private storage location back to the public repository.
     *
     * @param items The list of [PrivateFolderItem]s to be moved.
     * @param callback The function to be executed upon completion. It receives a [Result]
     * indicating success or failure.
     */
    fun moveFilesToPublicRepo(items: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit)

    /**
     * Moves a list of items from their current public repository location to a private storage location.
     * This is the reverse operation of [moveFilesToPublicRepo].
     *
     * @param items The list of [PrivateFolderItem]s to be moved.
     * @param callback The function to be executed upon completion. It receives a [Result]
     * indicating success or failure.
     */
    fun moveFilesToPrivateRepo(items: List<PrivateFolderItem>, callback: (Result<Unit>) -> Unit)

    /**
     * Schedules a metadata synchronization task.
     *
     * @param delayMs The delay in milliseconds before the synchronization starts.
     * @param callback The function to be executed upon completion. It receives a [Result]
     * indicating success or failure.
     */
    fun scheduleMetaDataSync(delayMs: Long, callback: (Result<Unit>) -> Unit)
}
