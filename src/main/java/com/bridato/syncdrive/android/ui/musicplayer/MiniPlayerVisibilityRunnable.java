/*
 * Runnable posted by MiniMusicPlayerFragment's cast-state handling to apply a visibility constant
 * to the album art view.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

class MiniPlayerVisibilityRunnable implements Runnable {
    final MiniMusicPlayerFragment fragment;
    final int visibility;

    MiniPlayerVisibilityRunnable(MiniMusicPlayerFragment fragment, int visibility) {
        this.fragment = fragment;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        fragment.albumArtView.setVisibility(visibility);
    }
}
