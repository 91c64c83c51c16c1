package app.welbevik.ui

/**
 * The album handler screen's button handler: the action button checks the entered name and acts
 * on it, the other button leaves the screen without a result.
 */
interface WelbeVikView2 {
    fun loadSelection()
    fun detach()
}
