package selvetro

/**
 * Holds the screen that is told when a print-shop product is picked from the floating panel (the
 * gallery viewer registers itself, and launches the print shop for the entry).
 */
class PrintShopListenerRegistry {

    interface PrintShopListener {
        fun onPrintShopSelected(entryId: String?, product: String?, count: Int)
    }

    private var listener: PrintShopListener? = null

    /** Replaces the registered listener; null unregisters it. */
    fun setListener(listener: PrintShopListener?) {
        this.listener = listener
    }
}
