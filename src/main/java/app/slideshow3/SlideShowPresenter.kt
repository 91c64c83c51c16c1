/*
 * Contract for driving a slideshow model: seeking, reading the position, toggling playback, and
 * getting or setting themes.
 */
package app.slideshow3

import com.minonia.android.slideshows.ui.slideshow.model.SlideShowModel

interface SlideShowPresenter {
    fun seekTo(millis: Int)
    fun setSlideShowModel(slideShowModel: SlideShowModel)
    fun getPosition(): Int
    fun setPlaying(playing: Boolean)
    fun getThemes(): List<SlideShowTheme>?
    fun setThemes(themes: Array<com.evdavio.smartshow.data.Theme>)
}
