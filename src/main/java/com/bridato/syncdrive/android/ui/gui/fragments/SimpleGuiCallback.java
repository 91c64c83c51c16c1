/*
 * Task callback that shows a non-cancellable progress dialog as soon as it is constructed. On
 * success it takes a SparseArray of sections, rebuilds scroll listeners when a RecyclerView exists
 * and hands the sections to the section adapter. It then dismisses the dialog and recalculates
 * scroll offsets if the fragment is still attached. Within this class, the dialog is dismissed
 * only from onSuccess.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;

import app.callback5.NoOpTaskCallback;

class SimpleGuiCallback extends NoOpTaskCallback {
    final AllTabFragment owner;
    final Dialog dialog;

    SimpleGuiCallback(final AllTabFragment owner,
            final Activity activity) {
        this.owner = owner;
        final Dialog progressDialogWithoutCancel = owner.dialogFactory.createProgressDialogWithoutCancel(activity, false, null, null);
        this.owner.dialogFactory.postShow(activity, progressDialogWithoutCancel);
        this.dialog = progressDialogWithoutCancel;
    }

    @Override
    public void onSuccess(final Object o) {
        // A null result skips the section update, but the dialog is still dismissed.
        final SparseArray array = (SparseArray) o;
        AllTabFragment owner = this.owner;
        owner.mLog.d(owner.buildLogTag(AllTabFragment.TAG), "SimpleGuiCallback.onSuccess");
        owner = this.owner;
        if (owner.recyclerView != null) {
            AllTabFragment.rebuildScrollListeners(owner);
        }
        owner = this.owner;
        if (owner.sectionAdapter != null && array != null) {
            owner.sectionAdapter.setSections(array);
        }
        owner = this.owner;
        owner.dialogFactory.postDismiss(owner.getActivity(), dialog);
        owner = this.owner;
        // The offset step runs only while attached, after the dialog dismissal.
        if (owner.isFragmentAttached()) {
            this.owner.calculateScrollOffsetValues();
        }
    }
}
