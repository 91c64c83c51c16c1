/*
 * Fetches a short-lived token on a worker thread and, back on the main thread, resumes playback
 * only when a token came back and the service's restore flag is set. A ModelException is logged
 * and leaves the token null, so nothing resumes.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

class AuthenticationTokenTask extends AsyncTask<Void, Void, String> {

    final MusicService service;

    AuthenticationTokenTask(final MusicService service, final Logger logger, ModelHolder userSession) {
        super(logger, userSession);
        this.service = service;
    }

    @Override
    protected String doInBackground(Void... params) {
        String token = null;
        try {
            // The result of getAuthToken is not kept; it only runs before the short-lived token is
            // read.
            service.networkStatus.getAuthToken();
            //Get it synchronously!
            token = service.networkUtils.getShortLivedToken();
        } catch (ModelException e) {
            mLog.e("MusicService", "Failed to getAuthenticationToken", e);
        }
        return token;
    }

    @Override
    protected void onPostExecute(final String token) {
        // TextUtils.isEmpty is true for both null and "", so a failed fetch skips audio focus and
        // the playback-state update.
        if (!TextUtils.isEmpty(token) && service.restoreEnabled) {
            service.requestAudioFocus();
            service.updatePlaybackState(false);
        }
    }
}
