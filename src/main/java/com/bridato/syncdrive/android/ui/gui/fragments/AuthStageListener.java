package com.bridato.syncdrive.android.ui.gui.fragments;

import com.bridato.syncdrive.android.model.Constants;

public interface AuthStageListener {
    /**
     * isLoading reports whether the given stage is still in progress.
     */
    void onAuthStage(Constants.AuthResponseStage authResponseStage, boolean isLoading);
}
