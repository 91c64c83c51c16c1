/*
 * Holds the paging and sort settings for one playlist page request.
 */
package com.minonia.mobilecomponents.android.playlist.models

class PlaylistQuery(
    val startIndex: Int,
    val pageSize: Int,
    val sortBy: String,
    val isDescending: Boolean)
