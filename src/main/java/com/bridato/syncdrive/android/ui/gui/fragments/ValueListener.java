/*
 * Callback that delivers a string content value together with an int length.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

public interface ValueListener {
    void onValue(String content, int contentLength);
}
