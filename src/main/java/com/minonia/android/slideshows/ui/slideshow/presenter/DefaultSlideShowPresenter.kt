/*
 * Passes slide show screen events between a SmartshowView, a SlideShowModel and a
 * SlideShowNavigator, most methods forwarding to a single call. Construction registers the
 * presenter with both view and model so they can call back into it. Finishing goes through
 * updateWireframe, which is gated by the paused flag when entered from onVisible.
 */
package com.minonia.android.slideshows.ui.slideshow.presenter

import android.content.res.Resources
import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel
import music.model2.MusicItem
import coroutine.SlideshowErrorMapper
import app.slideshow.ui.SmartshowView
import slideshow.SlideShowNavigator

class DefaultSlideShowPresenter(
    private val viewable: SmartshowView,
    private val model: SlideShowModel,
    private val wireframe: SlideShowNavigator,
    private val slideShowUtil: SlideshowErrorMapper,
    private var resources: Resources
) : SlideShowPresenter {

    /**
     * While true, onVisible does not finish. It starts false, so onVisible before any onPause
     * still finishes.
     */
    private var paused = false

    /**
     * Runs after paused is initialised, so callbacks from either registration already see paused
     * as false.
     */
    init {
        viewable.setPresenter(this)
        model.setPresenter(this)
    }

    /**
     * Playback stops and the slide is set before getState is read, so the state reflects both
     * calls. A null title is sent as an empty string. For example, onVisible passes 0, and
     * showMessage with state 3 passes 1.
     */
    private fun updateWireframe(state: Int) {
        model.stopPlayback()
        model.setCurrentSlide(state)
        val slideShowNavigator = wireframe
        val currentState = model.getState()
        // States 1 and 3 are reported to the wireframe as true
        val isModified = currentState == 1 || currentState == 3
        val title = model.getTitle()
        slideShowNavigator.finishWithResult(isModified, title ?: "")
    }

    /**
     * For states 1 and 3 the message resource is formatted with the title and the screen finishes
     * via updateWireframe(1). Any other state shows the plain message and leaves the screen open.
     */
    override fun showMessage(title: String, state: Int) {
        viewable.hideContent()
        val messageResId = slideShowUtil.getErrorMessageRes(state)
        if (state == 1 || state == 3) {
            viewable.showTitle(resources.getString(messageResId, title))
            updateWireframe(1)
        } else {
            viewable.showTitle(resources.getString(messageResId))
        }
    }

    override fun onResume() {
        paused = false
        viewable.showEmptyState()
    }

    override fun onPause() {
        paused = true
        viewable.showEmptyMessage()
    }

    override fun setTitle(title: String) {
        viewable.showContent()
        model.setTitle(title)
    }

    override fun onPlayClicked() {
        viewable.showControls()
    }

    override fun getTitle(): String? {
        return model.getTitle()
    }

    override fun getSlideDuration(): Int {
        return model.getDuration()
    }

    override fun setDuration(duration: Int) {
        model.setDuration(duration)
    }

    override fun setProgressVisible(visible: Boolean) {
        viewable.setInteractive(visible)
    }

    override fun setMusic(musicItem: MusicItem) {
        viewable.showData(musicItem)
        model.setMusic(musicItem)
    }

    override fun hideControls() {
        viewable.onStart()
    }

    override fun onReady() {
        viewable.hideLoading()
        // The callback runs whenever the model invokes it, which may be after showRetry.
        model.loadSlides { viewable.onStop() }
        viewable.showRetry()
    }

    override fun onThemeSelected(themeSelected: String) {
        viewable.showMessage(themeSelected)
    }

    override fun onClose() {
        viewable.hideRetry()
    }

    /**
     * Does nothing once the model reports it is prepared. The view gets a new mutable list copied
     * from slides, so changes to that list leave the model's list untouched.
     */
    override fun startSlideShow() {
        if (!model.isPrepared()) {
            model.prepare()
            viewable.showItems(model.slides.toMutableList(), model.getLayout())
            model.finishPreparation()
        }
    }

    override fun onVisible() {
        if (!paused) {
            updateWireframe(0)
        }
    }

    override fun releaseResources() {
        model.release()
    }

    override fun getModel(): SlideShowModel {
        return model
    }

    override fun openSettings() {
        wireframe.close()
    }

    override fun onSlideShowLoaded() {
        viewable.showLoading()
    }

    override fun openThemeChooser() {
        wireframe.changeMusic()
    }

    override fun onResumeSlideShow() {
        updateWireframe(0)
    }

    override fun refreshView() {
        viewable.showItems(model.slides.toMutableList(), model.getLayout())
    }
}
