package com.minonia.android.quaroza

/**
 * The kind of item a share link is made for; the share service reads the lower-case name.
 */
@Suppress("EnumEntryName")
enum class ShareItemType {
    file,
    folder,
    playlist
}
