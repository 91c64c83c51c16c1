/*
 * A Dagger factory that returns what the wrapped provider yields, cast to the type that kind
 * selects: 0, 1 and 2 each pick one type, and any other value falls back to MusicPickerPresenter.
 * A provider value of another type throws ClassCastException.
 */
package app.mymusic.di

import app.di.sync.MusicTracksPresenter
import app.injection.MusicPickerPresenter
import app.di.AppModule
import app.slideshow.music.MusicPickerFragment
import com.minonia.android.music.provider.cloud.presenter.MyMusicPresenterImpl
import dagger.internal.Factory
import javax.inject.Provider

class MyMusicProvider(private val module: AppModule, private val provider: Provider<*>,
    val kind: Int) : Factory<Any> {

    // kind picks which of the my-music bindings this factory hands out
    override fun get(): Any {
        val obj = when(kind) {
            0 -> provider.get() as MusicTracksPresenter
            1 -> provider.get() as MyMusicPresenterImpl
            2 -> provider.get() as MusicPickerFragment
            else -> provider.get() as MusicPickerPresenter
        }
        return obj
    }

}
