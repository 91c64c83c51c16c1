/*
 * Holds one source's path and folder name, plus a mutable selection flag.
 */
package app.backup.di3

data class SourceItemModel(
    val sourcePath: String, val sourceFolderName: String,
    var selected: Boolean
)
