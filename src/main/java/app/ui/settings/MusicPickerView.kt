/*
 * The two actions a music picker offers: pick an item, or launch.
 */
package app.ui.settings

import music.model2.MusicItem

interface MusicPickerView {
    fun pickMusicItem(musicItem: MusicItem)
    fun launchPicker()
}
