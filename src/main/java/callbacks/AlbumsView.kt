package callbacks

import app.scanpath.ScanPathAlbumHeader

/**
 * A screen that lists the scan path albums (folders on the device shown as albums).
 */
interface AlbumsView {

    fun setItems(items: List<ScanPathAlbumHeader>)

    /** No album could be shown. */
    fun onFailNotify()
}
