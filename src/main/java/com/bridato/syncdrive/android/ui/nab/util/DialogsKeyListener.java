/*
 * Swallows every search-key and back-key event, both down and up because the action is not
 * checked, so back cannot close a dialog that uses this listener; other keys fall through to
 * default handling.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogsKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // consume the search button
        if(KeyEvent.KEYCODE_SEARCH == event.getKeyCode()) {
            return true;
        }
        // consume the back button
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return false;
    }
}
