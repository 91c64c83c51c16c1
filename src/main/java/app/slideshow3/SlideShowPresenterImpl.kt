/*
 * Implements SlideShowPresenter by forwarding every call to a SlideShowModel set through
 * setSlideShowModel. The model is lateinit, so calling any other method first throws
 * UninitializedPropertyAccessException, and setting it again replaces the model for later calls.
 */
package app.slideshow3

import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel

class SlideShowPresenterImpl : SlideShowPresenter {

private lateinit var slideShowModel: SlideShowModel
    override fun seekTo(millis: Int) {
        slideShowModel.setSpeed(millis)
    }

    override fun setSlideShowModel(slideShowModel: SlideShowModel) {
        this.slideShowModel = slideShowModel
    }

    override fun getPosition(): Int {
        return slideShowModel.currentSlide
    }

    override fun setPlaying(playing: Boolean) {
        slideShowModel.setShuffle(playing)
    }

    override fun getThemes(): List<SlideShowTheme> {
        return slideShowModel.mediaItems
    }

    override fun setThemes(themes: Array<com.evdavio.smartshow.data.Theme>) {
        slideShowModel.setThemes(themes)
    }
}
