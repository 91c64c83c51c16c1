/*
 * Contract exposing an optional FragmentActivity, a refresh call and an update with music items.
 */
package ui.fragment

import androidx.fragment.app.FragmentActivity
import music.model2.MusicItem

interface FragmentListener {
    val fragment: FragmentActivity?
    fun onRefresh()
    fun updateItems(list: List<MusicItem>?)
}
