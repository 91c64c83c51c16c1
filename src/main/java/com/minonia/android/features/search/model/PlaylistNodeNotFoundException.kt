/*
 * Signals that no playlist node was found for one uid.
 */
package com.minonia.android.features.search.model

internal class PlaylistNodeNotFoundException(uid: String) : Exception("uid $uid not found")
