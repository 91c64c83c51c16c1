package listener

/**
 * Told when the app's remote configuration has changed.
 */
interface AppConfigListener {

    fun onConfigChanged()
}
