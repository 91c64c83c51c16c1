/*
 * Wraps a ThumbnailManager and forwards each load request to one of its fetch calls, returning
 * that call's Int unchanged. View-based loads pass a ThumbnailLoaderGetCallBackClosure built from
 * this loader, the target view and the list position. Bitmap loads pass the caller's completion
 * lambda instead. One active flag is shared by all requests: cancelLoad clears it and isActive
 * reads it.
 */
package com.minonia.android.thumbnails

import android.graphics.Bitmap
import android.widget.ImageView
import app.asset.AssetAttribute
import app.asset.ContentItem
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager
import com.minonia.salt.Thumbnail

/**
 * Thumbnail loader responsible to actually load the considered thumbnail
 */
@AutoFactory(allowSubclasses = false)
class ThumbnailLoader (@Provided internal val log : Logger, @Provided private val thumbnailService : ThumbnailManager)  {

    companion object {
        const val STATUS_OK = 0
    }

    /**
     * Starts true and only cancelLoad sets it false; nothing resets it, so it stays false for
     * every later load on this instance.
     */
    private var active : Boolean = true

    /**
     * Clears the shared flag whatever requestId is given, then forwards requestId unchanged to the
     * manager.
     */
    fun cancelLoad(requestId : Int) {
        active = false
        thumbnailService.cancelRequest(requestId)
    }

    fun isActive() : Boolean {
        return active
    }

    fun loadWithPlaceholder(imageView: ImageView,
                            folderItem : ContentItem,
                            thumbnail : Thumbnail,
                            placeholderImageId : Int) : Int {
        // The placeholder is only attached when the attribute list can be extended in place
        val customAttributes = folderItem.customAttributes as? ArrayList<AssetAttribute>
        // The safe cast gives null for any list that is not an ArrayList, so nothing is added;
        // each call on the same item appends another entry.
        customAttributes?.add(AssetAttribute().apply {
            name = "placeholder_image_resource_id"
            value = placeholderImageId
        })
        // The attribute is added first, so it is already on the item when the manager receives it.
        thumbnailService.fetchThumbnailIntoView(imageView, folderItem, thumbnail)
        // Returns a fixed 0, equal to STATUS_OK, rather than a value from the manager.
        return 0
    }

    fun loadFromUrl(imageUrl: String,
                    thumbnail: Thumbnail, completion : (Bitmap?, Throwable?) -> Unit) : Int {
        return thumbnailService.fetchThumbnailByUrl(imageUrl, thumbnail, completion)
    }

    fun loadWithCallback(folderItem: ContentItem, position: Int, thumbnailType: Int, imageView: ImageView) : Int {
        // Chooses the thumbnail by an Int type, whereas loadIntoView chooses it by a Thumbnail.
        return thumbnailService.fetchThumbnailForType(folderItem, thumbnailType, ThumbnailLoaderGetCallBackClosure(this, imageView, position))
    }


    fun loadIntoView(folderItem: ContentItem, position: Int, imageView: ImageView, thumbnail: Thumbnail) : Int {
        return thumbnailService.fetchThumbnail(folderItem, thumbnail, ThumbnailLoaderGetCallBackClosure(this, imageView, position))
    }

    /**
     * Takes no position or view; the bitmap and any error go straight to completion.
     */
    fun loadBitmapForPosition(folderItem: ContentItem, thumbnailType : Int, completion : (Bitmap?, Throwable?) -> Unit) : Int {
        return thumbnailService.fetchThumbnailForType(folderItem, thumbnailType, completion)
    }


    fun loadBitmapForItem(folderItem: ContentItem, thumbnail: Thumbnail, completion : (Bitmap?, Throwable?) -> Unit) : Int {
        return thumbnailService.fetchThumbnail(folderItem, thumbnail, completion)
    }


}
