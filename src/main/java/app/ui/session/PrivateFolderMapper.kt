/*
 * Converts between private-folder records and the description items the UI shows.
 * toDescriptionItem picks the item subtype from the numeric data class type and copies the
 * location, date, name, size, repo and parent folder. When the repo and parent folder are known,
 * it also builds an IdUrlBuilder from configuration and the signed-in user's uid. For pictures
 * whose local file exists, it fills in a content type from the file's extension and length.
 * toPrivateFolderItem maps the stored fields back.
 */
package app.ui.session

import android.webkit.MimeTypeMap
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.IdUrlBuilder
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.util.ModelUtilConstants
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderItem
import app.auth6.AuthSession
import app.config4.ConfigManager
import java.io.File

class PrivateFolderMapper(
  private val log: Logger,
  private val apiConfigManager: ConfigManager,
  private val authenticationManager: AuthSession,
  private val mimeTypeMap: ModelUtilConstants
) {

  fun toDescriptionItem(privateFolderItem: PrivateFolderItem): DescriptionItem {

    // Each data class type maps to one subtype: 32 gives a picture, 64 a movie, 4 a document and
    // 16 a song. Any other value is logged and yields a NotSupportedDescriptionItem, so an unknown
    // type never makes the mapping fail.
    val descriptionItem = when (privateFolderItem.dataClassType) {
      32L -> PictureDescriptionItem()
      64L -> MovieDescriptionItem()
      4L -> DocumentDescriptionItem()
      16L -> SongDescriptionItem()
      else -> {
        log.debug("b", "DataClassType not supported : ${privateFolderItem.dataClassType}")
        NotSupportedDescriptionItem()
      }
    }

    descriptionItem.apply {
      localFilePath = privateFolderItem.absolutePath
      setUri(privateFolderItem.uri)
      // idPathFile holds the same uri in string form.
      idPathFile = privateFolderItem.uri.toString()

      setDateCreated(privateFolderItem.dateCreated)
      creationDate = privateFolderItem.dateCreated
      fileName = privateFolderItem.name
      setTitle(privateFolderItem.name)
      setSize(privateFolderItem.size)

      repoName = privateFolderItem.repoName
      parentFolderPath = privateFolderItem.parentFolderPath

      // An id url builder is built only when both the repo name and the parent folder path are
      // non-null; otherwise the item gets null. A missing DV url is passed as an empty string
      // rather than null.
      setIdUrlBuilder(run {
        val repoName = privateFolderItem.repoName
        val parentFolderPath = privateFolderItem.parentFolderPath
        val fileName = privateFolderItem.name

        if (repoName != null && parentFolderPath != null) {
          IdUrlBuilder(
            apiConfigManager.getDvUrl().orEmpty(),
            apiConfigManager.userPath,
            apiConfigManager.repositoryPath,
            apiConfigManager.fileResourcePath,
            authenticationManager.userUid,
            repoName,
            parentFolderPath,
            fileName,
          )
        } else null
      })
    }

    // Only picture items get a content type, and only when the local path is set and the file
    // still exists. For example, photo.jpg of 2048 bytes gets the mime type looked up for "jpg"
    // and size 2048.
    if(descriptionItem is PictureDescriptionItem) {
      descriptionItem.localFilePath?.let { filePath ->
        val file = File(filePath)
        if(file.exists()) {
          val filePathUrl = file.absolutePath
          // getMimeTypeFromExtension returns null for an unknown or missing extension, so the
          // content type can carry a null type.
          val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(filePathUrl)
          )
          val size = file.length()
          descriptionItem.contentType = ContentType(type, size)
        }
      }
    }

    return descriptionItem
  }

  /**
   * The item's name must be set, or the !! throws NullPointerException. The id url builder and
   * content type are not carried back.
   */
  fun toPrivateFolderItem(descriptionItem: DescriptionItem): PrivateFolderItem {

    return PrivateFolderItem(
      descriptionItem.localFilePath,
      descriptionItem.uri,
      descriptionItem.dateCreated,
      descriptionItem.name!!,
      descriptionItem.size,
      descriptionItem.dataClassType,
      descriptionItem.repoName,
      descriptionItem.parentFolderPath
    )
  }
}
