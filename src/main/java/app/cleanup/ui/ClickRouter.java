package app.cleanup.ui;

import android.app.Dialog;
import android.view.View;

import app.share2.ShareOptionsHelper;

/**
 * Closes a dialog from one of its buttons: a plain dialog (its dismiss listener then runs), or the
 * share helper's link dialog ("cancel share link creation").
 */
public class ClickRouter implements View.OnClickListener {
    private final Dialog dialog;
    private final ShareOptionsHelper shareHelper;

    public ClickRouter(Dialog dialog) {
        this.dialog = dialog;
        this.shareHelper = null;
    }

    public ClickRouter(ShareOptionsHelper shareHelper) {
        this.dialog = null;
        this.shareHelper = shareHelper;
    }

    @Override
    public void onClick(View view) {
        if (shareHelper != null) {
            shareHelper.dismissShareDialog();
        } else {
            dialog.dismiss();
        }
    }
}
