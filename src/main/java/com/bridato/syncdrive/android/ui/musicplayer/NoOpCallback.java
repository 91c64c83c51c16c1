/*
 * Task callback that does nothing on success and reports every error as handled by returning true.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.callback5.AbstractTaskCallback;

class NoOpCallback extends AbstractTaskCallback<Object> {

    NoOpCallback(MusicService service) {}

    @Override
    public boolean handleError(Exception e) {
        return true;
    }

    @Override
    public void onSuccess(Object object) {
    }
}
