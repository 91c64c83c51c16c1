/*
 * The callback a music presenter uses to ask its view to show the music controls.
 */
package app.di3

interface MusicView {

    fun showMusicView()

}
