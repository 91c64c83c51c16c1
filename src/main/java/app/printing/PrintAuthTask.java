/*
 * Background step of a deep-link print launch: it refreshes the signed-in session, asks for a
 * short-lived token, and then either opens the print shop or falls back to openPrintsGiftsApp.
 * onPreExecute creates and shows a non-cancelable progress dialog and stores it in the dialog
 * field, which onPostExecute dismisses, so the pre-execute step must run first. Every other action
 * is delegated back to the PrintShopLauncher that built the task.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

import java.io.IOException;

class PrintAuthTask extends AsyncTask {
   Dialog dialog;
   final PrintShopLauncher launcher;
   final Activity activity;
   final String itemId;
   final String entryPoint;
   final String source;
   final String deepLinkUrl;

   PrintAuthTask(PrintShopLauncher launcher, Logger logger, ModelHolder modelHolder, Activity activity, String itemId, String entryPoint, String source, String deepLinkUrl) {
      super(logger, modelHolder);
      this.launcher = launcher;
      this.activity = activity;
      this.itemId = itemId;
      this.entryPoint = entryPoint;
      this.source = source;
      this.deepLinkUrl = deepLinkUrl;
   }

   @Override
   protected Object doInBackground(Object[] params) {
      String token;
      try {
         // Reauthenticating first means the token is requested from a refreshed session; if either
         // call throws ModelException or IOException, the result is null instead of an exception.
         this.launcher.userAccount.reauthenticate(true, true);
         token = this.launcher.authManager.getShortLivedToken();
      } catch (ModelException | IOException e) {
         this.launcher.logger.debug("PrintServiceUtil", "authentication catch, no token so we will do auth");
         token = null;
      }

      return token;
   }

   @Override
   protected void onPostExecute(Object result) {
      String token = (String)result;
      PrintShopLauncher printShopLauncher = this.launcher;
      printShopLauncher.dialogFactory.postDismiss(this.activity, this.dialog);
      // The dismissal above happens on both outcomes; a null or empty token hands the original
      // deep link and source to openPrintsGiftsApp instead of launching.
      if (token == null || token.isEmpty()) {
         printShopLauncher = this.launcher;
         printShopLauncher.logger.debug("PrintServiceUtil", "token is null, so we will do auth");
         printShopLauncher = this.launcher;
         printShopLauncher.openPrintsGiftsApp(this.activity, this.deepLinkUrl, this.source);
         return;
      }

      this.launcher.startPrintShop(this.activity, this.itemId, this.entryPoint, this.source);
   }

   @Override
   protected void onPreExecute() {
      PrintShopLauncher printShopLauncher = this.launcher;
      this.dialog = printShopLauncher.dialogFactory.createProgressDialogWithoutCancel(this.activity, false, null, null);
      printShopLauncher = this.launcher;
      printShopLauncher.dialogFactory.postShow(this.activity, this.dialog);
   }
}
