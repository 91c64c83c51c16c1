/*
 * Callbacks a search dialog's host implements to show a message, receive track or playlist results
 * (possibly null), and close.
 */
package app.spotify.search

import androidx.fragment.app.FragmentActivity
import music.model.TracksResponse

interface SearchDialogHost {

    fun showDialog(title: String, message: String)

    fun onSearchResult(tracksResponse: TracksResponse?)

    fun onPlaylistResult(tracksResponse: TracksResponse?)

    fun dismiss()

    val fragmentActivity: FragmentActivity?
}
