/*
 * Fragment contract that extends FragmentListener and lets a MyMusicPresenter be handed in.
 */
package app.slideshow.music

import com.minonia.android.music.provider.cloud.presenter.MyMusicPresenter
import ui.fragment.FragmentListener

interface MusicPickerView : FragmentListener {

    fun setMusicPickerPresenter(musicPickerPresenter: MyMusicPresenter)

}
