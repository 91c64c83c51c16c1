/*
 * Receives the media list loaded for a gallery-albums print request and carries it into
 * PrintShopLauncher.launchForMedia. The progress dialog that launchPrintShop showed is dismissed
 * by a DismissDialogRunnable posted to the request's activity, while the launch goes ahead at once
 * on the callback's own thread. The request's title, subtitle, footer and mode become the tag
 * name, item id, entry-point tag and analytics event.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.printshop.PrintShopParams;

import java.util.List;

import app.callback5.NoOpTaskCallback;

class PrintShopLaunchCallback extends NoOpTaskCallback {
   final PrintShopLauncher launcher;
   final Dialog dialog;
   final PrintShopParams request;

   PrintShopLaunchCallback(PrintShopLauncher launcher, Dialog dialog, PrintShopParams request) {
      this.launcher = launcher;
      this.dialog = dialog;
      this.request = request;
   }

   @Override
   public void onSuccess(Object result) {
      List items = (List)result;
      Dialog progressDialog = this.dialog;
      // Dismissal is skipped if the dialog is missing, already hidden, or the request has no
      // activity to post to.
      if (progressDialog != null && progressDialog.isShowing()) {
         Activity dialogActivity = this.request.getActivity();
         if (dialogActivity != null) {
            dialogActivity.runOnUiThread(new DismissDialogRunnable(this));
         }
      }

      PrintShopLauncher printShopLauncher = this.launcher;
      Activity activity = this.request.getActivity();
      Fragment fragment = this.request.getFragment();
      String title = this.request.getTitle();
      boolean isMultiSelect = this.request.isMultiSelect();
      String subtitle = this.request.getSubtitle();
      String footer = this.request.getFooter();
      int mode = this.request.getMode();
      printShopLauncher.launchForMedia(activity, fragment, items, title, isMultiSelect, subtitle, footer, mode, this.request);
   }
}
