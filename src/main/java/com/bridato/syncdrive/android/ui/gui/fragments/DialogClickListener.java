/*
 * Acts as the click listener for six different dialogs. Each constructor fixes kind at 0 to 5 and
 * stores its three arguments in untyped fields. onClick casts them back by kind and forwards them,
 * along with the dialog and the pressed button for kinds 1 to 5, to a handler on the owning class.
 * Kind 0 alone does its work here, cancelling the dialog and calling logout.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.DialogInterface;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.nab.util.NabCustomAlertDialogBuilder;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.android.features.obtazo.ui.ObtaZoDeleteHandler;
import com.minonia.android.features.obtazo.ui.ObtaZoPresenter;
import com.minonia.android.search.glue.SearchItemActionProviderImpl;

import app.auth.ui.BtAuthErrorDialog;
import stories.MediaStoryData;

public final class DialogClickListener implements DialogInterface.OnClickListener {

  // Selects which owner's dialog action onClick runs
  public final int kind;
  /**
   * The runtime types of first, second and third depend on kind; only the constructors set them,
   * which keeps each cast in onClick matching what was stored.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                final HamburgerMenuFragment target = (HamburgerMenuFragment) this.first;
                final Activity wrkActivity = (Activity) this.second;
                final String currentTheme = (String) this.third;
                final int loaderId = HamburgerMenuFragment.loaderId;
                // The dialog is cancelled before logout starts, using the activity and theme
                // string given at construction; the pressed button is ignored.
                dialog.cancel();
                target.logout(wrkActivity, currentTheme);
                return;

            case 1:
                // The static handlers receive the dialog and which, so any choice by button
                // happens inside them.
                NabUiUtils.handleGoogleDialogNegativeClick((NabUiUtils) first, (NabCustomAlertDialogBuilder) second, (NabUiUtils.GoogleTwoButtonDialogListener) third, dialog, which);
                return;

            case 2:
                BtAuthErrorDialog.onBrowseClicked((BtAuthErrorDialog) first, (Activity) second, (String) third, dialog, which);
                return;

            case 3:
                final androidx.appcompat.app.AlertDialog appCompatDialog = (androidx.appcompat.app.AlertDialog) this.first;
                final ObtaZoDeleteHandler mObtaZoDeleteHandler = (ObtaZoDeleteHandler) this.second;
                final DescriptionItem item = (DescriptionItem) this.third;
                ObtaZoDeleteHandler.onRemoveConfirmed(appCompatDialog, mObtaZoDeleteHandler, item, dialog, which);
                return;

            case 4:
                ObtaZoPresenter.dismissAndExit((androidx.appcompat.app.AlertDialog) first, (Activity) second, (ObtaZoPresenter) third, dialog, which);
                return;

            // Reached for kind 5, the only remaining value the constructors assign.
            default:
                SearchItemActionProviderImpl.onDeletePlaylistConfirmed((SearchItemActionProviderImpl) first, (androidx.fragment.app.FragmentActivity) second, (MediaStoryData) third, dialog, which);
        }
    }

    /**
     * Kind 0: the HamburgerMenuFragment logout action, with its activity and theme string.
     */
    public DialogClickListener(HamburgerMenuFragment target, Activity wrkActivity, String currentTheme) {
        this.kind = 0;
        this.first = target;
        this.second = wrkActivity;
        this.third = currentTheme;
    }

    /**
     * Kinds 1 to 5 each pair with one static handler named in onClick, and the argument order here
     * is the order passed on to it.
     */
    public DialogClickListener(NabUiUtils uiUtils, NabCustomAlertDialogBuilder alertDialogInstance, NabUiUtils.GoogleTwoButtonDialogListener listener) {
        this.kind = 1;
        this.first = uiUtils;
        this.second = alertDialogInstance;
        this.third = listener;
    }

    public DialogClickListener(BtAuthErrorDialog authErrorDialog, Activity activity, String message) {
        this.kind = 2;
        this.first = authErrorDialog;
        this.second = activity;
        this.third = message;
    }

    public DialogClickListener(androidx.appcompat.app.AlertDialog dialogInstance, ObtaZoDeleteHandler deleteHandler, DescriptionItem item) {
        this.kind = 3;
        this.first = dialogInstance;
        this.second = deleteHandler;
        this.third = item;
    }

    public DialogClickListener(androidx.appcompat.app.AlertDialog dialog, Activity activity, ObtaZoPresenter obtaZoPresenter) {
        this.kind = 4;
        this.first = dialog;
        this.second = activity;
        this.third = obtaZoPresenter;
    }

    public DialogClickListener(SearchItemActionProviderImpl actionProvider, androidx.fragment.app.FragmentActivity fragmentActivity, MediaStoryData dialogType) {
        this.kind = 5;
        this.first = actionProvider;
        this.second = fragmentActivity;
        this.third = dialogType;
    }
}
