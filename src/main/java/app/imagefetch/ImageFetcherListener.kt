package app.imagefetch

/**
 * The application side of ImageFetcherHelper: fills the helper's logger and fetcher factory when
 * the helper is created.
 */
interface ImageFetcherListener {
    fun onImageFetched(helper: ImageFetcherHelper)
}
