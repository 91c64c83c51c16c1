/*
 * Builds the FileCreateModel for an upload from request metadata: name, checksum, joined content
 * tokens, target folder and system attributes.
 */
package filecreate

import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata
import com.minonia.syncdrive.btcloud.R

class FileCreateModelFactory constructor(private val resources: android.content.res.Resources,
                                         private val dvtConfigurable: transfer4.NorneLinManager, private var security: app.folder.FileHasher) {

    fun createFileModel(metadata: FileRequestItemMetadata): FileCreateModel {
        val fullPath = metadata.fileName
        val fileName = Path.retrieveFileNameFromPath(fullPath)
        val checksum: String = security.computeFileChecksum(fullPath, metadata.uri)
        val contentsTokens: List<String> = metadata.contentTokens
        // Tokens are joined with commas, so [a, b] becomes "a,b" and an empty list becomes an
        // empty string.
        val store = contentsTokens.joinToString(",")
        val uploadFolderIndex = dvtConfigurable.chunkSize
        var folderSuffix = ""
        // A chunk size above zero appends a formatted suffix. With zero or less, the folder is
        // just "/" plus the session token.
        if (uploadFolderIndex > 0) {
            folderSuffix = resources.getString(R.string.dvt_upload_folder_suffix_format, uploadFolderIndex)
        }
        val folderPath = "/${dvtConfigurable.getSessionToken()}$folderSuffix"
        val systemAttributes = metadata.systemAttributes
        return FileCreateModel(fileName,
                checksum,
                store,
                folderPath,
                systemAttributes)
    }
}
