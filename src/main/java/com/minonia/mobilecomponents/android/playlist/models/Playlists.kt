/*
 * Caches playlist pages keyed by 1-based page number and resolves an absolute item index to one
 * item. When that page is missing, it fetches the page through the service and replaces the whole
 * page map and total with the response. Results and errors always arrive through the completion
 * callback.
 */
package com.minonia.mobilecomponents.android.playlist.models

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import playlist.service.PlaylistService

@AutoFactory(allowSubclasses = false)
class Playlists(
    @param:Provided private val playlistService: PlaylistService,
    var pages: Map<Int, List<PlaylistItem>>,
    var totalCount: Int,
    private val timestamp: Long,
    val query: PlaylistQuery) {

    /**
     * Used both to pick the page and the offset within it. It is separate from query.pageSize.
     */
    var pageSize: Int = 50

    fun fetchPlaylist(index: Int, completion: (PlaylistItem?, Throwable?) -> Unit) {
        // Only indexes above totalCount are rejected here; an index equal to totalCount goes on to
        // the page lookup.
        if (index > totalCount) {
            completion(null, PlaylistException("err_illegalargument"))
            return
        }

        // With pageSize 50, index 120 gives page 3. A pageSize of 0 always maps to page 1.
        val page = if (pageSize == 0) 1 else (index / pageSize) + 1
        if (pages.containsKey(page)) {
            deliverItem(index, page, completion)
        } else {
            // The page number is passed as startIndex, with the original sort settings.
            val pageQuery = PlaylistQuery(page, pageSize, query.sortBy, query.isDescending)
            playlistService.fetchPlaylists(pageQuery, timestamp) { playlists: Playlists?, throwable: Throwable? ->
                if (throwable != null) {
                    completion(null, throwable)
                    return@fetchPlaylists
                }
                // A null result with no error keeps the cached pages and total unchanged before
                // the lookup below.
                playlists?.let {
                    pages = playlists.pages
                    totalCount = playlists.totalCount
                }
                deliverItem(index, page, completion)
            }
        }
    }

    private fun deliverItem(index: Int,
                            page: Int,
                            completion: (PlaylistItem?, Throwable?) -> Unit) {
        var playlistItem: PlaylistItem? = null
        pages[page]?.let { playlistPage ->
            if (pageSize > 0) {
                // Index 120 with pageSize 50 gives offset 20 within page 3.
                var playlistIndex = index % pageSize
                // A negative index gives a negative remainder (-1 % 50 is -1), which is raised to
                // 0 here.
                if (playlistIndex <= 0) playlistIndex = 0
                if (playlistIndex < playlistPage.size) {
                    playlistItem = playlistPage[playlistIndex]
                    completion(playlistItem, null)
                    return
                }
            }
        }
        // Reached when the page is missing, pageSize is 0 or less, or the offset is past the end
        // of the page.
        completion(null, PlaylistException("err_illegalargument"))
    }
}
