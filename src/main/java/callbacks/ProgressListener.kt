/*
 * Interface with a finish callback and a progress callback taking an AlbumsView.
 */
package callbacks

interface ProgressListener {
    fun onFinished()
    fun onProgressChanged(progressUpdate: AlbumsView)
}
