/*
 * Static checks on content uris and on the platform level.
 */
package ly.img.android.lannovo.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

object ContentUriUtils {
    /** Whether the uri points into the MediaStore. */
    @JvmStatic
    fun isMediaStoreUri(uri: Uri): Boolean =
        uri.scheme == ContentResolver.SCHEME_CONTENT && uri.authority == MediaStore.AUTHORITY

    /**
     * True on Android 10 (API level 29) and later.
     */
    @JvmStatic
    fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
