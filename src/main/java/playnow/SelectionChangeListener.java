package playnow;

import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;
import com.bridato.syncdrive.android.ui.musicplayer.MusicPlayerFragment;

import app.callback5.AbstractTaskCallback;

/**
 * Hears when the play-now queue has dropped the song that was playing (MusicService.playNowList
 * stops it and removes it): the player screen then shows the stopped state and the new queue.
 */
public class SelectionChangeListener extends AbstractTaskCallback<Object> {

    private final MusicPlayerFragment fragment;

    public SelectionChangeListener(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.onStateChanged(MusicPlayerListener.State.Stopped);
    }
}
