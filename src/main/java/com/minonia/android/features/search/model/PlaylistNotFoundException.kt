/*
 * Signals that none of the requested playlist definitions was found, listing their uids.
 */
package com.minonia.android.features.search.model

internal class PlaylistNotFoundException(uids: List<String>) : Exception("uid $uids not found")
