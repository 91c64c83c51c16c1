/*
 * Dialog click handler that dismisses the dialog whatever button was pressed; ToolsFragment uses
 * it for the OK button of an information alert.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

 class DismissDialogClickListener implements DialogInterface.OnClickListener {
     DismissDialogClickListener(ToolsFragment fragment) {
     }

     @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
