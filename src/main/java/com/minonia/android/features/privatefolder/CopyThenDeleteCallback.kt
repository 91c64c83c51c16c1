/*
 * Receives the outcomes of a copy-then-delete move: empty input, copy completion, each deletion,
 * delete failure, a missing repository and a thumbnail URL.
 */
package com.minonia.android.features.privatefolder

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

interface CopyThenDeleteCallback {
    fun onNoItems()
    fun onCopyDone()
    fun onDeleted(sourceRepoName: String, destinationRepoName: String, descriptionItem: DescriptionItem)
    fun onDeleteError()
    fun onRepoNotFound(repoName: String, resultMessage: String)
    fun onThumbnailReady(thumbnailUrl: String)
}
