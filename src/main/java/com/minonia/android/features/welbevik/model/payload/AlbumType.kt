/*
 * Two album kinds: images or music.
 */
package com.minonia.android.features.welbevik.model.payload

enum class AlbumType {
    IMAGES, MUSIC
}
