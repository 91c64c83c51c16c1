/*
 * Holds a pending move so that it can run later: run() calls the matching move method on the
 * repository with the stored files and callback.
 */
package com.minonia.android.privatefolder.configuration

import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderItem

internal class PrivateFolderTaskRunnable(
    private val repository: PrivateFolderRepositoryImpl,
    private val files: List<PrivateFolderItem>,
    private val callback: (Result<Unit>) -> Unit,
    private val operation: Int
) : Runnable {
    override fun run() {
        when (operation) {
            PrivateFolderRepositoryImpl.MOVE_TO_PUBLIC -> {
                repository.moveFilesToPublicRepo(files, callback)
            }
            else -> {
                repository.moveFilesToPrivateRepo(files, callback)
            }
        }
    }
}
