/*
 * Runnable that, when run, dismisses the progress dialog held by the owning
 * PrintShopLaunchCallback.
 */
package app.printing;

class DismissDialogRunnable implements Runnable {
   final PrintShopLaunchCallback owner;

   DismissDialogRunnable(PrintShopLaunchCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.dialog.dismiss();
   }
}
