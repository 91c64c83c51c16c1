package com.bridato.syncdrive.android.ui.gui.fragments;

import com.bridato.syncdrive.android.model.Constants;

public interface AuthStageListener {
    /**
     * clientConfigLoaded reports whether the client configuration has loaded: the read-only stage
     * passes whether it loaded, a succeeded sign-in passes true.
     */
    void onAuthStage(Constants.AuthResponseStage authResponseStage, boolean clientConfigLoaded);
}
