package screenshotsview

/**
 * The screenshots album screen, as its presenter drives it.
 */
interface ScreenshotsAlbumViewable {
    /** Shows the album's current content again. */
    fun refreshView()
}
