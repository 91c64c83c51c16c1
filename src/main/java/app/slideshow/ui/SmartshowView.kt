/*
 * Declares what a slideshow screen offers: switching between loading, retry, content and empty
 * states, showing music, slideshow items, a title and messages, and showing or hiding controls.
 * setPresenter and setFragment attach its collaborators, and extending View.OnTouchListener makes
 * every implementation handle touches.
 */
package app.slideshow.ui

import android.view.View
import com.evdavio.smartshow.ui.SmartshowFragment
import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter
import music.model2.MusicItem
import app.slideshow2.SlideShowData
import app.slideshow2.SlideshowItem

interface SmartshowView : View.OnTouchListener {

    val view: View

    fun setPresenter(presenter: SlideShowPresenter)
    fun showLoading()
    fun hideLoading()
    fun showRetry()
    fun hideRetry()
    fun hideContent()
    fun showContent()
    fun showEmptyState()
    fun showData(music: MusicItem)
    fun onStart()
    fun onStop()
    fun showEmptyMessage()
    fun setInteractive(interactive: Boolean)
    fun showControls()
    fun hideControls()
    fun showItems(items: List<SlideshowItem>, slideShow: SlideShowData)
    fun showTitle(title: String)
    fun setFragment(fragment: SmartshowFragment)
    fun showMessage(message: String)
}
