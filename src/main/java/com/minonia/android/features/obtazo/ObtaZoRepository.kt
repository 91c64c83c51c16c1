/*
 * Contract that gives shared-folder code a link builder, the shared folder's name, a way to open
 * an item, and a folder-details query returning a file list.
 */
package com.minonia.android.features.obtazo

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.salt.LinkBuilder
import app.filetree.FileListResult

interface ObtaZoRepository {

    val linkBuilder : LinkBuilder

    val shareFolderName : String

    fun openItem(item : DescriptionItem)

    fun getFolderDetails(parameters: FolderDetailQueryParameters) : FileListResult
}
