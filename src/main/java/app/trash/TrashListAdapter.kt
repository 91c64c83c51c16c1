/*
 * Shows trashed file nodes in a RecyclerView, binding each row's name, formatted size, a deletion
 * or days-left label and a thumbnail or document icon chosen from the node's type. Callers assign
 * items, toggle selectionMode (which rebinds every row) and may call setDateDisplay to clamp early
 * deletion dates and force the days-left wording. onBindViewHolder works out the date label first,
 * then picks one of six visual branches from checksum, extension and content token. Image, video
 * and audio rows set a placeholder, then hand thumbnailLoader a DescriptionItem that carries only
 * the node's content token.
 */
package app.trash

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.salt.Thumbnail
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R

import app.description.MimeTypeHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Provider

import app.config4.ConfigManager
import app.config4.FeatureManager

import app.accessibility.AccessibilityHelper

import imaging.ImageManager

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

@AutoFactory(allowSubclasses = true)
class TrashListAdapter(@Provided private val context: Context,
                       @Provided private val imageManager: ImageManager,
                       @Provided private val apiConfigManager: ConfigManager,
                       @Provided private val featureManagerProvider: Provider<FeatureManager>,
                       @Provided private val typeRecognized: MimeTypeHelper,
                       @Provided fileContentMapper: FileContentMapper,
                       @Provided private val utils: MediaUtils,
                       @Provided private val converter: DateAndUrlConverter,
                       @Provided private val accessibilityFeatureManager: AccessibilityHelper,
                       private val layoutInflater: LayoutInflater,
                       @Provided private val thumbnailLoader: ThumbnailLoader): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not itself notify the RecyclerView; binding and getSelectedItems
     * both read this list directly.
     */
    var items = emptyList<FileNode>()

    var selectionMode = false
        /**
         * The full rebind is what makes every row switch between the selection indicator and
         * normal click behaviour at once.
         */
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * When set, any deletion date earlier than this is raised to it before the label is computed.
     */
    private var cutoffDate: Date? = null
    private var useAbsoluteDate = false

    /**
     * Ids follow position, so a node that moves in the list gets a different id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Every position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemCount(): Int = items.size

    /**
     * The binder passes a placeholder drawable id as pos, not a list position.
     */
    fun loadThumbnail(item: DescriptionItem, pos: Int, holder: TrashViewHolder) {
        val thumbnail = Thumbnail(apiConfigManager.recipeHeight, apiConfigManager.recipeWidth)
        thumbnailLoader.loadIntoView(item,pos,holder.itemImage,thumbnail)
    }

    /**
     * The adapter never changes isSelected itself; it only reads the flag.
     */
    fun getSelectedItems() = items.filter { it.isSelected }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe only because onCreateViewHolder always returns a TrashViewHolder.
        val viewHolder: TrashViewHolder = holder as TrashViewHolder
        val item: FileNode = items[position]
        viewHolder.nameView.text = item.name

        val itemView = viewHolder.itemView
        // In selection mode, accessibility announces the row as checkable with the node's current
        // state. Otherwise the row gets plain click semantics and stays long-clickable.
        if (selectionMode) {
            viewHolder.selectionView.visibility = View.VISIBLE
            viewHolder.selectionView.isSelected = item.isSelected
            accessibilityFeatureManager.setCheckableDelegate(itemView, item.isSelected)
        } else {
            viewHolder.selectionView.visibility = View.GONE
            itemView.isLongClickable = true
            accessibilityFeatureManager.setClickDelegate(itemView)

        }

        // A node with no parsed deletion date falls through to the null branch that shows the
        // raw deletionDate string below.
        var deletionDate: Date? = item.deletionDateObject
        // A node deleted before cutoffDate is shown as if it were deleted exactly at cutoffDate.
        if (cutoffDate != null && deletionDate?.before(cutoffDate) == true) {
            deletionDate = cutoffDate
        }
        if (deletionDate != null) {
            // Either the feature flag or setDateDisplay's flag selects the days-left wording;
            // otherwise the row shows how long ago it was deleted.
            viewHolder.dateView.text = if (featureManagerProvider.get().isTrashCanDaysLeftEnabled() || useAbsoluteDate) {
                val daysLeft: Long
                if (apiConfigManager.sdkVersion >= Build.VERSION_CODES.O) {
                    val creationDate = deletionDate.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                    // Example: trashDeletionDays 30, deleted on local day D, today D+28 gives
                    // daysLeft 2. Today D+30 or later gives 0 or less.
                    val endDate = creationDate.plusDays(apiConfigManager.trashDeletionDays)
                    daysLeft = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), endDate)
                } else {
                    // java.time is not available below API 26, so the date goes through an ISO-8601 string into ThreeTenBP
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    // The pattern appends a literal Z, so formatting must be in UTC. Otherwise
                    // local time would be read back as UTC, shifting the instant and possibly the
                    // local day.
                    format.timeZone = TimeZone.getTimeZone("UTC")
                    // The pattern keeps whole seconds, so milliseconds are dropped; only the local
                    // day matters after this.
                    val creationDate = Instant.parse(format.format(deletionDate)).atZone(ZoneId.systemDefault()).toLocalDate()
                    val endDate = creationDate.plusDays(apiConfigManager.trashDeletionDays)
                    daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), endDate)
                }
                // Zero or negative days left, including dates past expiry, show the trash_today
                // string.
                if (daysLeft > 0) {
                    context.getString(R.string.trash_days_left, daysLeft)
                } else {
                    context.getString(R.string.trash_today)
                }
            } else {
                // Abbreviated relative span from the deletion time to now, at second granularity.
                DateUtils.getRelativeTimeSpanString(deletionDate.time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
            }
        } else {
            viewHolder.dateView.text = item.deletionDate
        }

        val size = converter.formatByteSize(item.size)
        // The size is rendered as the number plus the unit's localized abbreviation.
        viewHolder.sizeView.text = "${size.size} ${size.unit.getAbbrv(context.resources)}"

        // With no checksum, the row shows a fixed drawable and requests no thumbnail.
        if (item.checksum == null) {
            viewHolder.itemImage.visibility = View.VISIBLE
            viewHolder.videoOverlay.visibility = View.GONE
            viewHolder.documentLayout.visibility = View.GONE
            viewHolder.itemImage.setImageDrawable(context.getDrawable(R.drawable.layerlist_nav_all_files))
        } else if (item.extension == null || item.contentToken == null) {
            viewHolder.itemImage.visibility = View.GONE
            viewHolder.videoOverlay.visibility = View.GONE
            viewHolder.documentLayout.visibility = View.VISIBLE
            viewHolder.documentLayout.setBackgroundColor(context.resources.getColor(R.color.default_format, context.theme))
            viewHolder.documentIcon.setImageResource(R.drawable.asset_filetype_default)
        } else if (typeRecognized.isImageExtension(item.extension)) {
            viewHolder.itemImage.visibility = View.VISIBLE
            viewHolder.videoOverlay.visibility = View.GONE
            viewHolder.documentLayout.visibility = View.GONE
            val descriptionItem = DescriptionItem()
            descriptionItem.contentToken = item.contentToken
            setPlaceholderImage(R.drawable.asset_placeholder_photo, viewHolder.itemImage)
            loadThumbnail(descriptionItem, R.drawable.asset_placeholder_photo, viewHolder)
        } else if (typeRecognized.isVideoExtension(item.extension)) {
            viewHolder.itemImage.visibility = View.VISIBLE
            viewHolder.videoOverlay.visibility = View.VISIBLE
            // Only this clientAttribute key switches the overlay to the story drawable; without it
            // the overlay image is left unchanged.
            if (item.clientAttribute != null && item.clientAttribute!!.containsKey("Real-Network-SAID")) {
                viewHolder.videoOverlay.setImageResource(R.drawable.asset_thumbnail_story)
            }
            viewHolder.documentLayout.visibility = View.GONE
            val descriptionItem = DescriptionItem()
            descriptionItem.contentToken = item.contentToken
            setPlaceholderImage(R.drawable.asset_thumbnail_placeholder, viewHolder.itemImage)
            loadThumbnail(descriptionItem, R.drawable.asset_thumbnail_placeholder, viewHolder)
        } else if (typeRecognized.isAudioExtension(item.extension)) {
            viewHolder.itemImage.visibility = View.VISIBLE
            viewHolder.videoOverlay.visibility = View.GONE
            viewHolder.documentLayout.visibility = View.GONE
            val descriptionItem = DescriptionItem()
            descriptionItem.contentToken = item.contentToken
            setPlaceholderImage(R.drawable.asset_filetype_song, viewHolder.itemImage)
            loadThumbnail(descriptionItem, R.drawable.asset_filetype_song, viewHolder)
        } else {
            // Unrecognised extensions get a colour from MediaUtils and an icon from the
            // application lookup, with the default icon as fallback.
            viewHolder.itemImage.visibility = View.GONE
            viewHolder.videoOverlay.visibility = View.GONE
            viewHolder.documentLayout.visibility = View.VISIBLE
            viewHolder.documentLayout.setBackgroundColor(context.resources.getColor(utils.getFormatColor(item.extension), context.theme))
            viewHolder.documentIcon.setImageResource(SyncDriveApplication.getFileTypeIcon(item.extension, R.drawable.asset_filetype_default))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(R.layout.trash_list_item, parent, false)
        return TrashViewHolder(view)
    }

    /**
     * Nothing is rebound here; the new settings apply on the next bind of each row.
     */
    fun setDateDisplay(cutoffDate: Date?, useAbsoluteDate: Boolean) {
        this.cutoffDate = cutoffDate
        this.useAbsoluteDate = useAbsoluteDate
    }

    fun setPlaceholderImage(placeholder: Int, imageView: ImageView) {
        // In selection mode the current image is kept, though the thumbnail load still runs
        // afterwards.
        if (!selectionMode) imageView.setImageResource(placeholder)
    }
}
