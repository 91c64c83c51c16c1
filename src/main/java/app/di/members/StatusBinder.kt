/*
 * Home-screen card view that inflates a carousel layout, fills it with story items and chooses a
 * start position and whether to auto-scroll. The constructor injects dependencies, inflates the
 * layout and sets the carousel loop threshold from the screen width. showStories binds items
 * through the adapter and reports the item count to the listener as a layout mode.
 * onConfigurationChanged recomputes the threshold for items that are already bound. The companion
 * carouselPosition is shared by all instances, and when it is not -1 it overrides the computed
 * start position.
 */
package app.di.members

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapters.factory.StoryDescriptionAdapter
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem as CarouselItem
import app.stories.StoryRepository
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView
import com.minonia.android.di.ViewInjector
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

/**
 * Home screen card that shows the recent stories in a carousel.
 */
open class StatusBinder(
        context: Context,
        listener: RecentStoriesCallback) : LinearLayout(context) {

        private var listener: RecentStoriesCallback

    @JvmField
    protected var log: Logger? = null

    @JvmField
    protected var presenter: StoryRepository? = null

    @JvmField
    protected var context: Context

        protected var carouselView: CarouselView

        protected var carouselAdapter: StoryDescriptionAdapter

        companion object {
            @JvmField
            var carouselPosition = -1

        }

        /**
         * The cast throws ClassCastException if the application context does not implement
         * ViewInjector. It runs before anything else in the constructor.
         */
        init {
            (context.applicationContext as ViewInjector).injectStatusBinder(this)
            this.context = context

            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with this view as the root attaches the layout to the card, so the pager
            // can be looked up in the returned view.
            val view = inflater.inflate(R.layout.recent_stories, this)
            carouselView = view.findViewById(R.id.pager)

            carouselAdapter = StoryDescriptionAdapter()
            this.listener = listener
            updateCarouselColumns()
        }

        /**
         * Updates number of carousel columns to be displayed depending on the screen width.
         * At least 2 columns are shown.
         */
        private fun updateCarouselColumns() {
            if(getContext()!=null) {
                val itemWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.carousel_height)
                val marginWidth = context.getResources()
                    .getDimensionPixelSize(R.dimen.carousel_item_margin)
                val width = context.getResources().getDisplayMetrics().widthPixels

                // For example, a 1080 px wide screen with 300 px items and 20 px margins gives
                // 1080 / 320 = 3 columns, so loopThreshold becomes 3. Below 3 columns it stays at
                // 2.
                val columnsNumber = width / (itemWidth + marginWidth)
                // loopThreshold is read and written through the CarouselView class, so this value
                // applies to every carousel, not only this card.
                CarouselView.loopThreshold = 2
                if (columnsNumber >= 3) {
                    CarouselView.loopThreshold = columnsNumber
                }
            }
        }

        fun pauseCarousel() {
            // Only clears the user-scrolled flag; auto-scroll is neither started nor stopped here.
            carouselView.setUserScrolled(false)
        }

        fun showStories(items: List<CarouselItem>?) {
            // Null or empty input hides the carousel and sets layout mode 0.
            if (items == null || items.isEmpty()) {
                log!!.d("RecentStoriesCardView", "There is no stories to show on home screen !")
                carouselView.visibility = View.GONE
                listener.setLayoutMode(0)
                return
            }

            val itemsCount = items.size
            carouselAdapter.setItems(items, context)
            carouselView.setItems(carouselAdapter)

            // A flashback story among the last two items is shown first, else the middle item.
            val carouselPossition = if (2 < itemsCount) {
                val isFashBack = (items[itemsCount - 1] is StoryDescriptionItem
                        && (items[itemsCount - 1] as StoryDescriptionItem).isFlashback)
                val flashbackPosition = if (isFashBack) {
                    itemsCount - 1
                } else {
                    if (items[itemsCount - 2] is StoryDescriptionItem && !isFashBack) (if (((items[itemsCount - 2] as StoryDescriptionItem).isFlashback)) itemsCount - 2 else 0) else 0
                }
                // flashbackPosition is 0 when neither of the last two items is a flashback story.
                // For example, with 5 items: a flashback last gives 4, a flashback second-to-last
                // gives 3, and neither gives 5 / 2 = 2.
                if (flashbackPosition == 0) items.size / 2 else flashbackPosition

            } else {
                0
            }

            // Auto-scroll starts only when there are more items than the threshold. This method
            // never stops a scroll that is already running.
            if (CarouselView.loopThreshold < itemsCount) {
                carouselView.startAutoScroll()
            }

            // A stored carouselPosition other than -1 takes priority over the position computed
            // above.
            val position = if (-1 != carouselPosition) carouselPosition else carouselPossition
            carouselView.setCurrentItem(position, false)

            carouselAdapter.notifyDataSetChanged()
            carouselView.visibility = View.VISIBLE
            // The layout mode is the item count, which matches the 0 sent for the empty case.
            listener.setLayoutMode(items.size)
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)

            // Before any stories are bound there is nothing to lay out again.
            if (carouselAdapter.items == null || carouselAdapter.items.isEmpty()) {
                return
            }

            updateCarouselColumns()
            carouselAdapter.notifyDataSetChanged()

            val itemsCount = carouselAdapter.count
            if (CarouselView.loopThreshold < itemsCount) {
                carouselView.startAutoScroll()
            } else {
                // For example, 2 items start at 0 in portrait but at 1 in landscape, and 5 items
                // under a threshold of 5 start at 2.
                val position = if (itemsCount <= 2 && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
                    0
                else
                    itemsCount / 2
                carouselView.setCurrentItem(position, false)
                // Unlike showStories, this path also stops auto-scroll when the new width no
                // longer calls for looping.
                carouselView.stopAutoScroll()
            }
        }
}
