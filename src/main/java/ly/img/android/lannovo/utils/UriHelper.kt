package ly.img.android.lannovo.utils

import android.net.Uri

object UriHelper {
    private const val ANDROID_ASSET = "android_asset"

    /**
     * The path inside the app's assets for "asset:///path" and "file:///android_asset/path" uris,
     * or null for any other uri.
     */
    @JvmStatic
    fun getAssetPath(uri: Uri): String? {
        val segments = uri.pathSegments
        return when {
            uri.scheme == "asset" -> ((uri.authority ?: "") + (uri.path ?: "")).trimStart('/').ifEmpty { null }
            uri.scheme == "file" && segments.size > 1 && segments[0] == ANDROID_ASSET ->
                segments.drop(1).joinToString("/")
            else -> null
        }
    }
}
