/*
 * Forwards theme selection, playback state and theme lists to a slideshow presenter model and
 * shows the model's themes and position in the view. Every call does nothing until setThemesModel
 * supplies the model, and supplying it syncs the view's selection at once.
 */
package app.themes

import app.slideshow3.SlideShowPresenter
import com.evdavio.smartshow.data.Theme
import themesview.ThemesView2

class ThemesPresenter(private val themesViewable: ThemesView2): ThemesView {

    private var themesModel: SlideShowPresenter? = null

    override fun setSelectedIndex(index: Int) {
        themesModel?.seekTo(index)
    }

    override fun setThemesModel(themesModel: SlideShowPresenter) {
        this.themesModel = themesModel
        refresh()
    }

    override fun setThemes(themes: Array<Theme>, defaultTheme: Theme) {
        themesModel?.setThemes(themes)

        // -1 means no current position, either from the model or from having no model. The default
        // theme is then found by ID: a match at themes[2] gives 2, and no match leaves -1.
        var position = themesModel?.getPosition() ?: -1

        if (position == -1) {
            for (i in themes.indices) {
                if (themes[i].id == defaultTheme.id) {
                    position = i
                    break
                }
            }
        }

        // Shows the model's themes, not the passed array, so nothing is shown without a model.
        themesModel?.getThemes()?.let { themesViewable.showThemes(it, position) }
    }

    override fun refresh() {
        themesModel?.getPosition()?.let {
            // -1 marks no position, so no selection is pushed to the view.
            if (it != -1) { themesViewable.selectTheme(it) }
        }
    }

    override fun setProgressVisible(visibility: Boolean) {
        themesModel?.setPlaying(visibility)
    }
}
