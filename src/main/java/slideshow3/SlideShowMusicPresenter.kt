/*
 * Contract for a presenter that pauses a slideshow and plays music. The slideshow presenter it
 * acts on is supplied through setSlideShowPresentable.
 */
package slideshow3

import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter

interface SlideShowMusicPresenter {

  fun pauseSlideShow()

  fun playMusic()

  fun setSlideShowPresentable(slideShowPresentable: SlideShowPresenter)

}
