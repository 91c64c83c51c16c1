/*
 * Error handler for album and person thumbnail requests that does nothing with the throwable.
 */
package com.minonia.android.search.glue

internal object SearchUiThumbnailsProviderImplRequestAlbumPersonThumbnailClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Errors are ignored
    }
}
