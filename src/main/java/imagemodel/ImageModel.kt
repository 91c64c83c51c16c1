package imagemodel

import com.bumptech.glide.load.Key
import com.bumptech.glide.request.target.Target

/**
 * An image as the image loader is asked for it: its cache [key] (also its Glide disk-cache key),
 * the [url] it comes from, whether it is empty or only transient (not to be cached), the [payload]
 * it carries and the Glide target that receives it.
 */
interface ImageModel<T> : Key {
    val key: String
    val url: String?
    val isEmpty: Boolean
    val isTransient: Boolean
    val payload: T?
    var callback: Target<*>?
}
