/*
 * Delivers a MusicItem through onResult, or signals cancellation through onCancel.
 */
package app.callbacks3

import music.model2.MusicItem

interface ResultCallback2 {
    fun onResult(result: MusicItem)

    fun onCancel()
}
