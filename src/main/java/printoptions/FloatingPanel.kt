package printoptions

/**
 * Interface for the floating panel
 */
interface FloatingPanel {
    /**
     * Closes the panel if it is currently open.
     */
    fun dismissPopup()
}
