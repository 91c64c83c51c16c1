package app.cloud

/**
 * Main interface of the Cloud Print controller
 */
interface PrintController : CloudListener{
    /**
     * A null view is accepted, which lets callers detach the view.
     */
    fun setView(view: Customer?)
    fun selectItem(item: MediaProviderInfo)
    fun updateShareLink(identifier: String, shareUrl: String)
    fun removeItem(identifier: String)
    fun applyQuery(query: ShareData)
}
