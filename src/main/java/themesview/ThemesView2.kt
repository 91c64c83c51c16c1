package themesview

import app.slideshow3.SlideShowTheme

/**
 * View of the slideshow theme picker, driven by app.themes.ThemesPresenter.
 */
interface ThemesView2 {
    /**
     * Shows the themes with the one at [position] marked as current (-1: none).
     */
    fun showThemes(themes: List<SlideShowTheme>, position: Int)

    fun selectTheme(position: Int)
}
