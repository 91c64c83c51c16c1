/*
 * Dagger factory that builds a MusicPickerPresenter from two injected providers, taking a fresh
 * value from each on every get() call.
 */
package app.injection;

import app.lifecycle.ActivityLifecycleListener;
import app.slideshow.music.MusicPickerView;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class TouchListenerFactory implements Factory {
    private final Provider<MusicPickerView> myMusicViewableProvider;
    private final Provider<ActivityLifecycleListener> musicPickerWireframeProvider;

    public TouchListenerFactory(Provider<MusicPickerView> provider, Provider<ActivityLifecycleListener> provider2) {
        this.myMusicViewableProvider = provider;
        this.musicPickerWireframeProvider = provider2;
    }


    @Override
    public Object get() {
        // The argument order must match the presenter constructor: the view from
        // myMusicViewableProvider comes first, then the lifecycle listener held in
        // musicPickerWireframeProvider.
        return new MusicPickerPresenter(myMusicViewableProvider.get(), musicPickerWireframeProvider.get());
    }
}
