package presentation

/**
 * Told by the private folder model how its moves, deletes, uploads and syncs ended.
 */
interface PrivateFolderPresentable {
    fun onMoveSucceeded()
    fun refreshView()
    fun onDeleteSuccess()
    fun onDeleteFailure()
    fun onUploadSuccess()
    fun onUploadFailure()
    fun onMetaDataSyncSuccess()
    fun onMetaDataSyncFailure()
}
