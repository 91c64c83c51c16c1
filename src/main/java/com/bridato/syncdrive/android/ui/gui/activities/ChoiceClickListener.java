/*
 * Click handler for a single-choice dialog. It stores the picked string under key in the
 * activity's slideshow settings, shows the same string in the given text view and closes the
 * dialog.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.DialogInterface;
import android.widget.TextView;

class ChoiceClickListener implements DialogInterface.OnClickListener {

    final CreateSlideshowActivity activity;

    final TextView textView;

    final String[] choices;

    final String key;

    ChoiceClickListener(CreateSlideshowActivity activity, TextView textView, String[] choices, String key) {
        this.activity = activity;
        this.textView = textView;
        this.choices = choices;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes into choices, so the array must match the items the dialog lists; for
        // example, which 1 stores and shows choices[1].
        activity.slideshowSettings.storeSetting(choices[which],key);
        TextView textView = this.textView;
        textView.setText(choices[which]);
        dialog.dismiss();
    }
}
