/*
 * Contract for reading and writing slideshow credits and the repeat flag through a slideshow
 * model.
 */
package slideshow.credits

import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel

interface SlideshowCreditsPresenter {
    fun getCredits(): SlideshowCredits?
    fun setCredits(slideshowCredits: SlideshowCredits)
    fun setSlideShowModel(slideShowModel: SlideShowModel)
    fun setAutoPlay(repeat: Boolean)
}
