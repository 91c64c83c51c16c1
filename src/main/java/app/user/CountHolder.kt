package app.user

/**
 * The label passed in is dropped, so label is null while count is kept.
 */
class CountHolder(label: String?, val count: Int?) {
    // The label argument is not kept; the label is always null.
    val label: String?
        get() = null
}
