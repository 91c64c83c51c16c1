/*
 * Shows one tappable item per tagging source and fills each item once that source's people data
 * arrives. setHeaders clears the strip and inflates one child per source into the scroll layout,
 * in list order. It then asks each source to load, with this view as the callback, and registers
 * for onSourceReady. onSuccess maps a result back to its child through the source's index in
 * headers, then shows either an empty image or thumbnails, and stores the result in the child's
 * tag. onClick reads that tag and either finishes a picker activity with a result or opens search;
 * findViewCached memoizes id lookups.
 */
package com.bridato.syncdrive.android.ui.gui.views.album

import android.app.Activity
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.tagging.api.TaggingHeader
import app.tagging.api.TaggingSource
import app.tagging.api.TaggingSourceBinder
import app.tagging.api.TaggingSourceConsumer
import app.callback6.ResultCallback2
import app.di.placeholder.Placeholder
import app.tagging.header.PeopleTaggingSource
import com.minonia.syncdrive.btcloud.R

class AlbumHeaderView(
    private val activity: Activity,
    private val albumHeaderAnalytics: TaggingSourceBinder,
    attrs: AttributeSet?,
) : FrameLayout(activity, null), ResultCallback2<TaggingHeader>, TaggingSourceConsumer, View.OnClickListener {

    /**
     * Kept in the same order as the children of the scroll layout, because onSuccess turns a list
     * index into a child index.
     */
    private var headers: List<TaggingSource>? = null
    /**
     * Holds the last PeopleTaggingSource seen by setHeaders, so bindPendingHeader can ask it to
     * load again.
     */
    private var pendingHeader: PeopleTaggingSource? = null
    /**
     * Null until setHeaders runs; onClick builds a result Intent only when this is non-null.
     */
    private var session: Placeholder? = null

    /**
     * Filled by findViewCached; entries are never removed, so it keeps strong references to found
     * views for the life of this view.
     */
    var viewCache: MutableMap<Int?, View?> = LinkedHashMap<Int?, View?>()
    private var pickerMode: Boolean? = false

    init {
        // Inflating with attachToRoot false and then calling addView applies the root's layout
        // params from this FrameLayout.
        addView(activity.getLayoutInflater().inflate(R.layout.albums_header_view, this, false))
    }

    override fun onSuccess(taggingHeader: TaggingHeader) {
        // Results that arrive before setHeaders has set a list are dropped.
        val headers = headers ?: return
        val source = taggingHeader.getHeader()
        // indexOf compares with equals; a source that is not in the current list gives -1, and its
        // result is ignored.
        val pos = headers.indexOf(source)
        if (-1 < pos) {
            val headersLayout = findViewCached(R.id.albums_header_scroll_view) as LinearLayout
            // The child index equals the list index because setHeaders adds exactly one child per
            // source, in order. Example: headers [A, B, C] and a result for B give pos 1, which is
            // the second child.
            val headerView = headersLayout.getChildAt(pos)
            val tag = headers.get(pos)
            val container =
                headerView.findViewById<FrameLayout>(R.id.albums_header_item_images_container)
            val images = AlbumHeaderImagesImpl(container)
            // remembered so that a click can open this content
            headerView.tag = taggingHeader

            // Empty result: the icon is hidden, the source's empty image is shown, and the image
            // container shows one blank image on the home background colour.
            if (taggingHeader.isEmpty()) {
                headerView.findViewById<ImageView>(R.id.albums_header_item_icon).visibility =
                    GONE

                val emptyView =
                    headerView.findViewById<ImageView>(R.id.albums_header_item_empty_view)
                emptyView.visibility = VISIBLE
                emptyView.setImageResource(tag.getEmptyImageResId())

                val singleImage = images.showSingleImage()
                singleImage.setBackgroundColor(
                    resources.getColor(R.color.home_screen_background, null)
                )
                singleImage.setImageBitmap(null)
            } else {
                // Non-empty result: this reverses the empty branch, so an item can switch states
                // on later results.
                headerView.findViewById<ImageView>(R.id.albums_header_item_empty_view).visibility =
                    GONE

                taggingHeader.bindThumbnails(images)

                val iconView =
                    headerView.findViewById<ImageView>(R.id.albums_header_item_icon)
                iconView.visibility = VISIBLE
                iconView.setImageResource(tag.getIconResId())
            }
        }
    }

    override fun onSourceReady(header: TaggingSource) {
        // Called when a registered source reports it is ready; the reload comes back through
        // onSuccess or onError.
        header.loadPeople(this)
    }

    fun unregisterHeaders() {
        val headers = headers ?: return
        // Must run before headers is replaced, or the old sources keep a listener that is never
        // removed.
        headers.forEach {
            it.removeListener(this)
        }
    }

    fun setHeaders(
        headers: List<TaggingSource>,
        pickerMode: Boolean
    ) {
        // Detaches from the previous list before this call replaces it.
        unregisterHeaders()
        this.pickerMode = pickerMode
        this.headers = headers
        // A new session on each call; onClick only checks that one exists.
        session = Placeholder()
        val outMetrics = activity.resources.displayMetrics
        val displayWidth = outMetrics.widthPixels
        val emptyDataClassView = findViewCached(R.id.emptydataclassview) as LinearLayout
        val layoutParams = emptyDataClassView.layoutParams
        // Makes the empty view a square half the screen width; for example, a 1080 px wide display
        // gives 540 x 540.
        layoutParams.width = displayWidth / 2
        layoutParams.height = displayWidth / 2
        (findViewCached(R.id.albums_header_scroll_view) as LinearLayout).removeAllViews()
        headers.forEach { header ->
            val headerView = activity.getLayoutInflater()
                .inflate(R.layout.albums_header_item, this, false)
            val titleResId = header.getTitleResId()
            // A titleResId of -1 means the source has no string resource and supplies its own
            // subtitle text.
            val subtitle =
                if (titleResId == -1) header.getSubtitle() else context.getString(titleResId)
            headerView.findViewById<TextView>(R.id.albums_header_item_title).text =
                subtitle
            headerView.setOnClickListener(this)

            val headersLayout = findViewCached(R.id.albums_header_scroll_view) as LinearLayout
            headersLayout.addView(headerView)

            // The load is requested before the listener is added, so onSuccess may run for this
            // item before onSourceReady is ever called.
            header.loadPeople(this)

            header.addListener(this)
            // If several sources are PeopleTaggingSource, the last one in the list wins.
            if (header is PeopleTaggingSource) {
                pendingHeader = header
            }
        }
    }

    fun bindPendingHeader() {
        pendingHeader?.loadPeople(this)
    }

    override fun onClick(view: View) {
        // Items whose result has not arrived yet have no tag, so a click on them does nothing.
        if (view.tag == null) {
            return
        }
        val taggingHeader = view.tag as TaggingHeader
        albumHeaderAnalytics.setSource(taggingHeader.getHeader())

        // The Intent is null if setHeaders never ran; the putExtra calls below then do nothing,
        // and setResult receives null data.
        val intent: Intent? = if (session == null) null else Intent()
        pickerMode?.let { pickerMode ->
            if (pickerMode) {
                // The resolved, displayed title is compared with fixed literals; a picker-mode
                // item whose title matches neither does nothing on click.
                if (context.getString(taggingHeader.getHeader().getTitleResId()) == "Print") {
                    intent?.putExtra("print_folder_type", true)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else if (context.getString(taggingHeader.getHeader().getTitleResId()) == "Favorites") {
                    intent?.putExtra("favourites_folder_type", true)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            } else {
                // Outside picker mode, every tagged item opens search; pickerMode starts as false
                // and setHeaders sets it, so this let block always runs.
                taggingHeader.startSearchActivity(activity)
            }
        }
    }

    override fun onError(t: Throwable) {
        // DO NOTHING
    }

    /**
     * Returns the cached view if there is one, otherwise looks it up. Only non-null results are
     * cached, so an id that is not found yet is looked up again on the next call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache.get(id)
        if (view == null) {
            view = findViewById<View?>(id)
            if (view == null) {
                return null
            }
            viewCache.put(id, view)
        }
        return view
    }
}
