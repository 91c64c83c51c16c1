/*
 * Forwards credits and the repeat setting to a SlideShowModel. setSlideShowModel must run before
 * any other method, because each of them reads the lateinit field.
 */
package slideshow.credits

import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel

class SlideshowCreditsPresenterImpl : SlideshowCreditsPresenter {

    private lateinit var slideShowModel: SlideShowModel

    override fun setAutoPlay(repeat: Boolean) {
        slideShowModel.setRepeat(repeat)
    }

    override fun setSlideShowModel(slideShowModel: SlideShowModel) {
        this.slideShowModel = slideShowModel
    }

    override fun setCredits(slideshowCredits: SlideshowCredits) {
        // Credits are stored as the model's theme, and getCredits reads them back from there.
        slideShowModel.setTheme(slideshowCredits)
    }

    override fun getCredits(): SlideshowCredits? = slideShowModel.getTheme()
}
