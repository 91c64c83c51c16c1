package app.callback7

/**
 * Callbacks take no arguments, and implementers must define all seven.
 */
interface PrivateFolderViewable {
    fun onStop()
    fun onClear()
    fun onAttach()
    fun onBind()
    fun onCancel()
    fun onFinish()
    fun onRelease()

}
