/*
 * Runnable that asks the fragment's activity to rebuild its options menu when one is attached,
 * then refreshes the song info either way.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

class OptionsMenuRefreshRunnable implements Runnable {
    final MusicPlayerFragment fragment;

    OptionsMenuRefreshRunnable(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity()!= null) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
        fragment.updateSongInfo();
    }
}
