/*
 * Routes slideshow music actions. Playing music goes to the MusicView, and pausing calls
 * openThemeChooser on the attached SlideShowPresenter.
 */
package slideshow3

import app.di3.MusicView

import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter

class SlideShowMusicPresenterImpl constructor(
    private val musicViewable: MusicView
) : SlideShowMusicPresenter {

  /**
   * Because this is lateinit, calling pauseSlideShow before setSlideShowPresentable throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var slideShowPresentable: SlideShowPresenter

  override fun setSlideShowPresentable(slideShowPresentable: SlideShowPresenter) {
    this.slideShowPresentable = slideShowPresentable
  }

  override fun pauseSlideShow() {
    slideShowPresentable.openThemeChooser()
  }

  override fun playMusic() {
    musicViewable.showMusicView()
  }
}
