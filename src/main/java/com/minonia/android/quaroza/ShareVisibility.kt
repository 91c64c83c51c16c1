package com.minonia.android.quaroza

/**
 * Visibility of a share link; the share service reads the constant's name.
 */
@Suppress("EnumEntryName")
enum class ShareVisibility {
    private,
    public
}
