/*
 * Dialog click handler: any button stops casting through the host presenter's castManager, then
 * invalidates the owner activity's options menu so it is rebuilt.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * An class to handle click events for cast dialog
 *
 */
class CastDialogClickListener2 implements DialogInterface.OnClickListener{

    final CastPresenter host;
    final FragmentActivity owner;

    CastDialogClickListener2(CastPresenter host, FragmentActivity owner) {
        this.host = host;
        this.owner = owner;
    }

    /**
     * The which argument is ignored, so every dialog button has the same effect.
     */
    public void onClick(DialogInterface dialog, int which) {
        host.castManager.stopAndHide();
        owner.invalidateOptionsMenu();
    }
}
