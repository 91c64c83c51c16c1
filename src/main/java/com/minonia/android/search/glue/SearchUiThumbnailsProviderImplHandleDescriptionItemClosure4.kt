/*
 * Opens the search gallery viewer for one tapped media item. It wraps the item in a single-entry
 * description container. It then copies into a Bundle the item's metadata, the search query, the
 * person name, the next-page token and the ids of all search results. The item is marked as
 * PICTURE or MOVIE both in the bundle and in an item query object.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto
import com.bridato.syncdrive.android.ui.gui.activities.SearchGalleryViewActivity
import com.minonia.android.search.api.provider.SearchFile
import kotlinx.coroutines.CoroutineScope
import java.util.Objects

internal class SearchUiThumbnailsProviderImplHandleDescriptionItemClosure4(
    private val picture: MediaDescriptionItem,
    private val provider: SearchUiThumbnailsProviderImpl,
    private val queryString: String?,
    private val personName: String?,
    private val nextPage: String?,
    private val searchFiles: ArrayList<SearchFile>,
    private val position: Int,
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val descriptionItems = ArrayList<MediaDescriptionItem>()
        descriptionItems.add(picture)
        val container = DescriptionContainer<MediaDescriptionItem>()
        container.resultList = descriptionItems
        // Throws NullPointerException when the provider has no bundle factory, even though the
        // bundle itself is built directly.
        Objects.requireNonNull(provider.bundleFactory)
        val bundle = Bundle()
        bundle.putSerializable("description_container", container)
        bundle.putString("search_person_query", queryString)
        bundle.putString("search_person_name", personName)
        bundle.putString("search_next_page", nextPage)
        bundle.putSerializable("search_item", picture)
        val uids = ArrayList<String>()
        // Ids keep the order of searchFiles and duplicates are kept; an empty list gives an empty
        // id list.
        for (file in searchFiles) {
            uids.add(file.getId())
        }
        bundle.putStringArrayList("search_items_ids", uids)
        bundle.putString("path", picture.getIdPathFile())
        bundle.putInt("position", position)
        bundle.putInt("Width", picture.getWidth())
        bundle.putInt("Height", picture.getHeight())
        bundle.putString("title", picture.getTitle())
        bundle.putString("name", picture.getFileName())
        bundle.putLong("size", picture.getContentType().getSize())
        bundle.putString("mime_type", picture.getContentType().getType())
        // The folder path and file name are concatenated as they stand, with no separator added.
        bundle.putString("thumbnail_path", picture.getThumbNailFolderPath() + picture.getThumbNailFileName())
        bundle.putString("content_token", picture.getContentToken())
        bundle.putString("itemUid", picture.getItemUid())
        bundle.putString("parentView", picture.getParentView())
        // Content permission is always false here, while permission_detail carries the item's
        // pending flag.
        bundle.putBoolean("content_permission", false)
        bundle.putBoolean("permission_detail", picture.getPending())
        bundle.putString("adapter_type", picture.getAdapterType())
        bundle.putString("share_uid", picture.getShareUid())
        bundle.putBoolean("is_public_share", picture.isPublicShare())
        bundle.putString("server", picture.getServer())
        bundle.putBoolean("is_favorite", picture.isFavorite())
        val queryDto: QueryDto = ItemQueryDto()
        // Any media item that is not a picture gets the MOVIE label, not only videos.
        if (picture is PictureDescriptionItem) {
            bundle.putString("orientation", picture.getOrientation())
            bundle.putString("item_type", "PICTURE")
            queryDto.setTypeOfItem("PICTURE")
        } else {
            bundle.putString("item_type", "MOVIE")
            queryDto.setTypeOfItem("MOVIE")
        }
        bundle.putSerializable("query_dto_key", queryDto)
        val intentFactory = provider.intentFactory
        Objects.requireNonNull(intentFactory)
        // The intent targets SearchGalleryViewActivity directly; the intent factory is only
        // checked for null.
        val intent = Intent(activity, SearchGalleryViewActivity::class.java)
        intent.putExtras(bundle)
        // Request code 2 lets the calling activity identify this result in onActivityResult.
        activity.startActivityForResult(intent, 2)
    }
}
