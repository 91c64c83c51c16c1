/*
 * Declares the events a slide show screen forwards to its presenter, plus getters for title, slide
 * duration and model. It extends BrowserReadyListener, so every implementation also serves as that
 * listener. DefaultSlideShowPresenter implements it by forwarding to a view, model or navigator.
 */
package com.minonia.android.slideshows.ui.slideshow.presenter

import com.evdavio.smartshow.controllers.BaseSmartshowController
import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel
import music.model2.MusicItem

interface SlideShowPresenter : BaseSmartshowController.BrowserReadyListener {
    fun showMessage(title: String, state: Int)

    fun onResume()

    fun onPause()

    fun setTitle(title: String)

    fun onPlayClicked()

    fun getTitle(): String?

    fun getSlideDuration(): Int

    fun setDuration(duration: Int)

    fun setProgressVisible(visible: Boolean)

    fun setMusic(musicItem: MusicItem)

    fun hideControls()

    fun onThemeSelected(themeSelected: String)

    fun onClose()

    fun startSlideShow()

    fun onVisible()

    fun releaseResources()

    fun getModel(): SlideShowModel

    fun openSettings()

    fun onSlideShowLoaded()

    fun openThemeChooser()

    fun onResumeSlideShow()

    fun refreshView()
}
