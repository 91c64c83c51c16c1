/*
 * Callback contract for player events: listeners get the new track, state moves from the State
 * enum, and periodic progress with the track's duration and position.
 */
package com.bridato.syncdrive.android.model.musicplayer;

import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;

public interface MusicPlayerListener
{

    enum State
    {

        Stopped,
        Preparing,
        Playing,
        CastLoadStart,
        CastLoadComplete,
        Paused,
        ShuffleStatusChanged,
        LoopStatusChanged
    }

    void onTrackChanged(PlayNowDescriptionItem item);

    void onStateChanged(State state);

    void onTrackProgress(PlayNowDescriptionItem item, int duration, int position);
}
