package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * Marks the view as neither clickable nor long-clickable when its accessibility event is set up, so accessibility services do
 * not report the text as a click target even though it contains a clickable span.
 */
class NonClickableAccessibilityDelegate extends AccessibilityDelegateCompat {
    NonClickableAccessibilityDelegate(final LocationReminderFragment locationReminderFragment) {
    }

    @Override
    public void onInitializeAccessibilityEvent(final View view, final AccessibilityEvent accessibilityEvent) {
        view.setClickable(false);
        view.setLongClickable(false);
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }
}
