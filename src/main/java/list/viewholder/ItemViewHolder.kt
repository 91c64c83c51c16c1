/*
 * RecyclerView row holder that exposes optional child views through the ThumbnailItemView getters
 * and setters, so binding code can fill a row without knowing its layout. The view fields start
 * null and are assigned from outside; each view setter leaves the row unchanged when its target is
 * null. Most setters hand the value to a LabelStyler target and otherwise fall back to plain text
 * or visibility. Several interface names pair with differently named fields, so the pairings noted
 * below, not the names, decide which view changes.
 */
package list.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.ContentItem
import app.thumbnail2.ThumbnailItemView
import app.ui.widget.LabelStyler
import com.minonia.android.thumbnails.ThumbnailLoader

/**
 * 项视持有者
 *
 * @see ThumbnailItemView
 * @see RecyclerView.ViewHolder
 * 构造函数[view]
 *
 */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
    ThumbnailItemView {
    open var containerView: View? = null
    open var menuView: View? = null
    open var badgeImage: ImageView? = null
    open var captionText: TextView? = null
    open var checkImage: ImageView? = null
    open var descriptionText: TextView? = null
    open var detailsLayout: LinearLayout? = null
    open var footerView: View? = null
    open var iconImage: ImageView? = null
    /**
     * Set by bindItem; nothing in this class reads it back.
     */
    open var itemModel: ContentItem? = null
    /** The row's click listener; the adapters clear it when the row is recycled. */
    open var itemListener: View.OnClickListener? = null
    private var lengthView: View? = null
    private var mainImage: ImageView? = null
    open var mediaImage: ImageView? = null
    open var nameText: TextView? = null
    open var overlayView: View? = null
    open var itemPosition = 0
    open var previewImage: ImageView? = null
    private var progressBar: ProgressBar? = null
    /** The id of the row's pending thumbnail request, handed to ThumbnailLoader.cancelLoad on recycling. */
    open var thumbnailRequest = 0
    open var selectionView: View? = null
    open var sizeText: TextView? = null
    open var statusImage: ImageView? = null
    open var subtitleText: TextView? = null
    /**
     * Same ThumbnailLoader type as the import; written by setThumbnail and read through
     * getThumbnail.
     */
    private var thumbnail: com.minonia.android.thumbnails.ThumbnailLoader? = null
    open var titleText: TextView? = null
    private var titleView: View? = null
    override fun getDescription(): TextView? {
        return descriptionText
    }

    /**
     * Returns nameText, not descriptionText; setDescription writes through this getter, so
     * description text lands in nameText.
     */
    override fun getDescriptionView(): TextView? {
        return nameText
    }

    override fun getIcon(): ImageView? {
        return iconImage
    }

    /**
     * Returns mediaImage, while getIcon returns iconImage.
     */
    override fun getIconView(): ImageView? {
        return mediaImage
    }

    /**
     * Always null, so callers get no info layout even when detailsLayout is set.
     */
    override fun getInfoLayout(): LinearLayout? {
        return null
    }

    /**
     * Returns containerView, the view setTitle writes; the separate lengthView is returned by
     * getLengthView.
     */
    override fun getLength(): View? {
        return containerView
    }

    override fun getLengthView(): View? {
        return lengthView
    }

    open fun setLengthView(view: View?) {
        lengthView = view
    }

    override fun getPlayIcon(): ImageView? {
        return checkImage
    }

    override fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    open fun setProgressBar(progressBar: ProgressBar?) {
        this.progressBar = progressBar
    }

    override fun getSize(): TextView? {
        return subtitleText
    }

    override fun getSizeView(): TextView? {
        return sizeText
    }

    /**
     * Returns titleView, while getTitleView returns overlayView, the view setLength writes.
     */
    override fun getTitle(): View? {
        return titleView
    }

    open fun setTitleView(view: View?) {
        titleView = view
    }

    override fun getTitleView(): View? {
        return overlayView
    }

    override fun bindItem(item: ContentItem) {
        itemModel = item
    }

    open fun setMainImage(view: ImageView?) {
        mainImage = view
    }

    override fun setDescription(description: String) {
        val descriptionView: TextView? = getDescriptionView()
        if (descriptionView != null) {
            descriptionView.text = description
        }
    }

    /**
     * A LabelStyler status image gets the flag itself; any other image is shown or set to GONE,
     * which also frees its layout space.
     */
    override fun setEnabled(enabled: Boolean) {
        val icon: ImageView? = statusImage
        if (icon is LabelStyler) {
            (icon as LabelStyler).setEnabled(enabled)
        } else if (icon != null) {
            icon.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    override fun setLength(length: String) {
        val title: View? = overlayView
        // The TextView check runs first, so a view that is both a TextView and a LabelStyler only
        // gets its text set.
        if (title is TextView) {
            title.text = length
        } else if (title is LabelStyler) {
            title.setTitle(length)
        }
    }

    /**
     * Drives footerView: a LabelStyler shows the flag as checked, and any other view is shown or
     * hidden.
     */
    override fun setPlaying(playing: Boolean) {
        val footer: View? = footerView
        if (footer is LabelStyler) {
            footer.setChecked(playing)
        } else if (footer != null) {
            footer.visibility = if (playing) View.VISIBLE else View.GONE
        }
    }

    /**
     * Stores the thumbnail request id (the binder passes the loader's id). itemPosition is not touched.
     */
    override fun setPosition(position: Int) {
        thumbnailRequest = position
    }

    override fun setSelected(selected: Boolean) {
        val title: View? = titleView
        // Only a LabelStyler titleView reacts; a plain TextView there ignores the flag.
        if (title is LabelStyler) {
            title.setVisible(selected)
        }
    }

    override fun setShared(shared: Boolean) {
        // mainImage is set only through setMainImage, and setShared and setVisible both drive it,
        // so for a plain image the later call decides visibility.
        val mainImage: ImageView? = mainImage
        if (mainImage != null) {
            if (mainImage is LabelStyler) {
                (mainImage as LabelStyler).setUnderline(shared)
            } else {
                mainImage.visibility = if (shared) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Writes titleView, the same view setSelected and setTypeface2 style.
     */
    override fun setSize(size: String) {
        val title: View? = titleView
        if (title is TextView) {
            title.text = size
        } else if (title is LabelStyler) {
            title.setSubtitle(size)
        }
    }

    open fun getThumbnail(): ThumbnailLoader? {
        return thumbnail
    }

    override fun setThumbnail(d: ThumbnailLoader) {
        thumbnail = d
    }

    /**
     * Writes containerView, so the title appears in the view getLength returns.
     */
    override fun setTitle(title: String) {
        val length: View? = containerView
        if (length is TextView) {
            length.text = title
        } else if (length is LabelStyler) {
            length.setTitle(title)
        }
    }

    override fun setTypeface2(typeface: Typeface) {
        val title: View? = titleView
        if (title is TextView) {
            title.typeface = typeface
        } else if (title is LabelStyler) {
            title.setTypeface(typeface)
        }
    }

    override fun setVisible(visible: Boolean) {
        val mainImage: ImageView? = mainImage
        if (mainImage != null) {
            if (mainImage is LabelStyler) {
                (mainImage as LabelStyler).setBold(visible)
            } else {
                mainImage.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun setFavorite(favorite: Boolean) {
        // Drives previewImage: a LabelStyler gets italics, and another image is shown or hidden.
        val descriptionView: ImageView? = previewImage
        if (descriptionView is LabelStyler) {
            descriptionView.setItalic(favorite)
        } else if (descriptionView != null) {
            descriptionView.visibility = if (favorite) View.VISIBLE else View.GONE
        }
    }

    open val view: View
        get() = itemView

    override fun setDownloaded(downloaded: Boolean) {
        val selectionView = selectionView
        // A LabelStyler only gets its selected state; any other view is both shown or hidden and
        // marked selected.
        if (selectionView is LabelStyler) {
            selectionView.isSelected = downloaded
        } else {
            if (selectionView != null) {
                selectionView.visibility = if (downloaded) View.VISIBLE else View.GONE
            }
            if (selectionView != null) {
                selectionView.isSelected = downloaded
            }
        }
    }
}
