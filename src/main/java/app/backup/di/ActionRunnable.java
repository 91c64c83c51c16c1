/*
 * Holds a message and a DownloadFileAction so the call can be posted to run later: mode 0 shows
 * the message as a short toast, and any other mode posts it as a notification.
 */
package app.backup.di;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final DownloadFileAction action;
    public final String message;

    public ActionRunnable(DownloadFileAction action, String message, int mode) {
        this.mode = mode;
        this.action = action;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DownloadFileAction.showToast(this.action, message);
                return;
            default:
                DownloadFileAction.notifyMessage(action, message);
        }
    }
}
