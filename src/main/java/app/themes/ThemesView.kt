/*
 * Contract for a themes presenter: it takes the slideshow model, theme lists, a selected index,
 * refresh requests and progress visibility.
 */
package app.themes

import app.slideshow3.SlideShowPresenter
import com.evdavio.smartshow.data.Theme

interface ThemesView {
    fun setSelectedIndex(index: Int)
    fun setThemesModel(themesModel: SlideShowPresenter)
    fun setThemes(themes: Array<Theme>, defaultTheme: Theme)
    fun refresh()
    fun setProgressVisible(visibility: Boolean)
}
