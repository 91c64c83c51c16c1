@file:JvmName("ThumbnailUtilsKt")
package app.ui.thumbnail

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.asset.ContentItem
import com.minonia.syncdrive.btcloud.R

internal const val FOLDER_PATH_SEPERATOR = "/";

/**
 * Gets an attribute's String value from the attributes list.
 *
 * @param name the attribute's name to find the value of.
 * @return the attribute's value or null if none found.
 */
fun ContentItem.getAttributeValue(name: String): String? {
    // Returns the first attribute with this name whose value is a String; a matching name with a
    // non-String value is skipped.
    attributes.forEach {
    if (it.name == name) {
    if (it.value is String) {
    return it.value as String
}
}
}

return null
}

/**
 * Split parent and name from an absolute path
 *
 * @param path An absolute path
 * @return A pair of the parent and the name, or empty strings if the path has no separator
 */
internal fun splitParentAndName(path: String): Pair<String, String> {
    var parent = ""
    var name = ""
    // Without a separator both parts stay empty, even for a bare name such as "a.txt".
    if (path.isNotEmpty() && path.contains(FOLDER_PATH_SEPERATOR)) {
    parent = path.substring(0, path.lastIndexOf(FOLDER_PATH_SEPERATOR[0]))
    // For a root-level path like "/a.txt" the parent is "/" and the name is "a.txt".
    if (parent.isEmpty()) {
    parent = FOLDER_PATH_SEPERATOR
}

// A trailing separator gives an empty name: "/dir/" yields parent "/dir" and name "".
name = path.substring(path.lastIndexOf(FOLDER_PATH_SEPERATOR[0]) + 1)
}

return Pair(parent, name)
}

/**
 * Check the tag of the placeholder image
 *
 * @param tag A string representing the currently expected placeholder
 * @return true if no placeholder tag is set or it equals [tag], false otherwise.
 */
fun ImageView.isPlaceholderTagMatching(tag: String): Boolean {
    val previousTag = getTag(R.id.tag_thumbnail_placeholder)
    // A tag that is missing or not a String counts as a match.
    return (previousTag as? String)?.equals(tag) ?: true
}

/**
 * The tag is set before the image so later checks with isPlaceholderTagMatching see this
 * placeholder.
 */
fun ImageView.setPlaceholder(tag: String, @DrawableRes placeholderRes: Int) {
    setTag(R.id.tag_thumbnail_placeholder, tag)
    setImageResource(placeholderRes)
}

/**
 * These are the values toPendingStatus produces from 200, 202 and 204.
 */
fun Int.isPendingStatus(): Boolean {
    return this == 201 ||
            this == 203 ||
            this == 205
}

/** Maps a status code to its pending counterpart; other codes are returned unchanged. */
fun Int.toPendingStatus(): Int {
    var status = this
    when (this) {
    200 -> status = 201
    202 -> status = 203
    204 -> status =
            205
}
return status
}
