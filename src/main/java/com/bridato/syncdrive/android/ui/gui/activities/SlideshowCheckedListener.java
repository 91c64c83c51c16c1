/*
 * Reacts to the music switch: it saves the flag in the slideshow settings, shows or hides the song
 * row and then scrolls the activity to its bottom.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;
import android.widget.CompoundButton;

class SlideshowCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CreateSlideshowActivity activity;

    SlideshowCheckedListener(CreateSlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.slideshowSettings.setMusicEnabled(isChecked);
        View songRow = activity.songRow;
        // GONE takes the row out of the layout. A missing row is skipped, but the scroll still
        // runs.
        if (songRow != null) {
            songRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        activity.scrollToBottom();
    }
}
