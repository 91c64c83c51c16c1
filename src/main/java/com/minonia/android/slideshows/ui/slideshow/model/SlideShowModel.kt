/*
 * Describes the state a slide show screen edits: title, duration, speed, music, theme, repeat and
 * shuffle, plus the loaded slides and layout. DefaultSlideShowPresenter drives it after
 * registering itself with setPresenter. It calls prepare, shows slides and layout, then
 * finishPreparation, but only while isPrepared is false.
 */
package com.minonia.android.slideshows.ui.slideshow.model

import com.evdavio.smartshow.data.Theme
import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter
import music.model2.MusicItem
import slideshow.credits.SlideshowCredits
import slideshow.credits.SlideshowCreditsPresenter
import app.slideshow2.SlideShowData
import app.slideshow2.SlideshowItem
import app.slideshow3.SlideShowTheme
import app.slideshow3.SlideShowPresenter as ThemeSelector

interface SlideShowModel {
    /**
     * The presenter reads this after setCurrentSlide; values 1 and 3 become the true flag sent to
     * the navigator.
     */
    fun getState(): Int

    fun stopPlayback()

    fun setCurrentSlide(slide: Int)

    fun getTheme(): SlideshowCredits?

    fun setRepeat(repeat: Boolean)

    fun getTitle(): String?

    fun getDuration(): Int

    fun setDuration(duration: Int)

    fun setShuffle(shuffle: Boolean)

    fun setThemes(themes: Array<Theme>)

    val settings: SlideshowCreditsPresenter

    fun setPresenter(presenter: SlideShowPresenter)

    /**
     * Called only after prepare and after the view has received the slides and layout.
     */
    fun finishPreparation()

    fun getLayout(): SlideShowData

    val slides: List<SlideshowItem>

    fun loadSlides(onLoaded: () -> Unit)

    fun release()

    val mediaItems: List<SlideShowTheme>

    fun isPrepared(): Boolean

    fun setTitle(title: String)

    fun prepare()

    fun setMusic(musicItem: MusicItem)

    fun getCurrentMedia(): ThemeSelector

    fun setTheme(credits: SlideshowCredits)

    fun setSpeed(speed: Int)

    val currentSlide: Int
}
