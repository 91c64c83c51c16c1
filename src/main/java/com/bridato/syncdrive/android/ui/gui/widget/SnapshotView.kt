/*
 * A card that switches between a content view and a no-content view, both added at build time and
 * hidden or shown by the three update methods. The content view has a title, icons and a
 * RecyclerView of slides laid out by a mosaic layout manager, which is driven by an XML pattern
 * reloaded when the card is attached. A touch helper reports slide taps to SlideListener along
 * with snapshotId. Taps on the top bar or on the no-content texts go to ClickListener.
 * visibilityIds can limit which indicator icons are shown.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.ResourceIdArrays
import app.font.FontLoader
import app.font.FontNames
import app.recycler.touch.RecyclerTouchHelper
import app.calveno.CalveNo
import app.ui.widget.SpacingItemDecoration2
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapter
import com.bridato.syncdrive.android.ui.gui.widget.mosaic.MosaicLayoutManager
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.android.di.ViewInjector
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

open class SnapshotView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {
    @Inject
    lateinit var fontNameSource: FontNames
    var inflater: LayoutInflater
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var textFormatter: ApplicationLabelFormatter
    @Inject
    lateinit var typefaceProvider: FontLoader
    private var clickListener: ClickListener? = null
    private var contentView: View
    private var noContentIndicator: ImageView
    private var noContentInfo: TextView
    private var noContentTitle: TextView
    private var noContentTypeIcon: ImageView
    private var noContentView: View
    private var slideController: RecyclerTouchHelper
    private var slideListener: SlideListener? = null
    private var slidesRecycler: RecyclerView
    private var titleText: TextView
    private var topContainer: View
    /**
     * Null means every indicator icon is shown; see visibilityFor.
     */
    private var visibilityIds: IntArray? = null
    private var homeCardPattern: CalveNo? = null
    private var mosaicLayoutManager: MosaicLayoutManager? = null
    /**
     * Passed to both listeners and written in debug logs; setSlidesAdapter and setSnapshotId both
     * set it.
     */
    private var snapshotId: String? = null
    private var indicatorIcon: ImageView
    private var typeIcon: ImageView
    private var bottomView: View
    private var slidesContainer: View
    /**
     * True only after updateWithLastBackup; the start-backup and no-backup states both set it to
     * false.
     */
    var hasContent: Boolean = false
        private set

    init {
        (context.applicationContext as ViewInjector).injectSnapshotView(this)

        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.snapshot_view_with_content, null)
        topContainer = contentView.findViewById(R.id.snapshot_top_container)
        titleText = contentView.findViewById(R.id.snapshot_title)
        typeIcon = contentView.findViewById(R.id.snapshot_type)

        slidesRecycler = contentView.findViewById(R.id.snapshot_slides)
        slideController = RecyclerTouchHelper()
        slideController.setLogger(logger)
        slideController.setRecyclerView(slidesRecycler)

        // The same pattern object feeds the layout manager, so reloading it in onAttachedToWindow
        // changes the mosaic layout.
        homeCardPattern = CalveNo(getContext().getResources(), R.xml.home_card_layout_pattern, true)
        mosaicLayoutManager = MosaicLayoutManager(context, homeCardPattern!!,
            getContext().getResources().getDimension(R.dimen.grid_size_home_card).toInt()
        )
        val spacing =
            getContext().resources.getDimension(R.dimen.snapshot_view_item_padding).toInt()

        // Index -1 appends the decoration; equal spacing is put on all four sides of each slide.
        slidesRecycler.addItemDecoration(
            SpacingItemDecoration2(spacing, spacing, spacing, spacing), -1
        )

        slidesRecycler.setLayoutManager(mosaicLayoutManager!!)

        indicatorIcon = contentView.findViewById(R.id.snapshot_indicator)
        bottomView = contentView.findViewById(R.id.snapshot_bottom)
        slidesContainer = contentView.findViewById(R.id.slides_view_container)

        noContentView = inflater.inflate(R.layout.snapshot_view_no_content, null)
        noContentIndicator = noContentView.findViewById(R.id.snapshot_no_content_indicator)
        noContentTypeIcon = noContentView.findViewById(R.id.snapshot_no_content_type)
        noContentTitle = noContentView.findViewById(R.id.snapshot_no_content_title)
        noContentInfo = noContentView.findViewById(R.id.snapshot_no_content_info)

        // Both views stay attached; the update methods switch between them by visibility instead
        // of adding or removing views.
        addView(contentView)
        addView(noContentView)

        titleText.setTypeface(typefaceProvider.loadTypeface(fontNameSource.getTitleFont()))

        // Index 1 gives the title, index 2 a type icon used by both the content view and the
        // no-content view, and index 0 the indicator. The array is recycled once they are read.
        val ta = context.obtainStyledAttributes(attrs, ResourceIdArrays.dialogAttrs)
        setTitle(ta.getString(1))
        val icon = ta.getDrawable(2)
        typeIcon.setImageDrawable(icon)
        noContentTypeIcon.setImageDrawable(icon)
        indicatorIcon.setImageDrawable(ta.getDrawable(0))
        // Only the top bar gets a listener here; the no-content texts get theirs in
        // updateWithNoBackup.
        topContainer.setOnClickListener(this)
        ta.recycle()
    }

    // Visible unless a list of ids is set that does not contain the given id.
    private fun visibilityFor(visibilityId: Int): Int {
        var visibility = View.VISIBLE
        // Example: with ids [5, 7], id 7 gives VISIBLE and id 9 gives GONE; an empty array hides
        // every id.
        if (visibilityIds != null) {
            visibility = View.GONE
            for (visibilityId2 in visibilityIds!!) {
                if (visibilityId2 == visibilityId) {
                    visibility = View.VISIBLE
                }
            }
        }
        return visibility
    }

    fun getSlidesAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder?>? {
        return slidesRecycler.getAdapter()
    }

    fun setSlidesAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>?, snapshotId: String?) {
        // Stored first so that later slide taps and logs report this id.
        this.snapshotId = snapshotId
        slidesRecycler?.setAdapter(adapter)
    }

    fun setSnapshotId(snapshotId: String?) {
        this.snapshotId = snapshotId
    }

    fun setIndicatorIcon(iconId: Int) {
        if (indicatorIcon != null) {
            indicatorIcon.setImageResource(iconId)
            // The icon is set even when visibilityFor then hides it.
            indicatorIcon.setVisibility(visibilityFor(iconId))
        }
    }

    fun setSlideListener(listener: SlideListener?) {
        slideListener = listener
        // The helper's listener is installed only once; later calls just replace slideListener,
        // which the installed object reads at tap time. If the helper already had another
        // listener, slideListener is never called.
        if (slideController != null && slideController.getItemClickListener() == null) {
            slideController.setItemClickListener(object : RecyclerTouchHelper.ItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
                    slideListener?.onItemClick(snapshotId, view, position, id)
                }
            })
        }
    }

    fun setClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    fun attachSlides(adapter: DescriptionListAdapter<*>) {
        // Sends the adapter's image taps through slideController, so they reach the SlideListener.
        adapter.setImageClickHandler(slideController)
    }

    fun setTitle(title: CharSequence?) {
        // A null title hides the title view instead of showing empty text.
        if (title != null) {
            titleText.setText(title)
            titleText.setVisibility(View.VISIBLE)
        } else {
            titleText.setVisibility(View.GONE)
        }
    }

    fun setTopClickable(clickable: Boolean) {
        topContainer?.setClickable(clickable)
    }

    fun setVisibilityIds(ids: IntArray?) {
        visibilityIds = ids
    }

    fun setTypeIcon(typeId: Int) {
        typeIcon.setImageResource(typeId)
        noContentTypeIcon.setImageResource(typeId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reloaded on each attach, so a pattern is picked up again after the view is detached and
        // attached once more.
        homeCardPattern?.reload()
    }

    override fun onClick(view: View) {
        // Only these three ids are handled; a click from any other view using this listener is
        // ignored.
        if (view.getId() == R.id.snapshot_no_content_title || view.getId() == R.id.snapshot_no_content_info || view.getId() == R.id.snapshot_top_container) {
            clickListener?.onSnapshotClicked(this, snapshotId)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The mosaic layout manager gets configuration changes, such as rotation, from here.
        mosaicLayoutManager?.handleConfigurationChange(newConfig)
    }

    fun updateWithLastBackup(title: String?, iconId: Int, withSlides: Boolean, isTopClickable: Boolean) {
            logger.debug("SnapshotView", "$snapshotId - updateSnapshotViewWithLastBackupContent")

        // This is the only state that sets hasContent to true.
        hasContent = true

        if(noContentView != null) {
            noContentView.visibility = View.GONE
        }

        contentView?.setVisibility(View.VISIBLE)

        setTitle(title)
        setIndicatorIcon(iconId)

        // When withSlides is false, the slide container and the bottom view keep their earlier
        // visibility, for example GONE left by updateWithStartBackup.
        if (withSlides) {
            if(slidesContainer != null) {
                slidesContainer.setVisibility(View.VISIBLE)
            }

            if(bottomView != null) {
                bottomView.setVisibility(View.VISIBLE)
            }
        }

        topContainer?.setClickable(isTopClickable)
    }

    fun updateWithNoBackup(noContentTitle: String?, noContentInfo: String?, noContentIconId: Int) {
        logger.debug("SnapshotView", "$snapshotId - updateSnapshotViewWithNoBackupContent")

        hasContent = false

        contentView?.setVisibility(View.GONE)
        noContentView?.let {
            it.setVisibility(View.VISIBLE)
            this.noContentTitle.text = noContentTitle
            // A null info string becomes empty before it is formatted.
            this.noContentInfo.text = textFormatter.formatLabel(noContentInfo.orEmpty())
            noContentIndicator.setImageResource(noContentIconId)
            noContentIndicator.visibility = visibilityFor(noContentIconId)
            // Listeners are set again on each call; onClick sends these taps to ClickListener.
            this.noContentTitle.setOnClickListener(this)
            this.noContentInfo.setOnClickListener(this)
        }
    }

    fun updateWithStartBackup(title: String?, iconId: Int, isTopClickable: Boolean) {
        logger.debug("SnapshotView", "$snapshotId - updateSnapshotViewWithStartBackup")

        // The content view is shown, but without slides or the bottom view, and hasContent stays
        // false.
        hasContent = false

        noContentView?.setVisibility(View.GONE)
        contentView?.setVisibility(View.VISIBLE)

        setTitle(title)
        setIndicatorIcon(iconId)
        slidesContainer?.setVisibility(View.GONE)
        bottomView?.setVisibility(View.GONE)
        topContainer?.setClickable(isTopClickable)
    }

    interface ClickListener {
        /**
         * Receives this card and its current snapshotId, which may be null if none was set.
         */
        fun onSnapshotClicked(snapshotView: SnapshotView, snapshotId: String?)
    }

    interface SlideListener { fun onItemClick(snapshotId: String?, view: View, position: Int, id: Long) }
}
