package app.vault.callback

/**
 * Both url and path are non-null, but item may be null.
 */
interface ItemListener {
    /**
     * This call carries no failure detail, so a caller has only a null item to go by.
     */
    fun onItemReady(url: String, path: String, item: ItemData?)
}
