/*
 * Runs one static ScreenshotsFileAction step on target, chosen by the action code: 0 dismisses the
 * progress dialog and 1 shows the album-failed dialog.
 */
package app.album.action;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final ScreenshotsFileAction target;

    public ActionRunnable(final ScreenshotsFileAction target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ScreenshotsFileAction.dismissProgressDialog(target);
                return;
            case 1:
                ScreenshotsFileAction.showAlbumFailedDialog(target);
                return;
        }
        // Any other code, for example 2 or -1, falls through to showing the progress dialog.
        ScreenshotsFileAction.showProgressDialog(target);
    }
}
