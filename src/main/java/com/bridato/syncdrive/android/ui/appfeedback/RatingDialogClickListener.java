/*
 * Click listener for the rating error dialog. Whatever button index it receives, it dismisses the
 * dialog it holds through RatingManager.dismissDialog, which also clears the manager's in-flow
 * flag.
 */
package com.bridato.syncdrive.android.ui.appfeedback;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class RatingDialogClickListener implements DialogInterface.OnClickListener {
  public final RatingManager ratingCallbacks;
  public final AlertDialog dialog;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    RatingManager.dismissDialog(this.ratingCallbacks, this.dialog);
  }

  public RatingDialogClickListener(RatingManager ratingCallbacks, AlertDialog alertDialog) {
    this.ratingCallbacks = ratingCallbacks;
    this.dialog = alertDialog;
  }
}
