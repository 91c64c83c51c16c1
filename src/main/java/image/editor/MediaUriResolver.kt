package image.editor

import android.net.Uri

/**
 * Gives the photo editor the uri to read an item from and the uri to export the edited image to;
 * either is null when it cannot be had.
 */
interface MediaUriResolver {

    fun getMediaUris(item: Any): Pair<Uri?, Uri?>
}
