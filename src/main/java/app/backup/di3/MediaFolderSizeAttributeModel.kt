/*
 * A mutable folder tree node, with a size counter, child folders keyed by string, and a list of
 * files.
 */
package app.backup.di3

import java.io.File

internal data class MediaFolderSizeAttributeModel(
    private val name: String,
    private val path: String,
    var size: Long = 0,
    val dirs: HashMap<String, MediaFolderSizeAttributeModel> = HashMap<String, MediaFolderSizeAttributeModel>(),
    val files: MutableList<File> = ArrayList<File>()
)
