package ui.fragment

import androidx.fragment.app.q_2
import music.model2.MusicItem

/**
 * Callbacks a hosting screen uses to refresh and push a new item list, which may be null.
 */
interface FragmentListener {
    val fragment: q_2?
    fun onRefresh()
    fun updateItems(list: List<MusicItem>?)
}
