/*
 * Runnable that setViewVisibility runs on the UI thread to apply a visibility to the song text
 * block. It does nothing if the fragment has no activity or view, or if the view lacks that block.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.view.View;

import com.minonia.syncdrive.btcloud.R;

class SongTextVisibilityRunnable implements Runnable {
    final MiniMusicPlayerFragment fragment;

    final int visibility;

    SongTextVisibilityRunnable(MiniMusicPlayerFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        // The fragment can detach between posting and running, so the activity is checked again
        // here.
        if (fragment.getActivity() == null) {
            return;
        }
        final View view = fragment.getView();
        if (view != null) {
            final View songTextBlock = view.findViewById(R.id.song_text_block);
            if (songTextBlock != null) {
                songTextBlock.setVisibility(visibility);
            }
        }
    }
}
