/*
 * Loads story and description images into ImageViews, choosing between a local file and a remote
 * thumbnail. resolveImageSource turns an item into a pair of path-or-URL and an is-local flag, and
 * both public methods branch on that flag. loadThumbnail goes through the thumbnail loader, while
 * showHomescreenImage goes through the image manager and falls back to a flashback or story
 * placeholder. Both methods also set the view's content description.
 */
package app.stories.image

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import app.config4.ConfigManager
import kotlin.Pair as LongRangePair
import app.gallery.StoryItemHelper
import imaging.ImageManager
import app.thumbnail2.StoryItemView as ImageHolder
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MediaImageDescriptor
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.util.Logger
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import list.viewholder.StoryViewHolder

/**
 * StoryImageLoader encapsulates logic handling image source (between remote and local)
 * image loading and the like (images, thumbnails).
 */
open class StoryImageLoader constructor(
    @JvmField internal val logger: Logger,
    private val resources: Resources,
    private val apiConfig: ConfigManager,
    private val titleFormatter: StoryItemHelper,
    private val imageLoader: ImageManager,
    private var fileContentMapper: FileContentMapper,
    private val thumbnailLoader: ThumbnailLoader
) {

    // ------------------------------------------------------------------------------------------- //
    // region [ Public Methods ]
    // ------------------------------------------------------------------------------------------- //
    open fun loadThumbnail(r: DescriptionItem, view: ImageView, progress: ProgressBar?) {
        // When resolveImageSource returns null, nothing is loaded and the content description is
        // left unchanged.
        resolveImageSource(r)?.let { src: LongRangePair<String, Boolean> ->
            if (src.second) {
                // Local images go straight to the thumbnail loader with a placeholder drawable,
                // and the progress bar stays as it is.
                logger.debug(TAG, "loading local image: %s", r.uri)
                thumbnailLoader.loadWithCallback(
                    r,
                    R.drawable.asset_thumbnail_placeholder, 1, view
                )
            } else {
                // For remote loads the progress bar, if given, is made visible and handed to the
                // callback together with the view.
                progress?.visibility = View.VISIBLE
                thumbnailLoader.loadBitmapForPosition(
                    r, 1,
                    ImageLoadCallback(this, view, progress)
                )
            }

            // For example, fileName "IMG_1.jpg" yields "HeroImage : IMG_1.jpg".
            view.contentDescription = "HeroImage : ${r.fileName}"
        }
    }

    open fun showHomescreenImage(c: Context, r: DescriptionItem?, vh: ImageHolder, story: StoryDescriptionItem) {
        val isFlashback= story.isFlashback
        // The holder must be a StoryViewHolder with a non-null heroImage; otherwise the cast or
        // the !! throws before anything loads.
        val _vh = vh as StoryViewHolder
        val imageUrl: String
        val isLocal: Boolean
        val view: ImageView = _vh.heroImage!!
        if (r != null) {
            val src: LongRangePair<String, Boolean>? = resolveImageSource(r)
            if (src != null) {
                imageUrl = src.first
                logger.debug(TAG, "The ImageUrl for homescreen is -->${imageUrl}")
                isLocal = src.second
                logger.debug(TAG, " $isLocal")
                if (isLocal) {
                    logger.debug(TAG, "print thumbnail - loading local image: %s", r.uri)
                    // A null item uri is replaced with Uri.EMPTY so the file loader always
                    // receives a Uri.
                    imageLoader.loadImagesForHomeScreenFromFile(c, imageUrl, r.uri ?: android.net.Uri.EMPTY, view, getPlaceholderRes(isFlashback))
                } else {
                    val itemUid = r.itemUid
                    // Remote images are wrapped in a non-selectable descriptor built from the item
                    // uid, the resolved URL and the content mapper.
                    val descriptor: MediaImageDescriptor<Any> = MediaImageDescriptor(itemUid, imageUrl, fileContentMapper)
                    descriptor.setSelectable(false)
                    val placeholderRes = getPlaceholderRes(isFlashback)
                    imageLoader.loadImagesForHomeScreenFromNetwork(c, descriptor, placeholderRes, view)
                }
                setImageDescription(view, _vh, story, isFlashback)
            } else {
                // With no resolvable source the method returns without setting an image or a
                // description.
                return
            }
        } else {
            // A null item still gets the matching placeholder and a content description.
            val placeholderRes = getPlaceholderRes(isFlashback)
            view.setImageResource(placeholderRes)
            setImageDescription(view, _vh, story, isFlashback)
        }
    }
    // endregion
    // ------------------------------------------------------------------------------------------- //


    // ------------------------------------------------------------------------------------------- //
    // region [ Helpers ]
    // ------------------------------------------------------------------------------------------- //
    internal open fun resolveImageSource(item: DescriptionItem?): LongRangePair<String, Boolean>? {
        if (item == null) {
            return null
        }
        val localFilePath : String? = item.localFilePath
        // A non-empty local path always wins over any URL; an empty string falls through to the
        // remote branch.
        if (null != localFilePath && !localFilePath.isEmpty()) {
            return LongRangePair(localFilePath, true)
        }

        // An explicit thumbnail URL is preferred. Otherwise a link is requested with
        // albumArtIconSize as both width and height, which gives a square thumbnail.
        val url : String = if(item.isThumbnailUrlSet) {
            item.thumbnailUrl
        } else {
            item.linkItem.getThumbnailLink(
                apiConfig.albumArtIconSize,
                apiConfig.albumArtIconSize
            )
        }

        return LongRangePair(url, false)
    }

    internal open fun setImageDescription(view: ImageView, holder: ImageHolder, item: StoryDescriptionItem, flashback: Boolean) {
        // Flashback descriptions use only the holder's subtitle, and story descriptions add the
        // resolved title. Both cast the holder and require a non-null subTitleView.
        if (flashback) {
            view.contentDescription = resources
                .getString(R.string.content_label_flashback_home_carousel,
                    (holder as StoryViewHolder).subTitleView!!.text);
        } else {
            view.contentDescription = resources
                .getString(R.string.content_label_stories_home_carousel,
                    titleFormatter.resolveTitle(item),
                    (holder as StoryViewHolder).subTitleView!!.text)
        }
    }

    /**
     * The placeholder choice is shared by the local, remote and null-item paths of
     * showHomescreenImage.
     */
    protected open fun getPlaceholderRes(flashback: Boolean): Int =
        if (flashback) R.drawable.asset_placeholder_flashback_overlay
        else           R.drawable.asset_placeholder_story_overlay

    companion object {
        private const val TAG = "g"
        const val DEFAULT_ID = 0
    }
    // endregion
}
// ------------------------------------------------------------------------------------------- //
//  [ END OF FILE ]
// ------------------------------------------------------------------------------------------- //
