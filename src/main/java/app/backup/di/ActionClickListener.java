/*
 * Wraps a DownloadFileAction as a View.OnClickListener: mode 0 sends the click to the action's OK
 * handler, and any other mode value sends it to the Cancel handler.
 */
package app.backup.di;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final DownloadFileAction action;

    public ActionClickListener(DownloadFileAction action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DownloadFileAction.onOkClicked(this.action, view);
                return;
            default:
                DownloadFileAction.onCancelClicked(this.action, view);
                return;
        }
    }
}
